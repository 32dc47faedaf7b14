/*
 * Plays a media file handed in by intent through the MideaPlayer singleton and converts it to
 * another audio format with an ffmpeg argument list run by ModelClass. onCreate resolves the path
 * from the "vfname" extra or from the intent's data Uri, and init(String) then wires the buttons,
 * loads ads and starts the player; if no path is found, the activity finishes. The chosen target
 * format lives only in the text of the convert_type button: setFormat writes it and the convert
 * handler reads it back. OnComplete and OnError report the result with a summary dialog or an
 * error dialog. A call-state listener pauses playback during calls, and onDestroy removes it along
 * with the player.
 */
package com.dalravik.audio_converter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrevo.AdClickListener;
import com.solrevo.AdCloseListener;
import com.solrevo.AdControllerPanellatest_test;
import com.dalravik.audioconverter.R;
import com.example.moreapp.MoreActivity;
import com.google.android.gms.ads.AdListener;
import com.rendering.module.onImageRenderingNotify;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import mehdi.sakout.fancybuttons.FancyButton;

import net.video.trimmer.util.PMSharedPrefUtil;
import net.video.trimmer.util.Utils;

public class AudioConvert extends MasterActivity implements onImageRenderingNotify {
    int videoDuration = 0;
    /**
     * Equalizer frame animation taken from the image view's background in onCreate and passed to
     * MideaPlayer, so it must be set before init(String) starts the player.
     */
    private AnimationDrawable mFrameAnimation;
    /**
     * Format remembered by the format dialog: showFormats sets it to the source extension on
     * opening and overwrites it with a picked entry, so Reset, pressed before any pick, puts the
     * source extension back.
     */
    String strName;
    private ImageView imgEquilizer;

    /**
     * Set to this activity in onCreate; the more-apps handler passes it to getAssetJsonData.
     */
    public Context ctx;
    public AdControllerPanellatest_test adControllerPanel_test;

    /**
     * telephonyManager stays null when onCreate finished for lack of a path, which is why both
     * teardown steps are null-checked before the superclass runs its own teardown.
     */
    @Override
    protected void onDestroy() {
        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (MideaPlayer.getInstance() != null)
            MideaPlayer.getInstance().destroyObj();
        super.onDestroy();
    }

