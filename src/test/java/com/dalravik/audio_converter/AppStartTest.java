/*
 * A Robolectric test that finds the launcher through the package manager instead of naming a
 * class. It sets the launcher up, checks that its wave title moves and waits out the splash. It
 * then checks that home followed and the splash closed, and prints home's visible buttons.
 */
package com.dalravik.audio_converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.dalravik.audioconverter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the manifest's launcher activity, the splash's 3 s, then the home screen, whose
 * buttons are printed. README's start command runs this class alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsTheSplashTitleThenHome() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Because the launch intent is resolved, a new launcher activity still passes as long as
        // it has titanic_tv.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        TitanicTextView title = splash.findViewById(R.id.titanic_tv);
        System.out.println("Started " + splash.getClass().getSimpleName() + ", title \"" + title.getText() + "\"");
        // Titanic adds 0.016 per 16 ms frame, so 300 ms should move maskX by about 0.3, well over
        // the 0.001 margin.
        float wave = title.getMaskX();
        Robo.idle(300);
        assertNotEquals(wave, title.getMaskX(), 0.001f);

        // 300 ms plus 2800 ms gives 3100 ms in all, past the 3 s splash.
        Robo.idle(2800);
        Convert_Activity home = Robo.next(splash, Convert_Activity.class);
        // Checks that the splash closed itself rather than staying under home.
        assertEquals(true, splash.isFinishing());
        System.out.println("Now showing " + home.getClass().getSimpleName() + " with buttons:");
        printButtons(home.getWindow().getDecorView());
    }

    private static void printButtons(View view) {
        // isShown skips buttons that are hidden themselves or sit in a hidden parent; the
        // recursion walks the whole decor tree.
        if (view instanceof Button && view.isShown())
            System.out.println("  [" + ((Button) view).getText() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printButtons(((ViewGroup) view).getChildAt(i));
    }
}
