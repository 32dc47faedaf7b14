package com.dalravik.audio_converter;

import android.app.Activity;
import android.os.Bundle;

/**
 * Offers the app's store link through the share chooser that Convert_Activity.doShare builds, then
 * closes.
 */
public class Share_activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Convert_Activity.doShare(this);
		finish();
	}
}
