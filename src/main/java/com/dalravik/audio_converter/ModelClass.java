/*
 * Runs ffmpeg command arrays through the LoadJNI loader in a work folder taken from shared
 * preferences, showing a progress dialog and reporting the result to the calling activity. The
 * constructor resolves the folder, copies a license into it if needed, creates it and logs a
 * license check. executeCommands shows a horizontal progress dialog and starts two threads: a
 * worker that runs the commands under a partial wake lock, and a poller that reads progress from
 * vk.log every 300 ms until the worker ends or progress reaches 100. The worker posts a finished
 * message and the Cancel button posts a stop message to a handler that dismisses the dialog. The
 * status read from the log decides whether an activity implementing onImageRenderingNotify gets
 * OnComplete with the output path or OnError.
 */
package com.dalravik.audio_converter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.example.moreapp.R;
import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.ffmpeg4android.ProgressCalculator;
import com.netcompss.loader.LoadJNI;
import com.rendering.module.onImageRenderingNotify;

import java.io.File;

import net.video.trimmer.util.PMSharedPrefUtil;

public class ModelClass {
	private Activity mActivity = null;
	/**
	 * Set to the same path as demoVideoFolder; the loader runs there and writes vk.log into it.
	 */
	private String workFolder = null;

	private String demoVideoFolder = null;
	private String vkLogPath = null;
	/**
	 * Message codes for the handler: both dismiss the dialog, and only the stop code also asks the
	 * loader to exit.
	 */
	private final int STOP_TRANSCODING_MSG = -1;
	private final int FINISHED_TRANSCODING_MSG = 0;
	private boolean commandValidationFailedFlag = false;
	private LoadJNI vk;
	private ProgressDialog progressBar;

	public ModelClass(Activity activity) {
		this.mActivity = activity;
		Log.i("ffmpeg4android", "onCreate ffmpeg4android ProgressBarExample");

		// The separator is appended so that plain concatenation works below; a folder setting of X
		// gives a log path of X/vk.log.
		demoVideoFolder = PMSharedPrefUtil.getSetting(activity, "folder",
				PMSharedPrefUtil.DEFAULT_PATH)
				+ File.separator;
		String versionName = GeneralUtils.getVersionName(mActivity
				.getApplicationContext());
		Log.i("ffmpeg4android", mActivity.getString(R.string.app_name)
				+ " version: " + versionName);

		workFolder = demoVideoFolder;
		vkLogPath = workFolder + "vk.log";
		GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(mActivity, workFolder);
		GeneralUtils.createFolder(demoVideoFolder);
		// The license return code is only logged; nothing below depends on it.
		int vkLogVer = GeneralUtils.isLicenseValid(
				mActivity.getApplicationContext(), workFolder);
		Log.i("ffmpeg4android", "License check RC: " + vkLogVer);
	}

	public String getFolderToSave() {
		return demoVideoFolder;
	}

	/**
	 * Returns as soon as the threads are started; the result arrives later on the UI thread
	 * through the activity's callback.
	 */
	public void executeCommands(final String[] commands) {
		Log.i("ffmpeg4android", "run clicked.");
		runTranscoding(commands);
	}

	/**
	 * Runs on the worker thread and blocks until vk.run returns.
	 */
	private void runTranscodingUsingLoader(String[] commands) {
		Log.i("ffmpeg4android", "runTranscodingUsingLoader started...");

		// Setting the wakelock so the phone does not go into sleep mode during
		// a process
		PowerManager pm = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"VK_LOCK");
		Log.d("ffmpeg4android", "Acquire wake lock");
		// Acquired with no timeout; the finally block releases it whether vk.run returns or
		// throws.
		wl.acquire();

