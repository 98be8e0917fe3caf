/*
 * Drives the rescue-tracking screen: it fetches the provider list and the service-request status
 * through the application's SDK service and hands each result to the ViewProviderList callbacks.
 * When a direct fetch fails, it starts GetProviderPollingService. The service's results arrive as
 * broadcasts at the ProviderReceiver built in the constructor, which delivers them only while
 * registerReciever has attached it and unregisterProviderReceiver has not yet detached it. Request
 * ids, session ids, access tokens and the purchase order number live in AppPreferenceHelper: every
 * request reads them and successful responses may update them. The remaining methods build click
 * listeners and dialogs for dialing support, sharing a tracking link and getting a ride.
 */
package mvp.presenter;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.util.Log;
import android.view.View;

import com.syvadex.AARP.R;
import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.request.ARSGetProvidersRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetServiceRequestInfo;
import com.syvadex.ars.roadsideservices.models.response.ARSGetProviderListResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceRequestInfoResponse;
import com.syvadex.ars.roadsideservices.services.GetProviderPollingService;
import com.syvadex.ars.roadsideservices.utils.Constants;
import com.syvadex.arsconsumer.ConsumerApplication;
import com.syvadex.arsconsumer.SelectServiceActivity;
import com.syvadex.arsconsumer.VinBasedRegistrationActivity;
import com.syvadex.arsconsumer.listener.GenericResponseListener;
import com.syvadex.arsconsumer.receiver.ProviderReceiver;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.listener.ARSDialogListener;
import com.syvadex.arsconsumerui.view.ARSDialog;
import com.syvadex.utility.library.Logging;

public class RescueTrackerPresenter {
    /**
     * Context for preferences, dialogs, system services and every startActivity call made by this
     * presenter.
     */
    Activity activity;
    private ViewProviderList viewProviderList;
    /**
     * Created once in the constructor; registerReciever and unregisterProviderReceiver must both
     * act on this same instance.
     */
    public ProviderReceiver mProviderReceiver;
    private IntentFilter mIntentFilter;
    /**
     * Broadcast actions this presenter listens for; registerIntentFilter adds all six, so a
     * broadcast with any other action does not reach the receiver.
     */
    public static final String mBroadcastProviderString = "com.syvadex.ara.broadcast.providerString";
    public static final String mBroadcastErrorString = "com.syvadex.ara.broadcast.errorString";
    public static final String mBroadcastRequestCompletedOrCancelled = "com.syvadex.ara.broadcast.requestCompletedOrCancelled";
    public static final String mBroadcastProviderBooked = "com.syvadex.ara.broadcast.providerBooked";
    public static final String mBroadcastError = "com.syvadex.ara.broadcast.error";
    public static final String mBroadcastTimeout = "com.syvadex.ara.broadcast.timeout";
    /**
     * Share link built by setFriendsAndFamilyUrl and read by getSharingIntent; it stays null until
     * the former runs.
     */
    private String friendsAndFamilyUrl;
    private ConsumerApplication mConsumerApplication;
    private SharedPreferences sharedPreferences;
    private Intent mSharingIntent;
    /**
     * Starts as an empty response and is replaced by each successful getProviderList result.
     */
    ARSGetProviderListResponse providerListResponse;

    /**
     * The intent filter and the one receiver are built here. registerReciever attaches that
     * receiver and unregisterProviderReceiver detaches the same instance.
     */
    public RescueTrackerPresenter(ViewProviderList viewProviderList, Activity activity) {
        this.activity = activity;
        this.viewProviderList = viewProviderList;
        // The cast requires the application object to be a ConsumerApplication, which supplies the
        // SDK service and event tracking; any other type throws ClassCastException here.
        mConsumerApplication = (ConsumerApplication) activity.getApplicationContext();
        // Private preference file holding the polling flags that updatePollingPreferences resets.
        sharedPreferences = activity.getSharedPreferences("rescueAppPrefs", Context.MODE_PRIVATE);
        providerListResponse = new ARSGetProviderListResponse();
        // The filter must exist before registerReciever runs; the receiver is only built here, not
        // yet registered.
        registerIntentFilter();
        registerProviderReceiver();
    }

