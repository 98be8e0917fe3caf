/*
 * Tests MaintenanceService end to end on a one-row member table. It also tests EncryptionHelper's
 * key storage and re-encryption on their own. runMaintenance runs a ColumnRecycler on that table
 * and records every result code and the last published cipher. The updateFails flag is copied into
 * each run's recycler. newMemberTable resets the table and the natively kept key, and must run
 * before a test's first maintenance. codes is never cleared by runMaintenance, so a test that
 * checks a later run must clear it itself.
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaintenanceServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<Integer> codes = new ArrayList<>();
    /**
     * Cipher from the latest result; tests decrypt stored values with it to show it matches the
     * data.
     */
    private CipherHelper published;
    /**
     * Copied into each new recycler, so setting it affects only later runs.
     */
    private boolean updateFails;

    private void runMaintenance(String serverKey, String serverTime) {
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override protected void onReceiveResult(int code, Bundle data) {
                codes.add(code);
                published = data.getParcelable(MaintenanceService.EXTRA_CIPHER);
            }
        };
        ColumnRecycler recycler = new ColumnRecycler(app, "members.db", "member", "name");
        recycler.updateFails = updateFails;
        recycler.runMaintenance(app, serverKey, serverTime, receiver);
    }

    /**
     * Reads the name column of the table's first row, the only row newMemberTable inserts.
     */
    private String storedName() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("members.db"), null);
        try (Cursor c = db.rawQuery("SELECT name FROM member", null)) {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            db.close();
        }
    }

    /** A member table holding "Jane Doe", and no key kept yet. */
    private NativeKeyManager newMemberTable() {
        // Creates the database directory, because openOrCreateDatabase does not create parent
        // directories.
        app.getDatabasePath("members.db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("members.db"), null);
        db.execSQL("CREATE TABLE member (id TEXT PRIMARY KEY, name TEXT)");
        db.execSQL("INSERT INTO member VALUES (?, ?)", new Object[]{"1", "Jane Doe"});
        db.close();
        NativeKeyManager keys = NativeKeyManager.getInstance(app);
        // An empty key clears any key kept from an earlier test, so the next run counts as the
        // first.
        keys.getMaintainanceClass().initiateMaintenanceProcess("");
        return keys;
    }

    @Test
    public void firstRunEncryptsTheTablesAndKeepsTheKeyNatively_rotatesItAfter180Days() {
        NativeKeyManager keys = newMemberTable();
        EncryptionHelper helper = new EncryptionHelper(app);
        String firstKey = helper.generateSecretKey();

        runMaintenance(firstKey, "01/15/2025 10:00:00");

        // Exactly two results: an in-progress report, then success.
        assertEquals(List.of(MaintenanceService.OP_INPROGRESS, MaintenanceService.OP_SUCCESS), codes);
        assertEquals(firstKey, keys.getPrimaryKey());
        // After the first run the column no longer holds plain text, but the published cipher
        // recovers it.
        assertNotEquals("Jane Doe", storedName());
        assertEquals("Jane Doe", published.decryptString(storedName()));

        String secondKey = helper.generateSecretKey();
        // Using the first run's time as the start: 45 days is under the rotation period, so the
        // offered second key is not adopted.
        runMaintenance(secondKey, "03/01/2025 10:00:00");          // 45 days on: the key stays
        assertEquals(firstKey, keys.getPrimaryKey());

        // 181 days is past the period, so the key rotates and the row is re-encrypted under it.
        runMaintenance(secondKey, "07/15/2025 10:00:00");          // 181 days on: re-encrypted
        assertEquals(secondKey, keys.getPrimaryKey());
        assertEquals("Jane Doe", published.decryptString(storedName()));
        // Decrypting with the raw second key shows the data really is under that key.
        assertEquals("Jane Doe", helper.decryptString(secondKey, storedName()));
    }

    @Test
    public void aTableUpdateThatFailsPublishesFailureKeepsTheOldKeyAndRollsBack() {
        NativeKeyManager keys = newMemberTable();
        EncryptionHelper helper = new EncryptionHelper(app);
        String firstKey = helper.generateSecretKey();
        runMaintenance(firstKey, "01/15/2025 10:00:00");
        // Drops the first run's two codes, so the assertion below sees only the failing run.
        codes.clear();

        // The next recycler writes its rows and then reports failure.
        updateFails = true;
        runMaintenance(helper.generateSecretKey(), "07/15/2025 10:00:00");   // 181 days on: re-encryption fails

        assertEquals(List.of(MaintenanceService.OP_INPROGRESS, MaintenanceService.OP_FAILURE), codes);
        // A failed update keeps the old key and leaves the row readable with it, meaning the
        // writes were undone.
        assertEquals(firstKey, keys.getPrimaryKey());
        assertEquals("Jane Doe", helper.decryptString(firstKey, storedName()));
    }

    @Test
    public void encryptionHelperKeepsAGeneratedKeyAndReEncryptsWithANewOne() {
        EncryptionHelper helper = new EncryptionHelper(app);
        String oldKey = helper.generateSecretKey();
        // Saving a generated key succeeds and makes it the stored key; a key saved just now is not
        // yet expired.
        assertTrue(helper.saveGeneratedKey(oldKey));
        assertEquals(oldKey, helper.getStoredGenerateKey());
        assertFalse(helper.isStoredKeyExpired());
        String secret = helper.encryptString(oldKey, "4111 1111 1111 1111");
        assertEquals("4111 1111 1111 1111", helper.decryptString(oldKey, secret));

        String newKey = helper.generateSecretKey();
        // Returns the secret re-encrypted under newKey and also stores newKey as the current key.
        String again = helper.reEncryteDataIfCurrentKeyExpired(oldKey, newKey, secret);
        assertEquals(newKey, helper.getStoredGenerateKey());
        assertEquals("4111 1111 1111 1111", helper.decryptString(newKey, again));
        assertNotEquals("4111 1111 1111 1111", helper.decryptString(oldKey, again));   // a wrong key gives no error
        // An empty key is refused.
        assertFalse(helper.saveGeneratedKey(""));
    }
}
