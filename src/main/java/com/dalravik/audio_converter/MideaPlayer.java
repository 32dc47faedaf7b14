/*
 * Plays one audio URL at a time through a static instance, keeping a seek bar, a play/pause image
 * and an optional frame animation in step with the player. getInstance with arguments destroys any
 * previous instance and builds a new one, whose constructor shows a cancellable loading dialog and
 * prepares the player asynchronously. Once preparation completes, playback starts, the seek bar is
 * enabled, and listeners for buffering, seeking and the play/pause button are attached. While
 * playing, a runnable reposts itself every 300 ms to move the seek bar. Cancelling the dialog, a
 * player error, or a new getInstance each go through destroyObj, which releases the player and
 * clears the static instance; completion only resets the controls.
 */
package com.dalravik.audio_converter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

public class MideaPlayer {
	ProgressDialog progressDialog;
	/**
	 * The current instance; it is null before the first build and after destroyObj.
	 */
	private static MideaPlayer mCustomMideaPlayer;
	MediaPlayer mPlayer;
	Context mContext = null;
	/**
	 * Bound to the looper of the thread that builds the instance, which is where the progress
	 * runnable runs and touches the seek bar.
	 */
	Handler handler = new Handler();
	SeekBar mSeekBar;
	AnimationDrawable mFrameAnimation;
	ImageView mPlayPause;
	String mMusicUrl;

	/**
	 * The old instance is destroyed first, so its player is released and its dialog dismissed
	 * before the new one starts loading.
	 */
	public static MideaPlayer getInstance(Context context, SeekBar seekbar,
			ImageView playPause, String url, AnimationDrawable ad) {
		if (mCustomMideaPlayer != null)
			mCustomMideaPlayer.destroyObj();
		mCustomMideaPlayer = new MideaPlayer(context, seekbar, playPause, url,
				ad);
		return mCustomMideaPlayer;
	}

	/**
	 * Returns null when no player is live.
	 */
	public static MideaPlayer getInstance() {
		return mCustomMideaPlayer;
	}

	public MediaPlayer getMedia() {
		return mPlayer;
	}

	/**
	 * Does nothing unless playing; it also removes the polling runnable so the seek bar stops
	 * moving.
	 */
	public void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			if (handler != null) {
				handler.removeCallbacks(mRunnable);
			}
			if (mFrameAnimation != null)
				mFrameAnimation.stop();
			mPlayer.pause();
			mPlayPause.setImageResource(android.R.drawable.ic_media_play);
		}
	}

	/**
	 * Preparation starts here. Exceptions from startPlayer are printed, not rethrown, and take the
	 * loading dialog down.
	 */
	private MideaPlayer(Context context, SeekBar seekBar,
			ImageView playPause, String url, AnimationDrawable ad) {
		// The seek bar is optional; it is reset and disabled until preparation completes, so no
		// seek can reach an unprepared player.
		if (seekBar != null) {
			mSeekBar = seekBar;
			mSeekBar.setProgress(0);
			mSeekBar.setSecondaryProgress(0);
			mSeekBar.setEnabled(false);
		}
		mFrameAnimation = ad;
		mContext = context;
		mPlayPause = playPause;
		mMusicUrl = url;

		try {
			startPlayer(context);
		} catch (Exception e) {
			e.printStackTrace();
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	public void destroyObj() {
		if (mPlayer != null) {
			// Listeners are detached before release so that a later prepared or buffering event
			// does not run against a player that has been set to null.
			mPlayer.setOnPreparedListener(null);
			mPlayer.setOnBufferingUpdateListener(null);
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		if (handler != null) {
			handler.removeCallbacks(mRunnable);
		}
		if (mFrameAnimation != null) {
			mFrameAnimation.stop();
		}
		// A loading dialog still up goes too, so that cancelling it later cannot clear a newer player.
		if (progressDialog != null)
			progressDialog.dismiss();
		if (mSeekBar != null) {
			mSeekBar.setProgress(0);
			mSeekBar.setSecondaryProgress(0);
		}
		// mPlayPause is used without a null check here and in the other callbacks, so callers must
		// pass a real image view.
		mPlayPause.setImageResource(android.R.drawable.ic_media_play);
		mCustomMideaPlayer = null;
	}

	/**
	 * The dialog is shown, the data source set and every listener attached before prepareAsync, so
	 * onPrepared arrives later on the looper. A failing setDataSource throws out to the
	 * constructor, which dismisses the dialog.
	 */
	private void startPlayer(Context context) throws Exception {
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				destroyObj();
			}
		});
		progressDialog.setMessage("Fetching data...");
		progressDialog.show();
		mPlayer = new MediaPlayer();
		mPlayer.setDataSource(mMusicUrl);
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				progressDialog.dismiss();
				onprepareMediaCompleted();
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			// Completion keeps the player, so a later playPause starts it again from the
			// beginning.
			public void onCompletion(MediaPlayer mp) {
				if (handler != null) {
					handler.removeCallbacks(mRunnable);
				}
				if (mFrameAnimation != null) {
					mFrameAnimation.stop();
				}
				if (mSeekBar != null) {
					mSeekBar.setProgress(0);
					mSeekBar.setSecondaryProgress(0);
				}
				mPlayPause.setImageResource(android.R.drawable.ic_media_play);
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// destroyObj also takes the loading dialog down.
				destroyObj();
				return false;
			}
		});
		mPlayer.prepareAsync();
	}

	private void onprepareMediaCompleted() {
		// Playback starts before the controls switch to playing and before polling begins.
		mPlayer.start();
		if (mFrameAnimation != null) {
			mFrameAnimation.start();
		}
		if (mSeekBar != null) {
			mSeekBar.setEnabled(true);
		}
		mPlayPause.setImageResource(android.R.drawable.ic_media_pause);
		updateProgress();
		mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (mSeekBar != null) {
					// Buffering percent, 0 to 100, goes straight into the secondary progress,
					// which works because the seek bar is treated as a 0 to 100 scale.
					mSeekBar.setSecondaryProgress(percent);
				}
			}
		});

		if (mSeekBar != null) {
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
				}

				// The seek target is taken only when the drag ends; a 200000 ms track released at
				// 25 seeks to 200000 * 25 / 100 = 50000 ms.
				public void onStopTrackingTouch(SeekBar seekBar) {
					if (mPlayer != null)
						mPlayer.seekTo(mPlayer.getDuration()
								* seekBar.getProgress() / 100);
				}
			});
		}
		mPlayPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				playPause();
			}
		});
	}

	/**
	 * Toggles play and pause; resuming restarts polling and the animation before starting the
	 * player.
	 */
	public void playPause() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				if (handler != null) {
					handler.removeCallbacks(mRunnable);
				}
				if (mFrameAnimation != null) {
					mFrameAnimation.stop();
				}
				mPlayer.pause();
				mPlayPause
						.setImageResource(android.R.drawable.ic_media_play);
			} else {
				if (mFrameAnimation != null) {
					mFrameAnimation.start();
				}
				updateProgress();
				mPlayPause
						.setImageResource(android.R.drawable.ic_media_pause);
				mPlayer.start();
			}
		}
	}

	/**
	 * Sets progress to the position as a percent of the duration, for example 30000 of 120000 ms
	 * gives 25, then reposts itself, so it keeps polling until removeCallbacks stops it.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			if (mSeekBar != null) {
				mSeekBar.setProgress(mPlayer.getCurrentPosition() * 100 / mPlayer
						.getDuration());
			}
			updateProgress();
		}
	};

	private void updateProgress() {
		handler.postDelayed(mRunnable, 300);
	}
}
