/*
 * Lets a signed-in user view and edit their profile. When the device is online at creation,
 * loadUserProfileDetail fetches the current profile using the stored user id and token, then fills
 * the avatar, name and email fields. Tapping the avatar opens an image picker, and
 * onActivityResult stores the chosen file path and previews it. The update button sends the
 * current field values, plus that file as a multipart part if one was picked. Both requests show
 * the shared progress dialogue, and every callback branch dismisses it.
 */
package com.evvatix.stationary.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.evvatix.stationary.R;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.GlobalResponseClasss;
import com.evvatix.stationary.models.ProfileDetailClass;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateProfileActivity extends AppCompatActivity {
    private ImageView ivUserAvatar;
    private Button btnUpdate;
    private EditText edtFirstName,edtLastName,edtEmail,edtPassword;
    /**
     * Empty means no new photo has been picked in this session. onActivityResult replaces it, and
     * updateProfile attaches an image part only when it is non-empty.
     */
    private String photoPath = "";
    /**
     * Read once from Prefs in onCreate and sent as plain-text parts with both requests. Each is an
     * empty string when nothing is stored.
     */
    private String user_id, token;
    private CustomProgressDialogue dialogue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        dialogue = new CustomProgressDialogue(this);
        user_id = Prefs.getString("user_id", "");
        token = Prefs.getString("token", "");
        ivUserAvatar = findViewById(R.id.ivUserAvatar);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        btnUpdate = findViewById(R.id.btnUpdate);
        // The online check runs only at creation. When offline, no listeners are attached, so the
        // avatar and update button do nothing on this screen.
        if (Utils.isOnline(this)){
            loadUserProfileDetail();
            ivUserAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker's result comes back to this activity through onActivityResult,
                    // which is where photoPath gets set.
                    ImagePicker.Companion.with(UpdateProfileActivity.this)
                            .crop() // Crop image
                            .compress(1024)// Final image size will be less than 1 MB
                            .maxResultSize(1080, 1080)// Final image resolution will be less than 1080 x 1080
                            .start();
                }
            });
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    updateProfile();
                }
            });
        }
        else {
            Toasty.error(this, "Internet not found.", Toasty.LENGTH_LONG).show();
        }

    }

    /**
     * The call is enqueued asynchronously, so the fields stay empty until the response arrives. A
     * refused lookup shows the server's message, and an unsuccessful HTTP status shows a generic
     * error.
     */
    private void loadUserProfileDetail() {
        dialogue.show();
        Call<ProfileDetailClass> call = ApiUtils.getSOService().getUserProdileDetailResponse(
                Utils.getSimpleTextBody(user_id),
                Utils.getSimpleTextBody(token)
        );
        call.enqueue(new Callback<ProfileDetailClass>() {
            @Override
            public void onResponse(Call<ProfileDetailClass> call, Response<ProfileDetailClass> response) {
                dialogue.dismiss();
                if (response.isSuccessful()){
                    if (response.body().getSuccess()){
                        Glide.with(UpdateProfileActivity.this).load(response.body().getPhoto()).into(ivUserAvatar);
                        edtFirstName.setText(response.body().getFirstName());
                        edtLastName.setText(response.body().getLastName());
                        // The password field is never filled from the response, so an update sends
                        // whatever the user typed there, or an empty string if it was left
                        // untouched.
                        edtEmail.setText(response.body().getEmail());
                    }
                    else {
                        Toasty.error(UpdateProfileActivity.this, response.body().getMessage(), Toasty.LENGTH_LONG).show();
                    }

                } else {
                    Toasty.error(UpdateProfileActivity.this, "Something went wrong please try again!", Toasty.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProfileDetailClass> call, Throwable t) {
                dialogue.dismiss();
                Toasty.error(UpdateProfileActivity.this, t.getMessage(), Toasty.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Field values are read at the moment of the click, so any edits made after the profile loaded
     * are what get sent.
     */
    private void updateProfile() {
        dialogue.show();
        File file=null;
        if (!photoPath.isEmpty()) {
            if (photoPath != null) {
                file = new File(photoPath);

            }
        }
        // Stays null when no photo was picked and is passed to the service in that state.
        MultipartBody.Part fileToUpload = null;
        if (file!=null){
            RequestBody filePart = RequestBody.create(
                    MediaType.parse("*/*"),
                    file);
            // Sent under the form field "image", with the file's own name as the filename and the
            // wildcard media type from the line above.
            fileToUpload = MultipartBody.Part.createFormData("image", file.getName(),filePart);
        }
        Call<GlobalResponseClasss> call = ApiUtils.getSOService().getUpdateProfileResponse(
                Utils.getSimpleTextBody(user_id),
                Utils.getSimpleTextBody(token),
                Utils.getSimpleTextBody(edtFirstName.getText().toString()),
                Utils.getSimpleTextBody(edtLastName.getText().toString()),
                Utils.getSimpleTextBody(edtEmail.getText().toString()),
                Utils.getSimpleTextBody(edtPassword.getText().toString()),
                fileToUpload
        );
        call.enqueue(new Callback<GlobalResponseClasss>() {
            @Override
            public void onResponse(Call<GlobalResponseClasss> call, Response<GlobalResponseClasss> response) {
                dialogue.dismiss();
                if (response.isSuccessful()){
                    // On success only a toast is shown; the screen stays open and keeps the
                    // entered values.
                    if (response.body().getSuccess()){
                        Toasty.success(UpdateProfileActivity.this, response.body().getMessage(), Toasty.LENGTH_LONG).show();
                    }
                    else {
                        Toasty.error(UpdateProfileActivity.this, response.body().getMessage(), Toasty.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(UpdateProfileActivity.this, "Something went wrong please try again!", Toasty.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<GlobalResponseClasss> call, Throwable t) {
                dialogue.dismiss();
                Toasty.error(UpdateProfileActivity.this, t.getMessage(), Toasty.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is tested, so any result returned to this screen takes this path. A
        // cancel keeps the previous photoPath.
        if (resultCode == RESULT_OK) {
            photoPath = ImagePicker.Companion.getFilePath(data);
            // The preview is decoded straight from the picked file, which is the same path
            // updateProfile later uploads.
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            ivUserAvatar.setImageBitmap(bitmap);

        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide applies to this screen closing.
        com.evvatix.stationary.api.Animation.slideRight(this);
    }
}
