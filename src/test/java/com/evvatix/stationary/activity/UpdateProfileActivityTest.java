/*
 * Tests editing the profile. open signs up, loads the profile screen, and waits until the stored
 * values show. The tests change the names, simulate the image picker's result, press update, and
 * read the stored profile back through the API. The avatar is checked by downloading the stored
 * photo URL and comparing its bytes with the file that was picked. Toasts are reset between steps
 * because update waits for the first toast it sees.
 */
package com.evvatix.stationary.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.evvatix.stationary.AppTestBase;
import com.evvatix.stationary.R;
import com.evvatix.stationary.models.ProfileDetailClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

public class UpdateProfileActivityTest extends AppTestBase {

    /**
     * Fixed image bytes. They are written to a temp file as the picked avatar and later compared
     * byte for byte with what the photo URL serves.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAE0lEQVR4nGP4z8DAAMIQguH/fwAo6QT8GvWnPgAAAABJRU5ErkJggg==");

    private UpdateProfileActivity open() throws Exception {
        signUp("asha@shop.test", "secret1");
        UpdateProfileActivity activity = Robolectric.setupActivity(UpdateProfileActivity.class);
        // The filled email marks the profile reply as handled; only then are the names checked.
        waitFor(() -> field(activity, R.id.edtEmail).getText().toString().equals("asha@shop.test"));
        assertEquals("Asha", field(activity, R.id.edtFirstName).getText().toString());
        assertEquals("Rao", field(activity, R.id.edtLastName).getText().toString());
        return activity;
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static ProfileDetailClass profile() throws Exception {
        return api().getUserProdileDetailResponse(userId(), token()).execute().body();
    }

    /**
     * Returns on the first toast present, so when an earlier toast exists the caller must reset
     * toasts before calling.
     */
    private static void update(Activity activity, String toast) throws Exception {
        activity.findViewById(R.id.btnUpdate).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editedNamesAndPickedAvatarAreUploaded() throws Exception {
        UpdateProfileActivity activity = open();
        field(activity, R.id.edtFirstName).setText("Meera");
        field(activity, R.id.edtLastName).setText("Shah");
        activity.findViewById(R.id.ivUserAvatar).performClick();
        // The avatar click starts an ACTION_GET_CONTENT request for a result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = File.createTempFile("avatar", ".png");
        png.deleteOnExit();
        Files.write(png.toPath(), PNG);
        // Delivers the temp file's URI as if the user had picked it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        update(activity, "Profile updated successfully.");
        ProfileDetailClass saved = profile();
        assertEquals("Meera", saved.getFirstName());
        assertEquals("Shah", saved.getLastName());
        // Downloads the stored photo and checks that the upload kept the bytes unchanged.
        try (InputStream in = new URL(saved.getPhoto()).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes());
        }
    }

    @Test
    public void emptyNameIsRefusedAndCancelledPickKeepsThePhoto() throws Exception {
        UpdateProfileActivity activity = open();
        String photo = profile().getPhoto();
        activity.findViewById(R.id.ivUserAvatar).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals("Task Cancelled", ShadowToast.getTextOfLatestToast());
        // Clears the cancel toast so update waits for the reply's toast instead of returning on
        // this one.
        ShadowToast.reset();

        field(activity, R.id.edtFirstName).setText("");
        update(activity, "First name, last name and email are required.");
        // The refused update left the stored first name as it was.
        assertEquals("Asha", profile().getFirstName());

        field(activity, R.id.edtFirstName).setText("Meera");
        // Reset again so that the success toast is the one update waits for.
        ShadowToast.reset();
        update(activity, "Profile updated successfully.");
        // With no new pick, the update keeps the existing photo URL.
        assertEquals(photo, profile().getPhoto());
    }
}
