/*
 * Makes a 10 s MP3 with ffmpeg and serves it in a media store next to a WAV. It opens the cutter
 * from home and waits until the list has the one MP3. It then fills the range dialog, checks the
 * cut's length with ffprobe, and checks that bad ranges are refused with nothing written.
 */
package com.dalravik.audio_converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.audiocutter.Select_Mp3;
import com.dalravik.audioconverter.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CutterTest {
    File folder;
    Select_Mp3 cutter;
    ListView list;

    @Before
    public void openFromHome() throws Exception {
        folder = Robo.saveFolder();
        // Made in the save folder's parent, so the folder starts empty, which the refusal test
        // relies on.
        File mp3 = Robo.ffmpeg("-f", "lavfi", "-i", "sine=duration=10", new File(folder.getParentFile(), "song.mp3").getPath());
        Robo.MediaStore store = Robo.MediaStore.serve();
        store.add(mp3.getPath(), "Ann", 10031, mp3.length());
        // The WAV row is there to be left out by the cutter's ".mp3" filter.
        store.add("/sdcard/Music/other.wav", "Ann", 20000, 1000);
        cutter = Robo.fromHome(R.id.player111, Select_Mp3.class);
        // Select_Mp3 sets a bare ListView as its content, so it is child 0 of
        // android.R.id.content.
        list = (ListView) ((ViewGroup) cutter.findViewById(android.R.id.content)).getChildAt(0);
        // Music loads in the background, so the test waits until onPostNotify has added the single
        // MP3 row.
        Robo.waitFor(() -> list.getAdapter().getCount() == 1);
    }

    private void cut(String start, String end) {
        list.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view holds the start field first and the end field second, as askRange adds
        // them.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(start);
        ((EditText) fields.getChildAt(1)).setText(end);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.idle(0);
    }

    @Test
    public void cutsTheChosenSecondsIntoTheSaveFolder() throws Exception {
        // From 2 to 5 gives -ss 2 -t 3, so a 3 s clip.
        cut("2", "5");
        Robo.waitFor(() -> "Cut saved".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        File out = new File(folder, "song_cut.mp3");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(out.getPath()));
        // These options make ffprobe print only the duration, as a bare number on one line.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0",
                out.getPath()).start();
        double seconds = Double.parseDouble(new BufferedReader(new InputStreamReader(probe.getInputStream())).readLine());
        // The 0.1 s margin allows a small difference in the encoded length.
        assertEquals(3.0, seconds, 0.1);
    }

    @Test
    public void anEmptyFieldOrAnEndBeforeTheStartIsRefused() {
        cut("5", "1");
        assertEquals("The end must come after the start", ShadowToast.getTextOfLatestToast());
        cut("2", "");
        assertEquals("Enter a start and an end second", ShadowToast.getTextOfLatestToast());
        // Neither refused cut runs ffmpeg, so the save folder must still be empty.
        assertEquals(0, folder.listFiles().length);
    }
}