    /**
     * Sets up the screen for one source path. The format and convert buttons start disabled and
     * are re-enabled by startVideoPlayer only after the player exists, so neither can act on a
     * missing player.
     */
    private void init(final String path) {
        adControllerPanel_test = new AdControllerPanellatest_test(this);
        adControllerPanel_test.LoadRewardVideo(this);
        adControllerPanel_test.LoadFullScreenAdClass(this);

        setFormat(Utils.getFileExt(path));
        findViewById(R.id.convert_type).setEnabled(false);
        findViewById(R.id.convert).setEnabled(false);
        startVideoPlayer(path);
        findViewById(R.id.convert_type).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The source extension is passed so the dialog can leave it out of the
                        // choices; playback is paused while the user chooses.
                        showFormats(Utils.getFileExt(path));
                        if (MideaPlayer.getInstance() != null)
                            MideaPlayer.getInstance().pause();
                    }
                });
        findViewById(R.id.convert).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (MideaPlayer.getInstance() != null)
                            MideaPlayer.getInstance().getMedia().getDuration();

                        ModelClass mc = new ModelClass(AudioConvert.this);

                        // This text serves both as ffmpeg's -f value and as the output file's
                        // extension.
                        String fType = ((FancyButton) findViewById(R.id.convert_type)).getText().toString().trim();
                        // Strips only the trailing source extension and appends the target:
                        // song.wav converted to mp3 becomes the save folder plus song.mp3.
                        // Pattern.quote makes the dot literal, and the $ anchor keeps a matching
                        // text earlier in the name intact.
                        String fo = mc.getFolderToSave()
                                + Utils.getFileName(path).replaceAll(
                                Pattern.quote("." + Utils.getFileExt(path)) + "$", "") + "."
                                + fType;


                        // -y overwrites an existing output, -ar 44100 resamples to 44.1 kHz, -ac 2
                        // makes stereo, -ab 256k sets a 256 kbit/s audio bitrate and -f forces the
                        // container format, with the output path last.
                        String[] cmd = new String[]{"ffmpeg",
                                "-y",
                                "-i", path,
                                "-ar", "44100",
                                "-ac", "2",
                                "-ab", "256k",
                                "-f", fType, fo};

                        mc.executeCommands(cmd);
                        if (MideaPlayer.getInstance() != null)
                            MideaPlayer.getInstance().pause();
                    }
                });
        Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shaake_anim);
        findViewById(R.id.ad).startAnimation(animShake);
        findViewById(R.id.ad).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A reward video plays first. Only when it closes without error is a
                        // further ad shown through showOnAdLoad; on error the user gets a "Not
                        // Available" toast instead.
                        adControllerPanel_test.showRewardVideoAds(new AdCloseListener() {
                            @Override
                            public void onAdClosed(boolean isError) {
                                if (!(isError)) {

                                    adControllerPanel_test.showOnAdLoad(new AdClickListener.CustomAdListener() {
                                        @Override
                                        public void onAdClosed() {

                                        }
                                    },true);
                                } else {
                                    Toast.makeText(AudioConvert.this, "Not Available", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
        findViewById(R.id.feedback).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendEmail();
                    }
                });
        findViewById(R.id.moreapp).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent moreIntent = new Intent(AudioConvert.this, MoreActivity.class);
                        // MoreActivity takes its data from a static field, so the asset JSON is
                        // stored there before the activity starts; a read failure stores null.
                        MoreActivity.url = getAssetJsonData(ctx, "data.json");
                        startActivity(moreIntent);
                    }
                });
        findViewById(R.id.info).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LicenseDialog();
                    }
                });
        findViewById(R.id.share).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doShare();
                    }
                }
        );
        findViewById(R.id.credit).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Credits dialog that ignores outside touches, so it closes only through
                        // its close button; the two install buttons open web pages with
                        // ACTION_VIEW.
                        final Dialog ad_dialog = new Dialog(AudioConvert.this);
                        ad_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        ad_dialog.setCanceledOnTouchOutside(false);
                        ad_dialog.setContentView(R.layout.layout_market);
                        ad_dialog.findViewById(R.id.fb_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ad_dialog.dismiss();
                            }
                        });
                        ad_dialog.findViewById(R.id.fb_install).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Uri uri = Uri.parse("https://www.freepik.com");
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(mIntent);
                            }
                        });
                        ad_dialog.findViewById(R.id.fb_installl).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Uri uri = Uri.parse("https://www.flaticon.com");
                                Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(mIntent);


                            }
                        });
                        ad_dialog.show();
                    }
                });
    }

    /**
     * Reads a whole asset file into a UTF-8 string, sizing the buffer from available(). Returns
     * null when opening or reading throws an IOException.
     */
    public static String getAssetJsonData(Context context, String fileName) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        Log.e("data", json);
        return json;
    }

    /**
     * Builds a feedback mail whose body carries the device name, SDK level, app name and version,
     * and lets the user pick a client through a chooser.
     */
    protected void sendEmail() {
        String[] TO = {"feedback@mail.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[PhotoVideoCreate]Feedback");

        StringBuilder sBuilder = new StringBuilder();
        try {
            sBuilder.append(Utils.getDeviceName() + "\n");
            sBuilder.append("OS version: " + Build.VERSION.SDK_INT + "\n");
            sBuilder.append("I am using : ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sBuilder.append(getString(R.string.app_name) + "\n");
        sBuilder.append("Version: " + Utils.getAppVersion(this) + "\n");
        sBuilder.append("Write your feedback details below: \n");

        emailIntent.putExtra(Intent.EXTRA_TEXT, sBuilder.toString());

        try {
            startActivity(Intent.createChooser(emailIntent, "Send Feedback..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the license as clickable HTML in a dialog that cannot be cancelled. While the
     * preference "first" is still true (its default), a Cancel button that closes the activity is
     * added, so the license must be accepted once; OK clears the flag, and later showings offer
     * only OK.
     */
    public void LicenseDialog() {
        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("User License");
        final TextView textView = new TextView(this);
        textView.setTextSize(18);
        textView.setPadding(15, 5, 5, 5);
        textView.setTextColor(Color.BLACK);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(getString(R.string.license)));
        adb.setCancelable(false);
        adb.setView(textView);
        boolean isAccested = PMSharedPrefUtil.getBooleanSetting(getApplicationContext(), "first", true);
        if (isAccested) {
            adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                    finish();
                }
            });
        }
        adb.setPositiveButton("OK", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                boolean isAccested = PMSharedPrefUtil.getBooleanSetting(getApplicationContext(), "first", true);
                if (isAccested) {
                    PMSharedPrefUtil.setSetting(getApplicationContext(), "first", false);
                }
            }
        });
        final AlertDialog alert = adb.create();
        alert.show();
    }

    /**
     * Shares a plain-text store link built from this app's package name through a chooser.
     */
    private void doShare() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        String shareBody = "Hey check out this cool Video maker app: \n" + "https://play.google.com/store/apps/details?id=" + getPackageName();
        share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Best Audio Converter & Player");
        share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(share, "Share This.."));
    }

    /**
     * Turns a content Uri into a file path by reading the DATA column of the first row. A null Uri,
     * an empty cursor or one without that column gives null, and a null cursor falls back to the
     * Uri's own path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        if (contentUri == null) {
            return null;
        }
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : null;
            cursor.close();
            return path;
        }
    }

    /**
     * The content view comes from the inherited init(int), not from init(String). The equalizer
     * animation is read before init(String) runs because the player needs it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.video_converter_layout);
        imgEquilizer = findViewById(R.id.imageView_equilizer);
        imgEquilizer.setBackgroundResource(R.drawable.simple_animation);
        mFrameAnimation = (AnimationDrawable) imgEquilizer.getBackground();
        ctx = AudioConvert.this;
        String vid = getIntent().getStringExtra("vfname");
        // Falls back to the data Uri only when the extra is missing or empty; if both give
        // nothing, the activity finishes without any other setup.
        if (vid == null || vid.length() == 0) {
            vid = getRealPathFromURI(getIntent().getData());
        }
        if (vid == null || vid.length() == 0) {
            finish();
        } else {
            init(vid);

            // Call-state listening starts only after a valid path, matching the null check in
            // onDestroy.
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null)
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Pauses the player when a call rings or is active (off-hook), but only if it is playing;
     * returning to idle does not resume playback.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (MideaPlayer.getInstance() != null && MideaPlayer.getInstance().getMedia().isPlaying())
                        MideaPlayer.getInstance().pause();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (MideaPlayer.getInstance() != null && MideaPlayer.getInstance().getMedia().isPlaying())
                        MideaPlayer.getInstance().pause();
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    TelephonyManager telephonyManager;

    /**
     * The button text is the single store of the target format, read back by the convert handler.
     */
    private void setFormat(String ext) {
        FancyButton convertType = findViewById(R.id.convert_type);
        convertType.setText(ext);
    }

    /**
     * Destroys any previous player before creating one bound to the seek bar, play button, path
     * and equalizer animation, then enables the two buttons that init disabled.
     */
    private void startVideoPlayer(String video) {
        if (MideaPlayer.getInstance() != null)
            MideaPlayer.getInstance().destroyObj();
        MideaPlayer.getInstance(this,
                findViewById(R.id.seekbar_player),
                findViewById(R.id.imgeview_play), video,mFrameAnimation);
        findViewById(R.id.convert_type).setEnabled(true);
        findViewById(R.id.convert).setEnabled(true);
    }

    /**
     * Offers every entry of R.array.convert_list that does not contain the source extension as a
     * substring: for source mp3, any entry containing mp3 is dropped. An empty extension is
     * contained in every entry, which leaves the list empty.
     */
    private void showFormats(final String ext) {
        strName = ext;
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setIcon(R.drawable.icon_small);
        builderSingle.setTitle("Select :-");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.select_dialog_singlechoice);
        String[] fromType = getResources().getStringArray(R.array.convert_list);
        for (String fromtypes : fromType) {
            if (!fromtypes.contains(ext)) {
                arrayAdapter.add(fromtypes);
            }
        }

        builderSingle.setPositiveButton("Reset",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        setFormat(strName);
                        dialog.dismiss();
                    }
                });
        builderSingle.setAdapter(arrayAdapter,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked entry becomes both the remembered name and the button text.
                        strName = arrayAdapter.getItem(which);
                        setFormat(strName);
                    }
                });
        builderSingle.show();
    }

    @Override
    public void OnStart() {

    }

    @Override
    public void OnError(String message) {
        Error();
    }

    /**
     * If the inherited interstitial is loaded, it is shown first, and the result dialog waits for
     * it to close, after which a new full-screen ad is prepared. Otherwise the dialog appears at
     * once.
     */
    @Override
    public void OnComplete(final String fileName) {
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    createFullScreenAd();
                    showUpdateDialog(fileName);
                }
            });
        } else
            showUpdateDialog(fileName);
    }

    /**
     * Summarises the output file: its name as the title, a video thumbnail as the icon when one
     * can be made, and its path, name, extension and formatted size as the message.
     */
    private void showUpdateDialog(final String path) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(Utils.getFileName(path));
        // A thumbnail failure is caught, so the dialog still shows, just without an icon.
        try {
            Bitmap thumbBitmap = ThumbnailUtils.createVideoThumbnail(path,
                    MediaStore.Images.Thumbnails.MINI_KIND);
            Drawable thumbDr = new BitmapDrawable(thumbBitmap);
            adb.setIcon(thumbDr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sMessage = "File saved into : " + path;
        sMessage += "\nFile Name : " + Utils.getFileName(path);
        sMessage += "\nFile Ext : " + Utils.getFileExt(path);
        sMessage += "\nFile Size : "
                + Utils.getFileSizeInFormat(Utils.getFileSize(path));
        adb.setMessage(sMessage);
        adb.setPositiveButton("Cancel", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        adb.setNeutralButton("Play", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent mpIntent = new Intent(
                            Intent.ACTION_VIEW);
                    mpIntent.setDataAndType(Uri.parse(path), "video/*");
                    File file = new File(path);
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String ext = MimeTypeMap.getFileExtensionFromUrl(file
                            .getAbsolutePath().toString());
                    String type = mime.getMimeTypeFromExtension(ext);

                    if (type != null)
                        mpIntent.setDataAndType(Uri.fromFile(file), type);
                    startActivity(mpIntent);
                } catch (Exception e) {
                    Toast.makeText(AudioConvert.this, e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        AlertDialog alert = adb.create();
        alert.show();
    }

    /**
     * Reports an unsupported format; pressing Ok also closes the activity.
     */
    private void Error() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle("Error");
        adb.setMessage("Error : Sorry, File format is not supported for this file or device");
        adb.setNeutralButton("Ok", new AlertDialog.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog alert = adb.create();
        alert.show();
    }
}
