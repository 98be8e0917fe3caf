package com.syvadex.device.maintenance;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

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
    private final List<Integer> codes = new ArrayList<>();
    private CipherHelper published;

    /** The garage table: its "vin" column is the one the maintenance encrypts. */
    private class GarageRecycler extends DbDataRecyclerTemplate {
        GarageRecycler() { super(app); }

        @Override protected SQLiteDatabase createDBConnection(Context c) {
            return SQLiteDatabase.openOrCreateDatabase(c.getDatabasePath("garage.db"), null);
        }

        @Override protected void addTableStrategies(List<ICipherTableStrategy> list) {
            list.add(new ICipherTableStrategy() {
                public Cursor query(SQLiteDatabase db) { return db.rawQuery("SELECT id, vin FROM vehicle", null); }
                public List<Pair<String, ContentValues>> process(Cursor c, CipherHelper n, CipherHelper o) {
                    List<Pair<String, ContentValues>> rows = new ArrayList<>();
                    while (c.moveToNext()) rows.add(row(c.getString(0), n.encryptString(o.decryptString(c.getString(1)))));
                    return rows;
                }
                public List<Pair<String, ContentValues>> processFirstTime(Cursor c, CipherHelper n) {
                    List<Pair<String, ContentValues>> rows = new ArrayList<>();
                    while (c.moveToNext()) rows.add(row(c.getString(0), n.encryptString(c.getString(1))));
                    return rows;
                }
                public boolean update(SQLiteDatabase db, List<Pair<String, ContentValues>> rows) {
                    for (Pair<String, ContentValues> r : rows) db.update("vehicle", r.second, "id = ?", new String[]{r.first});
                    return true;
                }
            });
        }

        private Pair<String, ContentValues> row(String id, String vin) {
            ContentValues v = new ContentValues();
            v.put("vin", vin);
            return new Pair<>(id, v);
        }
    }

    /** Starts the maintenance as an app would, then runs the service the device would start. */
    private void runMaintenance(String serverKey, String serverTime) {
        codes.clear();
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override protected void onReceiveResult(int code, Bundle data) {
                codes.add(code);
                published = data.getParcelable(MaintenanceService.EXTRA_CIPHER);
            }
        };
        new CipherSuiteBuilder.Builder().setReceiver(receiver).setServerKey(serverKey)
                .setServerTime(serverTime).addRecycler(new GarageRecycler()).start(app);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(MaintenanceService.class, started).create().handleIntent().destroy();
    }

    private void print(String run, String key1, String key2) {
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
        app.getDatabasePath("garage.db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("garage.db"), null);
        db.execSQL("CREATE TABLE vehicle (id TEXT PRIMARY KEY, vin TEXT)");
        db.execSQL("INSERT INTO vehicle VALUES (?, ?)", new Object[]{"1", "1HGCM82633A004352"});
        db.execSQL("INSERT INTO vehicle VALUES (?, ?)", new Object[]{"2", "JH4KA7561PC008269"});
        db.close();
        NativeKeyManager.getInstance(app).getMaintainanceClass().initiateMaintenanceProcess("");   // no key kept yet
        EncryptionHelper helper = new EncryptionHelper(app);
        String key1 = helper.generateSecretKey();
        String key2 = helper.generateSecretKey();

        // The service reads the time from the server time given to the builder (MM/dd/yyyy HH:mm:ss).
        SimpleDateFormat serverTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);
        String first = "01/15/2025 10:00:00";
        String later = serverTime.format(serverTime.parse(first).getTime() + TimeUnit.DAYS.toMillis(180));

        runMaintenance(key1, first);
        print("run 1, key 1 at " + first, key1, key2);
        runMaintenance(key2, later);
        print("run 2, key 2 at " + later + " (180 days on)", key1, key2);
    }
}
