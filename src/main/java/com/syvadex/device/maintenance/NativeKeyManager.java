/*
 * Keeps the recycled database key and the time it was recycled. The key itself is handed to and
 * read from MaintainanceClass, while the timestamp lives in a private SharedPreferences file.
 * MaintenanceService gets the single instance and reads the current key through getPrimaryKey. It
 * checks hasKeyExpired against a server-supplied time and calls invalidatePrimaryKey to record a
 * new key and time together.
 */
package com.syvadex.device.maintenance;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvadex.utility.library.Logging;

/**
 * NativeKeyManager class used to manage persistence of recycled database key
 *
 */
@SuppressWarnings("all")
public class NativeKeyManager {

    /**
     * Name under which the key timestamp is saved in the shared preferences store.
     */
    static final String KEY_TIMESTAMP = "processclock";
    static final long VALUE_TIMESTAMP_DEFAULT = 0L;
    /**
     * 180 days in milliseconds, 15,552,000,000; the trailing L makes the last multiplication
     * happen in long, since the total exceeds the int range.
     */
    static final long EXPIRATION_TIME = 180*24*60*60*1000L;
    static final String PROCESS_SHARED_PREF = "processpreference";
    private static final String TAG = "CS:NativeKeyManager";
    private static NativeKeyManager instance;
    private final Context context;
    private String key;
    private MaintainanceClass maintainanceClass;

    /**
     * Lazily creates one instance per process, built on the application context so the singleton
     * keeps no shorter-lived Activity or Service alive.
     */
    public static final NativeKeyManager getInstance(Context context) {
        if(instance == null) {
            instance = new NativeKeyManager(context.getApplicationContext());
        }
        return instance;
    }

    private NativeKeyManager(Context context) {
        this.context = context;
        maintainanceClass = new MaintainanceClass(context);
    }

    /**
     * Function used to save the key timestamp to SharedPreferences and hand the recycle key to MaintainanceClass
     * 
     * @param serverKey     string key passed on to MaintainanceClass
     * @return true if the key was non-empty and stored, false otherwise
     */
    public boolean invalidatePrimaryKey(String serverKey,long dateTime) {
        if (serverKey == null || serverKey.isEmpty()) {
            return false;
        }
        SharedPreferences pref = context.getSharedPreferences(PROCESS_SHARED_PREF,Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a hasKeyExpired call right after already sees the new timestamp.
        pref.edit().putLong(KEY_TIMESTAMP,dateTime).apply();
        maintainanceClass.initiateMaintenanceProcess(serverKey);
        Logging.log("d", TAG, "invalidated Primarykey");
        return true;
    }

    /**
     * Reads the key from MaintainanceClass on every call and also caches it in key; an empty
     * string is reported as null so callers need only a null check.
     */
    public String getPrimaryKey() {
            // returns the encrypted database recycled key if it passes through recycle flag verification.
        key = maintainanceClass.getMaintainanceFlag();
        if(key == null || key.isEmpty())
            return null;
        else
            return key;
    }

    /**
     * Function used to check with expired key
     * 
     * @return Return true if the key has expired (i.e. is at least 180 days old) or no timestamp is stored, false otherwise
     */
    public boolean hasKeyExpired(long dateStamp) {
        SharedPreferences pref = context.getSharedPreferences(PROCESS_SHARED_PREF, Context.MODE_PRIVATE);

        // With no timestamp ever saved the key counts as expired, which forces a recycle on the
        // next check.
        if (!pref.contains(KEY_TIMESTAMP))
            return true;

        long startDate = pref.getLong(KEY_TIMESTAMP, VALUE_TIMESTAMP_DEFAULT);
        // Example: a stored 1,000 and a dateStamp of 1,000 + 15,552,000,000 give a delta equal to
        // EXPIRATION_TIME, so the key is expired; a dateStamp earlier than the stored value gives
        // a negative delta and false.
        long delta = dateStamp - startDate;

        return delta >= EXPIRATION_TIME;
    }

    /**
     * Getter function to MaintainanceClass
     *
     * @return the MaintainanceClass instance
     */
    public MaintainanceClass getMaintainanceClass(){
        return maintainanceClass;
    }
}
