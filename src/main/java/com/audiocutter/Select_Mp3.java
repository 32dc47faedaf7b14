/*
 * The activity is both the AudioFiles listener and the rendering listener. onCreate shows an empty
 * list and starts the load, and onPostNotify later fills it. A tap goes through askRange to cut,
 * which hands an ffmpeg argument list to ModelClass together with this activity. OnError and
 * OnComplete then report the outcome.
 */
package com.audiocutter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.dalravik.audio_converter.AudioFiles;
import com.dalravik.audio_converter.ModelClass;
import com.dalravik.audio_converter.MusicObject;
import com.rendering.module.onImageRenderingNotify;

import java.util.ArrayList;

import net.video.trimmer.util.Utils;

/**
 * The audio cutter's first screen: lists the device's MP3 files; a tap asks for a start and an end
 * second and cuts that part with ffmpeg into the save folder as name_cut.mp3.
 */
public class Select_Mp3 extends Activity implements AudioFiles.onTaskNotify, onImageRenderingNotify {
	AudioFiles audioFiles;
	/**
	 * Filled in step with adapter by onPostNotify, so adapter row i always names mp3Files.get(i);
	 * the click handler depends on that pairing.
	 */
	final ArrayList<MusicObject> mp3Files = new ArrayList<>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Select an MP3 to cut");
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes mp3Files directly, which holds only because both lists were
				// filled in the same order.
				askRange(mp3Files.get(position).songPath);
			}
		});
		setContentView(list);
		// The activity is passed twice, as context and as the onTaskNotify listener, so the list
		// stays empty until onPostNotify runs.
		audioFiles = new AudioFiles(this, this);
		audioFiles.loadMusicFiles();
	}

	private void askRange(final String path) {
		final EditText start = new EditText(this);
		start.setHint("Start second");
		// The number type offers a digit keyboard, but the text is still checked in cut, which
		// refuses an empty field.
		start.setInputType(InputType.TYPE_CLASS_NUMBER);
		final EditText end = new EditText(this);
		end.setHint("End second");
		end.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout fields = new LinearLayout(this);
		fields.setOrientation(LinearLayout.VERTICAL);
		fields.addView(start);
		fields.addView(end);
		new AlertDialog.Builder(this).setTitle(Utils.getFileName(path)).setView(fields)
				.setNegativeButton("Cancel", null)
				.setPositiveButton("Cut", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both values are trimmed here, so a field holding only spaces counts as
						// empty in cut.
						cut(path, start.getText().toString().trim(), end.getText().toString().trim());
					}
				}).show();
	}

	/**
	 * Refuses an empty field or an end that is not after the start, with a toast, and runs nothing.
	 */
	void cut(String path, String start, String end) {
		if (start.length() == 0 || end.length() == 0) {
			Toast.makeText(this, "Enter a start and an end second", Toast.LENGTH_SHORT).show();
			return;
		}
		int from = Integer.parseInt(start), to = Integer.parseInt(end);
		if (to <= from) {
			Toast.makeText(this, "The end must come after the start", Toast.LENGTH_SHORT).show();
			return;
		}
		ModelClass mc = new ModelClass(this);
		String name = Utils.getFileName(path);
		// Drops the last four characters of the name, which is the ".mp3" that onPostNotify
		// filtered on: "song.mp3" gives "song_cut.mp3".
		String out = mc.getFolderToSave() + name.substring(0, name.length() - 4) + "_cut.mp3";
		// -ss is the start and -t a duration, not an end, so start 2 and end 5 give -t 3, a 3 s
		// clip; -y overwrites an earlier cut of the same song.
		mc.executeCommands(new String[]{"ffmpeg", "-y", "-i", path, "-ss", String.valueOf(from),
				"-t", String.valueOf(to - from), out});
	}

	@Override
	public void onPostNotify() {
		// Both lists are emptied before refilling, so a second load gives no duplicate rows.
		mp3Files.clear();
		adapter.clear();
		for (MusicObject song : audioFiles.getAllMusicFiles()) {
			// Lower-casing makes the match case-blind, so "SONG.MP3" is kept and "other.wav" is
			// left out.
			if (song.songPath.toLowerCase().endsWith(".mp3")) {
				mp3Files.add(song);
				adapter.add(song.songName);
			}
		}
	}

	@Override
	public void onPreNotify() {
	}

	@Override
	public void onRunningNotify() {
	}

	@Override
	public void onCancelNotify() {
	}

	@Override
	public void OnStart() {
	}

	@Override
	public void OnError(String message) {
		Toast.makeText(this, "Error : " + message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void OnComplete(String fileName) {
		// fileName is the path the run reports, shown as the saved location.
		new AlertDialog.Builder(this).setTitle("Cut saved")
				.setMessage("File saved into : " + fileName).setPositiveButton("OK", null).show();
	}
}
