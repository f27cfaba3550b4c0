/*
 * Collects a shop owner's registration details, checks them in order and forwards them to the OTP
 * verification screen. On creation it asynchronously requests a Firebase Cloud Messaging token
 * into fcm_token and fills the shop-type spinner from a fixed array. It attaches the sign-up
 * handler only when the device is online. That handler stops at the first failing check, marking
 * the field or showing a toast, and otherwise passes each value as an Intent extra. No network
 * request is made here; the values travel only as extras.
 */
package com.evvatix.stationary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.evvatix.stationary.R;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import es.dmoral.toasty.Toasty;

public class SingUpActivity extends AppCompatActivity {
    private EditText edtFirstName,edtLastName,edtEmail,edtPassword,edtConfirmPassword,edtCode,
            edtPhone,edtShopName,edtShopAddress;
    private Spinner spinner_shop_type;
    /**
     * Fixed choices for the spinner; the selected entry's text is sent as the shop_type extra.
     */
    private String[] shop_type = {"Shopkeeper","Wholesaler","Retailer","Supplier"};
    private Button btnSignIn,btnSignUp;
    private CustomProgressDialogue dialogue;
    /**
     * Set from the Firebase callback; it stays null if token retrieval fails or has not finished
     * yet.
     */
    private String fcm_token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_up);

        dialogue = new CustomProgressDialogue(SingUpActivity.this);

        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        edtCode = findViewById(R.id.edtCode);
        edtPhone = findViewById(R.id.edtPhone);
        edtShopName = findViewById(R.id.edtShopName);
        edtShopAddress = findViewById(R.id.edtShopAddress);
        spinner_shop_type = findViewById(R.id.spinner_shop_type);
        btnSignIn = findViewById(R.id.btnSignIn);
        btnSignUp = findViewById(R.id.btnSignUp);

        // The token arrives asynchronously, so it may not be ready when onCreate returns.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                // On failure the exception is logged and fcm_token is left unchanged.
                if (!task.isSuccessful()) {
                    Log.d("FCM_Token_Failed", "getInstanceId failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                Log.d("FCM_TOKEN", "FCM token received");
                fcm_token = task.getResult();

            }
        });

        spinner_shop_type.setAdapter(new ArrayAdapter(SingUpActivity.this, android.R.layout.simple_spinner_dropdown_item,shop_type));

        // Checked once at creation: if offline, btnSignUp gets no click listener and taps on it do
        // nothing until the activity is recreated.
        if (Utils.isOnline(SingUpActivity.this)){
            btnSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run top to bottom and only the first failure is reported, so the user
                    // fixes fields one at a time. Empty required fields get an inline error and
                    // focus, while format and mismatch problems get a toast.
                    if (TextUtils.isEmpty(edtFirstName.getText().toString())){
                        edtFirstName.setError("Required");
                        edtFirstName.requestFocus();
                    }else if (TextUtils.isEmpty(edtLastName.getText().toString())){
                        edtLastName.setError("Required");
                        edtLastName.requestFocus();
                    }else if (TextUtils.isEmpty(edtEmail.getText().toString())){
                        edtEmail.setError("Required");
                        edtEmail.requestFocus();
                    }else if (!Utils.isValidEmail(edtEmail.getText().toString())){
                        Toasty.error(SingUpActivity.this, "Invalid Email address", Toasty.LENGTH_SHORT).show();
                    }else if (TextUtils.isEmpty(edtPassword.getText().toString())){
                        edtPassword.setError("Required");
                        edtPassword.requestFocus();
                    }else if (TextUtils.isEmpty(edtConfirmPassword.getText().toString())){
                        edtConfirmPassword.setError("Required");
                        edtConfirmPassword.requestFocus();
                    }else if (!edtPassword.getText().toString().equals(edtConfirmPassword.getText().toString())){
                        Toasty.error(SingUpActivity.this, "Password not match.", Toasty.LENGTH_SHORT).show();
                    }else if (TextUtils.isEmpty(edtPhone.getText().toString())){
                        edtPhone.setError("Required");
                        edtPhone.requestFocus();
                    }else if (TextUtils.isEmpty(edtShopName.getText().toString())){
                        edtShopName.setError("Required");
                        edtShopName.requestFocus();
                    }else if (TextUtils.isEmpty(edtShopAddress.getText().toString())){
                        edtShopAddress.setError("Required");
                        edtShopAddress.requestFocus();
                    }else {
                            // All values are read at tap time and passed untrimmed.
                            Intent intent = new Intent(SingUpActivity.this, OTPVerifyActivity.class);
                            intent.putExtra("first_name",edtFirstName.getText().toString());
                            intent.putExtra("last_name",edtLastName.getText().toString());
                            intent.putExtra("email",edtEmail.getText().toString());
                            intent.putExtra("password",edtPassword.getText().toString());
                            // Code and number are joined with no separator, e.g. code "+91" and
                            // phone "9876543210" give "+919876543210".
                            intent.putExtra("phone",edtCode.getText().toString()+edtPhone.getText().toString());
                            intent.putExtra("shop_name",edtShopName.getText().toString());
                            intent.putExtra("shop_address",edtShopAddress.getText().toString());
                            // The spinner starts at position 0, so the first shop type is sent if
                            // the user never changes it.
                            intent.putExtra("shop_type",spinner_shop_type.getSelectedItem().toString());
                            startActivity(intent);
                            Animation.slideLeft(SingUpActivity.this);
                    }
                }
            });
        }else {
            Toasty.error(SingUpActivity.this, "Internet not found.", Toasty.LENGTH_LONG).show();
        }
        // Sign-in is wired regardless of connectivity and opens LoginActivity with a slide-right
        // transition, matching the back direction.
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SingUpActivity.this,LoginActivity.class));
                Animation.slideRight(SingUpActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-right transition after the system finishes the activity.
        Animation.slideRight(this);
    }
}
