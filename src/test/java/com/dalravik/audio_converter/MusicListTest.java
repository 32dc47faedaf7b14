/*
 * Tests the audio list screen opened from home against a served store. The tests cover which files
 * are listed and how a row is formatted, filter and sort reloads, the hand-over of the clicked
 * file's path to the converter, and the empty-store message. Each test serves its own store before
 * opening the screen, so the app's query reads those rows.
 */
package com.dalravik.audio_converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravik.audioconverter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MusicListTest {
    private static MusicActivity fromHome() {
        return Robo.fromHome(R.id.button_list, MusicActivity.class);
    }

    /**
     * Builds a fresh row view from the adapter instead of reading an on-screen child, so rows
     * outside the visible area can be read too.
     */
    private static String name(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.file_name)).getText().toString();
    }

    @Test
    public void listsTheStoresAudioAndOpensTheConverter() throws Exception {
        Robo.MediaStore store = Robo.MediaStore.serve();
        store.add("/music/b.mp3", "x", 200000, 3000);
        store.add("/music/a.mp3", "x", 65000, 1000);
        store.add("/music/c.wav", "y", 3700000, 2000);
        store.add("/music/tick.mp3", "y", 500, 10);
        MusicActivity music = fromHome();
        ListView list = music.findViewById(R.id.PhoneVideoListview);
        Robo.waitFor(() -> list.getAdapter() != null);
        // Four rows were added and three are listed. The rows read below are c.wav, b.mp3 and
        // a.mp3, longest duration first, so tick.mp3, at 500 ms, is the one left out.
        assertEquals(3, list.getAdapter().getCount());
        Robo.idle(0); // laid out, a row is shown and not squeezed out by the banner slot
        assertTrue(list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("c.wav", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        // 3700000 ms is 3700 s, which is 1 h 1 min 40 s.
        assertEquals("1:01:40", ((TextView) row.findViewById(R.id.duration)).getText().toString());
        // 2000 bytes / 1024 = 1.953, shown with two decimals.
        assertEquals("1.95 KB", ((TextView) row.findViewById(R.id.file_size)).getText().toString());
        // Row 2 is a.mp3: 65000 ms is 65 s, shown as 1:05.
        assertEquals("1:05", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.duration)).getText().toString());

        // Position 1 is b.mp3, so its full path must reach the converter as the "vfname" extra.
        list.performItemClick(null, 1, 1);
        assertEquals("/music/b.mp3", Robo.next(music, AudioConvert.class).getIntent().getStringExtra("vfname"));
    }

    @Test
    public void filterAndSortReload() throws Exception {
        Robo.MediaStore store = Robo.MediaStore.serve();
        store.add("/music/rock one.mp3", "x", 200000, 3000);
        store.add("/music/jazz.mp3", "x", 65000, 1000);
        store.add("/music/rock two.mp3", "y", 3700000, 2000);
        MusicActivity music = fromHome();
        ListView list = music.findViewById(R.id.PhoneVideoListview);
        Robo.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ((TextView) music.findViewById(R.id.search_filter)).setText("rock");
        // Only the two names containing "rock" stay.
        Robo.waitFor(() -> list.getAdapter().getCount() == 2);
        // rock two.mp3 runs longer (3700000 ms against 200000), so it leads in the default order.
        assertEquals("rock two.mp3", name(list, 0));

        music.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort));
        // Picks the first entry of the sort dialog. The chosen order stays in force when the
        // filter changes later, which is why jazz.mp3 leads once the filter is cleared.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Robo.waitFor(() -> "rock one.mp3".equals(name(list, 0)));
        ((TextView) music.findViewById(R.id.search_filter)).setText("");
        Robo.waitFor(() -> list.getAdapter().getCount() == 3 && "jazz.mp3".equals(name(list, 0)));
        ((TextView) music.findViewById(R.id.search_filter)).setText("zzz");
        // No name matches, so the list empties and the no_video view is shown.
        Robo.waitFor(() -> list.getAdapter().getCount() == 0 && music.findViewById(R.id.no_video).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptyStoreShowsNoVideo() throws Exception {
        // The store is served with no rows at all.
        Robo.MediaStore.serve();
        MusicActivity music = fromHome();
        Robo.waitFor(() -> music.findViewById(R.id.no_video).getVisibility() == View.VISIBLE);
    }
}
