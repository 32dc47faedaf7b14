package com.solrevo;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalravik.audioconverter.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class AdControllerPanellatest_test {
    /**
     * This flag is static, so it covers every instance. When true, banner and interstitial loading
     * return early and isLoaded reports false.
     */
    private static boolean IS_ADS_DISABLE = false;
    Activity mActivity = null;
    InterstitialAd interstitial;
    AnalyticControllerPanel mAnalyticControllerPanel;

    /**
     * Constructor for ad controller panel
     *
     * @param mActivity refernce of activity to be passed for context of ad
     */
    public AdControllerPanellatest_test(Activity mActivity) {
        // The first activity given is kept. Later activities passed to the load methods do not
        // replace it.
        if (this.mActivity == null) {
            this.mActivity = mActivity;
        }
    }

    /**
     * Method For handling analytic event from here
     *
     * @param analyticControl Actual control on which event occured
     * @param eventOnControl  form of event occured
     * @param detailString    any relevant info to be passed and tracked.
     */
    public void analyticFit(String analyticControl, String eventOnControl, String detailString) {
        if (mAnalyticControllerPanel != null) {
            mAnalyticControllerPanel.pushToAnalytic(analyticControl, eventOnControl, detailString);
        }
    }

    /**
     * Used to Load banner into the given layout
     *
     * @param mActivity Activity object from whare banner will be displayed.
     * @param linLayout linear layout where banner will be displayed; its views are removed first.
     */
    public void LoadBanner(final Activity mActivity, LinearLayout linLayout) {
        if (this.mActivity == null) {
            this.mActivity = mActivity;
        }
        if (IS_ADS_DISABLE) {
            return;
        }
        // Any failure in this block, such as a null layout, is printed and the banner is skipped.
        try {
            MobileAds.initialize(this.mActivity, this.mActivity.getString(R.string.admob_app_id));
            final AdView adBanner = new AdView(this.mActivity);
            adBanner.setAdSize(AdSize.SMART_BANNER);
            adBanner.setAdUnitId(this.mActivity.getString(R.string.add_mob_id));
            // Clearing the layout first keeps repeated calls from stacking banners in it.
            linLayout.removeAllViews();
            linLayout.setVisibility(View.VISIBLE);
            linLayout.addView(adBanner);
            adBanner.loadAd(addTestDevicesId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This Method is used form initialization for Interstitial ad.
     *
     * @param mActivity Activity reference for intersistial ad which is used for context.
     */
    public void LoadFullScreenAdClass(final Activity mActivity) {
        if (this.mActivity == null) {
            this.mActivity = mActivity;
        }
        // The analytic panel is created before the disabled check, so analytic events are still
        // pushed when ads are off.
        mAnalyticControllerPanel = new AnalyticControllerPanel(this.mActivity.getApplicationContext());
        if (IS_ADS_DISABLE) {
            return;
        }
        // From here on, the argument supplies context and resources, not the stored activity.
        MobileAds.initialize(mActivity, mActivity.getString(R.string.admob_app_id));

        interstitial = new InterstitialAd(mActivity);
        interstitial.setAdUnitId(mActivity.getString(R.string.add_mob_id_fullscreen));
        interstitial.loadAd(addTestDevicesId());
    }

    /**
     * This is to load Rewarded video Ad
     *
     * @param mActivity mActivity Activity reference for Rewarded ad which is used for context.
     */
    public void LoadRewardVideo(final Activity mActivity) {
        if (this.mActivity == null) {
            this.mActivity = mActivity;
        }
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.mActivity);
        // This request adds no test devices, unlike the banner and interstitial requests.
        mRewardedVideoAd.loadAd(this.mActivity.getString(R.string.admob_reward_id),
                new AdRequest.Builder().build());
    }



    /**
     * Reports the rewarded video as closed without reward; no ad is shown.
     *
     * @param adCloseListener listener that ad is closed or not
     */
    public void showRewardVideoAds(final AdCloseListener adCloseListener) {
        if (adCloseListener != null) {
            // This always reports false, so callers take the no-reward path.
            adCloseListener.onAdClosed(false);
        }
    }

    private AdRequest addTestDevicesId() {
        // Ids from the string-array resource are added after the fixed id. An empty array leaves
        // only the fixed id.
        String[] deviceIdList = mActivity.getResources().getStringArray(R.array.addTestDevice);
        AdRequest.Builder ADRequestbuilder = new AdRequest.Builder();
        String deviceId = "B3EEABB8EE11C2BE770B684D95219ECB";
        ADRequestbuilder.addTestDevice(deviceId);
        if (deviceIdList != null && deviceIdList.length > 0) {
            for (String device : deviceIdList) {
                ADRequestbuilder.addTestDevice(device);
            }
        }
        return ADRequestbuilder.build();
    }

    /**
     * Releases the analytic panel
     */
    public void destroy() {
        if (mAnalyticControllerPanel != null) {
            // Only the analytic reference is dropped. Loaded ads are left as they are.
            mAnalyticControllerPanel = null;
        }
    }



    private RewardedVideoAd mRewardedVideoAd;




    private boolean isLoaded(boolean isloadAgain) {
        if (IS_ADS_DISABLE) {
            return false;
        }
        if (mAnalyticControllerPanel != null) {
            // A "loaded" event is pushed on every check, even when no interstitial is ready.
            mAnalyticControllerPanel.pushToAnalytic("full_ad_loaded", "trigger_ads", "loaded");
        }
        // This is null until LoadFullScreenAdClass has run past its disabled check.
        if (interstitial == null) {
            return false;
        } else {
            return interstitial.isLoaded();
        }
    }

    /**
     * Shows the interstitial if it is loaded, with the clicked-ads flag off
     *
     * @param adClickListener callback invoked when the ad is closed or cannot be shown
     * @param isloadAgain     should ad get reloaded after closing
     */
    public void showOnAdLoad(AdClickListener.CustomAdListener adClickListener, boolean isloadAgain) {
        // Delegates to the overload with isOpeningClickedAds set to false.
        showOnAdLoad(adClickListener, isloadAgain, false);
    }

    /**
     * @param adClickListener     callback invoked when the ad is closed or cannot be shown
     * @param isloadAgain         any time if we want to load ad again we can do with this flag
     */
    synchronized public void showOnAdLoad(final AdClickListener.CustomAdListener adClickListener, final boolean isloadAgain,
                                          boolean isOpeningClickedAds) {
        if (isLoaded(isOpeningClickedAds)) {
            // The listener is replaced on each show, so only the latest caller is notified on
            // close.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The reload is requested before the caller's callback runs.
                    if (isloadAgain) {
                        LoadFullScreenAdClass(mActivity);
                    }
                    if (adClickListener != null) {
                        adClickListener.onAdClosed();
                    }
                    if (mAnalyticControllerPanel != null) {
                        mAnalyticControllerPanel.pushToAnalytic("full_ad_loaded", "trigger_ads", "closed");
                    }

                }
            });
            interstitial.show();
            // The "showed" event is pushed right after show() is called.
            if (mAnalyticControllerPanel != null) {
                mAnalyticControllerPanel.pushToAnalytic("full_ad_showed", "trigger_ads", "showed_mob");
            }
        } else {
            // When nothing is loaded, the callback runs at once, so callers continue as they would
            // after a close.
            if (adClickListener != null) {
                adClickListener.onAdClosed();
            }
        }
    }
}
