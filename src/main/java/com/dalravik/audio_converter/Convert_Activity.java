/*
 * Home screen: it loads ads, requests permissions through PermissionDialogActivity, shows a
 * license dialog on first run, fills an image slider that opens store pages, and sends each button
 * to another screen. Four navigation buttons first ask adControllerPanel_test for a rewarded
 * video. When its close callback reports finish as false, they request a second ad through
 * showOnAdLoad and open their target after it closes; when finish is true, they open the target at
 * once. ButterKnife.bind has to run before setUpAutoSlider, because mDemoSlider is set only by the
 * generated binder. Back press opens an exit dialog.
 */
package com.dalravik.audio_converter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.solrevo.AdClickListener;
import com.solrevo.AdCloseListener;
import com.solrevo.AdControllerPanellatest_test;
import com.dalravik.audioconverter.R;
import com.dalravik.mp3player.MainActivity;
import com.audiocutter.Select_Mp3;
import com.blogspot.hu2di.myrate.MyRate;
import com.blogspot.hu2di.myrate.RateListener;
import com.bumptech.glide.request.RequestOptions;
import com.example.moreapp.MoreActivity;
import com.glide.slider.library.Animations.DescriptionAnimation;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.glide.slider.library.SliderTypes.TextSliderView;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import net.video.trimmer.util.PMSharedPrefUtil;
import net.video.trimmer.util.Utils;

public class Convert_Activity extends MasterActivity implements NavigationView.OnNavigationItemSelectedListener,BaseSliderView.OnSliderClickListener {
    /**
     * Set by ButterKnife from R.id.slider and null until ButterKnife.bind runs in onCreate.
     */
    SliderLayout mDemoSlider;
    /**
     * Ad controller shared by every ad-gated click handler. It is created and starts loading both
     * kinds of ad in onCreate.
     */
    public AdControllerPanellatest_test adControllerPanel_test;
    /**
     * Holds the activity itself. It is assigned before setUpAutoSlider, which passes it to each
     * slide and to gotoGoogleplayApp.
     */
    public Context con;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * The order of steps matters. init sets the layout before any findViewById. Ads start loading
     * before any click handler can ask for them. con and ButterKnife.bind are both set up before
     * setUpAutoSlider uses them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(R.layout.final_activityscreen);
        adControllerPanel_test = new AdControllerPanellatest_test(this);
        adControllerPanel_test.LoadRewardVideo(this);
        adControllerPanel_test.LoadFullScreenAdClass(this);
        con = this;
        ButterKnife.bind(this);
        setUpAutoSlider();

