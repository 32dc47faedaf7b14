/*
 * Checks the share screen and the more-apps screen, both opened from home. Share must start a
 * chooser whose inner intent's text carries the app's store link, then finish. The more screen
 * must list seven apps and open the tapped app's market page; with no data URL its list is empty.
 */
package com.dalravik.audio_converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalravik.audioconverter.R;
import com.example.moreapp.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareMoreTest {
    /**
     * The list has no id, so it is taken as the first child of the content frame.
     */
    private static ListView list(MoreActivity more) {
        return (ListView) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void shareOffersTheStoreLinkAndCloses() {
        Share_activity share = Robo.fromHome(R.id.share, Share_activity.class);
        Intent chooser = Robo.nextIntent(share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.dalravik.audioconverter"));
        assertTrue(share.isFinishing());
    }

    @Test
    public void moreListsTheAppsOfDataJsonAndOpensTheirStorePage() {
        MoreActivity more = Robo.fromHome(R.id.more, MoreActivity.class);
        ListView list = list(more);
        assertEquals(7, list.getAdapter().getCount());
        // Position 2 is the third app, and its package must reach the market intent's data.
        list.performItemClick(null, 2, 2);
        assertEquals("market://details?id=com.rock.musicmp3_player", Robo.nextIntent(more).getDataString());
    }

    @Test
    public void moreWithoutDataShowsAnEmptyList() {
        // With the static URL cleared before the activity is built, no data reaches the adapter.
        MoreActivity.url = null;
        assertEquals(0, list(Robolectric.buildActivity(MoreActivity.class).setup().get()).getAdapter().getCount());
    }
}
