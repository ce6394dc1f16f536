/* Replacement of Amplify Storage and its S3 bucket: the bucket is a local folder, named by the
 * system property amplify.storage.dir (by default amplify-storage in java.io.tmpdir). An upload
 * copies the file in under its key, a download copies it out; the copy runs on its own thread,
 * and progress, result and error are reported on the main thread. */
package com.amplifyframework.storage;

import android.os.Handler;
import android.os.Looper;

import com.amplifyframework.core.Consumer;
import com.amplifyframework.storage.options.StorageDownloadFileOptions;
import com.amplifyframework.storage.options.StorageUploadFileOptions;
import com.amplifyframework.storage.result.StorageDownloadFileResult;
import com.amplifyframework.storage.result.StorageUploadFileResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageCategory {
    public static final String DIR_PROPERTY = "amplify.storage.dir";

    /**
     * Unlike Amplify Storage, whose uploadFile and downloadFile return an operation object that
     * can be cancelled, these return nothing, so a transfer that has started cannot be stopped.
     */
    public void uploadFile(String key, File local, Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        uploadFile(key, local, StorageUploadFileOptions.defaultInstance(), progress -> { }, onSuccess, onError);
    }

    public void uploadFile(String key, File local, StorageUploadFileOptions options, Consumer<StorageTransferProgress> onProgress,
                           Consumer<StorageUploadFileResult> onSuccess, Consumer<StorageException> onError) {
        copy(local, new File(bucket(), key), onProgress, () -> onSuccess.accept(new StorageUploadFileResult(key)), onError);
    }

    public void downloadFile(String key, File local, StorageDownloadFileOptions options, Consumer<StorageTransferProgress> onProgress,
                             Consumer<StorageDownloadFileResult> onSuccess, Consumer<StorageException> onError) {
        copy(new File(bucket(), key), local, onProgress, () -> onSuccess.accept(new StorageDownloadFileResult(local)), onError);
    }

    static File bucket() {
        return new File(System.getProperty(DIR_PROPERTY, new File(System.getProperty("java.io.tmpdir"), "amplify-storage").getPath()));
    }

    private static void copy(File from, File to, Consumer<StorageTransferProgress> onProgress, Runnable onDone, Consumer<StorageException> onError) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new FileInputStream(from)) {
                to.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(to)) {
                    long total = from.length();
                    long copied = 0;
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        copied += count;
                        StorageTransferProgress progress = new StorageTransferProgress(copied, total);
                        main.post(() -> onProgress.accept(progress));
                    }
                }
                main.post(onDone);
            } catch (IOException e) {
                StorageException error = new StorageException("Transfer of " + from + " failed", e);
                main.post(() -> onError.accept(error));
            }
        }).start();
    }
}
