/*
 * Static helpers that the Robolectric tests share. waitFor drives the paused main looper while the
 * app's background threads finish. layout gives views a phone-sized screen so that lists bind
 * their rows. The small helpers read and write files, find views by type, read a dialog's message
 * and decode a QR bitmap with zxing. MediaProvider, set up through media(), answers MediaStore
 * queries with the files a test added and keeps every cursor it hands out.
 */
package com.example.todo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: waiting for the app's threads, MediaStore rows, views, dialogs, QR codes. */
public final class TestSupport {
    /**
     * Only static helpers; no instances.
     */
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline of 10 seconds from the call.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs the tasks that background threads posted to the main looper, since the
            // condition often depends on results delivered there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition met on the last
            // pass still succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached within 10 s");
            }
            try {
                // The short sleep lets the background threads make progress between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        // Files.write with no options creates the file or truncates an existing one.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Lays the activity's views out on a phone-sized screen, so lists and pagers make their rows. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Three passes of measure, layout and idle, so that work posted during one layout, such as
        // rows bound by an adapter or pages made by a pager, is measured and placed in the next
        // pass.
        for (int pass = 0; pass < 3; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Every view of the type below root, in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth-first, parent before children, and root itself is included when it matches.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type));
            }
        }
        return found;
    }

    public static String message(Dialog dialog) {
        // android.R.id.message is the view that holds the text of a platform AlertDialog's
        // message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static String decodeQr(Bitmap bitmap) throws Exception {
        // Copies the pixels row by row with a stride equal to the width, which is the layout that
        // RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white; decode throws a zxing
        // exception if no QR code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Registers the MediaStore provider; rows are added per content Uri with {@link MediaProvider#add}. */
    public static MediaProvider media() {
        // "media" is MediaStore's authority, so the app's MediaStore queries reach this provider.
        return Robolectric.setupContentProvider(MediaProvider.class, "media");
    }

    /** Serves the _data column of the files a test added, per MediaStore content Uri. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Keyed by the Uri's path, so two Uris with the same path share rows; the query ignores
         * the projection, selection and sort order.
         */
        final Map<String, List<String>> rows = new HashMap<>();
        /** Every cursor handed out, to check that the app closes them. */
        public final List<Cursor> served = new ArrayList<>();

        public MediaProvider add(Uri uri, File... files) {
            for (File file : files) {
                // Adding the same file twice gives two rows.
                rows.computeIfAbsent(uri.getPath(), path -> new ArrayList<>()).add(file.getPath());
            }
            return this;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            // A path with nothing added gives an empty cursor, not null.
            for (String path : rows.getOrDefault(uri.getPath(), new ArrayList<>())) {
                cursor.addRow(new Object[]{path});
            }
            // Empty cursors are recorded too, so a test can check that every cursor was closed.
            served.add(cursor);
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only answers queries; the other operations do nothing and report
            // nothing done.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
