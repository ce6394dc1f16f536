/*
 * Robolectric tests of the three list screens. Files lists what is in the ShareFiles folder; Items
 * lists the Uploads rows in Realm; RecentTabActivity shows both. The tests fill the folder through
 * shareFile() and the Realm through upload(), build the screen, and read the rows with column()
 * after a layout pass. They check filtering by type, text search, the code dialog opened from a
 * row's menu, the empty state and where the navigation buttons lead. FileUploadingActivity is
 * checked for how it shows the name, size and time that it gets through intent extras.
 */
package com.example.todo;

import static com.example.todo.TestSupport.message;
import static com.example.todo.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.todo.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * The content is bytes copies of 'x', each one byte in UTF-8, so the file's length equals
     * bytes; for example, 2048 gives a 2048-byte file.
     */
    private static File shareFile(String name, int bytes) throws IOException {
        File share = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ShareFiles");
        // new char[bytes] holds only NUL characters, and the replace turns each one into 'x'.
        return write(new File(share, name), new String(new char[bytes]).replace('\0', 'x'));
    }

    /**
     * Adds one Uploads row in its own Realm transaction; size is stored as text and the screens
     * show it as given.
     */
    private static void upload(String key, Date date, String size) {
        Realm.getDefaultInstance().executeTransaction(realm -> {
            Uploads uploads = realm.createObject(Uploads.class);
            uploads.setFileName(key);
            uploads.setDate(date);
            uploads.setFileSize(size);
        });
    }

    /** The text of the view with that id in each shown row. */
    private static List<String> column(Activity activity, RecyclerView list, int id) {
        // Lays the screen out first so the RecyclerView binds its rows; only rows that fit on the
        // 1080x1920 screen are children, so a longer list would come back cut short.
        TestSupport.layout(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Opens the first row's menu and taps its item; returns the dialog it shows. */
    private static Dialog showCode(RecyclerView list) {
        // Clicking the row's options view opens a PopupMenu; its item is then chosen by calling
        // the menu's listener directly with item 0.
        list.getChildAt(0).findViewById(R.id.optionsMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is read through appcompat's alertTitle id, so the dialog has to be an
        // appcompat AlertDialog.
        assertEquals("Code to download file:",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    private static void assertOpens(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void receivedFilesAreListedByTypeSearchedAndShowTheirCode() throws IOException {
        shareFile("a.jpg", 2048);
        shareFile("b.mp4", 1024);
        shareFile("c.mp3", 1024);
        Files files = Robolectric.buildActivity(Files.class).setup().get();
        RecyclerView list = files.findViewById(R.id.recyclerView1);
        List<String> names = column(files, list, R.id.textView);
        // Sorted because the test does not rely on the order in which the folder's files are
        // listed.
        names.sort(null);
        assertEquals(Arrays.asList("a.jpg", "b.mp4", "c.mp3"), names);
        // Reads the size from the same row as a.jpg; the 2048-byte file shows as "2 KB" here.
        assertEquals("2 KB", column(files, list, R.id.fileSize).get(column(files, list, R.id.textView).indexOf("a.jpg")));
        // Each type button narrows the list to the files with matching extensions, one file per
        // type in this setup.
        files.findViewById(R.id.images).performClick();
        assertEquals(Arrays.asList("a.jpg"), column(files, list, R.id.textView));
        files.findViewById(R.id.videos).performClick();
        assertEquals(Arrays.asList("b.mp4"), column(files, list, R.id.textView));
        files.findViewById(R.id.audios).performClick();
        assertEquals(Arrays.asList("c.mp3"), column(files, list, R.id.textView));

        // "all" clears the type filter first, so the search below runs over every file; "b" then
        // matches only b.mp4.
        files.findViewById(R.id.all).performClick();
        ((SearchView) files.findViewById(R.id.searchView)).setQuery("b", false);
        assertEquals(Arrays.asList("b.mp4"), column(files, list, R.id.textView));
        // The code dialog's message is the file name of the row.
        assertEquals("b.mp4", message(showCode(list)));

        files.onBackPressed();
        // Going back starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noReceivedFilesShowsNoItemsFound() {
        Files files = Robolectric.buildActivity(Files.class).setup().get();
        assertEquals(View.VISIBLE, files.findViewById(R.id.noItemsFound).getVisibility());
        assertEquals(View.GONE, files.findViewById(R.id.recyclerView1).getVisibility());
    }

    @Test
    public void uploadHistoryListsSearchesAndShowsTheCode() {
        // A fixed instant, so the row's date can be compared with the same value formatted in the
        // test's default time zone.
        Date date = new Date(1700000000000L);
        upload("1700000000000.zip", date, "1.5 KB");
        upload("1700000000001.jpg", date, "2 KB");
        Items items = Robolectric.buildActivity(Items.class).setup().get();
        RecyclerView list = items.findViewById(R.id.recyclerView);
        // Rows appear in the order in which they were added.
        assertEquals(Arrays.asList("1700000000000.zip", "1700000000001.jpg"), column(items, list, R.id.textView));
        assertEquals(Arrays.asList("1.5 KB", "2 KB"), column(items, list, R.id.fileSize));
        assertEquals(new SimpleDateFormat("dd-MM-yyyy HH-mm").format(date), column(items, list, R.id.dateTime).get(0));

        ((SearchView) items.findViewById(R.id.searchView1)).setQuery("jpg", false);
        assertEquals(Arrays.asList("1700000000001.jpg"), column(items, list, R.id.textView));
        assertEquals("1700000000001.jpg", message(showCode(list)));
    }

    @Test
    public void noUploadsShowsNoItemsFound() {
        Items items = Robolectric.buildActivity(Items.class).setup().get();
        assertEquals(View.VISIBLE, items.findViewById(R.id.noItemsFound).getVisibility());
    }

    @Test
    public void recentListsUploadsThenReceivedFilesAndNavigates() throws IOException {
        upload("1700000000000.zip", new Date(), "1.5 KB");
        shareFile("a.jpg", 2048);
        RecentTabActivity recent = Robolectric.buildActivity(RecentTabActivity.class).setup().get();
        RecyclerView list = recent.findViewById(R.id.recentFilesRecyclerView);
        // The upload is listed ahead of the received file. The received file's size shows as the
        // raw byte count "2048", not "2 KB" as on the Files screen.
        assertEquals(Arrays.asList("1700000000000.zip", "a.jpg"), column(recent, list, R.id.textView));
        assertEquals(Arrays.asList("1.5 KB", "2048"), column(recent, list, R.id.fileSize));
        // Each click starts one activity, and getNextStartedActivity takes them off in turn, so
        // each assertOpens sees only its own click.
        assertOpens(recent, R.id.networkIcon, Files.class);
        assertOpens(recent, R.id.recentIcon, Items.class);
        assertOpens(recent, R.id.transferBtn, MainActivity.class);
    }

    @Test
    public void uploadDetailsShowNameSizeAndTime() {
        // The details screen gets the name and size only from the extras fileNameMilli and
        // fileSize.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileUploadingActivity.class)
                .putExtra("fileNameMilli", "1700000000000").putExtra("fileSize", "2 KB");
        FileUploadingActivity details = Robolectric.buildActivity(FileUploadingActivity.class, intent).setup().get();
        assertEquals("1700000000000", ((TextView) details.findViewById(R.id.fileName)).getText().toString());
        assertEquals("2 KB", ((TextView) details.findViewById(R.id.fileSize1)).getText().toString());
        // The time must be two digits, a dash, any month text, a dash, a four-digit year, then
        // hours:minutes, for example "14-Nov-2023 22:13".
        assertTrue(((TextView) details.findViewById(R.id.fileTime)).getText().toString().matches("\\d{2}-.+-\\d{4} \\d{2}:\\d{2}"));
    }
}
