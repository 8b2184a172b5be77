// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging), an outside
// service that needs a Firebase project. Hands out this installation's registration token: made
// once per process, as FCM keeps one token until the app data is cleared.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String mToken = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return new Task<>(mToken);
    }
}
