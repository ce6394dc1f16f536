/* Stand-in for AWSMobileClient (a sign-in service, not rebuilt here): federated sign-in reports
 * the user signed in. */
package com.amazonaws.mobile.client;

public class UserStateDetails {
    private final UserState userState;

    public UserStateDetails(UserState userState) {
        this.userState = userState;
    }

    @Override
    public String toString() {
        return "UserStateDetails{userState=" + userState + "}";
    }
}
