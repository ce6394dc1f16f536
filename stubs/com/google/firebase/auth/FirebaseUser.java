/* Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): anonymous sign-in
 * always succeeds with a local user; its Tasks are real play-services-tasks Tasks. */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    /** An unsigned token made here, naming the user and the time it was issued. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        String claims = "{\"sub\":\"" + uid + "\",\"iat\":" + System.currentTimeMillis() / 1000 + "}";
        String token = encode("{\"alg\":\"none\"}") + "." + encode(claims) + ".";
        return Tasks.forResult(new GetTokenResult(token));
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