    private void registerIntentFilter() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(mBroadcastProviderString);
        mIntentFilter.addAction(mBroadcastErrorString);
        mIntentFilter.addAction(mBroadcastRequestCompletedOrCancelled);
        mIntentFilter.addAction(mBroadcastProviderBooked);
        mIntentFilter.addAction(mBroadcastError);
        mIntentFilter.addAction(mBroadcastTimeout);
    }

    public void registerReciever() {
        // From API 33 the not-exported flag is passed, so only broadcasts from this app are
        // delivered; older releases have no flag parameter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(mProviderReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(mProviderReceiver, mIntentFilter);
        }
    }

    public void unregisterProviderReceiver() {
        if (mProviderReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // currently registered, for example on a second call or before registerReciever; that
            // case is ignored.
            try {
                activity.unregisterReceiver(mProviderReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
    }

    public void getProviderList() {
        // Asks the SDK for providers on the current request, using the access token, request id,
        // session id and consumer id stored in preferences.
        ARSGetProvidersRequest getProvidersRequest = new ARSGetProvidersRequest();
        getProvidersRequest.setAccessToken(AppPreferenceHelper.getRescueAccessToken(activity));
        getProvidersRequest.setRequestId(AppPreferenceHelper.getRescueRequestId(activity));
        getProvidersRequest.setSessionId(AppPreferenceHelper.getRescueSessionId(activity));
        getProvidersRequest.setConsumerId(AppPreferenceHelper.getConsumerId(activity));

        mConsumerApplication.getARSSDKServiceRequest().getProviders(getProvidersRequest, new SDKListener<ARSGetProviderListResponse>() {
            @Override
            public void onSuccess(ARSGetProviderListResponse response) {
                // The purchase order number saved here is what the broadcast service-request
                // filter later compares against.
                AppPreferenceHelper.setPONumber(activity, response.getPurchaseOrder());
                // When the server issued a new token it replaces the stored one, so later requests
                // and the polling extras use it.
                if (response.isTokenRegenerated) {
                    AppPreferenceHelper.setRescueAccessToken(activity, response.getAccessToken());
                }

                providerListResponse = response;
                viewProviderList.updateProviderList(response);
            }

            @Override
            public void onError(ARSSDKError arssdkError) {
                Log.d("Providers", arssdkError + " " + arssdkError.getErrorCode());
                // Only these three status-code constants raise the support alert; any other error
                // skips it.
                if (arssdkError.getErrorCode() == Constants.CODE_429 || arssdkError.getErrorCode() == Constants.CODE_500 || arssdkError.getErrorCode() == Constants.CODE_503) {
                    displayTechnicalDifficultyAlert();
                }
                // Polling starts on every failure, alert or not, unless the polling service is
                // already running, so a running poll is not sent a fresh start command.
                if (!isMyServiceRunning(GetProviderPollingService.class)) {
                    startPolling();
                }

            }
        });

    }

    /**
     * Shows a non-cancelable alert whose only ways out are its two buttons: Cancel just closes it,
     * and Call opens the dialer with the support number. Any exception while building or showing
     * it is logged.
     */
    private void displayTechnicalDifficultyAlert() {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.service_unavailable_msg)
                    .setCancelable(false)
                    .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("Call", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            Intent intphone = new Intent(Intent.ACTION_DIAL);
                            // The regex keeps only digits and dots, so a stored 1-800-555-0100
                            // becomes tel:18005550100; ACTION_DIAL fills in the dialer without
                            // placing the call.
                            intphone.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber(activity).replaceAll("[^\\d.]", "")));
                            activity.startActivity(intphone);
                        }
                    });
            AlertDialog alert = builder.create();
            if (!alert.isShowing()) {
                alert.show();
            }
        } catch (Exception e) {
            Logging.log("e", "ContentValues", e.getMessage());

        }
    }


    public void getServiceRequestInfo() {
        // Fetches the status of the current service request; unlike getProviderList it sends no
        // consumer id and stores no purchase order number.
        ARSGetServiceRequestInfo serviceRequestInfo = new ARSGetServiceRequestInfo();
        serviceRequestInfo.setAccessToken(AppPreferenceHelper.getRescueAccessToken(activity));
        serviceRequestInfo.setRequestId(AppPreferenceHelper.getRescueRequestId(activity));
        serviceRequestInfo.setSessionId(AppPreferenceHelper.getRescueSessionId(activity));

        mConsumerApplication.getARSSDKServiceRequest().getServiceRequestInfo(serviceRequestInfo, new SDKListener<ARSGetServiceRequestInfoResponse>() {
            @Override
            public void onSuccess(ARSGetServiceRequestInfoResponse arsGetServiceRequestInfoResponse) {

                if (arsGetServiceRequestInfoResponse.isTokenRegenerated) {
                    AppPreferenceHelper.setRescueAccessToken(activity, arsGetServiceRequestInfoResponse.getAccessToken());
                }
                viewProviderList.getServiceRequestInfoList(arsGetServiceRequestInfoResponse);
            }

            @Override
            public void onError(ARSSDKError arssdkError) {
                Log.d("ServiceStatus", arssdkError + " " + arssdkError.getErrorCode());
                if (arssdkError.getErrorCode() == Constants.CODE_429 || arssdkError.getErrorCode() == Constants.CODE_500 || arssdkError.getErrorCode() == Constants.CODE_503) {
                    displayTechnicalDifficultyAlert();
                }

                // A status failure also falls back to the provider polling service.
                if (!isMyServiceRunning(GetProviderPollingService.class)) {
                    startPolling();
                }

            }
        });
    }

    //receives the broadcast from the polling service
    private void registerProviderReceiver() {
        mProviderReceiver = new ProviderReceiver();
        mProviderReceiver.setOnReceiveListener(new GenericResponseListener<ARSGetProviderListResponse, ARSGetServiceRequestInfoResponse, ARSSDKError>() {
            @Override
            public void onSuccessGetProvider(ARSGetProviderListResponse response) {
                // The token is saved before the match check, so it is kept even when the response
                // is then ignored.
                if (response.isTokenRegenerated) {
                    AppPreferenceHelper.setRescueAccessToken(activity, response.getAccessToken());
                }
                // Either id matching is enough: a response for session S1 and request R2 passes
                // when the stored session is S1, even if the stored request is R3.
                if (response.getSessionId().equals(AppPreferenceHelper.getRescueSessionId(activity)) || response.getRequestId().equals(AppPreferenceHelper.getRescueRequestId(activity))) {
                    AppPreferenceHelper.setPONumber(activity, response.getPurchaseOrder());
                    viewProviderList.registerProviderRecieverGetProviderResponse(response);
                }
            }

            @Override
            public void onSuccessGetServiceRequestInfo(ARSGetServiceRequestInfoResponse response) {

                if (response.isTokenRegenerated) {
                    AppPreferenceHelper.setRescueAccessToken(activity, response.getAccessToken());
                }
                // Status results are matched by purchase order number instead, so a result whose
                // number differs from the stored one, or that arrives before any number was
                // stored, is dropped.
                if (response.getServiceRequest().getPurchaseOrderNumber().equals(AppPreferenceHelper.getPONumber(activity))) {
                    viewProviderList.registerProviderRecieverGetServiceRequestInfoResponse(response);
                }
            }

            @Override
            public void onError(ARSSDKError error) {
                Log.d("ReceivedStatus", " " + error.getErrorCode());
                // Checked in order: the status codes first, then a message equal to timeout
                // ignoring case, then everything else.
                if (error.getErrorCode() == Constants.CODE_429 || error.getErrorCode() == Constants.CODE_500 || error.getErrorCode() == Constants.CODE_503) {
                    displayTechnicalDifficultyAlert();
                } else if (error.getErrorMessage().equalsIgnoreCase("timeout")) {
                    // Marks the service as gone before the dialog sends the user away from this
                    // screen.
                    AppPreferenceHelper.setServiceExist(activity, false);
                    showDialogForTimeout();
                } else {
                    // The customer-care fallback appears only while no provider id is stored; once
                    // a provider is assigned, such errors are only logged.
                    if (AppPreferenceHelper.getProviderId(activity) == null) {
                        try {
                            Intent i = new Intent(
                                    mConsumerApplication.getApplicationContext(),
                                    GetProviderPollingService.class);
                            // Clears any sticky broadcast matching an intent aimed at the polling
                            // service before showing the customer-care dialog.
                            activity.removeStickyBroadcast(i);
                            Utils.callCustomerCareDialog(activity);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }


    /**
     * Start the polling service
     */
    public void startPolling() {
        // The four extras repeat the values getProviderList sends, read from preferences at start
        // time, so a regenerated token is passed on.
        Intent pollingService = new Intent(activity, GetProviderPollingService.class);
        pollingService.putExtra("accessToken", AppPreferenceHelper.getRescueAccessToken(activity));
        pollingService.putExtra("sessionId", AppPreferenceHelper.getRescueSessionId(activity));
        pollingService.putExtra("requestId", AppPreferenceHelper.getRescueRequestId(activity));
        pollingService.putExtra("consumerId", AppPreferenceHelper.getConsumerId(activity));
        activity.startService(pollingService);
    }

    /**
     * Check to see if the polling service is still running, if so return true
     *
     * @param serviceClass
     * @return isServiceRunning
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the list, and matching is by fully qualified class
        // name. From API 26 this call reports only the caller's own services, which still includes
        // this app's polling service.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void updatePollingPreferences() {
        // Each key is touched only if present: isProviderAvailable is reset to false and
        // PollingServiceStartTime is removed. apply writes asynchronously.
        if (sharedPreferences.contains("isProviderAvailable")) {
            sharedPreferences.edit().putBoolean("isProviderAvailable", false).apply();
        }
        if (sharedPreferences.contains("PollingServiceStartTime")) {
            sharedPreferences.edit().remove("PollingServiceStartTime").apply();
        }
    }

    /**
     * The first two callbacks receive results of the direct fetches; the last two receive the
     * filtered broadcast results from the polling service.
     */
    public interface ViewProviderList {
        void updateProviderList(ARSGetProviderListResponse response);

        void getServiceRequestInfoList(ARSGetServiceRequestInfoResponse arsGetServiceRequestInfoResponse);

        void registerProviderRecieverGetProviderResponse(ARSGetProviderListResponse response);

        void registerProviderRecieverGetServiceRequestInfoResponse(ARSGetServiceRequestInfoResponse response);
    }

    public View.OnClickListener initPhoneListener(final String mechanicPhone) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                Intent intphone = new Intent(Intent.ACTION_DIAL);
                // The mechanic number is used as given, without the digit filter applied to the
                // support number.
                intphone.setData(Uri.parse("tel:" + mechanicPhone));
                activity.startActivity(intphone);
            }
        };
    }

    public View.OnClickListener getFriendsAndFamilyButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConsumerApplication.getInstance().trackEvent("Share", "FriendsAndFamilyButton - Onclick", "Share Rescue");
                // The link is rebuilt on every click so it uses the session and request ids stored
                // at that moment.
                setFriendsAndFamilyUrl();
                mSharingIntent = getSharingIntent();
                try {
                    // The chooser is launched only when some activity can handle a plain-text
                    // send.
                    if (mSharingIntent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(Intent.createChooser(mSharingIntent, ""));
                    }
                } catch (ActivityNotFoundException anfe) {
                }
            }
        };
    }

    public void setFriendsAndFamilyUrl() {
        // Joins the stored base URL, session id and request id with slashes: base B, session S1
        // and request R9 give B/S1/R9.
        friendsAndFamilyUrl = AppPreferenceHelper.getNotifyFriendsFamilyURL(activity) + "/" + AppPreferenceHelper.getRescueSessionId(activity) + "/" + AppPreferenceHelper.getRescueRequestId(activity);

    }

    public Intent getSharingIntent() {
        // Call setFriendsAndFamilyUrl first: the body is the sharing string followed directly by
        // the current link, and while the field is still null Java appends the text null.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(
                android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.service_in_progress_activity_sharing_subject));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, activity.getString(R.string.service_in_progress_activity_sharing_body)+friendsAndFamilyUrl);
        return sharingIntent;
    }

    public View.OnClickListener getLyftButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mConsumerApplication.getInstance().trackEvent("Lyft", "LyftButton - Onclick", "Lyft - Get a Ride");
                // Confirmation dialog: only the positive button opens the ride app, and the
                // negative one just closes it.
                ARSDialog.newInstance("Get a Lyft", "Make sure to get your rescuer before you get in your ride", "Got it", "Cancel", new ARSDialogListener() {
                    @Override
                    public void onPositiveClicked() {
                        deepLinkIntoLyft();
                    }

                    @Override
                    public void onNegativeClicked() {
                    }

                    // ARSDialogListener also declares the Parcelable methods; this anonymous
                    // listener reports no special contents and writes nothing.
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int i) {
                    }
                }).show(activity.getFragmentManager(), "");
            }
        };
    }

    private void deepLinkIntoLyft() {
        // If the ride app's package is installed, its URI scheme is opened with the stored
        // disablement latitude and longitude as the pickup point; otherwise its signup web page
        // opens.
        if (Utils.isPackageInstalled(activity, "me.lyft.android")) {
            Utils.openLink(activity, "lyft://ridetype?clientId=YOUR_LYFT_CLIENT_ID&id=line&pickup[latitude]=" + AppPreferenceHelper.getDisablementLocation(activity).latitude + "&pickup[longitude]=" + AppPreferenceHelper.getDisablementLocation(activity).longitude);
        } else {
            Utils.openLink(activity, "https://www.lyft.com/signup/SDKSIGNUP?clientId=YOUR_LYFT_CLIENT_ID&sdkName=android_direct");

        }
    }

    public View.OnClickListener callCustomerCareClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConsumerApplication.getInstance().trackEvent("Call Customer Service -> Track your Rescue Screen", "CallCustomerCareButton - Onclick", "Call Customer Service");

                callCustomerCare();
            }
        };
    }

    private void callCustomerCare() {
        Intent intphone = new Intent(Intent.ACTION_DIAL);
        // Same filter as the alert: only digits and dots survive in the dialed number.
        intphone.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber(activity).replaceAll("[^\\d.]", "")));
        activity.startActivity(intphone);
    }

    /// To show dailog Alert user
    public void showDialogForCancellation() {

        try {
            // Both buttons leave this screen and finish it; the positive one also opens the
            // dialer.
            ARSDialog.newInstance(null, activity.getString(R.string.service_in_progress_cancel), activity.getString(R.string.call_title), activity.getString(R.string.button_ok_text), new ARSDialogListener() {
                @Override
                public void onPositiveClicked() {
                    // The destination depends on whether the fixed package-name literal contains
                    // the app_id_mwc string: if it does, the VIN-based registration screen opens,
                    // otherwise the select-service screen.
                    if ("com.syvadex.AARP".contains(activity.getString(R.string.app_id_mwc))) {
                        activity.startActivity(new Intent(activity, VinBasedRegistrationActivity.class));
                        activity.finish();
                    } else {
                        activity.startActivity(new Intent(activity, SelectServiceActivity.class));
                        activity.finish();
                    }

                    // finish only schedules the end of the activity, so the dial intent can still
                    // be started from it afterwards.
                    Intent intphone = new Intent(Intent.ACTION_DIAL);
                    intphone.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber(activity).replaceAll("[^\\d.]", "")));
                    activity.startActivity(intphone);
                }

                @Override
                public void onNegativeClicked() {
                    if ("com.syvadex.AARP".contains(activity.getString(R.string.app_id_mwc))) {
                        activity.startActivity(new Intent(activity, VinBasedRegistrationActivity.class));
                        activity.finish();
                    } else {
                        activity.startActivity(new Intent(activity, SelectServiceActivity.class));
                        activity.finish();
                    }
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel parcel, int i) {
                }
            }).show(activity.getFragmentManager(), "");
        } catch (Exception e) {
        }

    }

    /**
     * Shown after a timeout error. Unlike the cancellation dialog it always returns to the
     * select-service screen, and again only the positive button also opens the dialer.
     */
    private void showDialogForTimeout() {
        try {
            ARSDialog.newInstance(null, activity.getString(R.string.service_in_progress_timeout), activity.getString(R.string.call_title), activity.getString(R.string.button_ok_text), new ARSDialogListener() {
                @Override
                public void onPositiveClicked() {
                    activity.startActivity(new Intent(activity, SelectServiceActivity.class));
                    activity.finish();

                    Intent intphone = new Intent(Intent.ACTION_DIAL);
                    intphone.setData(Uri.parse("tel:" + AppPreferenceHelper.getCSRContactNumber(activity).replaceAll("[^\\d.]", "")));
                    activity.startActivity(intphone);
                }

                @Override
                public void onNegativeClicked() {
                    activity.startActivity(new Intent(activity, SelectServiceActivity.class));
                    activity.finish();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel parcel, int i) {
                }
            }).show(activity.getFragmentManager(), "");
        } catch (Exception e) {
        }
    }
}