		vk = new LoadJNI();
		// Reset for each run, so a validation failure from an earlier run does not carry over.
		commandValidationFailedFlag = false;
		try {

			vk.run(commands, workFolder, mActivity.getApplicationContext());
			Log.i("ffmpeg4android", "vk.run finished.");
			GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
		} catch (CommandValidationException e) {
			Log.e("ffmpeg4android", "vk run exeption.", e);
			commandValidationFailedFlag = true;

		} catch (Throwable e) {
			Log.e("ffmpeg4android", "vk run exeption.", e);
		} finally {
			if (wl.isHeld()) {
				wl.release();
				Log.i("ffmpeg4android", "Wake lock released");
			} else {
				Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
			}
		}
		String status = "Transcoding Status: Failed";
		if (commandValidationFailedFlag) {
			status = "Command Vaidation Failed";
		} else {
			// Anything other than a validation failure, including a run that threw, takes its
			// status from the log; only the exact finished-OK and failed strings are compared
			// below.
			status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
		}
		final String dialogMsg = status;
		// Toasts and callbacks must run on the UI thread, and this method runs on the worker.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (dialogMsg.equals("Transcoding Status: Failed")) {
					Toast.makeText(
							mActivity,
							"Check: " + vkLogPath
									+ " for more information.", Toast.LENGTH_LONG)
							.show();

				}
				// The activity that started the run is told its result: the output file, the
				// command's last argument, on success.
				if (mActivity instanceof onImageRenderingNotify) {
					if (dialogMsg.equals("Transcoding Status: Finished OK"))
						((onImageRenderingNotify) mActivity).OnComplete(commands[commands.length - 1]);
					else
						((onImageRenderingNotify) mActivity).OnError(dialogMsg);
				}
			}
		});
	}

	private void runTranscoding(final String[] commands) {
		progressBar = new ProgressDialog(mActivity);
		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBar.setTitle("Rendering Data...");
		progressBar.setMessage("Press the cancel button to end the operation");
		progressBar.setMax(100);
		progressBar.setProgress(0);
		// Back and outside touches cannot close the dialog; only the Cancel button does, by
		// posting the stop message.
		progressBar.setCancelable(false);
		progressBar.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)

					{
						handler.sendEmptyMessage(STOP_TRANSCODING_MSG); // send
						// stop
						// message

					}
				});
		progressBar.show();

		final Thread workerThread = new Thread() {
			@Override
			public void run() {
				Log.d("ffmpeg4android", "Worker started");
				try {
					// runTranscodingUsingLoader catches whatever vk.run throws, so a failed run
					// still reaches the finished message and the dialog is dismissed.
					runTranscodingUsingLoader(commands);
					// finished Transcoding, dismissing the progress dialog
					handler.sendEmptyMessage(FINISHED_TRANSCODING_MSG);
				} catch (Exception e) {
					Log.e("threadmessage", e.getMessage());
				}

			}
		};
		workerThread.start();

		final Thread progressThread = new Thread() {

			// Built when the thread object is created, reading the same vk.log the loader writes.
			ProgressCalculator progressCalculator = new ProgressCalculator(
					vkLogPath);

			@Override
			public void run() {
				Log.d("ffmpeg4android", "Progress update started");
				try {

					// Polling ends when the worker thread dies, even if progress never reaches
					// 100.
					while (workerThread.isAlive()) {
						sleep(300);
						int _progress = progressCalculator.calcProgress();
						// 0 means nothing has been parsed yet and is skipped. 100 ends the loop
						// and resets the calculator for the next run; a run that ends short of
						// 100 ends it too.
						if (_progress != 0 && _progress < 100) {
							progressBar.setProgress(_progress);
						} else if (_progress == 100) {
							Log.i("ffmpeg4android",
									"==== progress is 100, exiting Progress update thread");
							progressCalculator.initCalcParamsForNextInter();
							break;
						}

					}

				} catch (Exception e) {
					Log.e("threadmessage", e.getMessage());
				}
			}
		};
		progressThread.start();

	}

	// handles finish and cancel
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("ffmpeg4android", "Handler got message");
			if (progressBar != null) {
				progressBar.dismiss();
				if (msg.what == STOP_TRANSCODING_MSG) {
					Log.i("ffmpeg4android", "Got cancel message, calling fexit");
					vk.fExit(mActivity.getApplicationContext());
				}
			}
		};
	};
}
