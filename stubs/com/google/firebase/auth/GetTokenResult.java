/* Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): anonymous sign-in
 * always succeeds with a local user; its Tasks are real play-services-tasks Tasks. */
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
