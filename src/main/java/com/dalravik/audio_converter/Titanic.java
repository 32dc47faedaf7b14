package com.dalravik.audio_converter;

/**
 * Moves the wave of a TitanicTextView across its text, one wave length a second, while the view
 * is shown.
 */
public class Titanic {
	public void start(final TitanicTextView textView) {
		textView.post(new Runnable() {
			@Override
			public void run() {
				textView.setMaskX((textView.getMaskX() + 0.016f) % 1);
				if (textView.isAttachedToWindow())
					textView.postDelayed(this, 16);
			}
		});
	}
}
