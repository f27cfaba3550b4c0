// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException (Firebase Auth),
// which no registry here serves: the phone sign-in stand-in's refusal of a malformed phone number
// or a wrong code. Its base, FirebaseException, is firebase-common's own.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
