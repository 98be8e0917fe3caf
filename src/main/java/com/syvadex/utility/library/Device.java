package com.syvadex.utility.library;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syvadex.utility.R;
import com.syvadex.utility.ui.DialogsUtility;

/**
 * Class containing utilities to deal with the Android device on which the application is currently
 * running. Features checking the presence of certain kinds of services (e.g. the Camera), the presence
 * of the internet connection, device identification etc.
 */
public class Device {
    private static String TAG = "Device";

    /**
     * Flag used to determine when application is running in the background or foreground.
     */
    public static boolean isApplicationInBackground = true;

    /**
     * Checks only whether the device declares a camera feature, not whether the app holds camera
     * permission or whether the camera is free.
     */
    public static boolean isCameraAvailable(Context context){
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
	public static boolean isCameraFlashAvailable(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}
	
	/*
	 * This method launches the native phone dialer with a number entered
	 */
	public static void dialNumber(String phoneNumber, Activity context){
		// Both checks return silently, so the caller gets no sign that the dialer was not opened.
		if(context == null || phoneNumber == null){
			return;
		}
		
	    // The number is appended unchanged. ACTION_DIAL only fills in the dialer, and the user
	    // still has to place the call.
	    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
	    context.startActivity(callIntent);
	}
	
	/*
	 * This method launches the native email client with a set of people
	 */
	public static void sendEmail(String [] toList, String subject, String message, Activity activity, boolean isMultipleActivityInBackStack) {
		if(activity == null){
			return;
		}
		
		Intent Email = new Intent(Intent.ACTION_SEND);
		// This MIME type limits the chooser to apps that handle email messages.
		Email.setType("message/rfc822");
		Email.putExtra(Intent.EXTRA_EMAIL, toList);
		Email.putExtra(Intent.EXTRA_SUBJECT, subject);
		Email.putExtra(Intent.EXTRA_TEXT, message);
		// NEW_TASK is added only when the caller asks for it.
		if (isMultipleActivityInBackStack) {
			Email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

        // The chooser opens only if at least one "com.google" account exists. With none, the
        // caller gets an UnsupportedOperationException whose message is worded for the user, so
        // callers must catch it.
        AccountManager am = AccountManager.get(activity);
        Account[] accounts = am.getAccountsByType("com.google");
        if (accounts.length > 0) {
            activity.startActivity(Intent.createChooser(Email, "Choose an Email client :"));
        } else if (accounts.length == 0) {
            throw new UnsupportedOperationException("This feature requires an email account to be set up on your device. Please create an email account and try again.");
        }
	}

    public static void addContact(Activity activity, String contactName,
            String contactPhone, String contactEmail, String contactAddress,
            String notes) {
        // No argument is checked here. The company field is always set to the same fixed value,
        // whatever the caller passes.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType(Contacts.CONTENT_TYPE);
        intent.putExtra(Intents.Insert.NAME, contactName);
        intent.putExtra(Intents.Insert.PHONE,contactPhone);
        intent.putExtra(Intents.Insert.COMPANY, "Example Corp");
        intent.putExtra(Intents.Insert.EMAIL, contactEmail);
        intent.putExtra(Intents.Insert.NOTES,notes);
        intent.putExtra(Intents.Insert.POSTAL,contactAddress);
        activity.startActivity(intent);
    }

    public static void openUrlInBrowser(Activity activity, String url) {
        // Only ActivityNotFoundException is caught, and it can only come from startActivity, so
        // the alert is reached only with a non-null activity. A null activity or empty url does
        // nothing.
        try {
            if (activity != null && !TextUtils.isEmpty(url)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(browserIntent);
            }
        } catch (ActivityNotFoundException e) {
            DialogsUtility.alertMessage(activity,
                    activity.getResources().getString(R.string.we_are_sorry),
                    "We are unable to find a default web browser on your device. Please install a default browser and try again.");
            Logging.log("e", TAG, e.getMessage());
        }

    }

    /**
	 * Get the Device UID - use IMEI if available, otherwise ANDROID ID, backup to build model.
     * The result is hashed with SHA-256.
	 */
	public static String getDeviceUid(Context context) {
		// Fallback order is device id, then ANDROID_ID, then "uid:" plus the model. The last one
		// is the same for every device of that model.
		String deviceUid = null;
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager != null){
			deviceUid = telephonyManager.getDeviceId();
		}
		if (deviceUid == null) {
			deviceUid = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
			if (deviceUid == null) {
				deviceUid = "uid:" + android.os.Build.MODEL;
			}
		}
        try{
            // If hashing throws, the unhashed value is returned, so callers can receive a raw
            // identifier rather than a hash.
            deviceUid = Crypto.sha256(deviceUid);
        }catch (Exception e){
            Logging.log("d", "GHR", "Unable to calculate device UID.", e);
        }
		return deviceUid;
	}

    /**
     * Returns the manufacturer of the device.
     * @return String  device make of device.
     */
    public static String getDeviceMake(){
        return android.os.Build.MANUFACTURER;
    }
    /**
     * Returns the device model.
     * @return device model of device.
     */
    public static String getDeviceModel(){
        return android.os.Build.MODEL;
    }

    /**
     * Returns the release version of the operating system that is currently running.
     * @return String android platorm version of device.
     */
    public static String getDeviceOSVersion(){
        return android.os.Build.VERSION.RELEASE;
    }
	
	/**
	 * @return the ISO country code equivalent of the MCC (Mobile Country Code) of the current registered operator or the cell nearby, null if unavailable
	 */
	public static String getNetworkCountryIso(Context context){
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getNetworkCountryIso();
	}

    /**
     * Check for internet connection
    * @return The boolean value which indicates for internet is there or not, False represents the internet is not available
     *
    * */

    public static boolean checkInternetConnection(Context context)
    {
        boolean networkStatus = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stricter than isOnline: a network that is still connecting counts as offline here.
        if ((connectivityManager.getActiveNetworkInfo() != null) &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected())
        {
            networkStatus = true;
        }

        return networkStatus;
    }

    /**
     * Checks weather we are online or not
    * @return isConnected
     * Returns true, if we have network connectivity towards mobile or WiFi.
    * */
    public static boolean isOnline(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is only connecting counts as online, so true does not mean data can flow
        // yet.
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }

        return false;
    }

    /**
     * Checks weather SD card is mounted or not.
     * @return True if SD card mounted, false otherwise
     */
    public static boolean isSdCardMounted()
    {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isAppInstalledOnDevice(Context context,
                                                  String packageName) {
        Boolean appInstalledOrNot;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Presence is decided only by whether this lookup throws NameNotFoundException.
            packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            appInstalledOrNot = true;
        } catch (final NameNotFoundException e) {
            appInstalledOrNot = false;
        }
        return appInstalledOrNot;
    }

    public static void openExternalApplication(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            // A missing package and a package without a launcher activity both end in the same
            // empty catch, so nothing is reported to the caller.
            if (intent == null) {
                throw new NameNotFoundException();
            }
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
        } catch (NameNotFoundException e) {
        }
    }

    public static void sendSMS(String phoneNumber, String body, Activity context) {
        if (context == null) {
            return;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:"));
        // The address extra is added only for a non-blank number. The body extra is added even
        // when it is null.
        if(phoneNumber != null && !phoneNumber.trim().equalsIgnoreCase("")) {
            sendIntent.putExtra("address", phoneNumber);
        }
        sendIntent.putExtra("sms_body", body);
        context.startActivity(sendIntent);
    }

}
