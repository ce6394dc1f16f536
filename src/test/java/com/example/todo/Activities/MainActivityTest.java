/*
 * Drives MainActivity through Robolectric: the storage figures, fetching and unzipping a shared
 * archive by typed or scanned code, uploading a picked file under a QR-coded key, the exit dialog,
 * navigation and the unzip guard. Each test points StorageCategory at a fresh temporary bucket
 * folder, so stored and fetched keys are plain files there. Downloads and uploads finish
 * asynchronously, which is why results are awaited through toasts or started activities.
 */
package com.example.todo.Activities;

import static com.example.todo.TestSupport.read;
import static com.example.todo.TestSupport.waitFor;
import static com.example.todo.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amplifyframework.storage.StorageCategory;
import com.example.todo.Files;
import com.example.todo.R;
import com.example.todo.TestSupport;
import com.example.todo.Uploads;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A code in the same form as the upload keys: digits followed by the archive's extension.
     */
    private static final String KEY = "1700000000000.zip";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File bucket;

    @Before
    public void storage() throws IOException {
        bucket = tmp.newFolder("bucket");
        // Set before any activity starts, so every storage call in the test reads and writes
        // inside this folder.
        System.setProperty(StorageCategory.DIR_PROPERTY, bucket.getPath());
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes names and contents in pairs, so an odd count fails at the missing text; names are
     * written as given, which lets callers make nested or parent-climbing entries.
     */
    static File zip(File archive, String... namesAndTexts) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return archive;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Follows the screen's own path: the save button opens a chooser, the code row opens an
     * AlertDialog, and the key goes into its first EditText before OK is pressed; each step reads
     * the latest dialog, so the order cannot change.
     */
    private static void enterCode(MainActivity activity, String key) {
        activity.findViewById(R.id.saveFile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayoutCode).performClick();
        AlertDialog codeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.views(codeDialog.getWindow().getDecorView(), EditText.class).get(0).setText(key);
        codeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void assertDownloaded(MainActivity activity) throws IOException {
        // The download ends asynchronously, so the success toast is the signal; the archive stays
        // in ShareFiles under its key and its entries are extracted relative to external storage,
        // keeping the first entry's Download folder.
        waitFor(() -> "Files Downloaded".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(activity.getFilesDir(), "ShareFiles/" + KEY).isFile());
        File root = Environment.getExternalStorageDirectory();
        assertEquals("alpha", read(new File(root, "Download/a.txt")));
        assertEquals("beta", read(new File(root, "b.txt")));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void storageFiguresShowFreeTierAndUsed() {
        // 4096-byte blocks: 119 GB in all, 40 GB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 119 * 262144, 40 * 262144, 40 * 262144);
        // The 119 GB total is shown as 128GB and used space is 128 minus 40, giving 88GB, so used
        // is taken from the shown total and not from the real 119 GB.
        MainActivity activity = start();
        assertEquals("40GB", text(activity, R.id.availableSpace));
        assertEquals("128GB", text(activity, R.id.memory));
        assertEquals("88GB", text(activity, R.id.usedSpace));
    }

    @Test
    public void typedCodeDownloadsAndUnzipsTheArchive() throws IOException {
        zip(new File(bucket, KEY), "Download/a.txt", "alpha", "b.txt", "beta");
        MainActivity activity = start();
        enterCode(activity, KEY);
        assertDownloaded(activity);
    }

    @Test
    public void codeOutsideShareFilesEmptyOrNotStoredFails() {
        MainActivity activity = start();
        // Three failures: a key climbing out of ShareFiles, an empty key, and a key absent from
        // the bucket; the toast is reset each round so an earlier failure toast cannot satisfy the
        // wait, and the progress dialog must be dismissed every time.
        for (String key : new String[]{"../x", "", "missing.zip"}) {
            ShadowToast.reset();
            enterCode(activity, key);
            waitFor(() -> "Files Download Failed".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(key, activity.progressDialog.isShowing());
        }
        // This is where ../x would land beside ShareFiles; nothing may be written there.
        assertFalse(new File(activity.getFilesDir(), "x").exists());
    }

    @Test
    public void scannedCodeDownloadsAndCancelledScanDoesNothing() throws IOException {
        zip(new File(bucket, KEY), "Download/a.txt", "alpha", "b.txt", "beta");
        MainActivity activity = start();
        // A cancelled scan comes first on the same activity and must start no download; then the
        // key is returned as an OK scan, and idling the main looper runs the work the result
        // posts.
        for (int resultCode : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            activity.findViewById(R.id.saveFile).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayoutQRCode).performClick();
            Intent scan = shadowOf(activity).getNextStartedActivity();
            assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
            shadowOf(activity).receiveResult(scan, resultCode, new Intent().putExtra(Intents.Scan.RESULT, KEY));
            shadowOf(Looper.getMainLooper()).idle();
            if (resultCode == Activity.RESULT_CANCELED) {
                assertFalse(activity.progressDialog.isShowing());
                assertFalse(new File(activity.getFilesDir(), "ShareFiles/" + KEY).exists());
            }
        }
        assertDownloaded(activity);
    }

    @Test
    public void pickedFileIsUploadedUnderItsQrKey() throws Exception {
        File photo = write(tmp.newFile("photo.jpg"), "pixels");
        MainActivity activity = start();
        // Hands the activity a file Uri as if a chooser had returned it.
        activity.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImageView qr = activity.findViewById(R.id.image);
        String key = TestSupport.decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // The QR image encodes the upload key: digits plus the picked file's extension.
        assertTrue(key, key.matches("\\d+\\.jpg"));

        // The upload runs asynchronously; once Complete is started it carries the key, the bucket
        // holds the file's bytes under it and Realm has recorded it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent complete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Complete.class.getName(), complete.getComponent().getClassName());
        assertEquals(key, complete.getStringExtra("fileExt"));
        assertEquals("pixels", read(new File(bucket, key)));
        assertEquals(key, Realm.getDefaultInstance().where(Uploads.class).findAll().get(0).getFileName());
    }

    @Test
    public void backShowsExitDialog() {
        MainActivity activity = start();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Rate us opens the store page for the app's package; Cancel then closes the dialog
        // without finishing, and only a second back with Okay finishes the activity.
        exit.findViewById(R.id.buttonRateUs).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.todo"), shadowOf(activity).getNextStartedActivity().getData());
        exit.findViewById(R.id.buttonCancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOkay).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recentAndUploadOpenTheirScreens() {
        MainActivity activity = start();
        activity.findViewById(R.id.recentBtn).performClick();
        assertEquals(Files.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.uploadFile).performClick();
        assertEquals(SelectFilesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unzipSkipsEntriesThatLeaveTheTarget() throws IOException {
        // The first entry would resolve to the temporary root, outside out; unzipMyFile still
        // returns true, extracts the other entry and skips that one.
        File archive = zip(tmp.newFile("a.zip"), "../evil.txt", "x", "ok.txt", "fine");
        File target = new File(tmp.getRoot(), "out");
        assertTrue(MainActivity.unzipMyFile(archive, target));
        assertEquals("fine", read(new File(target, "ok.txt")));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }
}
