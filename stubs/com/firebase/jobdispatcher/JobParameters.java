// Stand-in for com.firebase.jobdispatcher.JobParameters (Firebase JobDispatcher), which no
// registry here serves. The app only passes it around; the job's tag is what identifies a run.
package com.firebase.jobdispatcher;

public interface JobParameters {

    String getTag();
}
