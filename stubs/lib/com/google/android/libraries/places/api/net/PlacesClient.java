// Stand-in for com.google.android.libraries.places (the Places SDK, client of a server that can't be had):
// answers autocomplete and fetchPlace from the small place list stubs/places.json (stubs/data, on
// the test class path): a place is suggested when its "name, address" contains the query text,
// ignoring case. Unknown ids fail as the service does, with an ApiException.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public interface PlacesClient {

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    /** The client Places.createClient hands out. */
    final class ListPlacesClient implements PlacesClient {

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            // The session token is never read, and the task is already complete when returned,
            // whereas a real one stays pending until the server answers.
            List<AutocompletePrediction> predictions = new ArrayList<>();
            String query = request.getQuery() == null ? "" : request.getQuery().trim().toLowerCase(Locale.US);
            for (JSONObject place : places()) {
                String fullText = place.optString("name") + ", " + place.optString("address");
                if (!query.isEmpty() && fullText.toLowerCase(Locale.US).contains(query)) {
                    predictions.add(new AutocompletePrediction(place.optString("id"), place.optString("name"), fullText));
                }
            }
            return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            List<Place.Field> fields = request.getPlaceFields();
            for (JSONObject p : places()) {
                if (p.optString("id").equals(request.getPlaceId())) {
                    Place place = new Place(
                            fields.contains(Place.Field.ID) ? p.optString("id") : null,
                            fields.contains(Place.Field.NAME) ? p.optString("name") : null,
                            fields.contains(Place.Field.ADDRESS) ? p.optString("address") : null,
                            fields.contains(Place.Field.LAT_LNG) ? new LatLng(p.optDouble("lat"), p.optDouble("lng")) : null,
                            fields.contains(Place.Field.RATING) && p.has("rating") ? p.optDouble("rating") : null,
                            fields.contains(Place.Field.PHONE_NUMBER) ? p.optString("phone", null) : null);
                    return Tasks.forResult(new FetchPlaceResponse(place));
                }
            }
            // The status code is the generic ERROR, not the Places NOT_FOUND code; only the
            // message names NOT_FOUND.
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: " + request.getPlaceId())));
        }

        private static List<JSONObject> places() {
            List<JSONObject> list = new ArrayList<>();
            // Read from the class path on every call, so an absent resource leaves every query
            // empty and every fetch failing rather than reaching any server.
            try (InputStream in = PlacesClient.class.getResourceAsStream("/stubs/places.json")) {
                if (in == null) {
                    return list;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getJSONObject(i));
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("stubs/places.json unreadable", e);
            }
            return list;
        }
    }
}