        // All four permissions are passed as needed, and only storage write is passed as major.
        // The outcome comes back through onActivityResult under
        // PermissionDialogActivity.TAG_REQUEST_CODE.
        String[] permissionNeeded = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE
        };
        String[] permissionMajor = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        startActivityForResult(new Intent(getApplicationContext(), PermissionDialogActivity.class)
                .putExtra("permission_needed", permissionNeeded)
                .putExtra("permission_major", permissionMajor), PermissionDialogActivity.TAG_REQUEST_CODE);





        // The "first" flag defaults to true and is set to false only when OK is pressed in
        // LicenseDialog, so the license appears on every start until it is accepted.
        if (PMSharedPrefUtil.getBooleanSetting(getApplicationContext(), "first", true)) {
            LicenseDialog();
        }
        findViewById(R.id.button_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the rewarded video ends with finish false, a second ad is requested through
                // showOnAdLoad and MusicActivity opens once that ad closes. With finish true, it
                // opens immediately.
                adControllerPanel_test.showRewardVideoAds(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean finish) {
                        if (finish == false) {
                            adControllerPanel_test.showOnAdLoad(new AdClickListener.CustomAdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent i = new Intent(Convert_Activity.this, MusicActivity.class);
                                    startActivity(i);
                                }
                            }, true);

                        } else {
                            Intent i = new Intent(Convert_Activity.this, MusicActivity.class);
                            startActivity(i);
                        }
                    }
                });
            }
        });
        // Same ad-gated flow as the button above, leading to AudioList, the list of saved files.
        findViewById(R.id.button_list_con).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adControllerPanel_test.showRewardVideoAds(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean finish) {
                        if (finish == false) {
                            adControllerPanel_test.showOnAdLoad(new AdClickListener.CustomAdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent i = new Intent(Convert_Activity.this, AudioList.class);
                                    startActivity(i);
                                }
                            }, true);

                        } else {
                            Intent i = new Intent(Convert_Activity.this, AudioList.class);
                            startActivity(i);
                        }
                    }
                });
            }

        });
        // Same ad-gated flow, leading to MainActivity.
        findViewById(R.id.player11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adControllerPanel_test.showRewardVideoAds(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean finish) {
                        if (finish == false) {
                            adControllerPanel_test.showOnAdLoad(new AdClickListener.CustomAdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent i = new Intent(Convert_Activity.this, MainActivity.class);
                                    startActivity(i);
                                }
                            }, true);

                        } else {
                            Intent i = new Intent(Convert_Activity.this, MainActivity.class);
                            startActivity(i);
                        }
                    }
                });
            }
        });
        // Same ad-gated flow, leading to Select_Mp3.
        findViewById(R.id.player111).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adControllerPanel_test.showRewardVideoAds(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean finish) {
                        if (finish == false) {
                            adControllerPanel_test.showOnAdLoad(new AdClickListener.CustomAdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent i = new Intent(Convert_Activity.this, Select_Mp3.class);
                                    startActivity(i);
                                }
                            }, true);

                        } else {
                            Intent i = new Intent(Convert_Activity.this, Select_Mp3.class);
                            startActivity(i);
                        }
                    }
                });
            }
        });
        findViewById(R.id.button_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One to three stars lead to feedBack (an email chooser). Four or five stars open
                // this app's store page through rateUs.
                new MyRate(Convert_Activity.this, new RateListener() {
                    @Override
                    public void oneStar() {
                        feedBack();
                    }

                    @Override
                    public void twoStars() {
                        feedBack();
                    }

                    @Override
                    public void threeStars() {
                        feedBack();
                    }

                    @Override
                    public void fourStars() {
                        rateUs();
                    }

                    @Override
                    public void fiveStars() {
                        rateUs();
                    }
                }, "Please put your suggestion along with 5*.Thanks to you for rating.", R.drawable.favourites).show();
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Convert_Activity.this, Share_activity.class);
                startActivity(i);
            }
        });
        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Convert_Activity.this, MoreActivity.class);
                // MoreActivity.url is a static field set to the raw text of the data.json asset
                // just before launch. It becomes null if the asset cannot be read.
                MoreActivity.url = getAssetJsonData(con, "data.json");
                startActivity(i);
            }
        });
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shaake_anim);
        findViewById(R.id.ad).startAnimation(shake);
        findViewById(R.id.ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the navigation buttons, this one has no target screen. With finish false
                // it only shows the second ad and does nothing when that ad closes. With finish
                // true it shows a "Not Available" toast.
                adControllerPanel_test.showRewardVideoAds(new AdCloseListener() {
                    @Override
                    public void onAdClosed(boolean finish) {
                        if (finish == false) {
                            adControllerPanel_test.showOnAdLoad(new AdClickListener.CustomAdListener() {
                                @Override
                                public void onAdClosed() {
                                }
                            }, true);

                        } else {
                            Toast.makeText(Convert_Activity.this, "Not Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        });
        Animation shakee = AnimationUtils.loadAnimation(this, R.anim.shaake_anim);
        findViewById(R.id.credit).startAnimation(shakee);
        findViewById(R.id.credit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the package is installed, its launch intent is started. Otherwise a dialog
                // offers to open its store page; this dialog does not close on outside touches.
                if (isPackageInstalled("com.max.mp3.musicplayer")) {
                    Intent intent = null;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.CUPCAKE) {
                        intent = getPackageManager().getLaunchIntentForPackage("com.max.mp3.musicplayer");
                    }
                    startActivity(intent);
                } else {
                    final Dialog dialog = new Dialog(Convert_Activity.this);
                    // A transparent window background means only the layout's own drawing is
                    // visible, without the default dialog frame.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.layout_market_credit);
                    dialog.findViewById(R.id.fb_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.findViewById(R.id.fb_install).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoGoogleplayApp(Convert_Activity.this, "com.max.mp3.musicplayer");
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        });
    }


    /**
     * Opens a chooser for apps that handle message/rfc822, with a fixed recipient and subject and
     * an empty body. If no app can take the intent, a toast is shown instead.
     */
    private void feedBack() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Please give 5*");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not found, and that
     * exception is turned into false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void gotoGoogleplayApp(Context context, String packagename) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packagename);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (android.content.ActivityNotFoundException anfe) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packagename);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Reads the asset into a single buffer sized by available(), decodes it as UTF-8 and returns
     * it. On IOException it returns null. The text is also written to the log at error level under
     * the tag "data".
     */
    public static String getAssetJsonData(Context context, String jsonFileName) {
        String json = null;

        try {
            InputStream is = context.getAssets().open(jsonFileName);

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
     * Builds a plain-text feedback email. The body lists the device name and SDK level, then the
     * app name and version, then a line inviting the user's feedback.
     */
    protected void sendEmail() {
        String[] TO = {"support@mail.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[Audio Converter & Player]Feedback");
        StringBuilder body = new StringBuilder();
        // Only the first append is guarded. If it throws, the device and OS line is left out, but
        // the rest of the body is still built and sent.
        try {
            body.append(Utils.getDeviceName() + "\nOS version: " + Build.VERSION.SDK_INT + "\nI am using : ");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The app name is taken from the moreapp library's string resource, not from this module's
        // R.
        body.append(getString(com.example.moreapp.R.string.app_name) + "\nVersion: ");
        body.append(Utils.getAppVersion(this) + "\n");
        body.append("Write your feedback details below: \n");
        emailIntent.putExtra(Intent.EXTRA_TEXT, body.toString());

        try {
            startActivity(Intent.createChooser(emailIntent, "Send Feedback..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the slider from two parallel lists: listValues holds drawable ids, and listName holds
     * the package name at the same index. Both lists must keep the same length and order, because
     * slide i stores listName.get(i). Eight slides are added, each with no description, fit-center
     * scaling and a hidden progress bar. Slides change every 2000 ms using the accordion
     * transformer.
     */
    private void setUpAutoSlider() {
        // Clearing first means that calling this again replaces the slides instead of adding a
        // second set.
        mDemoSlider.removeAllSliders();
        ArrayList<Integer> listValues = new ArrayList<>();
        ArrayList<String> listName = new ArrayList<>();
        listValues.add(R.drawable.coc);
        listName.add("com.ultimate.base.designer");
        listValues.add(R.drawable.audio_con);
        listName.add("com.mp3.audioconverter.musicplayer");
        listValues.add(R.drawable.hd_music);
        listName.add("com.rock.musicmp3_player");
        listValues.add(R.drawable.mp3song_player);
        listName.add("com.weather.mp3music.maps.player");
        listValues.add(R.drawable.music_downloader);
        listName.add("com.max.mp3.musicplayer");
        listValues.add(R.drawable.mp3music_player);
        listName.add("mp3songs.musicplayer.mp3cutter.ringtonemaker");
        listValues.add(R.drawable.audio_converter);
        listName.add("com.mp3.audioconverter.musicplayer");
        listValues.add(R.drawable.mp3_convert);
        listName.add("com.mp3converter.mp3.convert.mp3media");

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        for (int i = 0; i < listValues.size(); i++) {
            TextSliderView textSliderView = new TextSliderView(con);

            textSliderView.image(listValues.get(i))
                    .description(null)
                    .setRequestOption(requestOptions)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setProgressBarVisible(false)
                    .setOnSliderClickListener(this);
            // Each slide gets its own bundle, which carries its package name under "extra" for
            // onSliderClick to read.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra", listName.get(i));
            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(2000);
    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {
        // A slide without a bundle is ignored. Otherwise the stored package name is opened in the
        // store through gotoGoogleplayApp.
        Bundle b = baseSliderView.getBundle();
        if (b != null) {
            String url = b.getString("extra");
            gotoGoogleplayApp(con, url);

        }
    }

    /**
     * Shares a fixed text containing the store URL for the calling activity's package through a
     * chooser. It is static, so any activity in this package can call it.
     */
    static void doShare(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        String shareBody = "Hey check out this cool Video maker app: \n" + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String shareSub = "Best Audio Converter & Player";
        share.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        share.putExtra(Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(share, "Share This.."));
    }

    /**
     * Navigation drawer items are not handled. Returning false leaves the tapped item unselected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Only results with RESULT_OK and request code 1000 are handled. The picked URI is resolved to
     * a file path and passed to AudioConvert under the extra "vfname". An empty path shows an
     * error toast and opens MusicActivity instead. All other results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1000) {
                Uri selectedImageUriVideo = data.getData();
                String selectedImagePath = getRealPathFromURI(selectedImageUriVideo);
                if (selectedImagePath.length() == 0) {
                    Toast.makeText(this, "Error in path", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, MusicActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(this, AudioConvert.class);
                intent.putExtra("vfname", selectedImagePath);
                startActivity(intent);
                return;

            }
        }
    }

    /**
     * Queries the content URI for the DATA column and returns its value from the first row.
     * Video.Media.DATA and Images.Media.DATA name the same MediaColumns.DATA column. An
     * IllegalArgumentException gives the empty string that onActivityResult treats as failure.
     * managedQuery ties the cursor to this activity's lifecycle.
     */
    public String getRealPathFromURI(Uri contentUri) {
        try {
            String[] proj = {MediaStore.Video.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * Back press does not close the screen. It opens the exit dialog, where Exit calls finish.
     */
    @Override
    public void onBackPressed() {
        setup_allCustomDialog();
    }

    /**
     * A new dialog is built and shown on each call. Share opens Share_activity, Rate Us opens this
     * app's store page, and Exit finishes the activity.
     */
    public void setup_allCustomDialog() {
        new PrettyDialog(this)
                .setIconTint(libs.mjn.prettydialog.R.color.pdlg_color_green)
                .setTitle("Audio Converter and Player")
                .setMessage("Before exit please give your valuable feedback!")
                .addButton("Share",
                        R.color.pdlg_color_white,
                        R.color.pdlg_color_blue,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                Intent i = new Intent(Convert_Activity.this, Share_activity.class);
                                startActivity(i);
                            }
                        })
                .addButton(
                        "Rate Us",                        // button text
                        R.color.pdlg_color_white,        // button text color
                        libs.mjn.prettydialog.R.color.pdlg_color_green,        // button background color
                        new PrettyDialogCallback() {    // button OnClick listener
                            @Override
                            public void onClick() {
                                rateUs();
                            }
                        }
                )
                .addButton(
                        "Exit",
                        R.color.pdlg_color_white,
                        libs.mjn.prettydialog.R.color.pdlg_color_red,
                        new PrettyDialogCallback() {
                            @Override
                            public void onClick() {
                                finish();
                            }
                        }
                )
                .show();
    }

    /**
     * Opens this app's own store listing, falling back from the market: URI to the web URL when no
     * store app handles the first intent.
     */
    private void rateUs() {

        String packageName = getPackageName();

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e1) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


    /**
     * A non-cancelable dialog shows the HTML license string. LinkMovementMethod makes the links in
     * it tappable. While the "first" flag is still true, a Cancel button is added that closes the
     * activity, so the user has to accept to keep using it.
     */
    public void LicenseDialog() {
        AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
        helpBuilder.setTitle("User License");
        TextView tv = new TextView(this);
        tv.setTextSize(18);
        tv.setPadding(15, 5, 5, 5);
        tv.setTextColor(Color.WHITE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(Html.fromHtml(getString(R.string.license)));
        helpBuilder.setCancelable(false);
        helpBuilder.setView(tv);
        if (PMSharedPrefUtil.getBooleanSetting(getApplicationContext(), "first", true)) {
            helpBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
        }

        helpBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int actionId) {
                dialog.dismiss();
                // Checking the flag first means the preference is written only on the first
                // acceptance.
                if (PMSharedPrefUtil.getBooleanSetting(getApplicationContext(), "first", true)) {
                    PMSharedPrefUtil.setSetting(getApplicationContext(), "first", false);
                }
            }
        });
        AlertDialog helpDialog = helpBuilder.create();
        helpDialog.show();
    }
}
