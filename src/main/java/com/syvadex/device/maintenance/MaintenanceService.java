/*
 * Runs database key recycling on an IntentService worker thread and reports the outcome through a
 * ResultReceiver. Callers start it with one of the two static helpers. The helpers pack a Base64
 * server key, an optional parsed timestamp and the receiver into the Intent. onHandleIntent
 * compares the server key with the primary key held by NativeKeyManager and asks
 * RecycleableDBFactory for the tables with both keys attached. It recycles them on first use or
 * once the stored timestamp has expired. Each stage is published with the current CipherHelper,
 * and every remaining table's transaction is ended in a finally block whatever the outcome.
 */
package com.syvadex.device.maintenance;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Base64;

import com.syvadex.utility.library.Logging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *  Service class used to initiate database key recycling.
 */
@SuppressWarnings("all")
public class MaintenanceService extends IntentService {

    /**
     * Extra carrying the Base64 server key string; both start helpers store their serverDate
     * argument under this name.
     */
    public static final String EXTRA_MAINTAINANCE   = "maintaince";
    private static final String EXTRA_SERVER_DATE_TIME   = "serverDateTime";
    public static final String EXTRA_RECEIVER       = "receiver";

    private static final String SERVICE_NAME = "MaintenanceService";
    private static final String TAG = "CS:MaintenanceService";

    /**
     * Bundle key under which publish places the CipherHelper; receivers read it back with this
     * name and switch on the OP_ result codes below.
     */
    public static final String EXTRA_CIPHER = "maintaince_result";
    public static final int	OP_INPROGRESS	= 1000;
    public static final int	OP_SUCCESS		= 1001;
    public static final int	OP_FAILURE		= 1002;

