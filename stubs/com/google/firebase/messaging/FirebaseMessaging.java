// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging), which
// no registry here serves; the real push service needs the app maker's Firebase project and
// cannot be reached from here. Only what the app calls: getInstance().getToken(), answering with
// this device's registration token. The token is a random UUID made on first request and kept
// for the life of the process (getInstance() is given no Context, so there is nowhere to persist
// it); the task is play-services-tasks' own, already complete when returned.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
