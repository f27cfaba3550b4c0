// Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth), which no registry here
// serves: the result of a successful sign-in in the phone sign-in stand-in. The app reads
// nothing from it, only whether the sign-in task succeeded.
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
