package com.syvadex.arsconsumer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Adapter that handles Autocomplete requests from the Places API.
 * <p>
 * Note that this adapter requires a valid {@link com.google.android.libraries.places.api.net.PlacesClient}.
 */

public class PlaceAutocompleteAdapter
        extends ArrayAdapter<PlaceAutocompleteAdapter.PlaceAutocomplete> implements Filterable {

    private static final String TAG = "PlaceArrayAdapter";

    private static final CharacterStyle STYLE_BOLD = new StyleSpan(Typeface.BOLD);

    /**
     * Current results returned by this adapter.
     */
    private ArrayList<PlaceAutocomplete> mResultList;

    /**
     * Handles autocomplete requests.
     */
    private final PlacesClient placesClient;
    /**
     * Used by publishResults, so it must be an Activity: the cast there fails for any other
     * Context.
     */
    Context context;

    /**
     * Constructor.
     *
     * @param context   Context.
     * @param placesClient Autocomplete places api client
     */
    public PlaceAutocompleteAdapter(Context context, PlacesClient placesClient) {
        // The base layout and text1 id are only defaults; getView inflates its own row and fills
        // tv_google_suggestions.
        super(context, R.layout.google_places_search_items, android.R.id.text1);
        this.placesClient = placesClient;
        this.context = context;
    }

    /**
     * Returns the number of results received in the last autocomplete query.
     */
    @Override
    public int getCount() {
        // The list stays null until the first filter run, so the count is 0 before any query.
        if (mResultList == null)
            return 0;
        else
            return mResultList.size();
    }

    /**
     * Returns an item from the last autocomplete query.
     */
    @Override
    public PlaceAutocomplete getItem(int position) { return mResultList.get(position); }

    /**
     * Returns the filter for the current set of autocomplete results.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint leaves count at 0, so publishResults invalidates the list.
                FilterResults results = new FilterResults();
                // Skip the autocomplete query if no constraints are given.
                if (constraint != null) {
                    // Query the autocomplete API for the (constraint) search string.
                    ArrayList<PlaceAutocomplete> resultList = getAutocomplete(constraint);
                    if (resultList != null) {
                        // The API successfully returned results.
                        results.values = resultList;
                        results.count = resultList.size();
                    } else
                        results.values = new ArrayList<PlaceAutocomplete>();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The shared list is replaced here, on the UI thread, where getCount and getView read it.
                if (results != null && results.values != null)
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;

                // Zero results, including a null constraint or a failed query, invalidate the data
                // set instead of refreshing it.
                if (results != null && results.count > 0) {
                    // The API returned at least one result, update the data.
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });


                } else {
                    // The API did not return any results, invalidate the data set.
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Sends an autocomplete query to the Places API.
     * Returns an empty list if no results were found or the query did not complete
     * successfully.
     * This method MUST be called off the main UI thread, as it will block until data is returned
     * from the API, which may include a network request.
     *
     * @param constraint Autocomplete query string
     * @return Results from the autocomplete API, empty if the query was not successful.
     */
    private ArrayList<PlaceAutocomplete> getAutocomplete(CharSequence constraint) {

        // A new session token is made per query, so requests are not grouped into one session.
        ArrayList<PlaceAutocomplete> resultList = new ArrayList<>();
        // Create a new token for the autocomplete session.
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

// Use the builder to create a FindAutocompletePredictionsRequest.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setSessionToken(token)
                .setQuery(constraint.toString())
                .build();

        Task<FindAutocompletePredictionsResponse> autocompletePredictions = placesClient.findAutocompletePredictions(request);
        // Wait for predictions, set the timeout.
        try {
            // Blocks for up to 60 seconds. On timeout, interruption or failure the error is only
            // logged; the task is then not successful and an empty list is returned.
            Tasks.await(autocompletePredictions, 60, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }

        if (autocompletePredictions.isSuccessful()) {
            FindAutocompletePredictionsResponse findAutocompletePredictionsResponse = autocompletePredictions.getResult();
            if (findAutocompletePredictionsResponse != null) {
                for (AutocompletePrediction prediction : findAutocompletePredictionsResponse.getAutocompletePredictions()) {
                    Log.i(TAG, prediction.getPlaceId());
                    Log.i(TAG, prediction.getPrimaryText(null).toString());
                    // getFullText(null) returns the text with no style spans, so rows show plain
                    // descriptions.
                    resultList.add(new PlaceAutocomplete(prediction.getPlaceId(),prediction.getFullText(null).toString()));
                }
            }
        }

        return resultList;
    }

    /**
     * Holder for Places API autocomplete results.
     */
    public class PlaceAutocomplete {

        public CharSequence placeId;

        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Reuses the recycled row when one is given and inflates a new one only otherwise.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.google_places_search_items, null);
        }
        TextView tvGoogleSuggestions = row.findViewById(R.id.tv_google_suggestions);
        // Reads from mResultList directly, so the position must lie within the latest results.
        tvGoogleSuggestions.setText(mResultList.get(position).description);
        return row;
    }
}
