package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the forgot-password screen. Each send() call opens a fresh screen, types the email and
 * presses the button. The tests cover known and unknown emails, the local checks that stop a
 * request, and how a refusal is reported.
 */
public class ForgotActivityTest extends AppTestBase {

    private ForgotActivity send(String email) {
        ForgotActivity activity = Robolectric.setupActivity(ForgotActivity.class);
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
        activity.findViewById(R.id.btnForget).performClick();
        return activity;
    }

    @Test
    public void knownEmailGetsResetLink() throws Exception {
        // Signing up first makes the email known to the server.
        signUp("asha@shop.test", "secret1");
        send("asha@shop.test");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("A password reset link has been sent to your email.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownEmailIsRefused() throws Exception {
        send("nobody@shop.test");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No account is registered with this email.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fieldChecksStopTheRequest() throws Exception {
        // An empty email fails the local check and is marked on the field itself.
        ForgotActivity activity = send("");
        assertEquals("Required", ((EditText) activity.findViewById(R.id.edtEmail)).getError().toString());
        send("asha@shop");
        waitFor(() -> true);
        // An address with no dot after the @ is rejected with a toast rather than a field error.
        assertEquals("Invalid Email address", ShadowToast.getTextOfLatestToast());
        // No progress dialog was ever shown, which means neither bad input reached a request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedRequestClosesTheDialogAndSaysSo() throws Exception {
        refuseRequests(true);
        send("asha@shop.test");
        assertRefusalShown();
    }
}
