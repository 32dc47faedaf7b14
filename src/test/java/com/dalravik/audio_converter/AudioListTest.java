/*
 * Puts files of chosen sizes in the save folder and opens the list from home. It checks that only
 * the MP3 is listed, with its name and formatted size. A row tap then offers play, which sends a
 * VIEW intent with the path, and delete, which removes the file and shows the empty view.
 */
package com.dalravik.audio_converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalravik.audioconverter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class AudioListTest {
    /**
     * setLength gives a file of exactly size bytes; the contents are never read, only the size
     * matters.
     */
    private static File file(File folder, String name, int size) throws Exception {
        File f = new File(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(size);
        }
        return f;
    }

    @Test
    public void convertedFilesAreListedPlayedAndDeleted() throws Exception {
        File folder = Robo.saveFolder();
        File song = file(folder, "song.mp3", 2048);
        // The .log, .LIC and .Log files, in mixed case, are expected to be filtered out, leaving
        // one row.
        file(folder, "vk.log", 10);
        file(folder, "ffmpeg.LIC", 10);
        file(folder, "old.Log", 10);
        AudioList screen = Robo.fromHome(R.id.button_list_con, AudioList.class);
        ListView list = screen.findViewById(R.id.listView_gallery_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("song.mp3", ((TextView) row.findViewById(android.R.id.text1)).getText());
        // 2048 bytes is 2048 / 1024 = 2, shown with two decimals.
        assertEquals("2.00 KB", ((TextView) row.findViewById(android.R.id.text2)).getText());

        // The same row tap opens a dialog; its neutral button is play.
        list.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Robo.idle(0);
        Intent play = Robo.nextIntent(screen);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(song.getAbsolutePath(), play.getDataString());

        list.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button deletes: the file must be gone, the adapter empty and no_data
        // visible.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Robo.idle(0);
        assertFalse(song.exists());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data).getVisibility());
    }
}
