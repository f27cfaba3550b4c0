/*
 * Starts the local API server on port 0 and sets the api.base.url system property to its URL
 * before any activity exists. It then finds the activity the manifest marks as the launcher,
 * builds it through a full lifecycle, draws its window into a bitmap and saves that as a PNG. The
 * server is stopped whether or not rendering succeeds.
 */
package com.evvatix.stationary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import apistub.ApiServer;

/**
 * The start command (see README): runs the app in Robolectric the way a launcher does, against the
 * API stand-in server on this machine, and writes the launcher screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 is passed, so the real address has to be read back through baseUrl() rather than
        // assumed.
        ApiServer server = ApiServer.start(0);
        // This has to happen before the activity is built, so that anything reading the property
        // during creation sees this server.
        System.setProperty("api.base.url", server.baseUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launcher is resolved from the merged manifest, so this keeps working whichever
            // activity is marked as the entry point.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, resume and makes the window visible, so the decor view
            // has been measured and laid out and has a non-zero size to copy.
            View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }
}
