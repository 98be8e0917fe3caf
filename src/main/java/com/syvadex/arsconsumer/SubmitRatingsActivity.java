/*
 * Collects a star rating and a comment and posts them as feedback for the rescue whose session,
 * request, consumer and provider ids are stored in AppPreferenceHelper. The Submit button and the
 * progress bar carry the screen's state: a nonzero rating enables Submit, and a tap disables it
 * and shows the progress bar until the SDK answers. On success the progress bar hides, Submit
 * stays disabled, and the thank-you dialog's positive button leads on. On error Submit comes back
 * on and the entered stars and text remain, so the member can send again.
 */
package com.syvadex.arsconsumer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import com.syvadex.ars.roadsideservices.RoadsideSDK;
import com.syvadex.ars.roadsideservices.RoadsideSDKFactory;
import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateFeedbackRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateFeedbackRequestPayload;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumerui.listener.ARSDialogListener;
import com.syvadex.arsconsumerui.view.ARSDialog;

/**
 * The rating screen opened from the tracker's completed dialog. The member's stars and comment
 * are sent through the SDK's createFeedback for the request that was tracked; after the thank-you
 * dialog the service selection screen opens.
 */
public class SubmitRatingsActivity extends BaseActivity {

    private RatingBar mRatingBar;
    private EditText mComments;
    private Button mSubmitButton;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_ratings);

        mRatingBar = (RatingBar) findViewById(R.id.rbRescueRating);
        mComments = (EditText) findViewById(R.id.etRatingComments);
        mSubmitButton = (Button) findViewById(R.id.btnSubmitRating);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Submit stays disabled until at least one star is chosen.
        mSubmitButton.setEnabled(false);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Clearing the stars back to zero disables Submit again, so a tap can only send a
                // rating of at least one star.
                mSubmitButton.setEnabled(rating > 0);
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged before the request is built, so it counts taps, not feedback
                // that reached the server.
                getConsumerApplication().getInstance().trackEvent("Rating", "SubmitRatingButton - Onclick", "Submit Rating");
                submitRating();
            }
        });
    }

    private void submitRating() {
        progressBar.setVisibility(View.VISIBLE);
        // Submit stays off while the request runs, which keeps a second tap from sending the same
        // feedback twice. Only onError turns it back on.
        mSubmitButton.setEnabled(false);

        ARSCreateFeedbackRequest feedbackRequest = new ARSCreateFeedbackRequest();
        // The token goes on the request and the ids go in its payload. All of them are read from
        // preferences at tap time, so they must already be stored for the tracked rescue when this
        // screen is used.
        feedbackRequest.setAccessToken(AppPreferenceHelper.getRescueAccessToken(this));
        ARSCreateFeedbackRequestPayload payload = new ARSCreateFeedbackRequestPayload();
        payload.setSessionId(AppPreferenceHelper.getRescueSessionId(this));
        payload.setRequestId(AppPreferenceHelper.getRescueRequestId(this));
        payload.setConsumerId(AppPreferenceHelper.getConsumerId(this));
        payload.setProviderId(AppPreferenceHelper.getProviderId(this));
        // The cast drops any fraction. If the bar allows half steps, 3.5 stars is sent as 3.
        payload.setRating((int) mRatingBar.getRating());
        payload.setComments(mComments.getText().toString());
        feedbackRequest.setCreateFeedbackRequestPayload(payload);

        // The SDK's listener is the only place the progress bar is hidden, on either outcome.
        RoadsideSDKFactory.getSDKVersion(RoadsideSDK.SDKVersion.V1).createFeedback(feedbackRequest, new SDKListener<String>() {
            @Override
            public void onSuccess(String successMsg) {
                progressBar.setVisibility(View.GONE);
                ARSDialog thankYouDialog = ARSDialog.newInstance(getString(R.string.submit_ratings_thank_you_header),
                        getString(R.string.submit_ratings_thank_you_body));
                thankYouDialog.setARSDialogListener(new ARSDialogListener() {
                    @Override
                    public void onPositiveClicked() {
                        // Finishing this screen keeps Back from returning to a rating that was
                        // already sent.
                        startActivity(new Intent(SubmitRatingsActivity.this, SelectServiceActivity.class));
                        finish();
                    }

                    // The negative button does nothing, so the member stays here with Submit still
                    // disabled after a successful send.
                    @Override
                    public void onNegativeClicked() {
                    }

                    // ARSDialogListener requires the Parcelable methods. This listener writes no
                    // state into a parcel.
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                    }
                });
                thankYouDialog.show(getFragmentManager(), "thank_you_message");
            }

            @Override
            public void onError(ARSSDKError arssdkError) {
                progressBar.setVisibility(View.GONE);
                mSubmitButton.setEnabled(true);
                // The error dialog has no title and an empty tag. The member's stars and comment
                // stay in place for a retry.
                ARSDialog.newInstance(null, getString(R.string.submit_ratings_error)).show(getFragmentManager(), "");
            }
        });
    }
}
