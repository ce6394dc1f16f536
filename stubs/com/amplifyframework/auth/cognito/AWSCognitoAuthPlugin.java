/* Stand-in for Amplify (its Android libraries do not resolve here): the API and Cognito plugins are
 * plain stand-ins; Storage is a working replacement of the bucket (see StorageCategory). */
package com.amplifyframework.auth.cognito;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amplifyframework.auth.AuthPlugin;

public class AWSCognitoAuthPlugin extends AuthPlugin<AWSMobileClient> {
    @Override
    public String getPluginKey() {
        return "awsCognitoAuthPlugin";
    }

    @Override
    public AWSMobileClient getEscapeHatch() {
        return AWSMobileClient.getInstance();
    }
}
