/*
 * Derives a clock offset from five time-sync responses and drives the loop that collects them.
 * handleTimesyncStart or initBeaconCompleted turns on forcing when the current session has no
 * server time offset. Once the init beacon is done, they start a timer that wakes the event sender
 * every 200 ms. Each response then goes to updateTimeSyncProcess, which buffers offsets until five
 * exist. A finished result, or the -1/-1 response, resets all state, stopping the timer and
 * clearing the forcing flag. The offset list is guarded by this object's monitor, and the flags
 * are atomic.
 */
package com.dynatrace.android.agent;

import com.dynatrace.android.agent.comm.TimeSyncResponse;
import com.dynatrace.android.agent.data.Session;
import com.dynatrace.android.agent.data.TimeSyncInfo;
import com.dynatrace.android.agent.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class TimeSyncManager {
    private static final String TAG = Global.LOG_PREFIX+TimeSyncManager.class.getSimpleName(); //$NON-NLS-1$
    private static final int TS_REQUEST_COUNT = 5;
    private static final int TS_REQUEST_RATE = 200;

    /**
     * Set while the current session still lacks a server time offset; needTimeSync and
     * isTimeSyncRunning read it.
     */
    private AtomicBoolean mForceTimeSync = new AtomicBoolean(false);
    private AtomicBoolean mInitBeaconDone = new AtomicBoolean(false);
    private List<Long> timeSyncOffsets = new ArrayList<Long>();
    private Thread eventSender;

    private Timer mtTimerTimeSync;

    TimeSyncManager(Thread eventSender) {
        this.eventSender = eventSender;
    }

    TimeSyncInfo updateTimeSyncProcess(TimeSyncResponse tsResponse, TimeSyncResponse intialTSResponse) {
        TimeSyncInfo timeSyncInfo = null;

        // Both values at -1 skip sampling and end the process at once with a zero offset and the
        // flag set.
        if ((tsResponse.t1 == -1) && (tsResponse.t2 == -1)) {
            timeSyncInfo = new TimeSyncInfo(0L, true);
        } else {

            // Averages the two differences from the initial response with truncating integer
            // division, so differences of 100 and 51 give 75.
            long currentOffset = ((tsResponse.t1 - intialTSResponse.t1) + (tsResponse.t2 - intialTSResponse.t2)) / 2;

            synchronized (this) {
                timeSyncOffsets.add(currentOffset);
                // With fewer than five samples the method returns null and the timer keeps
                // running.
                if (timeSyncOffsets.size() >= TS_REQUEST_COUNT) {
                    Collections.sort(timeSyncOffsets);
                    long median = timeSyncOffsets.get(TS_REQUEST_COUNT/2).longValue();

                    long variance = 0L;
                    for(int i = 0; i<TS_REQUEST_COUNT ;i++) {
                        long deviation = timeSyncOffsets.get(i).longValue() - median; // might be negative. squares it...
                        variance += (deviation*deviation);
                    }
                    // The mean of the squared deviations from the median is the threshold for
                    // keeping a sample.
                    long sdSquared = variance/TS_REQUEST_COUNT;

                    long mean = 0L;
                    long n = 0L;
                    for(int i = 0; i<TS_REQUEST_COUNT ;i++) {
                        long deviation = timeSyncOffsets.get(i).longValue() - median; // might be negative. squares it...
                        deviation = deviation*deviation;
                        // Offsets 10, 11, 12, 13, 50 have median 12, squares 4, 1, 0, 1, 1444 and
                        // threshold 290, so 50 is dropped and 46/4 rounds to 12. The median's own
                        // square is 0, so n is never zero.
                        if( deviation <= sdSquared) {
                            mean += timeSyncOffsets.get(i);
                            n++;
                        }
                    }
                    mean = (long)Math.round((double)mean / (double)n);
                    timeSyncInfo = new TimeSyncInfo(mean, false);
                }
            }
        }


        if (timeSyncInfo != null) {
                // A finished result clears the samples, stops the timer and ends forcing, so the
                // next cycle starts fresh.
                resetTimeSyncProcess(true);
        }

        return timeSyncInfo;
    }


    synchronized void startTimeSyncTimer() {
        //start a Timer in order to wake up the event sender at a regular interval..
        if (mtTimerTimeSync == null) {
            mtTimerTimeSync = new Timer();
            // Fires at once, then every 200 ms at a fixed rate, and notify wakes a thread waiting
            // on the event sender's monitor. The null check keeps a single timer.
            mtTimerTimeSync.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    synchronized (eventSender) {
                        eventSender.notify();
                    }
                }
            }, 0, TS_REQUEST_RATE);
        }
    }

    synchronized void resetTimeSyncProcess(boolean bResetForceTS) {
        timeSyncOffsets.clear();
        mInitBeaconDone.set(false);

        if (mtTimerTimeSync != null) {
            // cancel stops future runs and purge drops cancelled tasks; nulling the field lets
            // startTimeSyncTimer create a new timer later.
            mtTimerTimeSync.cancel();
            mtTimerTimeSync.purge();
            mtTimerTimeSync = null;
        }

        if (bResetForceTS) {
            mForceTimeSync.set(false);
        }
    }

    void handleTimesyncStart(boolean bInitBeaconDone) {
        mForceTimeSync.set(!Session.currentSession().hasServerTimeOffset);
        if (this.mForceTimeSync.get()) {
            mInitBeaconDone.set(bInitBeaconDone);
            // The timer starts only once the init beacon is done; otherwise initBeaconCompleted
            // starts it later.
            if (mInitBeaconDone.get()) {
                startTimeSyncTimer();
            }
            if (Global.DEBUG) {
                Utility.zlogD(TAG, String.format("TimeSync started: mForceTimeSync=%b, mInitBeaconDone=%b", mForceTimeSync.get(), mInitBeaconDone.get()));
            }
        }
    }

    boolean needTimeSync() {
        return this.mForceTimeSync.get();
    }

    boolean isTimeSyncRunning() {
        return mInitBeaconDone.get() && mForceTimeSync.get();
    }

    void initBeaconCompleted(boolean bInitBeaconDone) {
        if (mForceTimeSync.get()) {
            mInitBeaconDone.set(bInitBeaconDone);
            if (mInitBeaconDone.get()) {
                startTimeSyncTimer();
            }
        }
    }
}
