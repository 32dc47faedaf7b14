/*
 * Each test starts from a freshly set-up Convert_Activity, whose first started intent is kept as
 * the permission screen. The tests cover the slider and its store link, and the rating dialog
 * routing by stars. They also cover the back exit dialog, the four navigation buttons, the result
 * of each denied permission, the licence dialog and the credit's install link.
 */
package com.dalravik.audio_converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.audiocutter.Select_Mp3;
import com.dalravik.audioconverter.R;
import com.dalravik.mp3player.MainActivity;
import com.glide.slider.library.SliderLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Convert_Activity home;
    Intent permissionScreen;

    @Before
    public void startHome() {
        home = Robolectric.buildActivity(Convert_Activity.class).setup().get();
        // Kept for permissionResult, which builds PermissionDialogActivity from this intent.
        permissionScreen = Robo.nextIntent(home);
    }

    @Test
    public void sliderMovesOnAndOpensTheTappedSlidesStorePage() {
        SliderLayout slider = home.findViewById(R.id.slider);
        ImageView image = (ImageView) slider.getChildAt(0);
        // The shown drawable is identified by the resource it was made from: coc first, then
        // audio_con after 2000 ms.
        assertEquals(R.drawable.coc, shadowOf(image.getDrawable()).getCreatedFromResId());
        Robo.idle(2000);
        assertEquals(R.drawable.audio_con, shadowOf(image.getDrawable()).getCreatedFromResId());
        // A tap opens the store page for the slide now showing.
        slider.performClick();
        assertEquals("market://details?id=com.mp3.audioconverter.musicplayer", Robo.nextIntent(home).getDataString());
    }

    private void rate(int stars) {
        home.findViewById(R.id.button_rate).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setRating(stars);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void rateSendsFewStarsToMailAndManyToTheStore() {
        // Two stars give a chooser around a message/rfc822 mail intent; five stars open the app's
        // store page.
        rate(2);
        Intent chooser = Robo.nextIntent(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("message/rfc822", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        rate(5);
        assertEquals("market://details?id=com.dalravik.audioconverter", Robo.nextIntent(home).getDataString());
    }

    @Test
    public void backOpensTheExitDialog() {
        home.onBackPressed();
        // Share must start Share_activity, Rate Us the app's store page, and Exit must finish
        // home.
        Robo.click(Robo.dialogView(), "Share");
        assertEquals(Share_activity.class.getName(), Robo.nextIntent(home).getComponent().getClassName());
        Robo.click(Robo.dialogView(), "Rate Us");
        assertEquals("market://details?id=com.dalravik.audioconverter", Robo.nextIntent(home).getDataString());
        Robo.click(Robo.dialogView(), "Exit");
        assertTrue(home.isFinishing());
    }

    @Test
    public void eachNavigationButtonPassesTheAdGateToItsScreen() {
        // Parallel arrays: button i must open screens[i].
        int[] buttons = {R.id.button_list, R.id.button_list_con, R.id.player11, R.id.player111};
        Class<?>[] screens = {MusicActivity.class, AudioList.class, MainActivity.class, Select_Mp3.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), Robo.nextIntent(home).getComponent().getClassName());
        }
    }

    private int permissionResult(String denied) {
        // Grants each of the four permissions except the denied one, so that one must be the first
        // the screen requests.
        for (String p : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE})
            if (!p.equals(denied))
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p);
        PermissionDialogActivity screen = Robolectric.buildActivity(PermissionDialogActivity.class, permissionScreen)
                .setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(denied, request.requestedPermissions[0]);
        // Answers the request by denying that permission.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        // The result code shows how the screen treats the denial: storage gives RESULT_CANCELED,
        // phone state still gives RESULT_OK.
        return shadowOf(screen).getResultCode();
    }

    @Test
    public void deniedStorageCancelsThePermissionScreen() {
        assertEquals(Activity.RESULT_CANCELED, permissionResult(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void deniedPhoneStateStillEndsThePermissionScreenOk() {
        assertEquals(Activity.RESULT_OK, permissionResult(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void licenseCancelClosesAndOkKeepsItAway() {
        AlertDialog license = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("User License", shadowOf(license).getTitle());
        TypedValue light = new TypedValue(); // the licence text is white, so the dialog is dark
        assertTrue(license.getContext().getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true));
        assertEquals(0, light.data);
        // Declining the licence must close home.
        license.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Robo.idle(0);
        assertTrue(home.isFinishing());

        Robolectric.buildActivity(Convert_Activity.class).setup();
        license = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting here is what the third build must remember.
        license.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Robo.idle(0);
        Robolectric.buildActivity(Convert_Activity.class).setup();
        // The same dialog object means the third home showed no new licence dialog.
        assertSame(license, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void creditOffersTheStorePageWhenThePlayerIsMissing() {
        // The credit dialog's fb_install button must open the player's store page when that app is
        // not installed in the test.
        home.findViewById(R.id.credit).performClick();
        Robo.dialogView().findViewById(R.id.fb_install).performClick();
        assertEquals("market://details?id=com.max.mp3.musicplayer", Robo.nextIntent(home).getDataString());
    }
}
