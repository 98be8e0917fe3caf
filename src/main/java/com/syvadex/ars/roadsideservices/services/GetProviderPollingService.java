/*
 * Runs a background polling loop for one roadside request in two phases. First it asks the SDK for
 * a provider list every 30 seconds until a provider appears, the request is ended, or the search
 * times out. Then it polls the request's info and widens the interval as time passes, until the
 * request completes, is cancelled, or times out. Each SDK answer arrives in one of the two inner
 * listener classes, which either schedule the next call through the shared Handler, broadcast a
 * result, or stop the service. Progress survives a restart through the "rescueAppPrefs"
 * preferences: "PollingServiceStartTime" anchors every timeout and "isProviderAvailable" picks the
 * phase when the start intent is redelivered. Setting mIsUnitTesting replaces most broadcasts and
 * rescheduling with a recorded ProviderPollingState.
 */
package com.syvadex.ars.roadsideservices.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.syvadex.ars.roadsideservices.R;
import com.syvadex.ars.roadsideservices.RoadsideSDK;
import com.syvadex.ars.roadsideservices.RoadsideSDKFactory;
import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.Utils;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.request.ARSGetProvidersRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSGetServiceRequestInfo;
import com.syvadex.ars.roadsideservices.models.response.ARSGetProviderListResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSGetServiceRequestInfoResponse;
import com.syvadex.ars.roadsideservices.utils.RescueSDKConfigurations;
import com.google.gson.Gson;

/**
 * The service holds mutable polling state in instance fields and two static status strings, and it
 * is driven only by onStartCommand and the SDK listener callbacks.
 */
public class GetProviderPollingService extends Service {

    /**
     * These ids come from the start intent's extras and are reused by every scheduled call; the
     * access token is replaced whenever a response reports it was regenerated.
     */
    private String mAccessToken;
    private String mSessionId;
    private String mRequestId;
    private String mConsumerId;
    /**
     * A single Intent is reused for every broadcast, and setAction and putExtra overwrite only
     * what they touch, so extras from earlier broadcasts stay on it alongside new ones.
     */
    public Intent broadcastIntent = new Intent();
    public SharedPreferences sharedPreferences;
    public static final long POLLING_INTERVAL_PROVIDER = 30 * 1000;
    /**
     * 30,000 ms × 2 × 11 = 660,000 ms; the provider search gives up once this much time has passed
     * since the stored start time.
     */
    public static final long PROVIDER_EXPIRATION_TIME = (POLLING_INTERVAL_PROVIDER * 2) * 11; // 11 minutes

    /**
     * These intervals and the expiry times below form the info-polling stages, all measured from
     * the same start time: every 30 s until 10 minutes, then every 2 minutes until 1 hour, then
     * every 10 minutes until 3 hours. errorBroadcast moves polling from one stage to the next.
     */
    public static final long POLLING_INTERVAL_1 = 30 * 1000;  // 30 seconds
    public static final long POLLING_INTERVAL_2 = POLLING_INTERVAL_1 * 4;  // 2 minutes
    public static final long POLLING_INTERVAL_3 = POLLING_INTERVAL_2 * 5;  // 10 minutes

    public static final long EXPIRY_TIME_1 = (POLLING_INTERVAL_1 * 2) * 10; // 10 minutes
    public static final long EXPIRY_TIME_2 = 60 * 60 * 1000; // 1 hour
    public static final long EXPIRY_TIME_3 = 3 * 60 * 60 * 1000; // 3 hours

