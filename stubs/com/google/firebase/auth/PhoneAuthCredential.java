// Stand-in for com.google.firebase.auth.PhoneAuthCredential (Firebase Auth), which no registry
// here serves: a verification id paired with the code the user typed, made by
// PhoneAuthProvider.getCredential and checked by FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class PhoneAuthCredential {

    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
