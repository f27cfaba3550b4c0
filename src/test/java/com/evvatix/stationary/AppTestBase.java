package com.evvatix.stationary;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.SOService;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.LoginClass;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import okhttp3.RequestBody;

/** Starts the API stand-in server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    protected static SOService api() {
        return ApiUtils.getSOService();
    }

    protected static RequestBody text(String value) {
        return Utils.getSimpleTextBody(value);
    }

    /** Registers a user with the server and stores the session as the sign-in screens do. */
    protected static void signUp(String email, String password) throws Exception {
        LoginClass login = api().getUserRegistrationResponse(text("Asha"), text("Rao"), text(email),
                text(password), text("+15550100"), text("Rao Stationers"), text("12 Main Road"),
                text("Retail"), null).execute().body();
        Prefs.putBoolean("isLogin", true);
        Prefs.putString("user_id", login.getUserId());
        Prefs.putString("token", login.getToken());
    }

    /** The signed-in user's id and token, as the screens send them. */
    protected static RequestBody userId() {
        return text(Prefs.getString("user_id", ""));
    }

    protected static RequestBody token() {
        return text(Prefs.getString("token", ""));
    }

    /** Runs the main looper until the condition holds, as the server's replies arrive. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for the app", condition.getAsBoolean());
    }
}
