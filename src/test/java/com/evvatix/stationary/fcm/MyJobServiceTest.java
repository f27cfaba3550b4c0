package com.evvatix.stationary.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyJobServiceTest {

    @Test
    public void dispatcherRunsTheJobAndTheServiceStops() {
        Context app = RuntimeEnvironment.getApplication();
        Intent execute = new Intent("com.firebase.jobdispatcher.ACTION_EXECUTE").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(execute, 0);
        assertEquals(MyJobService.class.getName(), info.serviceInfo.name);

        MyJobService service = Robolectric.buildService(MyJobService.class, execute).create().startCommand(0, 1).get();
        assertEquals("Performing long running task in scheduled job",
                ShadowLog.getLogsForTag("MyJobService").get(0).msg);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
