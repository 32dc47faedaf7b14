/*
 * Runs AudioConvert on real inputs made with ffmpeg. The cases are a WAV converted to an MP3 with
 * an ID3 header, and a format list without the source type plus its reset. Also an unreadable
 * input that ends in an error dialog, a source the player cannot open, and a content URI with no
 * row.
 */
package com.dalravik.audio_converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;

import com.dalravik.audioconverter.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import mehdi.sakout.fancybuttons.FancyButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    /**
     * Registers the source with Robo.playable, then starts AudioConvert with the path in the
     * "vfname" extra.
     */
    private static AudioConvert open(File source) {
        Robo.playable(source.getAbsolutePath());
        return Robolectric.buildActivity(AudioConvert.class,
                new Intent().putExtra("vfname", source.getAbsolutePath())).setup().get();
    }

    private static AlertDialog waitForDialog(String title) throws Exception {
        // Conversion finishes later, so the latest dialog's title is polled until it equals the
        // expected text.
        Robo.waitFor(() -> title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void wavIsConvertedToARealMp3InTheSaveFolder() throws Exception {
        File folder = Robo.saveFolder();
        File wav = Robo.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=1",
                new File(folder.getParentFile(), "slow.wave.wav").getPath());
        AudioConvert screen = open(wav);
        FancyButton type = screen.findViewById(R.id.convert_type);
        type.performClick();
        // Item 0 of the format list is expected to be mp3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("mp3", type.getText().toString());
        screen.findViewById(R.id.convert).performClick();

        AlertDialog done = waitForDialog("slow.wave.mp3");
        File mp3 = new File(folder, "slow.wave.mp3");
        assertTrue(shadowOf(done).getMessage().toString().startsWith("File saved into : " + mp3.getPath()));
        byte[] head = Files.readAllBytes(mp3.toPath());
        // An ID3v2 tag starts with the bytes "ID3", so the output was written as a tagged MP3 and
        // not copied from the WAV.
        assertArrayEquals("ID3".getBytes(), new byte[]{head[0], head[1], head[2]});
    }

    @Test
    public void formatListLeavesOutTheSourceAndResetRestoresIt() throws Exception {
        File folder = Robo.saveFolder();
        AudioConvert screen = open(Robo.ffmpeg("-f", "lavfi", "-i", "sine=duration=1",
                new File(folder.getParentFile(), "a.wav").getPath()));
        FancyButton type = screen.findViewById(R.id.convert_type);
        type.performClick();
        ListAdapter formats = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        // Six formats are offered and none is the source's "wav"; item 1 is "ogg".
        assertEquals(6, formats.getCount());
        for (int i = 0; i < formats.getCount(); i++)
            assertTrue(!"wav".equals(formats.getItem(i)));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("ogg", type.getText().toString());
        type.performClick();
        // The positive button of the format dialog resets the type to the source's own "wav".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.idle(0);
        assertEquals("wav", type.getText().toString());
    }

    @Test
    public void anInputFfmpegCannotReadEndsInTheErrorDialog() throws Exception {
        File folder = Robo.saveFolder();
        File broken = new File(folder.getParentFile(), "broken.wav");
        // Plain text bytes that ffmpeg cannot read, so the run must end in the "Error" dialog,
        // whose neutral button closes the screen.
        Files.write(broken.toPath(), "not audio".getBytes());
        AudioConvert screen = open(broken);
        screen.findViewById(R.id.convert).performClick();
        AlertDialog error = waitForDialog("Error");
        error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Robo.idle(0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSourceThePlayerCannotOpenLeavesNoLoadingDialog() {
        String gone = new File(Robo.saveFolder().getParentFile(), "gone.mp3").getAbsolutePath();
        // Makes the shadow player throw IOException when this path is set as its source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(gone), new IOException("cannot open"));
        Robolectric.buildActivity(AudioConvert.class, new Intent().putExtra("vfname", gone)).setup();
        // The player's loading dialog must not be left showing after the failed open.
        assertFalse(MideaPlayer.getInstance().progressDialog.isShowing());
    }

    @Test
    public void aViewedUriWithNoRowFinishes() {
        // The served store has no rows, so the viewed content URI matches nothing and the screen
        // must finish.
        Robo.MediaStore.serve();
        AudioConvert screen = Robolectric.buildActivity(AudioConvert.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("content://media/external/audio/media/7"))).setup().get();
        assertTrue(screen.isFinishing());
    }
}
