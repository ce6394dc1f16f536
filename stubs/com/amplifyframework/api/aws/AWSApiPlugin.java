/* Stand-in for Amplify (its Android libraries do not resolve here): the API and Cognito plugins are
 * plain stand-ins; Storage is a working replacement of the bucket (see StorageCategory). */
package com.amplifyframework.api.aws;

import com.amplifyframework.core.plugin.Plugin;

public class AWSApiPlugin implements Plugin<Void> {
    @Override
    public String getPluginKey() {
        return "awsAPIPlugin";
    }

    @Override
    public Void getEscapeHatch() {
        return null;
    }
}
