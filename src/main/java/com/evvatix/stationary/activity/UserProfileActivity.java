/*
 * Serves as a profile hub for a signed-in user, gated on the "isLogin" preference flag. When that
 * flag is set, it shows the avatar and full name fetched from the server. Taps lead to address
 * editing, orders, the profile editor, four web pages and logout. onResume re-checks the flag and
 * fetches the profile again each time the screen is shown, so edits made in UpdateProfileActivity
 * appear on return.
 */
package com.evvatix.stationary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.evvatix.stationary.R;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.ProfileDetailClass;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends AppCompatActivity {
    private TextView tvAddress,tvContactus,tvAboutus,tvOrder,tvterms,tvprivacy,tvlogout,tvVersionCode,txtDisplayName;
    private ImageView ivUserAvatar;
    private String user_id, token;
    private CustomProgressDialogue dialogue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // Opens login and finishes this activity, so neither the profile load below nor onResume
        // runs for a signed-out user.
        if (!Prefs.getBoolean("isLogin",false)) {
            Prefs.remove("isLogin");
            startActivity(new Intent(UserProfileActivity.this, LoginActivity.class));
            Animation.slideLeft(this);
            finish();
            return;
        }
        // Created only after the login check. loadUserProfileDetail needs it, and onResume can
        // rely on it because the early return above also finishes the activity.
        dialogue = new CustomProgressDialogue(this);
        // onResume reads these again, so a later login is seen when the user comes back.
        user_id = Prefs.getString("user_id", "");
        token = Prefs.getString("token", "");
        tvAddress = findViewById(R.id.tvAddress);
        ivUserAvatar = findViewById(R.id.ivUserAvatar);
        txtDisplayName = findViewById(R.id.txtDisplayName);
        tvOrder = findViewById(R.id.tvOrder);
        tvContactus = findViewById(R.id.tvContactus);
        tvAboutus = findViewById(R.id.tvAboutus);
        tvterms = findViewById(R.id.tvterms);
        tvprivacy = findViewById(R.id.tvprivacy);
        tvlogout = findViewById(R.id.tvlogout);
        tvVersionCode = findViewById(R.id.tvVersionCode);
        // Only this first load checks connectivity; the fetch in onResume runs without that check.
        if (Utils.isOnline(this)){
            // onResume also runs right after this onCreate and calls loadUserProfileDetail again.
            loadUserProfileDetail();
        }
        else {
            Toasty.error(this, "Internet not found.", Toasty.LENGTH_LONG).show();
        }
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserProfileActivity.this, AddressUpdateActivity.class));
                Animation.slideLeft(UserProfileActivity.this);
            }
        });
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserProfileActivity.this, MyOrdersActivity.class));
                Animation.slideLeft(UserProfileActivity.this);
            }
        });
        // The avatar opens the edit screen. Coming back triggers onResume, which reloads the
        // profile so a new photo or name shows.
        ivUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserProfileActivity.this, UpdateProfileActivity.class));
                Animation.slideLeft(UserProfileActivity.this);
            }
        });
        tvContactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each web link passes its page address to WebviewActivity under the extra key
                // "url". The other three links below work the same way.
                Intent intent = new Intent(UserProfileActivity.this, WebviewActivity.class);
                intent.putExtra("url", "https://shop.example/home/page/contact_us");
                startActivity(intent);
                Animation.slideLeft(UserProfileActivity.this);
            }
        });
        tvAboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this, WebviewActivity.class);
                intent.putExtra("url","https://shop.example/home/page/about_us");
                startActivity(intent);
                Animation.slideLeft(UserProfileActivity.this);
            }
        });
        tvterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this, WebviewActivity.class);
                intent.putExtra("url","https://shop.example/home/page/terms_and_conditions");
                startActivity(intent);
                Animation.slideLeft(UserProfileActivity.this);
            }
        });
        tvprivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this, WebviewActivity.class);
                intent.putExtra("url","https://shop.example/home/page/privacy_policy");
                startActivity(intent);
                Animation.slideLeft(UserProfileActivity.this);
            }
        });
        // Logout removes only the "isLogin" key, leaving user_id and token in Prefs. This activity
        // is not finished, so returning to it sends onResume to its login branch.
        tvlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Prefs.remove("isLogin");
                startActivity(new Intent(UserProfileActivity.this, LoginActivity.class));
                Animation.slideLeft(UserProfileActivity.this);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the id and token on every resume, so the request uses whatever account is
        // currently stored.
        if (Prefs.getBoolean("isLogin",false)) {
            user_id = Prefs.getString("user_id", "");
            token = Prefs.getString("token", "");
            loadUserProfileDetail();
        } else {
            // Unlike the onCreate branch, this path does not finish the activity, so it stays on
            // the back stack under the login screen.
            Prefs.remove("isLogin");
            startActivity(new Intent(UserProfileActivity.this, LoginActivity.class));
            Animation.slideLeft(this);
        }
    }

    /**
     * Mirrors the lookup in UpdateProfileActivity but fills only the avatar and the display name.
     * It relies on user_id and token being set before the call.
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
                // As on the edit screen, a refusal shows the server's message. The name is shown
                // as "first last" joined by one space.
                if (response.isSuccessful()){
                    if (response.body().getSuccess()){
                        Glide.with(UserProfileActivity.this).load(response.body().getPhoto()).into(ivUserAvatar);
                        // Java string concatenation turns a null part into the text "null", so a
                        // first name "Ana" with a null last name displays "Ana null".
                        txtDisplayName.setText(response.body().getFirstName() + " " + response.body().getLastName());
                    } else {
                        Toasty.error(UserProfileActivity.this, response.body().getMessage(), Toasty.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(UserProfileActivity.this, "Something went wrong please try again!", Toasty.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProfileDetailClass> call, Throwable t) {
                // A network failure shows the throwable's own message rather than the generic
                // text.
                dialogue.dismiss();
                Toasty.error(UserProfileActivity.this, t.getMessage(), Toasty.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides this screen out to the right after the back navigation closes it.
        Animation.slideRight(this);
    }
}
