/*
 * Verifies the phone number passed in the intent's "phone" extra with a Firebase SMS code, then
 * registers the user with the backend using the other sign-up extras. onCreate asks for the FCM
 * token in the background, starts phone verification and wires the resend and verify buttons. The
 * shared callbacks keep the verification ID and resend token from onCodeSent, and
 * verifyVerificationCode pairs that ID with the typed code. Both that path and automatic
 * completion go through signInWithPhoneAuthCredential. Only a successful sign-in calls
 * registration, which saves the login state in Prefs and opens HomeActivity when the backend
 * reports success.
 */
package com.evvatix.stationary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.evvatix.stationary.R;
import com.evvatix.stationary.api.Animation;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.LoginClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPVerifyActivity extends AppCompatActivity{

    /**
     * Set only in onCodeSent and stays null until the first code has been sent;
     * verifyVerificationCode builds its credential from whatever value it holds at that moment.
     */
    private String mVerificationId;
    private EditText et_verification_code;
    private FirebaseAuth mAuth;
    private Button btn_verify,btn_resend;
    private ImageView img_background;
    private CustomProgressDialogue dialogue;
    /**
     * Filled by the token task started in onCreate; it holds null until that task succeeds, and
     * registration sends whatever value is here when it runs.
     */
    private String FCM_Token;
    private static final String TAG = "PhoneAuthActivity";

    //creating a mcallback for phone verification
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks
            mCallbacks =new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            Log.d(TAG, "onVerificationCompleted:" + credential);
            // Firebase can verify without the user typing the code, for example by auto-retrieving
            // the SMS, so this credential goes straight to sign-in and skips the verify button.
            signInWithPhoneAuthCredential(credential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Log.w(TAG, "onVerificationFailed", e);
            // Only these two exception types show a toast; any other verification failure is only
            // logged and leaves the screen unchanged.
            if (e instanceof FirebaseAuthInvalidCredentialsException) {
                // Invalid request
                Toasty.error(OTPVerifyActivity.this, "Invalid phone number.", Toast.LENGTH_LONG).show();
            } else if (e instanceof FirebaseTooManyRequestsException) {
                // The SMS quota for the project has been exceeded
                Toasty.error(OTPVerifyActivity.this, "SMS Quota exceeded.", Toast.LENGTH_LONG).show();
            }
        }
        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken token) {
            Log.d(TAG, "onCodeSent:" + s);
            // Save verification ID and resending token so we can use them later
            mResendToken = token;
            // Each send, including each resend, replaces the stored ID, so a code from an earlier
            // SMS no longer matches the ID used in verifyVerificationCode.
            mVerificationId = s;
        }
    };
    /**
     * Null until the first onCodeSent, so pressing resend before then passes a null token to the
     * resend request.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverify);

        dialogue =new CustomProgressDialogue(this);

        btn_resend=findViewById(R.id.btn_resend);
        btn_verify=findViewById(R.id.btn_verify);
        et_verification_code=findViewById(R.id.et_verification_code);

        // The token arrives asynchronously and is only stored in the callback, so FCM_Token may
        // still be unset while the user is entering the code.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On failure the method returns early and FCM_Token keeps its previous
                        // value, null on a fresh activity.
                        if (!task.isSuccessful()) {
                            Log.d("FCM_Token_Failed", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Store the FCM registration token
                        Log.d("FCM_TOKEN",task.getResult());
                        FCM_Token=task.getResult();
                    }
                });


        //initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        //resend button click
        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone extra is read again on each click, and the latest token saved by
                // onCodeSent is passed along.
                resendVerificationCode(getIntent().getStringExtra("phone"),mResendToken);
            }
        });

        //start verification process
        startPhoneNumberVerification(getIntent().getStringExtra("phone"));

        //verify verification code button click
        btn_verify.setOnClickListener(new  View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text must be non-empty and at least 6 characters long: "12345" gets the
                // error, while "123456" goes on to verification. Longer input also passes this
                // check.
                if (TextUtils.isEmpty(et_verification_code.getText().toString()) || et_verification_code.length() < 6) {
                    et_verification_code.setError("Enter valid code");
                    et_verification_code.requestFocus();
                } else {
                    //verifying the code
                    verifyVerificationCode(et_verification_code.getText().toString());
                }
            }
        });
    }


    //start verification process
    private void startPhoneNumberVerification(String phoneNumber) {
        // The 60-second timeout bounds how long Firebase waits for automatic completion.
        // setActivity ties the callbacks to this activity's lifecycle.
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(phoneNumber)        // Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(this)                 // Activity (for callback binding)
                        .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    private void verifyVerificationCode(String codeByUser) {
        // [START verify_with_code]
        try{
            // The dialog is shown first so that the catch below and the sign-in failure branch can
            // close it; on success, registration shows it again.
            dialogue.show();
            // Pairs the code typed by the user with the ID stored by onCodeSent; an exception here
            // is reported as a wrong code without contacting Firebase.
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, codeByUser);
            signInWithPhoneAuthCredential(credential);
        }catch (Exception e){
            dialogue.cancel();
            Toast.makeText(this, "Verification Code is wrong", Toast.LENGTH_SHORT).show();
        }


    }
    // [END verify_with_code]
    // [START resend_verification]
    private void resendVerificationCode(String phoneNumber,PhoneAuthProvider.ForceResendingToken token) {
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(phoneNumber)        // Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(this)                 // Activity (for callback binding)
                        .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
                        .setForceResendingToken(token)     // Forces a new SMS
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }


    //sign in the user
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential).addOnCompleteListener(this,
                new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Only a successful Firebase sign-in leads to backend registration; on
                        // failure the dialog is closed and a generic error is shown.
                        if (task.isSuccessful()) {
                            // Sign in success, register the user
                            registration();
                        } else {
                            // Sign in failed, display a message
                            dialogue.dismiss();
                            Toasty.error(OTPVerifyActivity.this, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Sends nine text parts: eight sign-up values taken from the intent extras and the FCM token,
     * in the order the API method declares them.
     */
    private void registration() {
        dialogue.show();
        ApiUtils.getSOService().getUserRegistrationResponse(Utils.getSimpleTextBody(getIntent().getStringExtra("first_name")),
                Utils.getSimpleTextBody(getIntent().getStringExtra("last_name")),
                Utils.getSimpleTextBody(getIntent().getStringExtra("email")),
                Utils.getSimpleTextBody(getIntent().getStringExtra("password")),
                Utils.getSimpleTextBody(getIntent().getStringExtra("phone")),
                Utils.getSimpleTextBody(getIntent().getStringExtra("shop_name")),
                Utils.getSimpleTextBody(getIntent().getStringExtra("shop_address")),
                Utils.getSimpleTextBody(getIntent().getStringExtra("shop_type")),
                Utils.getSimpleTextBody(FCM_Token)).enqueue(new Callback<LoginClass>() {
            @Override
            public void onResponse(Call<LoginClass> call, Response<LoginClass> response) {
                dialogue.dismiss();
                // isSuccessful covers only the HTTP status (2xx); the body's own success flag then
                // decides between the two branches.
                if (response.isSuccessful()){
                    if (response.body().getSuccess()){
                        // These Prefs keys are the ones later screens read: OrderDetailActivity
                        // and ProductDetailActivity send user_id and token with their requests.
                        Prefs.putBoolean("isLogin",true);
                        Prefs.putString("user_id",response.body().getUserId());
                        Prefs.putString("token",response.body().getToken());
                        Toasty.success(OTPVerifyActivity.this,response.body().getMessage(),Toast.LENGTH_LONG).show();
                        startActivity(new Intent(OTPVerifyActivity.this,HomeActivity.class));
                        Animation.slideLeft(OTPVerifyActivity.this);
                    }else{
                        Toasty.error(OTPVerifyActivity.this,response.body().getMessage(),Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toasty.error(OTPVerifyActivity.this, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginClass> call, Throwable t) {
                // Reached on network or conversion errors, where no response exists; the exception
                // message is shown as is.
                dialogue.dismiss();
                Toasty.error(OTPVerifyActivity.this,t.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
    }
}
