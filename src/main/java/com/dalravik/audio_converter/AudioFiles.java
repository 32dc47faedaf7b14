/*
 * Loads audio entries from the external and internal media stores into a list of MusicObject, then
 * groups that list by album, artist or parent folder. The grouping methods all read allMusicFiles,
 * which starts empty, so loadMusicFiles must finish (signalled by onPostNotify) before they see
 * any data. createCursor merges one query per volume, filtered by default to durations over ten
 * seconds and sorted longest first. listSearchBy chooses a grouping by one of the SEARCH_
 * constants and returns null for any other value.
 */
package com.dalravik.audio_converter;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioFiles {
    /**
     * Selector values accepted by listSearchBy.
     */
    public static final int SEARCH_BY_PLAYLIST = 0;
    public static final int SEARCH_BY_ALBUM = 1;
    public static final int SEARCH_BY_ARTIST = 2;
    public static final int SEARCH_BY_FOLDER = 3;
    public static final int SEARCH_OWN_FOLDER = 4;
    private onTaskNotify mTaskNotify = null;
    private ArrayList<MusicObject> allMusicFiles = new ArrayList<MusicObject>();
    /**
     * The quoted content URI as the last projection entry comes back as a constant column, so each
     * row of the merged cursor names its own volume.
     */
    private static final String[] INTERNAL_COLUMNS = new String[]{
            MediaStore.Audio.AudioColumns._ID,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.IS_RINGTONE,
            MediaStore.Audio.AudioColumns.IS_ALARM,
            MediaStore.Audio.AudioColumns.DISPLAY_NAME,
            MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
            MediaStore.Audio.AudioColumns.IS_MUSIC,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.DURATION,
            '"' + MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString() + '"'
    };
    private static final String[] EXTERNAL_COLUMNS = new String[]{
            MediaStore.Audio.AudioColumns._ID,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.IS_RINGTONE,
            MediaStore.Audio.AudioColumns.IS_ALARM,
            MediaStore.Audio.AudioColumns.DISPLAY_NAME,
            MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
            MediaStore.Audio.AudioColumns.IS_MUSIC,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.DURATION,
            '"' + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString() + '"'
    };
    /**
     * Activity used for the managed queries in loadMusicFiles.
     */
    Activity context = null;

    private boolean mShowAll;

    /**
     * Removes the object only from the in-memory list; the media store is left as it is.
     */
    public void deleteObject(MusicObject object) {
        allMusicFiles.remove(object);
    }

    public AudioFiles(Activity ctx, onTaskNotify task) {
        context = ctx;
        mTaskNotify = task;
    }

    /**
     * Returns the live list, not a copy. loadMusicFiles replaces the field, so a list taken
     * earlier does not see a reload.
     */
    public ArrayList<MusicObject> getAllMusicFiles() {
        return allMusicFiles;
    }

    public Object listSearchBy(int search) {
        switch (search) {
            case SEARCH_BY_PLAYLIST:
                return getAllMusicFiles();

            case SEARCH_BY_ALBUM:
                return getAllListByAlbum();
            case SEARCH_BY_ARTIST:
                return getAllListByArtist();
            case SEARCH_BY_FOLDER:
                return getAllListByFolder();
            case SEARCH_OWN_FOLDER:
                // Groups, by parent folder, only the files that carry one fixed artist name.
                return getAllListByArtist("cynocraft");
        }
        return null;
    }


    /**
     * Keeps files whose artist equals artistName and groups them by parent directory name, the
     * second-to-last path segment: /sdcard/Music/Rock/a.mp3 goes under Rock. Paths must contain at
     * least one slash.
     */
    public HashMap<String, ArrayList<MusicObject>> getAllListByArtist(String artistName) {
        HashMap<String, ArrayList<MusicObject>> artists = new HashMap<String, ArrayList<MusicObject>>();
        for (MusicObject obj : allMusicFiles) {
            if (artistName.equals(obj.artistName)) {
                String[] name = obj.songPath.split("/");
                if (!artists.containsKey(name[name.length - 2]))
                    artists.put(name[name.length - 2], new ArrayList<MusicObject>());
                artists.get(name[name.length - 2]).add(obj);
            }
        }

        return artists;
    }

    /**
     * Groups by artist name. HashMap accepts a null key, so files with no artist end up together
     * under null.
     */
    public HashMap<String, ArrayList<MusicObject>> getAllListByArtist() {
        HashMap<String, ArrayList<MusicObject>> artists = new HashMap<String, ArrayList<MusicObject>>();
        for (MusicObject obj : allMusicFiles) {
            if (!artists.containsKey(obj.artistName))
                artists.put(obj.artistName, new ArrayList<MusicObject>());
            artists.get(obj.artistName).add(obj);
        }
        return artists;
    }

    /**
     * Grouped by album name; within a group, order follows allMusicFiles, which has external rows
     * first, longest first.
     */
    public HashMap<String, ArrayList<MusicObject>> getAllListByAlbum() {
        HashMap<String, ArrayList<MusicObject>> albums = new HashMap<String, ArrayList<MusicObject>>();
        for (MusicObject obj : allMusicFiles) {
            if (!albums.containsKey(obj.albumName))
                albums.put(obj.albumName, new ArrayList<MusicObject>());
            albums.get(obj.albumName).add(obj);
        }
        return albums;
    }

    /**
     * Same parent-directory grouping as the artist-filtered version, but over every file.
     */
    public HashMap<String, ArrayList<MusicObject>> getAllListByFolder() {
        HashMap<String, ArrayList<MusicObject>> folders = new HashMap<String, ArrayList<MusicObject>>();
        for (MusicObject obj : allMusicFiles) {
            String[] name = obj.songPath.split("/");
            if (!folders.containsKey(name[name.length - 2]))
                folders.put(name[name.length - 2], new ArrayList<MusicObject>());
            folders.get(name[name.length - 2]).add(obj);
        }
        return folders;
    }

    /**
     * Fills allMusicFiles from createCursor on a background task, one MusicObject a row, and
     * reports through onTaskNotify: pre before, post after, cancel when cancelled.
     */
    public void loadMusicFiles() {
        new AsyncTask<Void, Void, ArrayList<MusicObject>>() {
            @Override
            protected void onPreExecute() {
                mTaskNotify.onPreNotify();
            }

            @Override
            protected ArrayList<MusicObject> doInBackground(Void... params) {
                ArrayList<MusicObject> files = new ArrayList<MusicObject>();
                Cursor c = createCursor(context, null);
                // Cancelling also ends the loop. AsyncTask then calls onCancelled instead of
                // onPostExecute, so allMusicFiles keeps its previous contents.
                while (c.moveToNext() && !isCancelled()) {
                    // The last column holds the volume's content URI.
                    Uri uri = ContentUris.withAppendedId(Uri.parse(c.getString(c.getColumnCount() - 1)),
                            c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID)));
                    files.add(new MusicObject(uri,
                            c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE)),
                            c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST)),
                            c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM)),
                            c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA))));
                }
                return files;
            }

            @Override
            protected void onPostExecute(ArrayList<MusicObject> files) {
                // Replaces the list rather than adding to it, so a reload drops earlier results,
                // including any deleteObject removals.
                allMusicFiles = files;
                mTaskNotify.onPostNotify();
            }

            @Override
            protected void onCancelled() {
                mTaskNotify.onCancelNotify();
            }
        }.execute();
    }

    private Uri loadThumb(String path, Activity act) {
        return null;
    }

    /**
     * With no selection, files must be longer than 10000 ms. argsList stays empty, so no selection
     * arguments are bound. In the merged cursor, all external rows come before internal ones, and
     * the activity manages its lifetime.
     */
    public Cursor createCursor(Activity ctx, String selection) {
        mShowAll = false;
        ArrayList<String> argsList = new ArrayList<String>();
        if (selection == null || selection.length() == 0)
            selection = MediaStore.Audio.AudioColumns.DURATION + " >10000";
        String[] sel = argsList.toArray(new String[argsList.size()]);
        getExternalAudioCursor(ctx, selection, sel);
        getInternalAudioCursor(ctx, selection, sel);
        MergeCursor mc = new MergeCursor(new Cursor[]{
                getExternalAudioCursor(ctx, selection, sel),
                getInternalAudioCursor(ctx, selection, sel)});
        ctx.startManagingCursor(mc);
        return mc;
    }

    private Cursor getInternalAudioCursor(Activity ctx, String selection,
                                          String[] sel) {
        return ctx.managedQuery(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                INTERNAL_COLUMNS, selection, sel,
                MediaStore.Audio.AudioColumns.DURATION + " DESC");
    }

    private Cursor getExternalAudioCursor(Activity ctx, String selection,
                                          String[] sel) {
        return ctx.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                EXTERNAL_COLUMNS, selection, sel,
                MediaStore.Audio.AudioColumns.DURATION + " DESC ");
    }

    /**
     * Callbacks from loadMusicFiles, each run on the main thread; onRunningNotify is not called by
     * this class.
     */
    public interface onTaskNotify {
        public void onRunningNotify();

        public void onPreNotify();

        public void onPostNotify();

        public void onCancelNotify();
    }
}
