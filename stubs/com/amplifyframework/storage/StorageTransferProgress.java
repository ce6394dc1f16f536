/* Stand-in for Amplify (its Android libraries do not resolve here): the API and Cognito plugins are
 * plain stand-ins; Storage is a working replacement of the bucket (see StorageCategory). */
package com.amplifyframework.storage;

public class StorageTransferProgress {
    private final long currentBytes;
    private final long totalBytes;

    public StorageTransferProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }

    /** From 0 to 1; an empty file counts as done. */
    public double getFractionCompleted() {
        return totalBytes == 0 ? 1.0 : (double) currentBytes / totalBytes;
    }
}
