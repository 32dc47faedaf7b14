/*
 * Base activity that switches the window to full screen and requests an interstitial ad in
 * onCreate, and lets subclasses set their layout through init, which also adds a banner ad.
 * Pressing back shows a loaded interstitial first and finishes only once it is closed, after a
 * replacement has been requested; with none loaded it finishes at once. The home button also
 * finishes the activity.
 */
package com.dalravik.audio_converter;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.dalravik.audioconverter.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public abstract class MasterActivity extends FragmentActivity {
	protected ActionBar actionBar;
	/**
	 * Private and assigned nowhere else in this class, so both ad paths run.
	 */
	private static boolean ISFREE = false;

	@Override
	public void onBackPressed() {
		if (interstitial.isLoaded()) {
			interstitial.show();
			// The close listener both requests the next interstitial and finishes, so the activity
			// stays open while the ad is on screen.
			interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					createFullScreenAd();
					finish();
				}
			});
		} else
			finish();
	}

	protected InterstitialAd interstitial;

	/**
	 * Called from onCreate and again each time an interstitial closes, so each shown ad is
	 * replaced by a fresh request.
	 */
	protected void createFullScreenAd() {
		if (ISFREE)
			return;
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.add_full_id));
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("FA321FD7A112DCD9E0E835A3455BF03C").build();
		interstitial.loadAd(adRequest);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		createFullScreenAd();
	}

	/**
	 * The layout passed in must contain layout_addview2, because the banner is added to it;
	 * without it the addView call throws and the error is only printed.
	 */
	protected void init(int id) {
		setContentView(id);
		try {
			addViewImplementBanner(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passing false skips the banner while keeping the same call site.
	 */
	protected void addViewImplementBanner(boolean isShow) {
		if (ISFREE)
			return;
		if (!isShow)
			return;
		try {

			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getString(R.string.add_banner_id));
			ViewGroup mainLayout = findViewById(R.id.layout_addview2);

			AdRequest adRequest = new AdRequest.Builder().addTestDevice("FA321FD7A112DCD9E0E835A3455BF03C").build();
			adView.loadAd(adRequest);
			mainLayout.addView(adView);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The home item finishes the activity, but the item is still passed to the superclass and its
	 * result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
