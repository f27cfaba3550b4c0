/*
 * Drives the sign-in screen under Robolectric and checks where it navigates and what the "isLogin"
 * preference holds afterwards. signIn types an email and password into the form and clicks the
 * button. A launcher test shows that after the base class's signUp a fresh launch goes straight to
 * Home. For that reason the sign-in tests clear preferences first, so the screen starts signed
 * out. launch starts whichever activity the package declares as its launcher rather than naming
 * one.
 */
package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    /**
     * Returns the same activity it filled in, so callers can inspect its fields, toasts and
     * started intents. The click runs synchronously, but the reply arrives later, which is why
     * tests wait before checking.
     */
    private LoginActivity signIn(String email, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnSignIn).performClick();
        return activity;
    }

    @Test
    public void signInOpensHome() throws Exception {
        signUp("asha@shop.test", "secret1");
        // Drops the signed-in state signUp left behind, so the flag checked below can only have
        // been set by this sign-in.
        Prefs.clear();
        LoginActivity activity = signIn("asha@shop.test", "secret1");
        // peekNextStartedActivity leaves the intent queued, so the assertion below can still take
        // it with getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, Prefs.getBoolean("isLogin", false));
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() throws Exception {
        signUp("asha@shop.test", "secret1");
        Prefs.clear();
        LoginActivity activity = signIn("asha@shop.test", "wrong");
        // The toast marks the refused reply as handled; only after it do the checks for no
        // navigation and an unset flag mean anything.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(false, Prefs.getBoolean("isLogin", false));
    }

    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Looks up the launch intent the package declares and instantiates its component class, so
        // the test follows whatever the app really starts with.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
    }

    @Test
    public void launcherOpensLoginAndSignedInUserGoesHome() throws Exception {
        Activity first = launch();
        assertEquals(LoginActivity.class, first.getClass());
        // Before signUp there is no signed-in user, so the login screen stays put; after it, a
        // fresh launch forwards to Home.
        assertNull(shadowOf(first).getNextStartedActivity());
        signUp("asha@shop.test", "secret1");
        assertEquals(HomeActivity.class.getName(),
                shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fieldChecksStopTheRequest() throws Exception {
        // Each case fails a different check: an empty email sets an inline error, an email without
        // a dotted domain gives a toast, and an empty password sets an inline error.
        LoginActivity activity = signIn("", "secret1");
        assertEquals("Required", ((EditText) activity.findViewById(R.id.edtEmail)).getError().toString());
        activity = signIn("asha@shop", "secret1");
        assertEquals("Invalid Email address", ShadowToast.getTextOfLatestToast());
        activity = signIn("asha@shop.test", "");
        assertEquals("Required", ((EditText) activity.findViewById(R.id.edtPassword)).getError().toString());
        // The condition is already true, so this call only lets waitFor do whatever settling it
        // does before returning; after that, no dialog and no started screen are expected.
        waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
