/*
 * Holds the process-wide list of recyclable tables that MaintenanceService works on. The list is
 * registered through setRecycleableTables. getRecycleableTable stamps the old and new keys onto
 * every entry and returns that same list, and the service clears it again in onDestroy.
 */
package com.syvadex.device.maintenance;

import android.content.Context;

import androidx.annotation.Nullable;

import com.syvadex.utility.library.Logging;

import java.util.List;

@SuppressWarnings("all")
class RecycleableDBFactory {
    private static String TAG = "CS:RecycleableDBFactory";
    private static List<DbDataRecyclerTemplate> tables;

    public static void setRecycleableTables(List<DbDataRecyclerTemplate> tablesInternal) {
        tables = tablesInternal;
    }

    /**
     * Returns the stored list itself rather than a copy, so removals by the caller change the
     * shared list; oldKey is null on a first recycle, and the list must have been set since it is
     * iterated without a null check.
     */
    static List<DbDataRecyclerTemplate> getRecycleableTable(Context appContext,byte[] newKey,@Nullable byte[] oldKey) {
        for (DbDataRecyclerTemplate tableDetails : tables){
            tableDetails.setOldKey(oldKey);
            tableDetails.setNewKey(newKey);
        }
        Logging.log("d",TAG,"Old Key --->"+oldKey+"newKey ---->"+newKey);
        return tables;
    }

}
