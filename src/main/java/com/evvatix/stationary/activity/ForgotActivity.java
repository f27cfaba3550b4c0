/*
 * Sends a password-reset request for the email address the user types. The button handler checks
 * connectivity on each click, then validates the field. Only a non-empty, valid address reaches
 * forgot, which posts it and shows the server's message as a success or error toast.
 */
package com.evvatix.stationary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvatix.stationary.R;
import com.evvatix.stationary.api.ApiUtils;
import com.evvatix.stationary.api.CustomProgressDialogue;
import com.evvatix.stationary.api.Utils;
import com.evvatix.stationary.models.GlobalResponseClasss;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotActivity extends AppCompatActivity {

    private EditText edtEmail;
    private Button btnForget;
    private CustomProgressDialogue dialogue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);

        dialogue = new CustomProgressDialogue(this);
        edtEmail = findViewById(R.id.edtEmail);
        btnForget = findViewById(R.id.btnForget);

        btnForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every click, so the button works again as soon as a connection
                // returns.
                if (Utils.isOnline(ForgotActivity.this)){
                    // Empty input marks the field with an error and focuses it rather than showing
                    // a toast. The format is checked only after that, by Utils.isValidEmail.
                    if (TextUtils.isEmpty(edtEmail.getText().toString())){
                        edtEmail.setError("Required");
                        edtEmail.requestFocus();
                    }
                    else if (!Utils.isValidEmail(edtEmail.getText().toString())){
                        Toasty.error(ForgotActivity.this, "Invalid Email address", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        forgot();
                    }
                }
                else {
                    Toasty.error(ForgotActivity.this, "Internet not found.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Reads the field again instead of taking a parameter. The click handler calls it right after
     * validation, so it sends the text that was just checked.
     */
    private void forgot(){
        dialogue.show();
                ApiUtils.getSOService().forgot_pass(
                        Utils.getSimpleTextBody(edtEmail.getText().toString())
                ).enqueue(new Callback<GlobalResponseClasss>() {
                    @Override
                    public void onResponse(Call<GlobalResponseClasss> call, Response<GlobalResponseClasss> response) {
                        dialogue.dismiss();
                        if (response.isSuccessful()){
                            // Both outcomes show the server's message; only the toast style
                            // changes with the success flag.
                            if (response.body().getSuccess()){
                                Toasty.success(ForgotActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                            else {
                                Toasty.error(ForgotActivity.this, response.body().getMessage(), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Non-2xx responses show a fixed message, because there is no parsed
                            // body to read.
                            Toasty.error(ForgotActivity.this, "Something went wrong please try again!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GlobalResponseClasss> call, Throwable t) {
                        // Network errors show the exception's own message.
                        dialogue.dismiss();
                        Toasty.error(ForgotActivity.this, t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }
}
