/*
 * Runs the maintenance twice on a two-row vehicle table, first with one key and then with a newer
 * key 180 days later, and prints the outcome. runMaintenance gathers the result codes and the
 * cipher the service publishes through a ResultReceiver. print then shows which key is kept
 * natively, and each stored value with its decryption by that published cipher. The table must
 * exist and the kept key must be cleared before the first run.
 */
package com.syvadex.device.maintenance;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;


/**
 * README example of the com.syvadex.device.maintenance library: builds the cipher suite with
 * CipherSuiteBuilder on a database and table of its own, runs the maintenance with one key, then
 * with a newer key 180 days later (by the server time the builder passes on), and prints what the
 * table holds after each run. Run with
 * mvn -B -q test -Dtest=MaintenanceExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaintenanceExample {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Result codes from the latest run only, because runMaintenance clears them first.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Cipher from the last result received; print decrypts with it, so it must be set by a run
     * first.
     */
    private CipherHelper published;

    private void runMaintenance(String serverKey, String serverTime) {
        codes.clear();
        // A ResultReceiver with no Handler calls onReceiveResult on the sending thread, so codes
        // fill in while the service runs.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override protected void onReceiveResult(int code, Bundle data) {
                codes.add(code);
                published = data.getParcelable(MaintenanceService.EXTRA_CIPHER);
            }
        };
        new ColumnRecycler(app, "garage.db", "vehicle", "vin").runMaintenance(app, serverKey, serverTime, receiver);
    }

    private void print(String run, String key1, String key2) {
        // Maps the natively kept key back to the label "key 1" or "key 2"; any other value is
        // printed raw.
        String kept = NativeKeyManager.getInstance(app).getPrimaryKey();
        System.out.println(run + ": results " + codes + " (" + MaintenanceService.OP_INPROGRESS + " in progress, "
                + MaintenanceService.OP_SUCCESS + " success); key kept natively: "
                + (key1.equals(kept) ? "key 1" : key2.equals(kept) ? "key 2" : kept));
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("garage.db"), null);
        try (Cursor c = db.rawQuery("SELECT id, vin FROM vehicle", null)) {
            while (c.moveToNext()) {
                System.out.println("  vehicle " + c.getString(0) + ": vin " + c.getString(1).trim()
                        + " -> published cipher reads " + published.decryptString(c.getString(1)));
            }
        } finally {
            db.close();
        }
    }

    @Test
    public void run() throws Exception {
        // Creates the database directory first, since openOrCreateDatabase only creates the file.
        app.getDatabasePath("garage.db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("garage.db"), null);
        db.execSQL("CREATE TABLE vehicle (id TEXT PRIMARY KEY, vin TEXT)");
        db.execSQL("INSERT INTO vehicle VALUES (?, ?)", new Object[]{"1", "1HGCM82633A004352"});
        db.execSQL("INSERT INTO vehicle VALUES (?, ?)", new Object[]{"2", "JH4KA7561PC008269"});
        db.close();
        NativeKeyManager.getInstance(app).getMaintainanceClass().initiateMaintenanceProcess("");   // no key kept yet
        EncryptionHelper helper = new EncryptionHelper(app);
        // Two distinct keys: key1 for the first run, key2 for the rotation.
        String key1 = helper.generateSecretKey();
        String key2 = helper.generateSecretKey();

        // The service reads the time from the server time given to the builder (MM/dd/yyyy HH:mm:ss).
        SimpleDateFormat serverTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        String first = "01/15/2025 10:00:00";
        // Parses the first time, adds 180 days in milliseconds and formats the sum in the same
        // pattern, so the service sees a gap of exactly 180 days.
        String later = serverTime.format(serverTime.parse(first).getTime() + TimeUnit.DAYS.toMillis(180));

        runMaintenance(key1, first);
        print("run 1, key 1 at " + first, key1, key2);
        // The same recycler setup runs again; the 180-day gap is what lets the second run move the
        // table to key2.
        runMaintenance(key2, later);
        print("run 2, key 2 at " + later + " (180 days on)", key1, key2);
    }
}