    /**
     * Used both as the foreground notification's id and as the request code of its content
     * PendingIntent; the provider-status notification in GetProviderListListener uses id 0, so it
     * does not replace this one.
     */
    private static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    private static final String NOTIFICATION_CHANNEL_ID = "allstate_notification_channel";
    /**
     * Together with expiryTime this holds the current stage: the delay before the next scheduled
     * call, and how long after the start time polling may go on.
     */
    private long requestDelay = POLLING_INTERVAL_1;
    private long expiryTime = PROVIDER_EXPIRATION_TIME;
    /**
     * Handler() with no Looper binds to the thread that creates the service, which for a Service
     * is the main thread, so scheduled calls start there.
     */
    private Handler handler = new Handler();
    public boolean mIsUnitTesting = false;
    /**
     * These are static, so they are shared by every instance in the process; showNotification
     * compares them to post text only when the status changes, and every stop path resets both to
     * "".
     */
    public static String previousStatus = "";
    public static String currentStatus = "";

    /**
     * Checked before the stage expiry in both info callbacks. It fires only when the elapsed time
     * has jumped past the current stage, for example after a restart resets expiryTime while the
     * stored start time stays, or when the start time is missing and defaults to 0.
     */
    public static final long SERVICE_REQUEST_INFO_TIMEOUT = 15000000L;  // 250 minutes

    /**
     * Holds the timeout error built by errorBroadcastIntent(long) and errorBroadcast; the listener
     * callbacks receive their errors as parameters instead.
     */
    public ARSSDKError arssdkError = null;
    public GetProviderListListener getProviderListListener = new GetProviderListListener();
    public GetServiceRequestInfoListener getServiceRequestInfoListener = new GetServiceRequestInfoListener();
    Context context;

    /**
     * Written only when mIsUnitTesting is true, to record which outcome a callback reached instead
     * of broadcasting or rescheduling.
     */
    private ProviderPollingState mPollingState;

    /**
     * RECEIVED_PROVIDER means a provider list arrived, RECALLING that another poll would be
     * scheduled, RECEIVED_ERROR that polling would end with a timeout, and PROVIDER_CANCELLED that
     * the provider search got a terminal status.
     */
    public enum ProviderPollingState {
        RECEIVED_PROVIDER,
        RECALLING,
        RECEIVED_ERROR,
        PROVIDER_CANCELLED
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Restricts every broadcast sent through broadcastIntent to receivers in this app's
        // package.
        broadcastIntent.setPackage(getPackageName());
        // Private preferences file holding the start time and the provider flag that persist
        // across service restarts.
        sharedPreferences = context.getSharedPreferences("rescueAppPrefs", Context.MODE_PRIVATE);
        // Only the first creation records the start time, so a service recreated by the system
        // keeps measuring timeouts from the original start instead of restarting the clock.
        if (!sharedPreferences.contains("PollingServiceStartTime")) {
            sharedPreferences.edit().putLong("PollingServiceStartTime", System.currentTimeMillis()).apply();
        }

        // Without this setting the service never calls startForeground and runs as a plain started
        // service.
        if (RescueSDKConfigurations.isNotificationEnabled()) {
            buildNotification(this);
        }
    }


