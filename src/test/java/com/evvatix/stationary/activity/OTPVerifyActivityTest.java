/*
 * Exercises the code verification screen that finishes a sign-up. open passes the same extras the
 * sign-up screen sends, then waits until a code has been logged under a fixed tag. sentCode reads
 * that code back from the newest log line. Each test enters a code and checks the result:
 * navigation to Home, the signed-in flag, and whether the account can sign in through the API.
 */
package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class OTPVerifyActivityTest extends AppTestBase {

    private OTPVerifyActivity open() throws Exception {
        // The phone extra already carries the country code joined to the number, as the sign-up
        // screen sends it.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("first_name", "Asha").putExtra("last_name", "Rao")
                .putExtra("email", "asha@shop.test").putExtra("password", "secret1").putExtra("phone", "+15550100")
                .putExtra("shop_name", "Rao Stationers").putExtra("shop_address", "12 Main Road")
                .putExtra("shop_type", "Retailer");
        OTPVerifyActivity activity = Robolectric.buildActivity(OTPVerifyActivity.class, intent).setup().get();
        // Opening the screen sends a code, which appears as a log line under this tag; waiting for
        // it gives sentCode something to read.
        waitFor(() -> !ShadowLog.getLogsForTag("FirebaseAuthStandIn").isEmpty());
        return activity;
    }

    /**
     * Takes the last six characters of the newest message under the tag, so after a resend it
     * follows the latest code.
     */
    private static String sentCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("FirebaseAuthStandIn");
        String msg = sms.get(sms.size() - 1).msg;
        return msg.substring(msg.length() - 6);
    }

    private static void verify(OTPVerifyActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_verification_code)).setText(code);
        activity.findViewById(R.id.btn_verify).performClick();
    }

    /**
     * Asks the API directly whether the account exists with this password, independent of any
     * screen state.
     */
    private static boolean canSignIn() throws Exception {
        return api().getUserLoginResponse(text("asha@shop.test"), text("secret1"), text("")).execute().body()
                .getSuccess();
    }

    @Test
    public void sentCodeRegistersTheAccountAndOpensHome() throws Exception {
        OTPVerifyActivity activity = open();
        verify(activity, sentCode());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Prefs.getBoolean("isLogin", false));
        assertTrue(canSignIn());
    }

    @Test
    public void wrongOrShortCodeIsRefused() throws Exception {
        OTPVerifyActivity activity = open();
        // Dropping the first digit leaves five, which fails the length check on the screen and
        // sets an inline error.
        verify(activity, sentCode().substring(1));
        assertEquals("Enter valid code",
                ((EditText) activity.findViewById(R.id.et_verification_code)).getError().toString());
        // Adding one and wrapping within six digits gives a code that is well formed but wrong:
        // 004211 becomes 004212, and 999999 becomes 000000.
        verify(activity, String.format("%06d", (Integer.parseInt(sentCode()) + 1) % 1000000));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong please try again!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The rejected code must not have created the account.
        assertFalse(canSignIn());
    }

    @Test
    public void refusedRegistrationClosesTheDialogAndSaysSo() throws Exception {
        OTPVerifyActivity activity = open();
        // Refusal is switched on only after the code was sent, so it is the registration request
        // that fails.
        refuseRequests(true);
        verify(activity, sentCode());
        assertRefusalShown();
        assertFalse(Prefs.getBoolean("isLogin", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
