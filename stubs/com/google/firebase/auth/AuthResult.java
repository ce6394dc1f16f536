/* Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): anonymous sign-in
 * always succeeds with a local user; its Tasks are real play-services-tasks Tasks. */
package com.google.firebase.auth;

public class AuthResult {
    /** The user signed in. */
    final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }
}
