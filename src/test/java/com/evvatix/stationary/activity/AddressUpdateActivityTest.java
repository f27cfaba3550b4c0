/*
 * Checks the address screen against the server through AppTestBase's sign-up, API and wait
 * helpers. It checks that a saved address fills the fields, that an edit is saved back and that
 * save checks the fields for emptiness in screen order. It also checks that refused requests leave
 * the isAddress preference unset.
 */
package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;
import com.evvatix.stationary.models.ProfileDetailClass;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AddressUpdateActivityTest extends AppTestBase {

    /**
     * This order is the order in which the screen's save check reports empty fields, and the
     * loaded array in the first test follows it too.
     */
    private static final int[] FIELDS = {R.id.edtZipCode, R.id.edtCountry, R.id.edtState, R.id.edtCity,
            R.id.edtAddress, R.id.edtMobileNo};

    /**
     * The profile loads asynchronously, so the mobile field becoming non-empty is used as the sign
     * that the screen has been filled.
     */
    private static AddressUpdateActivity open() throws Exception {
        AddressUpdateActivity activity = Robolectric.setupActivity(AddressUpdateActivity.class);
        waitFor(() -> field(activity, R.id.edtMobileNo).length() > 0);
        return activity;
    }

    private static EditText field(AddressUpdateActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void savedAddressIsLoadedAndEditsAreSaved() throws Exception {
        signUp("asha@shop.test", "secret1");
        // The request takes address, mobile, zip, country, city, state in that order, which
        // differs from FIELDS, so the expected values below are reordered to match FIELDS.
        api().getAddressUpdateResponse(userId(), token(), text("12 Main Road"), text("+15550123"), text("560001"),
                text("India"), text("Bengaluru"), text("Karnataka")).execute();
        AddressUpdateActivity activity = open();
        String[] loaded = {"560001", "India", "Karnataka", "Bengaluru", "12 Main Road", "+15550123"};
        // Values are paired by index: for example, FIELDS[2] is edtState, so it must show
        // loaded[2], "Karnataka".
        for (int i = 0; i < FIELDS.length; i++) assertEquals(loaded[i], field(activity, FIELDS[i]).getText().toString());

        field(activity, R.id.edtCity).setText("Mysuru");
        // Only the city changed, so finding "12 Main Road" on the server afterwards shows that the
        // unchanged fields were sent back as they were loaded.
        activity.findViewById(R.id.btnSaveAddress).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Address saved successfully.", ShadowToast.getTextOfLatestToast());
        // The cart tests show that the cart icon opens the cart only when this flag is true, so a
        // successful save must set it.
        assertEquals(true, Prefs.getBoolean("isAddress", false));
        ProfileDetailClass profile = api().getUserProdileDetailResponse(userId(), token()).execute().body();
        assertEquals("Mysuru", profile.getCity());
        assertEquals("12 Main Road", profile.getAddress());
    }

    @Test
    public void emptyFieldsAreRequiredInScreenOrder() throws Exception {
        signUp("asha@shop.test", "secret1");
        AddressUpdateActivity activity = open();
        // Even with no saved address, the mobile field is filled from the account, so it is
        // cleared to make every field start empty.
        assertEquals("+15550100", field(activity, R.id.edtMobileNo).getText().toString());
        field(activity, R.id.edtMobileNo).setText("");
        // Each click must put "Required" on the current field; filling it with "x" then lets the
        // next click move on to the next field in FIELDS order.
        for (int id : FIELDS) {
            activity.findViewById(R.id.btnSaveAddress).performClick();
            assertEquals("Required", String.valueOf(field(activity, id).getError()));
            field(activity, id).setText("x");
        }
    }

    @Test
    public void refusedLoadAndSaveCloseTheDialogAndSaySo() throws Exception {
        signUp("asha@shop.test", "secret1");
        refuseRequests(true);
        // open() is not used because its wait for the mobile field would never end when the
        // profile load is refused.
        AddressUpdateActivity activity = Robolectric.setupActivity(AddressUpdateActivity.class);
        assertRefusalShown();
        // Every field is filled so that save gets past the field checks and reaches the refused
        // request.
        for (int id : FIELDS) field(activity, id).setText("x");
        activity.findViewById(R.id.btnSaveAddress).performClick();
        assertRefusalShown();
        assertFalse(Prefs.getBoolean("isAddress", false));
    }
}
