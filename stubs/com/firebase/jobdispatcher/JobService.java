// Stand-in for com.firebase.jobdispatcher.JobService (Firebase JobDispatcher), which no registry
// here serves. The dispatcher runs a job by starting the job's service with an intent whose
// action is "com.firebase.jobdispatcher.ACTION_EXECUTE" (the job's tag, if any, in the string
// extra "tag"). The service then calls onStartJob on the main thread; if that returns false the
// job is finished, otherwise it keeps running. Once no job is running the service stops itself.
// A job still running when the service is destroyed gets onStopJob.
// Intents with any other action run nothing.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class JobService extends Service {

    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    static final String EXTRA_TAG = "tag";

    private final List<Job> runningJobs = new ArrayList<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
            Job job = new Job(intent.getStringExtra(EXTRA_TAG));
            runningJobs.add(job);
            if (!onStartJob(job)) {
                runningJobs.remove(job);
            }
        }
        if (runningJobs.isEmpty()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (Job job : new ArrayList<>(runningJobs)) {
            onStopJob(job);
        }
        runningJobs.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static final class Job implements JobParameters {
        private final String tag;

        Job(String tag) {
            this.tag = tag;
        }

        @Override
        public String getTag() {
            return tag;
        }
    }
}
