/*
 * A Firebase JobDispatcher job that only writes a debug log line when it runs.
 */
package com.evvatix.stationary.fcm;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "Performing long running task in scheduled job");
        // false reports the work as already finished, so jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks for no reschedule when stopped.
        return false;
    }

}
