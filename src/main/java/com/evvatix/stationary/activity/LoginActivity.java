/*
 * Signs a user in. On creation it forwards an already logged-in user to the home screen, requests
 * the Firebase messaging token in the background, and wires the sign-up, forgot-password and
 * sign-in taps. A sign-in tap runs local checks and then login(), which posts the email, password
 * and token through the API service while a progress dialog shows. When the reply carries a
 * success flag, login() stores the login flag, user id and token in Prefs and opens the home
 * screen; every other outcome ends in an error toast. The stored user id and token are what the
 * order and product list screens send with their requests.
 */
package com.evvatix.stationary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.google.firebase.messaging.FirebaseMessaging;
import com.pixplicity.easyprefs.library.Prefs;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    private Button btnSignUp, btnSignIn;
    private EditText edtEmail, edtPassword;
    private TextView tvForget;
    /**
     * Filled only when the token task below succeeds; until then, and after a failed task, it
     * stays null, and login() sends whatever it holds at the moment of the tap.
     */
    private String fcm_token;
    private CustomProgressDialogue dialogue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // One dialog instance is shared by every login() call: it is shown before the request and
        // dismissed in both callbacks.
        dialogue = new CustomProgressDialogue(LoginActivity.this);
        // isLogin is written true only by a successful login(). onCreate does not return here, so
        // the views and listeners below are still set up for this activity, which stays under the
        // home screen.
        if(Prefs.getBoolean("isLogin",false)){
            startActivity(new Intent(LoginActivity.this,HomeActivity.class));
            Animation.slideLeft(LoginActivity.this);
        }
        // The token arrives asynchronously, so a sign-in tapped before this callback fires runs
        // without it.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On failure the field keeps its earlier value and only a debug log is
                        // written.
                        if (!task.isSuccessful()) {
                            Log.d("FCM_Token_Failed", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        Log.d("FCM_TOKEN", task.getResult());
                        fcm_token = task.getResult();
                    }
                });
        btnSignUp = findViewById(R.id.btnSignUp);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        tvForget = findViewById(R.id.tvForget);
        btnSignIn = findViewById(R.id.btnSignIn);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,SingUpActivity.class));
                Animation.slideLeft(LoginActivity.this);
            }
        });
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,ForgotActivity.class));
                Animation.slideLeft(LoginActivity.this);
            }
        });
        // Connectivity is checked at creation and again on each tap, so a connection that
        // returns later is seen.
        if (!Utils.isOnline(LoginActivity.this)) {
            Toasty.error(LoginActivity.this,"Internet not found.",Toasty.LENGTH_LONG).show();
        }
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: connection, empty email, email format, then empty
                // password. Only the first failure is reported and login() is not called.
                if(!Utils.isOnline(LoginActivity.this)){
                    Toasty.error(LoginActivity.this,"Internet not found.",Toasty.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(edtEmail.getText().toString())){
                    edtEmail.setError("Required");
                    edtEmail.requestFocus();
                }else if(!Utils.isValidEmail(edtEmail.getText().toString())){
                    Toasty.error(LoginActivity.this,"Invalid Email address",Toasty.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(edtPassword.getText().toString())){
                    edtPassword.setError("Required");
                    edtPassword.requestFocus();
                }else {
                    login();
                }
            }
        });
    }
    private void login(){
        dialogue.show();
        // Email, password and FCM token are each wrapped by Utils.getSimpleTextBody and sent in
        // one call; enqueue runs it off the main thread, and Retrofit delivers the callbacks back
        // on it, so the views can be touched there.
        ApiUtils.getSOService().getUserLoginResponse(Utils.getSimpleTextBody(edtEmail.getText().toString())
                ,Utils.getSimpleTextBody(edtPassword.getText().toString()),Utils.getSimpleTextBody(fcm_token)).enqueue(new Callback<LoginClass>() {
            @Override
            public void onResponse(@NonNull Call<LoginClass> call, @NonNull Response<LoginClass> response) {
                dialogue.dismiss();
                // A 2xx reply still needs its own success flag to count as a login; a non-2xx
                // reply shows only a generic message.
                if(response.isSuccessful()) {
                    if (response.body().getSuccess()){
                        // These three keys form the session: isLogin is read at the top of
                        // onCreate, and user_id and token are sent by the list screens.
                        Prefs.putBoolean("isLogin",true);
                        Prefs.putString("user_id",response.body().getUserId());
                        Prefs.putString("token",response.body().getToken());
                        Toasty.success(LoginActivity.this, response.body().getMessage(), Toasty.LENGTH_LONG).show();
                        // This activity is not finished, so it stays below the home screen.
                        startActivity(new Intent(LoginActivity.this,HomeActivity.class));
                        Animation.slideLeft(LoginActivity.this);
                    }else {
                        Toasty.error(LoginActivity.this, response.body().getMessage(), Toasty.LENGTH_LONG).show();
                    }
                }else{
                    Toasty.error(LoginActivity.this, "Something went wrong please try again!", Toasty.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(@NonNull Call<LoginClass> call, @NonNull Throwable t) {
                dialogue.dismiss();
                // Network or conversion failures show the exception's own message.
                Toasty.error(LoginActivity.this,t.getMessage(),Toasty.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the whole task is moved to the background as well.
        moveTaskToBack(true);
        Animation.slideRight(LoginActivity.this);
    }
}
