/*
 * Lets the signed-in user view and edit a delivery address and phone number. When the device is
 * online, onCreate fetches the stored profile to prefill six fields and wires the save button;
 * offline, it only shows a toast and the button gets no listener. Saving checks that no field is
 * empty, then posts the fields with the user_id and token read from Prefs. A successful save sets
 * the "isAddress" preference, which BrandProductActivity reads to choose between the cart and this
 * screen. The progress dialog is shown before each request and dismissed in both callbacks.
 */
package com.evvatix.stationary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.evvatix.stationary.R;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.GlobalResponseClasss;
import com.evvatix.stationary.models.ProfileDetailClass;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressUpdateActivity extends AppCompatActivity {
    private EditText edtZipCode,edtCountry,edtState,edtCity,edtAddress,edtMobileNo;
    private Button btnSaveAddress;
    /**
     * Read once in onCreate from Prefs, defaulting to empty strings; both requests send these
     * values as the caller's identity.
     */
    private String user_id,token;
    /**
     * Shared by both requests: each shows it before enqueueing and dismisses it in onResponse and
     * onFailure, so it stays up until the reply or error arrives.
     */
    private CustomProgressDialogue dialogue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_update);

        dialogue = new CustomProgressDialogue(this);

        user_id = Prefs.getString("user_id","");
        token = Prefs.getString("token","");

        edtZipCode = findViewById(R.id.edtZipCode);
        edtCountry = findViewById(R.id.edtCountry);
        edtState = findViewById(R.id.edtState);
        edtCity = findViewById(R.id.edtCity);
        edtAddress = findViewById(R.id.edtAddress);
        edtMobileNo = findViewById(R.id.edtMobileNo);
        btnSaveAddress = findViewById(R.id.btnSaveAddress);

        // The profile fetch and the click listener are set up only when online. The check runs
        // once here, so coming online later does not enable saving unless the activity is created
        // again.
        if(Utils.isOnline(AddressUpdateActivity.this)){

            loadUserProfileDetail();

            btnSaveAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fields are checked in display order, and only the first empty one gets the
                    // error and focus. For example, with zip filled and country blank, the country
                    // field is flagged and no request is sent. TextUtils.isEmpty treats only empty
                    // text as missing, so a field of spaces passes.
                    if(TextUtils.isEmpty(edtZipCode.getText().toString())){
                        edtZipCode.setError("Required");
                        edtZipCode.requestFocus();
                    }else if(TextUtils.isEmpty(edtCountry.getText().toString())){
                        edtCountry.setError("Required");
                        edtCountry.requestFocus();
                    }else if(TextUtils.isEmpty(edtState.getText().toString())){
                        edtState.setError("Required");
                        edtState.requestFocus();
                    }else if(TextUtils.isEmpty(edtCity.getText().toString())){
                        edtCity.setError("Required");
                        edtCity.requestFocus();
                    }else if(TextUtils.isEmpty(edtAddress.getText().toString())){
                        edtAddress.setError("Required");
                        edtAddress.requestFocus();
                    }else if(TextUtils.isEmpty(edtMobileNo.getText().toString())){
                        edtMobileNo.setError("Required");
                        edtMobileNo.requestFocus();
                    }
                    else{
                        updateAddress();
                    }
                }
            });
        }else{
            Toasty.error(AddressUpdateActivity.this,"Internet not found.",Toasty.LENGTH_LONG).show();
        }
    }


    /**
     * Prefills the form from the profile endpoint; Retrofit delivers the callback on the main
     * thread, so the fields can be set directly.
     */
    private void loadUserProfileDetail() {
        dialogue.show();
        ApiUtils.getSOService().getUserProdileDetailResponse(
                Utils.getSimpleTextBody(user_id),
                Utils.getSimpleTextBody(token)
        ).enqueue(new Callback<ProfileDetailClass>() {
            @Override
            public void onResponse(Call<ProfileDetailClass> call, Response<ProfileDetailClass> response) {
                dialogue.dismiss();
                if(response.isSuccessful()){
                    // An HTTP success can still carry success=false; then the server's message is
                    // shown and the fields keep whatever was typed.
                    if(response.body().getSuccess()){
                        edtZipCode.setText(response.body().getZip());
                        edtCountry.setText(response.body().getCountry());
                        edtState.setText(response.body().getState());
                        edtCity.setText(response.body().getCity());
                        edtAddress.setText(response.body().getAddress());
                        edtMobileNo.setText(response.body().getPhone());
                    }else{
                        Toasty.error(AddressUpdateActivity.this,response.body().getMessage(),Toasty.LENGTH_LONG).show();
                    }
                }else{
                    Toasty.error(AddressUpdateActivity.this,"Something went wrong please try again!",Toasty.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProfileDetailClass> call, Throwable t) {
                dialogue.dismiss();
                Toasty.error(AddressUpdateActivity.this,t.getMessage(),Toasty.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Sends the six field values in the order the service method declares them, which differs from
     * the on-screen order.
     */
    private void updateAddress() {
        dialogue.show();
        ApiUtils.getSOService().getAddressUpdateResponse(
                Utils.getSimpleTextBody(user_id),
                Utils.getSimpleTextBody(token),
                Utils.getSimpleTextBody(edtAddress.getText().toString()),
                Utils.getSimpleTextBody(edtMobileNo.getText().toString()),
                Utils.getSimpleTextBody(edtZipCode.getText().toString()),
                Utils.getSimpleTextBody(edtCountry.getText().toString()),
                Utils.getSimpleTextBody(edtCity.getText().toString()),
                Utils.getSimpleTextBody(edtState.getText().toString())
        ).enqueue(new Callback<GlobalResponseClasss>() {
            @Override
            public void onResponse(Call<GlobalResponseClasss> call, Response<GlobalResponseClasss> response) {
                dialogue.dismiss();
                if(response.isSuccessful()){
                    if(response.body().getSuccess()){
                        // Setting this flag lets later cart taps go straight to the cart instead
                        // of back to this screen; it is set only on a server-confirmed success and
                        // never cleared here.
                        Prefs.putBoolean("isAddress",true);
                        Toasty.success(AddressUpdateActivity.this,response.body().getMessage(),Toasty.LENGTH_LONG).show();
                    }else{
                        Toasty.error(AddressUpdateActivity.this,response.body().getMessage(),Toasty.LENGTH_LONG).show();
                    }
                }else{
                    Toasty.error(AddressUpdateActivity.this,"Something went wrong please try again!",Toasty.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<GlobalResponseClasss> call, Throwable t) {
                dialogue.dismiss();
                Toasty.error(AddressUpdateActivity.this,t.getMessage(),Toasty.LENGTH_LONG).show();            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so the slide-right transition applies to the
        // finishing activity.
        Animation.slideRight(AddressUpdateActivity.this);
    }
}