    /**
     * This method builds the foreground notification if show Notification is enabled
     *
     * @param context
     */
    public void buildNotification(Context context) {
        PendingIntent contentIntent;

        // Tapping the notification opens the app's launcher intent; FLAG_UPDATE_CURRENT refreshes
        // a matching existing PendingIntent, and FLAG_IMMUTABLE stops the sender from filling it
        // in.
        contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID,
                Utils.getLauncherIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification;

        if (null != context) {
            mNotificationManager =
                    (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // From Android O a notification must name a channel, so the channel is created before
        // startForeground; creating it again with the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("Please do not force stop or uninstall")
                    .setContentIntent(contentIntent)
                    .setContentText("Will automatically dismiss when service is completed.")
                    .setSmallIcon(getApplicationInfo().icon)
                    .setAutoCancel(false)
                    .build();
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Status Update", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);
            startForeground(NOTIFICATION_ID, notification);


        } else {
            // Before O there are no channels, so the builder without a channel id is used.
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle("Please do not force stop or uninstall")
                    .setContentText("Will automatically dismiss when service is completed.")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(getApplicationInfo().icon)
                    .build();

            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        try {
            // When Utils.isCancelled is set, this start does no polling: it clears the start time
            // and the provider flag, resets the statuses and stops.
            if (!Utils.isCancelled) {
                // A null intent throws NullPointerException here, and the catch below handles it.
                mAccessToken = intent.getStringExtra("accessToken");
                mSessionId = intent.getStringExtra("sessionId");
                mRequestId = intent.getStringExtra("requestId");
                mConsumerId = intent.getStringExtra("consumerId");

                // A true flag means a provider was already found before a restart, so polling
                // resumes in the info phase at its first stage; otherwise the provider search
                // starts over. Both wait requestDelay before their first call.
                if (sharedPreferences.getBoolean("isProviderAvailable", false)) {
                    requestDelay = POLLING_INTERVAL_1;
                    expiryTime = EXPIRY_TIME_1;

                    startGetServiceRequestInfo();
                } else {
                    requestDelay = POLLING_INTERVAL_1;
                    expiryTime = PROVIDER_EXPIRATION_TIME;

                    startRequest();
                }

            } else {
                if (sharedPreferences.contains("PollingServiceStartTime")) {
                    sharedPreferences.edit().remove("PollingServiceStartTime").apply();
                }
                sharedPreferences.edit().putBoolean("isProviderAvailable", false).apply();
                previousStatus = "";
                currentStatus = "";
                stopSelf();
            }

        } catch (NullPointerException ex) {
            // Any NullPointerException in the start path ends up here; unlike the cancel path, the
            // stored start time is kept.
            sharedPreferences.edit().putBoolean("isProviderAvailable", false).apply();
            previousStatus = "";
            currentStatus = "";
            stopSelf();
        }
        // The system recreates the service after it is killed and delivers the start intent again,
        // with its ids. onCreate then keeps the stored start time and onStartCommand picks the
        // phase from isProviderAvailable.
        return START_REDELIVER_INTENT;
    }

    /**
     * Returns true while the time since the stored start is at most the limit. For example, a
     * start 9 minutes ago against EXPIRY_TIME_1 gives 540,000 ≤ 600,000, so true. A missing start
     * time defaults to 0, which makes the elapsed time the whole epoch time and the result false.
     */
    private boolean isValidPollingDuration(long expiryTime) {
        return System.currentTimeMillis() - this.sharedPreferences.getLong("PollingServiceStartTime", 0) <= expiryTime;
    }

    /**
     * Schedules a single provider-list call after requestDelay; the loop goes on only because the
     * listener and errorBroadcastIntent schedule the next call.
     */
    private void startRequest() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The fields are read when the delay expires, so a token regenerated in the
                // meantime is used.
                getProviderList(mAccessToken, mSessionId, mRequestId, mConsumerId, getProviderListListener);
            }
        }, requestDelay);
    }

    /**
     * Builds the request from the four ids and hands the shared listener to the V1 SDK, which
     * reports back through its onSuccess or onError.
     */
    private void getProviderList(String accessToken, String sessionID, String requestID, String consumerId, GetProviderListListener getProviderListListener) {
        ARSGetProvidersRequest arsGetProvidersRequest = new ARSGetProvidersRequest();
        arsGetProvidersRequest.setAccessToken(accessToken);
        arsGetProvidersRequest.setRequestId(requestID);
        arsGetProvidersRequest.setSessionId(sessionID);
        arsGetProvidersRequest.setConsumerId(consumerId);

        RoadsideSDKFactory.getSDKVersion(RoadsideSDK.SDKVersion.V1)
                .getProviders(arsGetProvidersRequest, getProviderListListener);
    }

    @Override
    public boolean stopService(Intent name) {
        // Returns true whatever the superclass reports.
        super.stopService(name);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void broadcastIntent(ARSGetProviderListResponse response) {

        Gson gson = new Gson();

        // A terminal status ends the search. The broadcast carries the fixed text "Provider
        // Cancelled Service" instead of the status, and all persisted state is cleared before
        // stopping.
        if (response.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_cancelled)) ||
                response.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_csr_takeover)) ||
                response.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_csr_takeover_alternative)) ||
                response.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_rejected)) ||
                response.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_goa_request)) ||
                response.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_job_rejected))) {

            if (RescueSDKConfigurations.isNotificationEnabled()) {
                showNotification(response.getStatus());
            }
            broadcastIntent.setAction("com.syvadex.ara.broadcast.providerString");
            broadcastIntent.putExtra("ProviderStatus", "Provider Cancelled Service");
            broadcastIntent.putExtra("ProviderResponse", gson.toJson(response));
            sendBroadcast(broadcastIntent);


            // With the flag and start time cleared, a later start begins a fresh search with a
            // fresh clock.
            sharedPreferences.edit().putBoolean("isProviderAvailable", false).apply();
            if (sharedPreferences.contains("PollingServiceStartTime")) {
                sharedPreferences.edit().remove("PollingServiceStartTime").apply();
            }
            previousStatus = "";
            currentStatus = "";
            stopSelf();

        } else {
            // Any other status means a provider was found. The status is broadcast and the start
            // time is reset to now, so the info phase's stages are measured from this moment
            // rather than from the start of the search.
            broadcastIntent.setAction("com.syvadex.ara.broadcast.providerString");
            broadcastIntent.putExtra("ProviderStatus", response.getStatus());
            broadcastIntent.putExtra("ProviderResponse", gson.toJson(response));
            sendBroadcast(broadcastIntent);
            if (sharedPreferences.contains("PollingServiceStartTime")) {
                sharedPreferences.edit().remove("PollingServiceStartTime").apply();
            }
            sharedPreferences.edit().putLong("PollingServiceStartTime", System.currentTimeMillis()).apply();

            // The info phase begins at its first stage: polls every 30 s until 10 minutes.
            requestDelay = POLLING_INTERVAL_1;
            expiryTime = EXPIRY_TIME_1;

            if (RescueSDKConfigurations.isNotificationEnabled()) {
                showNotification(response.getStatus());
            }

            startGetServiceRequestInfo();
        }
    }

    public void errorBroadcastIntent(ARSSDKError arssdkError) {

        broadcastIntent.setAction("com.syvadex.ara.broadcast.errorString");

        // Error code 100 stops the search at once, broadcasting the error and clearing state; any
        // other code is retried until PROVIDER_EXPIRATION_TIME.
        if (arssdkError.getErrorCode() == 100) {
            broadcastIntent.putExtra("Error", arssdkError.getErrorMessage());
            broadcastIntent.putExtra("ErrorResponse", new Gson().toJson(arssdkError));
            sendBroadcast(broadcastIntent);
            sharedPreferences.edit().putBoolean("isProviderAvailable", false).apply();
            if (sharedPreferences.contains("PollingServiceStartTime")) {
                sharedPreferences.edit().remove("PollingServiceStartTime").apply();
            }
            previousStatus = "";
            currentStatus = "";
            stopSelf();
        } else {
            // For example, 12 minutes since the start gives 720,000 ≥ 660,000 ms, so the search
            // ends with "No Provider Found". At 5 minutes the error is broadcast and another
            // request is scheduled after 30 s.
            if ((System.currentTimeMillis() - this.sharedPreferences.getLong("PollingServiceStartTime", 0)) >= PROVIDER_EXPIRATION_TIME) {
                errorBroadcastIntent(System.currentTimeMillis() - this.sharedPreferences.getLong("PollingServiceStartTime", 0));
            } else {
                if (mIsUnitTesting == true) {
                    mPollingState = ProviderPollingState.RECALLING;
                } else {
                    broadcastIntent.putExtra("Error", arssdkError.getErrorMessage());
                    broadcastIntent.putExtra("ErrorResponse", new Gson().toJson(arssdkError));
                    sendBroadcast(broadcastIntent);
                    startRequest();
                }
            }
        }
    }

    /**
     * Final failure of the provider search. The start time is removed here, and
     * isProviderAvailable and the statuses are reset.
     */
    public void errorBroadcastIntent(long timeDifference) {
        if (mIsUnitTesting == true) {
            mPollingState = ProviderPollingState.RECEIVED_ERROR;
        } else {
            // Sends error code 1 with message "timeout" on the errorString action, next to the "No
            // Provider Found" text.
            broadcastIntent.setAction("com.syvadex.ara.broadcast.errorString");
            broadcastIntent.putExtra("Error", "No Provider Found");
            arssdkError = new ARSSDKError();
            arssdkError.setErrorCode(1);
            arssdkError.setErrorMessage("timeout");
            broadcastIntent.putExtra("ErrorResponse", new Gson().toJson(arssdkError));
            sendBroadcast(broadcastIntent);
            sharedPreferences.edit().putBoolean("isProviderAvailable", false).apply();
            if (sharedPreferences.contains("PollingServiceStartTime")) {
                sharedPreferences.edit().remove("PollingServiceStartTime").apply();
            }
            previousStatus = "";
            currentStatus = "";
            stopSelf();
        }
    }

    /**
     * Same scheduling pattern as startRequest, but for the info phase; the consumer id is not
     * sent.
     */
    private void startGetServiceRequestInfo() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getServiceRequestInfo(mAccessToken, mSessionId, mRequestId, getServiceRequestInfoListener);
            }
        }, requestDelay);

    }

    /**
     * The info request carries only the token, session id and request id.
     */
    private void getServiceRequestInfo(final String accessToken, final String sessionID, final String requestID, GetServiceRequestInfoListener serviceRequestInfoListener) {

        ARSGetServiceRequestInfo arsGetServiceRequestInfo = new ARSGetServiceRequestInfo();
        arsGetServiceRequestInfo.setAccessToken(accessToken);
        arsGetServiceRequestInfo.setRequestId(requestID);
        arsGetServiceRequestInfo.setSessionId(sessionID);

        RoadsideSDKFactory.getSDKVersion(RoadsideSDK.SDKVersion.V1)
                .getServiceRequestInfo(arsGetServiceRequestInfo, serviceRequestInfoListener);

    }

    private void showNotification(String status) {
        // Because the statuses are static, a status seen by any instance suppresses a repeat; the
        // same status polled three times in a row posts text once, and a change in letter case
        // does not count as a change.
        currentStatus = status;
        if (!previousStatus.equalsIgnoreCase(currentStatus)) {
            previousStatus = currentStatus;

            // Known statuses map to their notification strings, with accepted and booked sharing
            // one; any other status is shown as its raw text.
            if (currentStatus.equalsIgnoreCase(getResources().getString(R.string.status_accepted)) ||
                    currentStatus.equalsIgnoreCase(getResources().getString(R.string.status_booked))) {
                Utils.notificationText(getResources().getString(R.string.notification_booked_accepted), this);

            } else if (currentStatus.equalsIgnoreCase(getResources().getString(R.string.status_en_route))) {
                Utils.notificationText(getResources().getString(R.string.notification_en_route), this);

            } else if (currentStatus.equalsIgnoreCase(getResources().getString(R.string.status_approaching))) {
                Utils.notificationText(getResources().getString(R.string.notification_approaching), this);

            } else if (currentStatus.equalsIgnoreCase(getResources().getString(R.string.status_on_site))) {
                Utils.notificationText(getResources().getString(R.string.notification_on_site), this);

            } else if (currentStatus.equalsIgnoreCase(getResources().getString(R.string.status_completed))) {
                Utils.notificationText(getResources().getString(R.string.notification_completed), this);

            } else if (currentStatus.equalsIgnoreCase(getResources().getString(R.string.status_loaded))) {
                Utils.notificationText(getResources().getString(R.string.notification_loaded), this);

            } else if (currentStatus.equalsIgnoreCase(getResources().getString(R.string.status_drop_off))) {
                Utils.notificationText(getResources().getString(R.string.notification_drop_off_Location), this);

            } else {
                Utils.notificationText(currentStatus, this);
            }
        }
    }

    public void errorBroadcast(long timeDifference) {
        // Stage changes rely on exact equality, since the stage-expiry callers pass expiryTime
        // itself, while a passed elapsed time or EXPIRY_TIME_3 falls through to the timeout. For
        // example, at 10 minutes 600,000 is passed, so the expiry becomes 3,600,000 and the delay
        // 120,000, with the start time unchanged.
        if (timeDifference == EXPIRY_TIME_1) {
            expiryTime = EXPIRY_TIME_2;
            requestDelay = POLLING_INTERVAL_2;

            if (mIsUnitTesting == true) {
                mPollingState = ProviderPollingState.RECALLING;
            } else {
                startGetServiceRequestInfo();
            }
        } else if (timeDifference == EXPIRY_TIME_2) {
            expiryTime = EXPIRY_TIME_3;
            requestDelay = POLLING_INTERVAL_3;

            if (mIsUnitTesting == true) {
                mPollingState = ProviderPollingState.RECALLING;
            } else {
                startGetServiceRequestInfo();
            }
        } else {
            // The final timeout uses its own action with a "timeoutError" extra; the ARSSDKError
            // is built in test mode too, but only sent outside it.
            broadcastIntent.setAction("com.syvadex.ara.broadcast.timeout");
            broadcastIntent.putExtra("timeoutError", "timeout");
            arssdkError = new ARSSDKError();
            arssdkError.setErrorCode(1);
            arssdkError.setErrorMessage("timeout");
            broadcastIntent.putExtra("ErrorResponse", new Gson().toJson(arssdkError));
            if (mIsUnitTesting == true) {
                mPollingState = ProviderPollingState.RECEIVED_ERROR;
            } else {
                sendBroadcast(broadcastIntent);
                sharedPreferences.edit().putBoolean("isProviderAvailable", false).apply();
                if (this.sharedPreferences.contains("PollingServiceStartTime")) {
                    sharedPreferences.edit().remove("PollingServiceStartTime").apply();
                }
                previousStatus = "";
                currentStatus = "";
                stopSelf();
            }
        }
    }

    /**
     * Handles each info-phase poll result by finishing, advancing the stage, timing out, or
     * polling again.
     */
    public class GetServiceRequestInfoListener implements SDKListener<ARSGetServiceRequestInfoResponse> {

        @Override
        public void onSuccess(ARSGetServiceRequestInfoResponse response) {
            // Stores a regenerated token so the next scheduled call uses it.
            if (response.isTokenRegenerated) {
                mAccessToken = response.getAccessToken();
            }
            // Notification text follows every non-null status, terminal ones included, before the
            // status is acted on.
            if (RescueSDKConfigurations.isNotificationEnabled() && response.getServiceRequest().getStatus() != null) {
                showNotification(response.getServiceRequest().getStatus());
            }
            // Here a completed status is terminal along with the cancellation statuses, while a
            // null status skips this branch; either terminal case ends with the
            // requestCompletedOrCancelled broadcast and a full reset.
            if (response.getServiceRequest().getStatus() != null && (response.getServiceRequest().getStatus().equalsIgnoreCase(getResources().getString(R.string.status_completed)) ||
                    response.getServiceRequest().getStatus().equalsIgnoreCase(getResources().getString(R.string.status_cancelled)) ||
                    response.getServiceRequest().getStatus().equalsIgnoreCase(getResources().getString(R.string.status_csr_takeover)) ||
                    response.getServiceRequest().getStatus().equalsIgnoreCase(getResources().getString(R.string.status_csr_takeover_alternative)) ||
                    response.getServiceRequest().getStatus().equalsIgnoreCase(getResources().getString(R.string.status_rejected)) ||
                    response.getServiceRequest().getStatus().equalsIgnoreCase(getResources().getString(R.string.status_goa_request)) ||
                    response.getServiceRequest().getStatus().equalsIgnoreCase(getResources().getString(R.string.status_job_rejected)))) {

                Gson gson = new Gson();
                broadcastIntent.setAction("com.syvadex.ara.broadcast.requestCompletedOrCancelled");
                broadcastIntent.putExtra("ServiceRequestInfoStatus", response.getServiceRequest().getStatus());
                broadcastIntent.putExtra("ServiceRequestInfoResponse", gson.toJson(response));
                sendBroadcast(broadcastIntent);

                sharedPreferences.edit().putBoolean("isProviderAvailable", false).apply();
                if (sharedPreferences.contains("PollingServiceStartTime")) {
                    sharedPreferences.edit().remove("PollingServiceStartTime").apply();
                }
                previousStatus = "";
                currentStatus = "";
                stopSelf();
            } else {
                // Order matters: the 250-minute check runs first, so a long elapsed time is passed
                // as it is and times out, while a stage expiry passes expiryTime so that
                // errorBroadcast can advance the stage.
                if ((System.currentTimeMillis() - sharedPreferences.getLong("PollingServiceStartTime", 0)) > SERVICE_REQUEST_INFO_TIMEOUT) {
                    errorBroadcast(System.currentTimeMillis() - sharedPreferences.getLong("PollingServiceStartTime", 0));
                } else if (!isValidPollingDuration(expiryTime)) {
                    errorBroadcast(expiryTime);
                } else {
                    if (mIsUnitTesting == true) {
                        mPollingState = ProviderPollingState.RECALLING;
                    } else {

                        // Each ongoing poll broadcasts the ETA fields and the full response as
                        // JSON under providerBooked, then schedules the next poll with the current
                        // stage's delay.
                        Gson gson = new Gson();
                        broadcastIntent.setAction("com.syvadex.ara.broadcast.providerBooked");
                        broadcastIntent.putExtra("ETA", response.getServiceRequest().getEta());
                        broadcastIntent.putExtra("UpdatedETA", response.getServiceRequest().getUpdatedEta());
                        broadcastIntent.putExtra("ETATime", response.getServiceRequest().getEtaTime());
                        broadcastIntent.putExtra("UpdatedETATime", response.getServiceRequest().getUpdatedEtaTime());
                        broadcastIntent.putExtra("ServiceRequestInfoStatus", response.getServiceRequest().getStatus());
                        broadcastIntent.putExtra("ServiceRequestInfoResponse", gson.toJson(response));
                        sendBroadcast(broadcastIntent);

                        startGetServiceRequestInfo();
                    }
                }
            }
        }

        @Override
        public void onError(ARSSDKError arssdkError) {
            // When Utils.isCancelled is set, the error is not retried; the service clears state
            // and stops instead.
            if (!Utils.isCancelled) {
                // This action only reaches receivers through the retry broadcast below, because
                // errorBroadcast sets its own action on its timeout branch.
                broadcastIntent.setAction("com.syvadex.ara.broadcast.error");
                if ((System.currentTimeMillis() - sharedPreferences.getLong("PollingServiceStartTime", 0)) > SERVICE_REQUEST_INFO_TIMEOUT) {
                    errorBroadcast(System.currentTimeMillis() - sharedPreferences.getLong("PollingServiceStartTime", 0));
                } else if (!isValidPollingDuration(expiryTime)) {
                    errorBroadcast(expiryTime);
                } else {
                    if (mIsUnitTesting == true) {
                        mPollingState = ProviderPollingState.RECALLING;
                    } else {
                        // Otherwise the same timing rules as in onSuccess apply, and each error is
                        // broadcast before the retry.
                        broadcastIntent.putExtra("Error", arssdkError.getErrorMessage());
                        broadcastIntent.putExtra("ErrorResponse", new Gson().toJson(arssdkError));
                        sendBroadcast(broadcastIntent);
                        startGetServiceRequestInfo();
                    }
                }
            } else {
                if (sharedPreferences.contains("PollingServiceStartTime")) {
                    sharedPreferences.edit().remove("PollingServiceStartTime").apply();
                }
                sharedPreferences.edit().putBoolean("isProviderAvailable", false).apply();
                previousStatus = "";
                currentStatus = "";
                stopSelf();
            }
        }
    }

    /**
     * Handles each provider-search result: a terminal status, still searching, or a provider
     * found.
     */
    public class GetProviderListListener implements SDKListener<ARSGetProviderListResponse> {

        @Override
        public void onSuccess(ARSGetProviderListResponse arsGetProviderListResponse) {
            if (arsGetProviderListResponse.isTokenRegenerated) {
                mAccessToken = arsGetProviderListResponse.getAccessToken();
            }

            // Terminal statuses go to broadcastIntent, which sends the cancellation and stops; a
            // completed status is not among them in this phase.
            if (arsGetProviderListResponse.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_cancelled)) ||
                    arsGetProviderListResponse.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_csr_takeover)) ||
                    arsGetProviderListResponse.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_csr_takeover_alternative)) ||
                    arsGetProviderListResponse.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_rejected)) ||
                    arsGetProviderListResponse.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_goa_request)) ||
                    arsGetProviderListResponse.getStatus().equalsIgnoreCase(getResources().getString(R.string.status_job_rejected))) {
                if (mIsUnitTesting == true) {
                    mPollingState = ProviderPollingState.PROVIDER_CANCELLED;
                } else {

                    broadcastIntent(arsGetProviderListResponse);
                }
            } else if (arsGetProviderListResponse.getStatus().equalsIgnoreCase("NEW_JOB") ||
                    arsGetProviderListResponse.getProviders().isEmpty()) {

                // A "NEW_JOB" status or an empty provider list counts as still searching; an
                // optional status notification is posted, and the search goes on until
                // PROVIDER_EXPIRATION_TIME.
                if (RescueSDKConfigurations.isNotificationEnabled()) {
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(GetProviderPollingService.this, NOTIFICATION_CHANNEL_ID)
                                    .setSmallIcon(getApplicationInfo().icon)
                                    .setContentTitle("Provider Status")
                                    .setContentText(arsGetProviderListResponse.getStatus())
                                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(GetProviderPollingService.this);
                    notificationManager.notify(0, mBuilder.build());
                }
                // Uses the same 11-minute limit as errorBroadcastIntent(ARSSDKError): at 660,000
                // ms elapsed or more, the search ends with "No Provider Found".
                if ((System.currentTimeMillis() - sharedPreferences.getLong("PollingServiceStartTime", 0) >= PROVIDER_EXPIRATION_TIME)) {
                    errorBroadcastIntent(System.currentTimeMillis() - sharedPreferences.getLong("PollingServiceStartTime", 0));
                } else {
                    if (mIsUnitTesting == true) {
                        mPollingState = ProviderPollingState.RECALLING;
                    } else {
                        startRequest();
                    }
                }
            } else {
                if (mIsUnitTesting == true) {
                    mPollingState = ProviderPollingState.RECEIVED_PROVIDER;
                } else {

                    // The flag is saved before broadcasting, so if the service is recreated,
                    // onStartCommand resumes in the info phase instead of searching again.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("isProviderAvailable", true);
                    editor.apply();
                    broadcastIntent(arsGetProviderListResponse);
                }
            }
        }

        @Override
        public void onError(ARSSDKError arssdkError) {
            // Outside cancellation, errorBroadcastIntent decides whether to stop, time out or
            // retry.
            if (!Utils.isCancelled) {
                errorBroadcastIntent(arssdkError);
            } else {
                if (sharedPreferences.contains("PollingServiceStartTime")) {
                    sharedPreferences.edit().remove("PollingServiceStartTime").apply();
                }
                sharedPreferences.edit().putBoolean("isProviderAvailable", false).apply();
                previousStatus = "";
                currentStatus = "";
                stopSelf();
            }
        }
    }
}