    /**
     * Last CipherHelper built by onHandleIntent; it lives on the service instance, so the
     * in-progress and failure results carry whatever value it held before the current step.
     */
    private CipherHelper cipherHelper = null;
    /**
     * Function used to start service
     *
     * @param context
     * @param serverDate    server recycle key
     */
    public static final void startMaintenanceProcess(final Context context,final ResultReceiver resultReceiver,final String serverDate,String serverDateTime){
        Logging.log("d",TAG,"Entered  startMaintenanceProcess");
        final Intent intent = new Intent(context, MaintenanceService.class);
        intent.putExtra(EXTRA_MAINTAINANCE, serverDate);
        // The timestamp extra is only added when serverDateTime parses as MM/dd/yyyy HH:mm:ss in
        // the device's default time zone; a null, empty or unparsable value leaves it out, and
        // onHandleIntent then reads 0.
        if(serverDateTime != null && !serverDateTime.isEmpty()){
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
                Date date = sdf.parse(serverDateTime);
                // Stored as epoch milliseconds so NativeKeyManager can subtract the saved
                // timestamp from it.
                intent.putExtra(EXTRA_SERVER_DATE_TIME, date.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra(EXTRA_RECEIVER, resultReceiver);
        context.startService(intent);
    }
    /**
     * Same as startMaintenanceProcess but without a timestamp, so onHandleIntent sees 0; with a
     * positive stored timestamp hasKeyExpired(0) gets a negative delta and the recycle is skipped,
     * while with none stored it reports expired.
     */
    public static final void receiveCipherHelper(final Context context,final ResultReceiver resultReceiver,final String serverDate){
        Logging.log("d",TAG,"Device is Offline. So starting Maintenance service from receiveCipherHelper");
        final Intent intent = new Intent(context, MaintenanceService.class);
        intent.putExtra(EXTRA_MAINTAINANCE, serverDate);
        intent.putExtra(EXTRA_RECEIVER, resultReceiver);
        context.startService(intent);
    }

    public MaintenanceService() {
        super(SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        /**
         * Primary Key - Key used for code path to perform operations on the encrypted database.
         */
        String primaryKey;

        /**
         * Server Key -Key used for code path to perform encryption and decryption of data
         */
        String serverKey = intent.getStringExtra(EXTRA_MAINTAINANCE);
        // 0 when no timestamp extra was set; this value is both tested for expiry and saved as the
        // new timestamp when a recycle happens.
        long expirationTimestamp = intent.getLongExtra(EXTRA_SERVER_DATE_TIME, 0);
        Logging.log("d",TAG, " OnHandleIntent: ServerKey received :" + (serverKey != null));
        NativeKeyManager nativeKeyManager = NativeKeyManager.getInstance(this);
        byte[] encKey = null;
        // The stored primary key is a Base64 string; encKey stays null when none is stored, which
        // selects the first-time path below.
        if(nativeKeyManager.getPrimaryKey() != null)
            encKey =  Base64.decode(nativeKeyManager.getPrimaryKey().getBytes(), Base64.DEFAULT);

        if(serverKey != null && !serverKey.isEmpty()){
            // The returned list is the factory's shared list with both decoded keys stamped on
            // each table; performRecycle may shrink it, which also shrinks what the finally block
            // ends.
            List<DbDataRecyclerTemplate> tables = RecycleableDBFactory.getRecycleableTable(getApplicationContext(),(Base64.decode(serverKey.getBytes(), Base64.DEFAULT)), encKey);
            try {
                publish(EXTRA_CIPHER, OP_INPROGRESS, intent);
                // First run: there is no old key, so beginTransaction is told isFirstTime, then
                // the server key and timestamp are stored and the server key becomes the primary
                // key.
                if(encKey == null){
                    Logging.log("d",TAG,"CS:first time recycle");
                    performRecycle(true, tables);
                    nativeKeyManager.invalidatePrimaryKey(serverKey,expirationTimestamp);
                    primaryKey = serverKey;
                    cipherHelper = new CipherHelper((Base64.decode(primaryKey.getBytes(), Base64.DEFAULT)));
                }else {
                    // With an existing key, recycling happens only once at least EXPIRATION_TIME
                    // lies between the stored timestamp and expirationTimestamp; otherwise the old
                    // key keeps serving the CipherHelper.
                    if (nativeKeyManager.hasKeyExpired(expirationTimestamp)){
                        Logging.log("d", TAG, "CS:second time recycle");
                        performRecycle(false, tables);
                        nativeKeyManager.invalidatePrimaryKey(serverKey,expirationTimestamp);
                        primaryKey = serverKey;
                        cipherHelper = new CipherHelper((Base64.decode(primaryKey.getBytes(), Base64.DEFAULT)));
                    } else {
                        Logging.log("d", TAG, "CS:Recycle skipped");
                        cipherHelper = new CipherHelper(encKey);
                    }
                }
            } catch (Exception e) {
                // Any exception from recycling or key storage ends the run with OP_FAILURE and no
                // OP_SUCCESS; the finally block still runs before the return.
                Logging.log("d",TAG, "CS:Recycling failed. Publishing failure");
                publish(EXTRA_CIPHER, OP_FAILURE, intent);
                return;
            } finally {
                // Ends the transaction on every table still in the list, on success and failure
                // alike; tables whose beginTransaction failed were already removed by
                // performRecycle.
                if(tables != null) {
                    for (DbDataRecyclerTemplate dbDataRecyclerTemplate : tables) {
                        dbDataRecyclerTemplate.endTransaction();
                    }
                }
            }
            publish(EXTRA_CIPHER, OP_SUCCESS, intent);
        }else{
            // Without a server key nothing is recycled and OP_INPROGRESS is never sent; the
            // receiver gets OP_SUCCESS with a helper for the stored key, or a null helper when
            // none is stored.
            Logging.log("d", TAG, "serverKey is null");
            if(encKey != null)
                cipherHelper = new CipherHelper(encKey);
            else
                cipherHelper = null;
            publish(EXTRA_CIPHER, OP_SUCCESS, intent);
        }

    }

    /**
     * Sends the current cipherHelper in a Bundle under key; when the Intent carries no receiver
     * the result is dropped silently.
     */
    private void publish(String key, int result, Intent intent) {
        // Get the receiver to publish result
        final ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra(EXTRA_RECEIVER);
        final Bundle b = new Bundle();
        b.putParcelable(key, cipherHelper);
        if (receiver != null)
            receiver.send(result, b);
    }
    /**
     * Begins a recycle transaction on each table, drops the tables whose transaction
     * could not be begun and marks the remaining transactions as successful.
     *
     * @param tables    List of tables to go through
     */
    private void performRecycle(boolean isFirstTime, List<DbDataRecyclerTemplate> tables) {
        List<DbDataRecyclerTemplate> failedDataRecyclers = new ArrayList<>();
        for (DbDataRecyclerTemplate dbTables : tables) {
            if(!dbTables.beginTransaction(isFirstTime))
                failedDataRecyclers.add(dbTables);
        }
        // Removing the failed tables mutates the caller's list, so only tables whose transaction
        // began are marked successful here and later ended by onHandleIntent.
        tables.removeAll(failedDataRecyclers);
        for (DbDataRecyclerTemplate dbDataRecyclerTemplate : tables) {
            dbDataRecyclerTemplate.setTransactionSuccess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the factory's shared list, so setRecycleableTables must be called again before
        // the next run, because getRecycleableTable iterates the list without a null check.
        RecycleableDBFactory.setRecycleableTables(null);
    }
}
