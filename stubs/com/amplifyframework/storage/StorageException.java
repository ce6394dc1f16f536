/* Stand-in for Amplify (its Android libraries do not resolve here): the API and Cognito plugins are
 * plain stand-ins; Storage is a working replacement of the bucket (see StorageCategory). */
package com.amplifyframework.storage;

import com.amplifyframework.AmplifyException;

public class StorageException extends AmplifyException {
    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
