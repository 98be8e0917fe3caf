/*
 * Gives the maintenance test and example one recycler over a table they create themselves. It
 * reads the id and one text column from that table. On a first run it encrypts the plain values.
 * On later runs it decrypts with the old cipher and re-encrypts with the new one. It writes each
 * value back by id. runMaintenance starts the maintenance through the builder and then runs the
 * resulting service synchronously. Results reach the caller's ResultReceiver while that call runs.
 */
package com.syvadex.device.maintenance;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.ResultReceiver;
import android.util.Pair;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the maintenance test and example share: a recycler for one table of their own, keyed by its
 * "id" column, whose one text column the maintenance encrypts, as an app table would be.
 */
class ColumnRecycler extends DbDataRecyclerTemplate {

    /**
     * File name under the app's database directory, opened by createDBConnection.
     */
    private final String database;
    private final String table;
    private final String column;
    /** When set, the table's update writes its rows but reports that it failed. */
    boolean updateFails;

    ColumnRecycler(Context context, String database, String table, String column) {
        super(context);
        this.database = database;
        this.table = table;
        this.column = column;
    }

    @Override protected SQLiteDatabase createDBConnection(Context c) {
        return SQLiteDatabase.openOrCreateDatabase(c.getDatabasePath(database), null);
    }

    @Override protected void addTableStrategies(List<ICipherTableStrategy> list) {
        list.add(new ICipherTableStrategy() {
            // Selects only id and the one column; process and processFirstTime read them by
            // position, as 0 and 1.
            public Cursor query(SQLiteDatabase db) { return db.rawQuery("SELECT id, " + column + " FROM " + table, null); }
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
                // Writes every row before the result is decided, so a reported failure leaves rows
                // already changed; the test of that case expects the service to roll them back.
                for (Pair<String, ContentValues> r : rows) db.update(table, r.second, "id = ?", new String[]{r.first});
                return !updateFails;
            }
        });
    }

    /**
     * Pairs the row's id, used as the update key, with the single column value to write.
     */
    private Pair<String, ContentValues> row(String id, String value) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        return new Pair<>(id, v);
    }

    /** Starts the maintenance with this recycler as an app would, then runs the service the device would start. */
    void runMaintenance(Context app, String serverKey, String serverTime, ResultReceiver receiver) {
        // The builder starts MaintenanceService, which Robolectric only records rather than runs.
        new CipherSuiteBuilder.Builder().setReceiver(receiver).setServerKey(serverKey)
                .setServerTime(serverTime).addRecycler(this).start(app);
        // The recorded start intent carries everything the builder set; it is replayed into a real
        // service instance.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Runs the IntentService's whole life on the test thread, so the maintenance and its
        // results finish before this returns.
        Robolectric.buildIntentService(MaintenanceService.class, started).create().handleIntent().destroy();
    }
}
