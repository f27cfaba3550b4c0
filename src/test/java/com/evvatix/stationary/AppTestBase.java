package com.evvatix.stationary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvatix.stationary.R;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.RetrofitClient;
import com.evvatix.stationary.api.SOService;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.LoginClass;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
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

    /** While refuse is true, the server answers every API call from the app with 404 Not Found. */
    protected void refuseRequests(boolean refuse) {
        System.setProperty("api.base.url", server.baseUrl() + (refuse ? "missing/" : ""));
    }

    /** Waits for a refused call's answer: the loading dialog closes and the refusal is told. */
    protected static void assertRefusalShown() throws InterruptedException {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong please try again!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /** Waits for a refused or failed call's answer on a screen that shows it in its error layout. */
    protected static void assertErrorLayoutShown(Activity screen) throws InterruptedException {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_layout).getVisibility());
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

    /** True once every request sent has been answered (some screens load twice: create and resume). */
    protected static boolean networkIdle() {
        Dispatcher http = ((OkHttpClient) RetrofitClient.getClient(ApiUtils.BASE_URL).callFactory()).dispatcher();
        return http.runningCallsCount() + http.queuedCallsCount() == 0;
    }

    /** Drags a finger px up the list, as a user scrolls down, and lets go without a fling. */
    protected static void drag(RecyclerView rv, int px) {
        long t = SystemClock.uptimeMillis();
        float x = rv.getWidth() / 2f, y = rv.getHeight() - 10;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int moved = 0; moved < px; moved += 25) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, y -= 25, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, x, y, 0));
    }

    /** Scrolls to the end of the list and waits for the server's end-of-list answer. */
    protected static String dragToEndMessage(Activity screen, RecyclerView rv) throws Exception {
        drag(rv, 5000);
        View error = screen.findViewById(R.id.error_layout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        return ((TextView) error.findViewById(R.id.tvMsg)).getText().toString();
    }

    protected static String name(RecyclerView rv, int child) {
        return ((TextView) rv.getChildAt(child).findViewById(R.id.tvProductName)).getText().toString();
    }
}
