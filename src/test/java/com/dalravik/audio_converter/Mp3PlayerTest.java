/*
 * Drives the player screen against a served store of five songs and checks playback controls and
 * how songs are grouped in each mode. The setup fills the store, opens the screen from home and
 * waits until one group of four songs shows. The expected counts show that jingle.mp3, at 9000 ms,
 * is the song left out. Each test then works on that loaded list through the songs field.
 */
package com.dalravik.audio_converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.dalravik.audioconverter.R;
import com.dalravik.mp3player.MainActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Mp3PlayerTest {
    MainActivity player;
    ExpandableListView songs;

    @Before
    public void openFromHome() throws Exception {
        Robo.MediaStore store = Robo.MediaStore.serve();
        store.add("/sdcard/Rock/one.mp3", "Ann", 20000, 1000);
        store.add("/sdcard/Rock/two.mp3", "Bob", 30000, 1000);
        store.add("/sdcard/Jazz/three.mp3", "Ann", 40000, 1000);
        store.add("/sdcard/Jazz/jingle.mp3", "Ann", 9000, 1000);
        store.add("/sdcard/Jazz/four.mp3", null, 15000, 1000);
        // Opens the home screen and taps the button, so the activity starts from the intent the
        // app itself builds.
        player = Robo.fromHome(R.id.player11, MainActivity.class);
        songs = player.findViewById(R.id.songs);
        // The list fills off the main thread, so the check polls until all four songs are in the
        // single group.
        Robo.waitFor(() -> songs.getExpandableListAdapter().getGroupCount() == 1
                && songs.getExpandableListAdapter().getChildrenCount(0) == 4);
    }

    /**
     * Selects a spinner entry and runs due main-looper tasks so the list regroups. Each group
     * becomes "name:childCount" in a set, so group order doesn't matter; a null artist
     * concatenates as "null".
     */
    private Set<String> groupsOfMode(int mode) {
        ((Spinner) player.findViewById(R.id.mode)).setSelection(mode);
        Robo.idle(0);
        ExpandableListAdapter groups = songs.getExpandableListAdapter();
        Set<String> names = new HashSet<>();
        for (int i = 0; i < groups.getGroupCount(); i++)
            names.add(((Map<?, ?>) groups.getGroup(i)).get("name") + ":" + groups.getChildrenCount(i));
        return names;
    }

    @Test
    public void tapPlaysPausesAndLongPressDrops() {
        // Only these two paths get media info (10 s long, no prepare delay), so preparing them
        // succeeds; one.mp3 and four.mp3 get none.
        Robo.playable("/sdcard/Rock/two.mp3");
        Robo.playable("/sdcard/Jazz/three.mp3");
        int row = 2; // the group's header, three.mp3, then two.mp3: longest first
        assertEquals("two.mp3", ((Map<?, ?>) songs.getExpandableListAdapter().getChild(0, row - 1)).get("name"));
        // Flat position 1 is three.mp3, the first child, and starts preparing it with a loading
        // dialog.
        songs.performItemClick(null, 1, 0);
        // The dialog the first tap opened is kept, so the check below can see whether the second
        // tap closes it.
        ProgressDialog loading = MideaPlayer.getInstance().progressDialog;
        songs.performItemClick(null, row, 0); // while three.mp3 still prepares
        assertFalse(loading.isShowing());
        // Advancing the clock by one second lets the prepare finish and playback move, so the seek
        // bar is past zero.
        Robo.idle(1000);
        ImageView image = player.findViewById(R.id.imgeview_play);
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(((SeekBar) player.findViewById(R.id.seekbar_player)).getProgress() > 0);
        image.performClick();
        assertEquals(android.R.drawable.ic_media_play, shadowOf(image.getDrawable()).getCreatedFromResId());

        // A long press on flat position 2 removes two.mp3, so the group drops from 4 to 3
        // children.
        songs.getOnItemLongClickListener().onItemLongClick(songs, null, row, 0);
        assertEquals(3, songs.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void modesGroupByArtistAndFolder() {
        // Mode 2 groups by artist: Ann has one and three (jingle is excluded), Bob has two, and
        // four.mp3 has a null artist.
        assertEquals(Set.of("Ann:2", "Bob:1", "null:1"), groupsOfMode(2));
        assertEquals(Set.of("Rock:2", "Jazz:2"), groupsOfMode(3));
        assertEquals(Set.of(), groupsOfMode(4)); // own folder: no song of its artist
        // Mode 0 brings back the single playlist group of all four songs.
        assertEquals(Set.of("Playlist:4"), groupsOfMode(0));
    }
}
