// Stand-in for com.google.firebase.auth.PhoneAuthProvider (Firebase Auth), which no registry here
// serves: the phone sign-in service's verification step, as far as the app uses it.
// verifyPhoneNumber refuses a number not in international form ("+" then 8 to 15 digits) through
// onVerificationFailed with a FirebaseAuthInvalidCredentialsException. Otherwise it "sends" a
// fresh random six-digit code under a new verification id: the SMS is written to the log with tag
// "FirebaseAuthStandIn" as "SMS to <number>: your verification code is <code>", and
// onCodeSent(verificationId, token) follows. Callbacks arrive on the main thread, and not at all
// once the options' activity is destroyed. getCredential pairs a verification id with a typed
// code, and throws IllegalArgumentException when either is null.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.regex.Pattern;

public class PhoneAuthProvider {

    private static final Pattern INTERNATIONAL_NUMBER = Pattern.compile("\\+[0-9]{8,15}");

    private PhoneAuthProvider() {
    }

    public static void verifyPhoneNumber(final PhoneAuthOptions options) {
        final String phoneNumber = options.phoneNumber;
        if (phoneNumber == null || !INTERNATIONAL_NUMBER.matcher(phoneNumber).matches()) {
            final FirebaseException error = new FirebaseAuthInvalidCredentialsException(
                    "The phone number " + phoneNumber + " is not in international form (+ and 8 to 15 digits).");
            deliver(options, new Runnable() {
                @Override
                public void run() {
                    options.callbacks.onVerificationFailed(error);
                }
            });
            return;
        }
        final String verificationId = options.auth.sendCode(phoneNumber);
        final ForceResendingToken token = new ForceResendingToken();
        deliver(options, new Runnable() {
            @Override
            public void run() {
                options.callbacks.onCodeSent(verificationId, token);
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null) {
            throw new IllegalArgumentException("No verification id: no code has been sent yet.");
        }
        if (smsCode == null) {
            throw new IllegalArgumentException("No verification code.");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    private static void deliver(final PhoneAuthOptions options, final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (options.activity == null || !options.activity.isDestroyed()) {
                    callback.run();
                }
            }
        });
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    /** Handed out with each sent code; the app keeps it for a resend. */
    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
