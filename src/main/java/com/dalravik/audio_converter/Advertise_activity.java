/*
 * Loads a smart banner into a caller's LinearLayout and an interstitial that callers check with
 * isLoaded and then show. LoadFullScreenAddClass must run before isLoaded, show or showAdFinish,
 * because only it creates the interstitial. Closing the interstitial calls the optional
 * CAdListener set through setAdListener, unless showAdFinish has replaced that handling.
 */
package com.dalravik.audio_converter;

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

public class Advertise_activity {
	Activity mActivity=null;
	InterstitialAd interstitial;
	CAdListener adListenerCustom=null;
	private static final String TEST_DEVICE_ID = "FA321FD7A112DCD9E0E835A3455BF03C";

	public void LoadBanner(Activity mActivity,LinearLayout linLayout){
		MobileAds.initialize(mActivity, "\n" +
				"\n" +
				"ca-app-pub-0000000000000000~0000000000");
		try {
			AdView adBanner =new AdView(mActivity);
			adBanner.setAdSize(AdSize.SMART_BANNER);
			adBanner.setAdUnitId(mActivity.getString(R.string.add_banner_id));
			// Clearing the layout first keeps a single banner in it when this method is called
			// again.
			linLayout.removeAllViews();
			linLayout.setVisibility(View.VISIBLE);
			linLayout.addView(adBanner);
			adBanner.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")

					.addTestDevice(mActivity.getString(R.string.addTestDevice))

					.build());
		} catch (Exception e) {
			// Failures are only logged, so the layout may stay visible but empty.
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param mActivity refernce to activity for which ad will be loaded
	 */
	public void LoadFullScreenAddClass(final Activity mActivity){
		MobileAds.initialize(mActivity, "\n" +
				"\n" +
				"ca-app-pub-0000000000000000~0000000000");
		this.mActivity=mActivity;
		interstitial = new InterstitialAd(mActivity);
		interstitial.setAdUnitId(mActivity.getString(R.string.add_full_id));
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(mActivity.getString(R.string.addTestDevice)).build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// The custom listener runs only if setAdListener gave one, and always before
				// destroy.
				if (adListenerCustom != null) {
					adListenerCustom.onAdClosed();
				}
				destroy();
			}
		});
	}
	public boolean isLoaded(){
		return interstitial.isLoaded();
	}
	public void show(){

		interstitial.show();
	}
	public void showAdFinish(final Activity act){
		System.gc();
		// This replaces the load-time listener, so the CAdListener is not called for this showing.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				act.finish();
			}
		});
		interstitial.show();
	}
	public interface CAdListener {
		void onAdClosed();
	}
	public void setAdListener(CAdListener listener){
		adListenerCustom=listener;
	}
	public void destroy() {
	}
}
