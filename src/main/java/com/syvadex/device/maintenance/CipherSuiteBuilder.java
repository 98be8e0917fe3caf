/*
 * Entry points for the maintenance key process. Static helpers build a CipherHelper from a seed or
 * ask MaintenanceService for one, with the result going to a ResultReceiver. The nested Builder
 * collects a receiver, server key, server time and recycler templates. Its start method registers
 * the recyclers with RecycleableDBFactory first and then starts the service with the collected
 * values.
 */
package com.syvadex.device.maintenance;

import android.content.Context;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder class to build an encryption suite for maintenance service
 */
public class CipherSuiteBuilder {

    private String serverKey;

    private String serverTime;

    private List<DbDataRecyclerTemplate> recyclerTemplateList = new ArrayList<>();

    public static CipherHelper createCipherHelper(String seedVal) {
        return new CipherHelper(CipherHelper.generateKeyWithSeed(seedVal));
    }

    /**
     * Passes null for server key and time, unlike Builder.start. Nothing is returned; the outcome
     * goes to the receiver.
     */
    public static void getCipherHelper(Context c, ResultReceiver receiver) {
        MaintenanceService.startMaintenanceProcess(c, receiver, null, null);
    }
    public static void getOfflineCipherHelper(Context c, ResultReceiver receiver) {
        MaintenanceService.receiveCipherHelper(c, receiver, null);
    }
    /**
     * Builder for the encrypted tables
     */
    public static class Builder {
        private ResultReceiver receiver;

        private String serverKey;

        private String serverTime;

        /**
         * addRecycler appends without checking, so adding the same template twice registers it
         * twice.
         */
        private List<DbDataRecyclerTemplate> recyclerTemplateList = new ArrayList<>();

        public CipherSuiteBuilder.Builder setReceiver(ResultReceiver receiver) {
            this.receiver = receiver;
            return this;
        }

        public CipherSuiteBuilder.Builder setServerKey(String serverKey) {
            this.serverKey = serverKey;
            return this;
        }

        public CipherSuiteBuilder.Builder setServerTime(String serverTime) {
            this.serverTime = serverTime;
            return this;
        }

        public CipherSuiteBuilder.Builder addRecycler(DbDataRecyclerTemplate recycler) {
            this.recyclerTemplateList.add(recycler);
            return this;
        }

        public void start(Context context) {
            RecycleableDBFactory.setRecycleableTables(recyclerTemplateList);
            MaintenanceService.startMaintenanceProcess(context, receiver, serverKey, serverTime);
        }
    }
}
