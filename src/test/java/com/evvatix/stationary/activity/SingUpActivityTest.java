/*
 * Tests the sign-up form. fill enters a valid value in every field, and each test then submits the
 * form. A valid form must open the code verification screen carrying every detail as a string
 * extra. Each broken field must stop the submission with an inline error or a toast, and no screen
 * may open.
 */
package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SingUpActivityTest extends AppTestBase {

    /**
     * FIELDS and VALUES are parallel arrays: VALUES[i] is valid text for FIELDS[i], and index 2 is
     * the email.
     */
    private static final int[] FIELDS = {R.id.edtFirstName, R.id.edtLastName, R.id.edtEmail, R.id.edtPassword,
            R.id.edtConfirmPassword, R.id.edtPhone, R.id.edtShopName, R.id.edtShopAddress};
    private static final String[] VALUES = {"Asha", "Rao", "asha@shop.test", "secret1", "secret1", "5550100",
            "Rao Stationers", "12 Main Road"};

    private SingUpActivity fill() {
        SingUpActivity activity = Robolectric.setupActivity(SingUpActivity.class);
        for (int i = 0; i < FIELDS.length; i++) field(activity, FIELDS[i]).setText(VALUES[i]);
        // The country code has its own field; the phone extra passed on is this code joined to the
        // number, "+1" and "5550100" giving "+15550100".
        field(activity, R.id.edtCode).setText("+1");
        return activity;
    }

    private static EditText field(SingUpActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void validFormOpensOtpScreenWithTheDetails() {
        SingUpActivity activity = fill();
        ((Spinner) activity.findViewById(R.id.spinner_shop_type)).setSelection(2);
        activity.findViewById(R.id.btnSignUp).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OTPVerifyActivity.class.getName(), next.getComponent().getClassName());
        String[] keys = {"first_name", "last_name", "email", "password", "phone", "shop_name", "shop_address",
                "shop_type"};
        String[] expected = {"Asha", "Rao", "asha@shop.test", "secret1", "+15550100", "Rao Stationers",
                "12 Main Road", "Retailer"};
        for (int i = 0; i < keys.length; i++) assertEquals(expected[i], next.getStringExtra(keys[i]));
    }

    @Test
    public void fieldChecksStopTheSignUp() {
        SingUpActivity activity = fill();
        // Empties one field at a time while the others stay valid, so each "Required" error can
        // only come from that field. Restoring the field afterwards keeps the next round
        // independent.
        for (int i = 0; i < FIELDS.length; i++) {
            field(activity, FIELDS[i]).setText("");
            activity.findViewById(R.id.btnSignUp).performClick();
            assertEquals("Required", field(activity, FIELDS[i]).getError().toString());
            field(activity, FIELDS[i]).setText(VALUES[i]);
        }
        field(activity, R.id.edtEmail).setText("asha@shop");
        activity.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Invalid Email address", ShadowToast.getTextOfLatestToast());
        field(activity, R.id.edtEmail).setText(VALUES[2]);
        // A confirmation that differs from the password is reported by a toast.
        field(activity, R.id.edtConfirmPassword).setText("secret2");
        activity.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Password not match.", ShadowToast.getTextOfLatestToast());
        // None of the invalid submissions opened the next screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
