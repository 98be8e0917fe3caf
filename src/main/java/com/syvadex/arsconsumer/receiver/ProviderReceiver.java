/*
 * Turns each broadcast into one listener call chosen by the intent's action: provider lists,
 * booked or finished service requests, and three kinds of failure. Every payload arrives as a JSON
 * string extra, and Gson rebuilds the SDK response type for it. The screen must set the listener
 * before the receiver can get a broadcast.
 */
package com.syvadex.arsconsumer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.response.ARSGetProviderListResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceRequestInfoResponse;
import com.syvadex.arsconsumer.listener.GenericResponseListener;
import com.google.gson.Gson;

import mvp.presenter.RescueTrackerPresenter;

/**
 * Receives the broadcasts of GetProviderPollingService and hands each one to the listener. The
 * service reuses one Intent, so extras of earlier sends stay on it: the action alone decides which
 * extra is read.
 */
public class ProviderReceiver extends BroadcastReceiver {

    /**
     * The listener is called without a null check, so it has to be set before registration.
     */
    private GenericResponseListener<ARSGetProviderListResponse, ARSGetServiceRequestInfoResponse, ARSSDKError> mListener;

    public void setOnReceiveListener(GenericResponseListener<ARSGetProviderListResponse, ARSGetServiceRequestInfoResponse, ARSSDKError> listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new Gson per broadcast rebuilds the response type from the JSON string in the extra
        // that the action selects.
        Gson gson = new Gson();
        switch (intent.getAction()) {
            case RescueTrackerPresenter.mBroadcastProviderString:
                mListener.onSuccessGetProvider(gson.fromJson(intent.getStringExtra("ProviderResponse"), ARSGetProviderListResponse.class));
                break;
            // A booked provider and a completed or cancelled request carry the same extra and
            // reach the same listener method.
            case RescueTrackerPresenter.mBroadcastProviderBooked:
            case RescueTrackerPresenter.mBroadcastRequestCompletedOrCancelled:
                mListener.onSuccessGetServiceRequestInfo(gson.fromJson(intent.getStringExtra("ServiceRequestInfoResponse"), ARSGetServiceRequestInfoResponse.class));
                break;
            // Three actions share the ErrorResponse extra, so a timeout reaches the listener as an
            // ordinary ARSSDKError.
            case RescueTrackerPresenter.mBroadcastErrorString:
            case RescueTrackerPresenter.mBroadcastError:
            case RescueTrackerPresenter.mBroadcastTimeout:
                mListener.onError(gson.fromJson(intent.getStringExtra("ErrorResponse"), ARSSDKError.class));
                break;
            // Broadcasts with any other action are dropped.
            default:
                break;
        }
    }
}
