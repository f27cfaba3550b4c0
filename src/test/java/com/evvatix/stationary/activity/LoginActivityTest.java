package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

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
        Prefs.clear();
        LoginActivity activity = signIn("asha@shop.test", "secret1");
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
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(false, Prefs.getBoolean("isLogin", false));
    }
}
