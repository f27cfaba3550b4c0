// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth), which no registry here
// serves: the phone sign-in service, as far as the app uses it. It keeps, per verification id,
// the code last sent for it (see PhoneAuthProvider.verifyPhoneNumber), and
// signInWithCredential succeeds only when the credential's code is that code. Its tasks are
// play-services-tasks' own, already complete when returned.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final String SMS_LOG_TAG = "FirebaseAuthStandIn";

    private static FirebaseAuth instance;

    private final Map<String, String> sentCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String sent;
        synchronized (sentCodes) {
            sent = sentCodes.get(credential.verificationId);
        }
        if (sent == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "Unknown verification id."));
        }
        if (!sent.equals(credential.smsCode)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The verification code is wrong."));
        }
        return Tasks.forResult(new AuthResult());
    }

    /** "Sends" a new code to the number and returns the new verification id it was sent under. */
    String sendCode(String phoneNumber) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        synchronized (sentCodes) {
            sentCodes.put(verificationId, code);
        }
        Log.i(SMS_LOG_TAG, "SMS to " + phoneNumber + ": your verification code is " + code);
        return verificationId;
    }
}
