package com.evvatix.stationary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;
import com.evvatix.stationary.api.ApiUtils;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserProfileActivityTest extends AppTestBase {

    private static Intent click(UserProfileActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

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
        assertOpens(LoginActivity.class, click(activity, R.id.tvlogout));
        assertFalse(Prefs.getBoolean("isLogin", false));
    }

    @Test
    public void signedOutUserIsSentToSignIn() {
        UserProfileActivity activity = Robolectric.setupActivity(UserProfileActivity.class);
        assertOpens(LoginActivity.class, shadowOf(activity).getNextStartedActivity());
    }
}
