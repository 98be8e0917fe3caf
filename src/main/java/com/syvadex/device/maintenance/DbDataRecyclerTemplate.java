/*
 * Base class for rewriting the encrypted rows of SQLite tables under a new key. A subclass
 * supplies the database connection and the table strategies. Package code sets the keys, calls
 * beginTransaction, and then calls setTransactionSuccess and endTransaction. beginTransaction
 * opens one transaction across all strategies; for each strategy it queries rows, builds pairs of
 * a String and ContentValues with the ciphers, and writes them back. Changes persist only if
 * setTransactionSuccess runs before endTransaction, otherwise ending rolls every table back.
 */
package com.syvadex.device.maintenance;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.syvadex.utility.library.Logging;

import java.util.ArrayList;
import java.util.List;

/**
 * The purpose of this template is to provide a reusable recycler design for encrypted database
 * tables. The design should be inherited by recycler objects.
 */
public abstract class DbDataRecyclerTemplate {

    private static final String TAG = "CS:DbDataRecyclerTemplate";

    /**
     * Connection for the current run, replaced by each beginTransaction and closed by
     * endTransaction.
     */
    private SQLiteDatabase db;

    private byte[] newKey;

    private byte[] oldKey;

    /**
     * Ensures SQLiteDatabase.endTransaction is called once per opened transaction, and never when
     * no transaction was begun.
     */
    private boolean isTransactionOpen;

    /**
     * Filled once by addTableStrategies in the constructor, and its order is the order in which
     * tables are processed.
     */
    private List<ICipherTableStrategy> tableStrategies = new ArrayList<>();

    private final Context context;

    /**
     * Interface that defines each table recycling strategy.
     */
    public interface ICipherTableStrategy {

        String LEGACY_SEED = "LEGACY_SEED_PLACEHOLDER";

        Cursor query(SQLiteDatabase db);

        /**
         * The cursor is open during this call and is closed by beginTransaction right after. The
         * returned list must therefore hold everything update needs.
         */
        List<Pair<String, ContentValues>> process(Cursor cursor, CipherHelper newCipher, CipherHelper oldCipher);

        List<Pair<String, ContentValues>> processFirstTime(Cursor cursor, CipherHelper cipherHelper);

        /**
         * Returning false makes beginTransaction throw IllegalStateException, which leaves the
         * transaction open and unmarked for the caller to end.
         */
        boolean update(SQLiteDatabase db, List<Pair<String, ContentValues>> contentValuesData);
    }

    /**
     * Set both keys before beginTransaction. The new key is always used, and the old key only when
     * processFirstTime is false.
     */
    void setNewKey(byte[] newKey) {
        this.newKey = newKey;
    }

    void setOldKey(byte[] oldKey) {
        this.oldKey = oldKey;
    }

    protected DbDataRecyclerTemplate(Context context) {
        // addTableStrategies runs from this constructor before any subclass constructor body.
        // Fields that a subclass assigns in its own constructor are still unset when it runs.
        this.context = context;
        addTableStrategies(this.tableStrategies);
    }

    /**
     * Opens a transaction and executes the defined table recycling strategies. The following
     * operations are executed when beginTransaction is invoked:
     *
     * 1) Query for the passed in table
     * 2) Process each ContentValues data if processFirstTime is false, else processFirsTime is executed
     * 3) Update each ContentValue record
     *
     * If no table is updated, the transaction is ended right away.
     *
     * @param processFirstTime whether the data is encrypted for the first time
     * @return true if at least one table was updated
     */
    @SuppressLint("LongLogTag")
    final boolean beginTransaction(boolean processFirstTime) {
        // A null connection skips everything, and the method returns false without opening a
        // transaction.
        this.db = createDBConnection(this.context);
        boolean tableUpdated = false;

        if (db != null) {
            this.db.beginTransaction();
            isTransactionOpen = true;

            CipherHelper newCipherHelper = new CipherHelper(newKey);

            //Generate new ContentValues data via defined strategies
            if (processFirstTime) {
                for (ICipherTableStrategy strategy : tableStrategies) {
                    Cursor cursor = strategy.query(db);
                    if (cursor != null) {
                        // An empty table is skipped and does not count as updated. A null cursor
                        // skips the strategy entirely.
                        if (cursor.getCount() > 0) {
                            List<Pair<String, ContentValues>> contentValuesList = strategy.processFirstTime(cursor, newCipherHelper);
                            cursor.close();
                            if (!strategy.update(this.db, contentValuesList)) {
                                // The transaction and connection stay open here. The caller must
                                // call endTransaction, which rolls back every table already
                                // written in this run.
                                throw new IllegalStateException(getClass().getSimpleName() + ": table update failed");
                            }
                            tableUpdated = true;
                        } else {
                            cursor.close();
                            Logging.log("d", TAG, getClass().getSimpleName() + " NO DATA");
                        }
                    }
                }
            } else {
                for (ICipherTableStrategy strategy : tableStrategies) {
                    Cursor cursor= strategy.query(db);
                    if (cursor != null) {
                        // Built for each strategy with a non-null cursor, even when that cursor
                        // turns out empty.
                        CipherHelper oldCipherHelper = new CipherHelper(oldKey);
                        if (cursor.getCount() > 0) {
                            List<Pair<String, ContentValues>> contentValuesList = strategy.process(cursor, newCipherHelper, oldCipherHelper);
                            // finally close the cursor for the table recycle
                            cursor.close();
                            if (!strategy.update(this.db, contentValuesList)) {
                                throw new IllegalStateException(getClass().getSimpleName() + ": table update failed");
                            }
                            tableUpdated = true;
                        } else {
                            cursor.close();
                            Logging.log("d", TAG, getClass().getSimpleName() + " NO DATA");
                        }
                    }
                }
            }

            // if we didn't have to update anything, just end the transaction.
            if (!tableUpdated) {
                // Ends the transaction without marking it successful and closes the connection. A
                // later endTransaction call then finds db closed and does nothing.
                this.endTransaction();
            }
        }

        return tableUpdated;
    }

    /**
     * Sets the transaction as successful.
     */
    void setTransactionSuccess() {
        // Only marks the open transaction; the commit happens in endTransaction.
        if (db != null) {
            db.setTransactionSuccessful();
        }
        Logging.log("d", TAG, "Recycler = Successful " + getClass().getSimpleName());
    }

    /**
     * This method will end the transaction regardless of whether the transaction has completed
     * successfully or not. If the transaction does not complete successfully
     * then all changes from the transaction will be rolled back.
     */
    void endTransaction() {
        Logging.log("d", TAG, "Recycler = " + getClass().getSimpleName());
        if (db != null && db.isOpen()) {
            if (isTransactionOpen) {
                isTransactionOpen = false;
                this.db.endTransaction();
            }

            // Closing here means the next beginTransaction asks createDBConnection for a fresh
            // connection.
            this.db.close();
            Logging.log("d", TAG, "closed ");
        }
    }

    /**
     * Subclass must provide the database access object to utilize
     * in the recycling operation.
     *
     * <p>
     *    The provided context should be used to construct the database
     *    instance. A new connection is requested each time a recycle
     *    is executed.
     * </p>
     *
     * @param appContext context passed to the constructor
     * @return the database to recycle, or null
     */
    protected abstract SQLiteDatabase createDBConnection(Context appContext);

    /**
     * subclass must implement this method to construct
     * each recycling strategy and add to the passed in list.
     *
     * @param cipherTableStrategies list to add the strategies to
     */
    protected abstract void addTableStrategies(List<ICipherTableStrategy> cipherTableStrategies);
}
