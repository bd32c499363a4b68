// Stand-in for com.google.firebase.iid.FirebaseInstanceId (only 21.x is served, without the no-arg
// getToken()). There is no Firebase project: the token is an id made once per process, which
// SplashActivity stores the first time, so it stays one per install.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
