/*
 * Exercises the upload side end to end under Robolectric: category check boxes in
 * SelectFilesActivity, the four per-type pickers, the 5 GB selection limit, zipping and uploading
 * in UploadingFilesActivity, the Complete screen's sharing, and single-file upload from the tab
 * screen. The screens share the static Utils.uploadingList and Utils.totalSize, so setUp clears
 * them, and a fake media provider from TestSupport serves rows for the four content Uris, whose
 * cursors are checked closed. Uploads go to a temporary bucket folder named through a system
 * property, and asynchronous work is awaited by polling with waitFor.
 */
package com.example.todo.Activities;

import static com.example.todo.TestSupport.message;
import static com.example.todo.TestSupport.read;
import static com.example.todo.TestSupport.waitFor;
import static com.example.todo.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amplifyframework.storage.StorageCategory;
import com.example.todo.Fragments.ImageFragment;
import com.example.todo.R;
import com.example.todo.SelectFilesTabActivity;
import com.example.todo.TestSupport;
import com.example.todo.Uploads;
import com.example.todo.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SendingTest {
    /**
     * The four tables the screens query: images, video, audio, and the general external files
     * table, which supplies the documents category.
     */
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final Uri AUDIOS = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    private static final Uri DOCUMENTS = MediaStore.Files.getContentUri("external");
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File bucket;
    private TestSupport.MediaProvider media;

    @Before
    public void setUp() throws IOException {
        bucket = tmp.newFolder("bucket");
        System.setProperty(StorageCategory.DIR_PROPERTY, bucket.getPath());
        // The selection is static and outlives each activity and test, so it must start empty here
        // or earlier tests would leak paths and sizes.
        Utils.uploadingList.clear();
        Utils.totalSize = 0;
        media = TestSupport.media();
    }

    /**
     * Fills the file with kilobytes times 1024 ASCII 'x' characters, the zero chars of a fresh
     * array replaced, so file("a.jpg", 2) is 2048 bytes.
     */
    private File file(String name, int kilobytes) throws IOException {
        return write(new File(tmp.getRoot(), name), new String(new char[kilobytes * 1024]).replace('\0', 'x'));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent, so successive calls walk the started activities in order, and
     * checks its target class.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static SelectFilesActivity selectFiles() {
        return Robolectric.buildActivity(SelectFilesActivity.class).setup().get();
    }

    @Test
    public void categoryCheckBoxesAddAndRemoveTheirFiles() throws IOException {
        File a = file("a.jpg", 2);
        File b = file("b.jpg", 3);
        media.add(IMAGES, a, b).add(VIDEOS, file("v.mp4", 1)).add(AUDIOS, file("s.mp3", 1)).add(DOCUMENTS, file("d.pdf", 1));
        SelectFilesActivity activity = selectFiles();
        // Sizes are summed per category: 2 KB plus 3 KB gives "5 KB"; counts read "N files" even
        // for one.
        assertEquals("2 files", text(activity, R.id.totalImages));
        assertEquals("5 KB", text(activity, R.id.imageSize));
        assertEquals("1 files", text(activity, R.id.totalVideos));
        assertEquals("1 files", text(activity, R.id.totalAudios));
        assertEquals("1 files", text(activity, R.id.totalFiles));

        CheckBox images = activity.findViewById(R.id.circleImages);
        images.performClick();
        // The check box adds the category's files in provider order and the summary is awaited;
        // unchecking removes them all again and the summary is back to zero at once.
        waitFor(() -> text(activity, R.id.totalAllFiles).equals("2 files / 5 KB"));
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), Utils.uploadingList);
        images.performClick();
        assertTrue(Utils.uploadingList.isEmpty());
        assertEquals("0 files / 0 KB", text(activity, R.id.totalAllFiles));
    }

    @Test
    public void categoryStopsAtTheFiveGigabyteLimit() throws IOException {
        File[] big = new File[3];
        for (int i = 0; i < big.length; i++) {
            big[i] = new File(tmp.getRoot(), "big" + i + ".pdf");
            // setLength makes each file 3 GB without writing data; in kilobytes that is 3 × 1024 ×
            // 1024 = 3,145,728 against a 5 GB limit of 5,242,880.
            try (RandomAccessFile sparse = new RandomAccessFile(big[i], "rw")) {
                sparse.setLength(3L * 1024 * 1024 * 1024);
            }
        }
        media.add(IMAGES, file("a.jpg", 1)).add(DOCUMENTS, big);
        SelectFilesActivity activity = selectFiles();
        activity.findViewById(R.id.circleFiles).performClick();
        // the second file crosses the limit and is the last one taken
        waitFor(() -> text(activity, R.id.totalAllFiles).equals("2 files / 6 GB"));
        // Traced: 3 GB after the first file, 6 GB after the second, so the third is left out and
        // MaxDataCheck is shown.
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.MaxDataCheck), message(limit));
        // With the limit already passed, checking another category adds nothing and opens a new
        // MaxDataCheck dialog, awaited as a dialog other than the first.
        activity.findViewById(R.id.circleImages).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != limit);
        assertEquals(activity.getString(R.string.MaxDataCheck), message(ShadowDialog.getLatestDialog()));
        assertEquals(Arrays.asList(big[0].getPath(), big[1].getPath()), Utils.uploadingList);
    }

    /** Opens the picker from SelectFilesActivity, taps a file twice, selects all and uploads. */
    private void pick(int open, Class<? extends Activity> type, int listId, int tapId, int selectAll, int upload, int category) {
        SelectFilesActivity select = selectFiles();
        select.findViewById(open).performClick();
        Intent opened = next(select, type);
        // The picker is built from the intent SelectFilesActivity started, so it sees the same
        // extras the real flow passes.
        Activity picker = Robolectric.buildActivity(type, opened).setup().get();
        RecyclerView list = picker.findViewById(listId);
        // Rows load asynchronously; the layout pass then makes the RecyclerView create child views
        // so the first row can be clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        TestSupport.layout(picker);
        View first = list.getChildAt(0);
        // A zero tapId means the whole row is the toggle; the images picker toggles through its
        // image view instead.
        View tap = tapId == 0 ? first : first.findViewById(tapId);
        tap.performClick();
        assertEquals(1, Utils.uploadingList.size());
        tap.performClick();
        // One tap selects the file and a second removes it again from Utils.uploadingList.
        assertTrue(Utils.uploadingList.isEmpty());

        picker.findViewById(selectAll).performClick();
        assertEquals(2, Utils.uploadingList.size());
        // unchecked and checked again after select all: still all selected
        tap.performClick();
        tap.performClick();
        picker.findViewById(upload).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The upload button finishes the picker with isAllSelected set; handing that result back
        // must check the category's box and show two 1 KB files.
        assertTrue(result.getBooleanExtra("isAllSelected", false));
        shadowOf(select).receiveResult(opened, Activity.RESULT_OK, result);
        assertTrue(((CheckBox) select.findViewById(category)).isChecked());
        assertEquals("2 files / 2 KB", text(select, R.id.totalAllFiles));
    }

    @Test
    public void pickersToggleFilesSelectAllAndReportIt() throws IOException {
        media.add(IMAGES, file("a.jpg", 1), file("b.jpg", 1)).add(VIDEOS, file("a.mp4", 1), file("b.mp4", 1))
                .add(AUDIOS, file("a.mp3", 1), file("b.mp3", 1)).add(DOCUMENTS, file("a.pdf", 1), file("b.pdf", 1));
        // left from an earlier visit's selection
        Utils.totalSize = 5 * 1024 * 1024;
        // This stale total is at the limit that makes a picker refuse files, as the next test
        // shows, yet every pick must still select both files, so opening SelectFilesActivity anew
        // cannot keep it; each pick likewise sees only its own two files.
        pick(R.id.images, ImagesActivity.class, R.id.imagesRecyclerView, R.id.imageViewR, R.id.selectAll, R.id.uploadImages, R.id.circleImages);
        pick(R.id.videos, VideosActivity.class, R.id.videosRecyclerView, 0, R.id.selectAllVideos, R.id.uploadVideos, R.id.circleVideos);
        pick(R.id.audios, AudiosActivity.class, R.id.audiosRecyclerView, 0, R.id.selectAllAudios, R.id.uploadAudios, R.id.circleAudios);
        pick(R.id.files, FilesActivity.class, R.id.filesRecyclerView, 0, R.id.selectAllFiles, R.id.uploadFiles, R.id.circleFiles);
        // Every cursor served across the four pickers must have been closed by now.
        media.served.forEach(cursor -> assertTrue(cursor.isClosed()));
    }

    @Test
    public void pickerRefusesAFileOnceTheSelectionReachesFiveGigabytes() throws IOException {
        media.add(IMAGES, file("a.jpg", 1));
        // 5 × 1024 × 1024 KB is exactly 5 GB, so the limit counts as reached at equality and even
        // a 1 KB file is refused.
        Utils.totalSize = 5 * 1024 * 1024;
        ImagesActivity picker = Robolectric.buildActivity(ImagesActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.imagesRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        TestSupport.layout(picker);
        list.getChildAt(0).findViewById(R.id.imageViewR).performClick();
        assertEquals(picker.getString(R.string.MaxDataCheck), message(ShadowDialog.getLatestDialog()));
        assertTrue(Utils.uploadingList.isEmpty());
        // select all stopped by the limit does not report all selected
        picker.findViewById(R.id.selectAll).performClick();
        picker.findViewById(R.id.uploadImages).performClick();
        // The default passed is true, so the assertion only holds if the picker wrote false
        // explicitly.
        assertFalse(shadowOf(picker).getResultIntent().getBooleanExtra("isAllSelected", true));
    }

    @Test
    public void uploadWithNothingSelectedOnlyTellsSo() {
        SelectFilesActivity activity = selectFiles();
        activity.findViewById(R.id.uploadData).performClick();
        assertEquals(activity.getString(R.string.NoDataToUpload), message(ShadowDialog.getLatestDialog()));
        // No activity is started, so an empty selection never reaches UploadingFilesActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void selectionIsZippedUploadedRecordedAndShared() throws IOException {
        // large enough that zipping takes a while
        File a = file("a.jpg", 2048);
        // 2 MB plus 3 MB gives 5120 KB, shown as "5 MB".
        File b = file("b.jpg", 3072);
        media.add(IMAGES, a, b);
        SelectFilesActivity select = selectFiles();
        select.findViewById(R.id.circleImages).performClick();
        waitFor(() -> text(select, R.id.totalAllFiles).equals("2 files / 5 MB"));
        select.findViewById(R.id.uploadData).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.continueButton).performClick();

        UploadingFilesActivity uploading = Robolectric.buildActivity(UploadingFilesActivity.class,
                next(select, UploadingFilesActivity.class)).setup().get();
        // Back during the upload opens a dialog with an Okay button instead of leaving, while the
        // upload goes on to start Complete.
        uploading.onBackPressed();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertTrue(waiting.findViewById(R.id.buttonOkay).isShown());
        waitFor(() -> shadowOf(uploading).peekNextStartedActivity() != null);
        Intent complete = next(uploading, Complete.class);

        String[] stored = bucket.list();
        // The whole selection becomes one object named digits plus .zip.
        assertEquals(1, stored.length);
        String key = stored[0];
        assertTrue(key, key.matches("\\d+\\.zip"));
        File archive = new File(bucket, key);
        try (ZipFile zip = new ZipFile(archive)) {
            List<String> names = new ArrayList<>();
            for (ZipEntry entry : Collections.list(zip.entries())) {
                names.add(entry.getName());
            }
            // Entries are named by each file's full source path in selection order, and b's entry
            // unpacks to its full 3 MB.
            assertEquals(Arrays.asList(a.getPath(), b.getPath()), names);
            assertEquals(3 * 1024 * 1024, zip.getInputStream(zip.getEntry(b.getPath())).readAllBytes().length);
        }
        // The archive of repeated 'x' bytes compresses far below 5 MB, so the expected size comes
        // from the stored archive's length in KB through readableFileSize, which both the Complete
        // extra and the Realm row must carry.
        String size = Utils.readableFileSize(archive.length() / 1024);
        assertEquals(key, complete.getStringExtra("fileExt"));
        assertEquals(size, complete.getStringExtra("fileSize"));
        assertEquals("100 %", text(uploading, R.id.textViewPercentage));
        List<Uploads> rows = Realm.getDefaultInstance().where(Uploads.class).findAll();
        assertEquals(1, rows.size());
        assertEquals(key, rows.get(0).getFileName());
        assertEquals(size, rows.get(0).getFileSize());
    }

    @Test
    public void failedUploadTellsSo() throws IOException {
        // a bucket folder that cannot be made, below a plain file
        System.setProperty(StorageCategory.DIR_PROPERTY, new File(tmp.newFile("plain"), "bucket").getPath());
        // The bucket folder lies below a plain file and cannot be created, so uploading a.jpg
        // fails.
        Utils.uploadingList.add(file("a.jpg", 1).getPath());
        uploadFails();
        // a listed file that is gone: no part of the selection is sent
        System.setProperty(StorageCategory.DIR_PROPERTY, bucket.getPath());
        // a.jpg is still listed and the folder now works, but the missing second file fails the
        // whole upload and the bucket stays empty.
        Utils.uploadingList.add(new File(tmp.getRoot(), "gone.jpg").getPath());
        uploadFails();
        assertEquals(0, bucket.list().length);
    }

    private static void uploadFails() {
        // Remembers the current dialog so a new one can be told apart; the wait also ends on a
        // started activity, so a wrong success fails the assertions instead of leaving the wait
        // unmet.
        Dialog before = ShadowDialog.getLatestDialog();
        UploadingFilesActivity uploading = Robolectric.buildActivity(UploadingFilesActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != before || shadowOf(uploading).peekNextStartedActivity() != null);
        // A failed upload shows the same NoDataToUpload message as an empty selection and starts
        // no Complete.
        assertEquals(uploading.getString(R.string.NoDataToUpload), message(ShadowDialog.getLatestDialog()));
        assertNull(shadowOf(uploading).getNextStartedActivity());
    }

    @Test
    public void completeSharesTheKeyAsQrCodeAndText() throws Exception {
        String key = "1700000000000.zip";
        // fileName, fileExt and fileSize are the extras Complete shows; fileExt is the full key
        // that both share options hand out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Complete.class)
                .putExtra("fileName", "1700000000000").putExtra("fileExt", key).putExtra("fileSize", "1.5 KB");
        Complete complete = Robolectric.buildActivity(Complete.class, intent).setup().get();
        assertEquals("1700000000000", text(complete, R.id.fileName));
        assertEquals("1.5 KB", text(complete, R.id.fileSize1));
        // The time is the current one, so only its shape is checked: two-digit day, any month
        // form, four-digit year, then hours and minutes.
        assertTrue(text(complete, R.id.fileTimeDate).matches("\\d{2}-.+-\\d{4} \\d{2}:\\d{2}"));

        complete.findViewById(R.id.shareFileCard).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.relativeLayoutQRCode).performClick();
        // The QR code is found as the dialog's ImageView holding a BitmapDrawable and decoded back
        // to the key.
        ImageView qr = TestSupport.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageView.class).stream()
                .filter(view -> view.getDrawable() instanceof BitmapDrawable).findFirst().get();
        assertEquals(key, TestSupport.decodeQr(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        share.findViewById(R.id.relativeLayoutCode).performClick();
        assertEquals(key, message(ShadowDialog.getLatestDialog()));

        // The back icon and the back key both lead to MainActivity.
        complete.findViewById(R.id.backIcon).performClick();
        next(complete, MainActivity.class);
        complete.onBackPressed();
        next(complete, MainActivity.class);
    }

    @Test
    public void tabsListMediaAndATappedFileIsUploadedAlone() throws IOException {
        File photo = file("a.jpg", 1);
        media.add(IMAGES, photo).add(VIDEOS, file("v.mp4", 1)).add(AUDIOS, file("s.mp3", 1)).add(DOCUMENTS, file("d.pdf", 1));
        SelectFilesTabActivity tabs = Robolectric.buildActivity(SelectFilesTabActivity.class).setup().get();
        TestSupport.layout(tabs);
        // a page whose view is made again still lists each file once
        FragmentManager fragments = tabs.getSupportFragmentManager();
        // Each detach and attach is committed at once, so the page's view is torn down and rebuilt
        // before the lists are counted.
        for (Fragment page : fragments.getFragments()) {
            fragments.beginTransaction().detach(page).commitNow();
            fragments.beginTransaction().attach(page).commitNow();
        }
        TestSupport.layout(tabs);
        // Four tabs and four pages, one per media table served above.
        assertEquals(4, ((TabLayout) tabs.findViewById(R.id.tabs)).getTabCount());
        List<Fragment> pages = fragments.getFragments();
        assertEquals(4, pages.size());
        RecyclerView images = null;
        for (Fragment page : pages) {
            RecyclerView list = TestSupport.views(page.getView(), RecyclerView.class).get(0);
            assertEquals(1, list.getAdapter().getItemCount());
            if (page instanceof ImageFragment) {
                images = list;
            }
        }
        media.served.forEach(cursor -> assertTrue(cursor.isClosed()));
        images.getChildAt(0).findViewById(R.id.imageViewR).performClick();
        // Tapping an image starts its upload alone and shows the uploading panel; back meanwhile
        // opens the Okay dialog and starts nothing.
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.constraintLayoutUploading).getVisibility());
        tabs.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.buttonOkay).isShown());
        assertNull(shadowOf(tabs).getNextStartedActivity());

        // Complete carries the key, digits plus .jpg, under which the bucket holds the photo's
        // bytes as they are, and the Realm row records it.
        waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
        String key = next(tabs, Complete.class).getStringExtra("fileExt");
        assertTrue(key, key.matches("\\d+\\.jpg"));
        assertEquals(read(photo), read(new File(bucket, key)));
        assertEquals(key, Realm.getDefaultInstance().where(Uploads.class).findAll().get(0).getFileName());

        // after a failed upload, back leaves the screen
        System.setProperty(StorageCategory.DIR_PROPERTY, new File(tmp.newFile("plain"), "bucket").getPath());
        SelectFilesTabActivity failed = Robolectric.buildActivity(SelectFilesTabActivity.class).setup().get();
        TestSupport.layout(failed);
        Fragment page = failed.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ImageFragment).findFirst().get();
        TestSupport.views(page.getView(), RecyclerView.class).get(0).getChildAt(0).findViewById(R.id.imageViewR).performClick();
        // A bucket under a plain file makes the upload fail with an "Upload Failed" toast;
        // String.valueOf turns a missing toast into "null" so the wait can poll before one
        // appears, and back then goes to MainActivity.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Upload Failed"));
        failed.onBackPressed();
        next(failed, MainActivity.class);
    }
}
