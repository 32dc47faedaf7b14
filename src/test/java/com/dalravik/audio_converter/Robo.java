/*
 * Shared Robolectric helpers. They open screens as the user does (home, a button, then the started
 * intent built into a running activity) and wait on background work by sleeping and draining the
 * main looper. They also run the host's ffmpeg, empty the save folder, register playable media,
 * and serve an in-memory audio table as the "media" content provider. MediaStore.serve has to run
 * before a screen is opened, so the app's first query reaches it.
 */
package com.dalravik.audio_converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.video.trimmer.util.PMSharedPrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Test helpers: activity hand-over, waiting on background work, and a served media store. */
public class Robo {
    /**
     * Takes the next intent the activity started, asserts which class it targets, and runs that
     * class through setup with the same intent, so extras reach it.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a screen the way the user does: home, then its button. */
    public static <T extends Activity> T fromHome(int button, Class<T> type) {
        Convert_Activity home = Robolectric.buildActivity(Convert_Activity.class).setup().get();
        // Home first starts the permission screen; taking that intent off the queue here lets next
        // read the button's intent.
        nextIntent(home); // the permission screen
        home.findViewById(button).performClick();
        return next(home, type);
    }

    /**
     * Each call removes one intent from the started-activity queue, so repeated calls step through
     * the intents in order.
     */
    public static Intent nextIntent(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Clicks the shown view under root whose text is the given one. */
    public static void click(View root, String text) {
        View view = find(root, text);
        // The searched text is the failure message, so a failed run names the missing label.
        assertTrue(text, view != null);
        view.performClick();
    }

    /**
     * Searches depth-first, the parent before its children, and returns the first match;
     * contentEquals compares the text as a CharSequence, so styled text matches too.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * The latest dialog's window root, meant as the root for click.
     */
    public static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Moves the main looper's clock forward and runs the tasks due by then; 0 runs only the tasks
     * already due.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Up to 600 rounds of 50 ms, about 30 s. Each sleep gives background threads time, and each
     * idle runs what they posted to the main thread. The final assert fails the test if the
     * condition never holds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the machine's ffmpeg with these arguments and returns the file it writes last. */
    public static File ffmpeg(String... args) throws Exception {
        // -y overwrites an existing output, and -v error limits the log to errors.
        ArrayList<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        command.addAll(Arrays.asList(args));
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
        // Returns the last argument as a file, so the call needs the output path last.
        return new File(args[args.length - 1]);
    }

    /** The save folder, emptied. */
    public static File saveFolder() {
        File folder = new File(PMSharedPrefUtil.DEFAULT_PATH);
        folder.mkdirs();
        for (File f : folder.listFiles())
            f.delete();
        return folder;
    }

    public static void playable(String path) {
        // Registers a 10000 ms clip with no prepare delay, so preparing this path succeeds under
        // the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    /** The media store's external audio table, in memory; the internal volume is empty. */
    public static class MediaStore extends ContentProvider {
        SQLiteDatabase db;

        public static MediaStore serve() {
            return Robolectric.setupContentProvider(MediaStore.class, "media");
        }

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each served store starts empty.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table audio (_id integer primary key, _data text, title text, artist text, album text,"
                    + " is_ringtone int, is_alarm int, _size int, _display_name text, is_notification int,"
                    + " is_music int, album_id int, duration int)");
            return true;
        }

        /**
         * The display name and title are both the last path segment. album_id is 1 for every row,
         * _id is assigned by SQLite, and a null artist gives the album "album of null".
         */
        public void add(String path, String artist, int duration, long size) {
            ContentValues row = new ContentValues();
            row.put("_data", path);
            row.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
            row.put("title", path.substring(path.lastIndexOf('/') + 1));
            row.put("artist", artist);
            row.put("album", "album of " + artist);
            row.put("album_id", 1);
            row.put("duration", duration);
            row.put("_size", size);
            db.insert("audio", null, row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Any other path, such as the internal volume, gets an empty cursor with the requested
            // columns.
            if (!uri.getPath().startsWith("/external/audio/media"))
                return new MatrixCursor(projection);
            // Selection, arguments and sort order go to SQLite as given, so the app's own
            // filtering and ordering run here.
            return db.query("audio", projection, selection, args, null, null, sort);
        }

        @Override
        public String getType(Uri uri) {
            // The write methods leave the table unchanged, so rows come only from add.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
