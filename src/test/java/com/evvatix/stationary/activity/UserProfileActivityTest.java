/*
 * Tests the user profile screen: the name and avatar it shows, the screens its links open, and
 * logging out. It also covers what happens with no signed-in user and after the stored credentials
 * change. click presses a view and returns the intent that click started. The web page links are
 * checked by comparing only the path of the opened URL. The last test swaps the stored user id and
 * token to another account's, then pauses and resumes the screen to see the new user's name.
 */
package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.models.LoginClass;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class UserProfileActivityTest extends AppTestBase {

    /**
     * getNextStartedActivity removes the intent it returns, so successive clicks each check only
     * the screen they opened.
     */
    private static Intent click(UserProfileActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Only the URI paths are compared, so the page matches whatever host or query the opened URL
     * carries.
     */
    private static void assertPage(String page, Intent intent) {
        assertOpens(WebviewActivity.class, intent);
        assertEquals(Uri.parse(page).getPath(), Uri.parse(intent.getStringExtra("url")).getPath());
    }

    @Test
    public void profileShowsTheUserAndLinksToTheirScreens() throws Exception {
        signUp("asha@shop.test", "secret1");
        UserProfileActivity activity = Robolectric.setupActivity(UserProfileActivity.class);
        TextView name = activity.findViewById(R.id.txtDisplayName);
        ImageView avatar = activity.findViewById(R.id.ivUserAvatar);
        // A BitmapDrawable in the avatar shows the photo has been loaded and set; the name alone
        // would not prove that.
        waitFor(() -> name.getText().toString().equals("Asha Rao")
                && avatar.getDrawable() instanceof BitmapDrawable);

        assertOpens(AddressUpdateActivity.class, click(activity, R.id.tvAddress));
        assertOpens(MyOrdersActivity.class, click(activity, R.id.tvOrder));
        assertOpens(UpdateProfileActivity.class, click(activity, R.id.ivUserAvatar));
        assertPage(ApiUtils.CONTACT_US, click(activity, R.id.tvContactus));
        assertPage(ApiUtils.ABOUT_US, click(activity, R.id.tvAboutus));
        assertPage(ApiUtils.TERMS_CONDITION, click(activity, R.id.tvterms));
        assertPage(ApiUtils.PRIVACY_POLICY, click(activity, R.id.tvprivacy));
    }

    @Test
    public void logOutReturnsToSignIn() throws Exception {
        signUp("asha@shop.test", "secret1");
        UserProfileActivity activity = Robolectric.setupActivity(UserProfileActivity.class);
        // Logging out opens the login screen and clears the signed-in flag.
        assertOpens(LoginActivity.class, click(activity, R.id.tvlogout));
        assertFalse(Prefs.getBoolean("isLogin", false));
    }

    @Test
    public void signedOutUserIsSentToSignInOnce() {
        // A screen that finishes in onCreate is not started or resumed.
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).create().get();
        // With no signed-in user, the screen starts the login screen and finishes, and no dialog
        // is opened.
        assertOpens(LoginActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void returningAfterSigningInAsAnotherUserShowsThatUser() throws Exception {
        signUp("asha@shop.test", "secret1");
        ActivityController<UserProfileActivity> profile = Robolectric.buildActivity(UserProfileActivity.class).setup();
        TextView name = profile.get().findViewById(R.id.txtDisplayName);
        waitFor(() -> name.getText().toString().equals("Asha Rao"));
        // Registers a second account straight through the API, bypassing the screens.
        LoginClass other = api().getUserRegistrationResponse(text("Ravi"), text("Kumar"), text("ravi@shop.test"),
                text("secret2"), text("+15550101"), text("Kumar Books"), text("3 Hill Road"), text("Retail"), null)
                .execute().body();
        // Storing the other account's id and token makes the app act for that user.
        Prefs.putString("user_id", other.getUserId());
        Prefs.putString("token", other.getToken());
        // Pausing and resuming makes the screen load the profile again, which must pick up the
        // swapped credentials.
        profile.pause().resume();
        waitFor(() -> name.getText().toString().equals("Ravi Kumar"));
    }
}
