/* Stand-in for AWSMobileClient (a sign-in service, not rebuilt here): federated sign-in reports
 * the user signed in. */
package com.amazonaws.mobile.client;

public class AWSMobileClient {
    private static AWSMobileClient instance;

    public static synchronized AWSMobileClient getInstance() {
        if (instance == null) {
            instance = new AWSMobileClient();
        }
        return instance;
    }

    public void federatedSignIn(String providerName, String token, Callback<UserStateDetails> callback) {
        callback.onResult(new UserStateDetails(UserState.SIGNED_IN));
    }
}
