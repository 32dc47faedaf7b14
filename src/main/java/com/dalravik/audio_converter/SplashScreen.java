/*
 * Shows an animated title for three seconds while ads load, then runs the ad sequence, opens
 * Convert_Activity and finishes itself. The delayed runnable tries the reward video first. When
 * that reports no loaded ad, it waits for the fallback ad's close before moving on. onDestroy
 * removes the pending runnable, so leaving early starts neither the ad flow nor the next screen.
 */
package com.dalravik.audio_converter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.solrevo.AdClickListener;
import com.solrevo.AdCloseListener;
import com.solrevo.AdControllerPanellatest_test;
import com.dalravik.audioconverter.R;

public class SplashScreen extends Activity {

	Titanic titanic;
	public static Typeface tf3;
	public static Typeface tf4;
	public AdControllerPanellatest_test adControllerPanel_test;
	Handler mHandler = new Handler();

	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {



			adControllerPanel_test.showRewardVideoAds(new AdCloseListener()
			{
				@Override
				public void onAdClosed(boolean adLoaded)
				{

					if (!adLoaded)
					{
						adControllerPanel_test.showOnAdLoad(new AdClickListener.CustomAdListener()
						{
							@Override
							public void onAdClosed()
							{
								Intent mainIntent = new Intent(SplashScreen.this,
										Convert_Activity.class);
								startActivity(mainIntent);
								finish();
							}
						},true);
					}
					else
					{
						Intent mainIntent = new Intent(SplashScreen.this,
								Convert_Activity.class);
						startActivity(mainIntent);
						finish();
					}
				}
			});


		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	     // Must come before setContentView, because window features cannot be requested once
	     // content is set.
	     getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    

		setContentView(R.layout.splash_layout);
		TitanicTextView tv = findViewById(R.id.titanic_tv);
		titanic = new Titanic();
		titanic.start(tv);

		adControllerPanel_test = new AdControllerPanellatest_test(this);
		adControllerPanel_test.LoadRewardVideo(this);
		adControllerPanel_test.LoadFullScreenAdClass(this);

		mHandler.postDelayed(mRunnable, 3000);

	}


	@Override
	protected void onDestroy() {

		try {
			// Without this, the runnable could still fire three seconds after start on a destroyed
			// activity and try to show ads and launch Convert_Activity.
			mHandler.removeCallbacks(mRunnable);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}


}
