/*
 * Shows songs from AudioFiles in an expandable list grouped by the current mode. showMode rebuilds
 * the adapter and groupSongs together. It runs when loading ends, when the spinner changes the
 * mode and after a long-press delete. Child clicks and long presses turn list positions back into
 * songs through groupSongs. MideaPlayer's shared instance plays the songs and is destroyed with
 * the activity.
 */
package com.dalravik.mp3player;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.Spinner;

import com.dalravik.audio_converter.AudioFiles;
import com.dalravik.audio_converter.MideaPlayer;
import com.dalravik.audio_converter.MusicObject;
import com.dalravik.audioconverter.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The MP3 player: the device's songs grouped by the chosen mode (an AudioFiles SEARCH_ code); a tap
 * plays a song with MideaPlayer and a long press drops it from the list.
 */
public class MainActivity extends Activity implements AudioFiles.onTaskNotify {
	AudioFiles audioFiles;
	/**
	 * The spinner position is stored here unchanged, so the spinner's entries must follow the
	 * order of the AudioFiles SEARCH_ codes.
	 */
	int mode = AudioFiles.SEARCH_BY_PLAYLIST;
	ExpandableListView songs;
	AnimationDrawable mFrameAnimation;
	/**
	 * One inner list per group, in the same order as the adapter's groups; both handlers resolve
	 * group and child indexes through it.
	 */
	final List<List<MusicObject>> groupSongs = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp3_player);
		ImageView equaliser = findViewById(R.id.imageView_equilizer);
		equaliser.setBackgroundResource(R.drawable.simple_animation);
		mFrameAnimation = (AnimationDrawable) equaliser.getBackground();
		songs = findViewById(R.id.songs);
		songs.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
				// Hands the tapped song's path, the seek bar, the play button and the equaliser
				// animation to MideaPlayer's getInstance.
				MideaPlayer.getInstance(MainActivity.this, findViewById(R.id.seekbar_player),
						findViewById(R.id.imgeview_play), groupSongs.get(group).get(child).songPath,
						mFrameAnimation);
				return true;
			}
		});
		songs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The flat position counts group headers and the children of expanded groups; it
				// is converted to a packed group and child pair.
				long packed = songs.getExpandableListPosition(position);
				// A long press on a group header returns false, leaving the event unconsumed.
				if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_CHILD)
					return false;
				audioFiles.deleteObject(groupSongs.get(ExpandableListView.getPackedPositionGroup(packed))
						.get(ExpandableListView.getPackedPositionChild(packed)));
				// Rebuilding after the delete keeps groupSongs matching the rows now shown.
				showMode();
				return true;
			}
		});
		((Spinner) findViewById(R.id.mode)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner position becomes the mode directly; see the note on the field.
				mode = position;
				showMode();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		audioFiles = new AudioFiles(this, this);
		audioFiles.loadMusicFiles();
	}

	@Override
	protected void onDestroy() {
		// The no-argument getInstance returns the shared player, or null when none was made, so
		// the check avoids destroying what does not exist.
		if (MideaPlayer.getInstance() != null)
			MideaPlayer.getInstance().destroyObj();
		super.onDestroy();
	}

	/**
	 * The playlist mode is one group of all songs; the others are the groups that AudioFiles makes.
	 */
	@SuppressWarnings("unchecked")
	void showMode() {
		Map<String, ArrayList<MusicObject>> groups;
		// Playlist mode wraps every song in a single group named "Playlist".
		if (mode == AudioFiles.SEARCH_BY_PLAYLIST) {
			groups = new HashMap<>();
			groups.put("Playlist", audioFiles.getAllMusicFiles());
		} else {
			// Unchecked cast: the map listSearchBy returns is used as group name to song list.
			groups = (Map<String, ArrayList<MusicObject>>) audioFiles.listSearchBy(mode);
		}
		List<Map<String, String>> groupRows = new ArrayList<>();
		List<List<Map<String, String>>> songRows = new ArrayList<>();
		// Cleared here and refilled in the same loop as groupRows, so index i names the same group
		// in both.
		groupSongs.clear();
		// Group order is the map's iteration order, which a HashMap does not sort; groupSongs
		// follows the same order, so clicks still resolve.
		for (Map.Entry<String, ArrayList<MusicObject>> group : groups.entrySet()) {
			// String.valueOf turns a null group key into the text "null" rather than failing.
			groupRows.add(Collections.singletonMap("name", String.valueOf(group.getKey())));
			List<Map<String, String>> rows = new ArrayList<>();
			for (MusicObject song : group.getValue())
				rows.add(Collections.singletonMap("name", song.songName));
			songRows.add(rows);
			groupSongs.add(group.getValue());
		}
		String[] from = {"name"};
		int[] to = {android.R.id.text1};
		// Group rows and song rows both bind the "name" key to text1.
		songs.setAdapter(new SimpleExpandableListAdapter(this, groupRows, android.R.layout.simple_expandable_list_item_1,
				from, to, songRows, android.R.layout.simple_list_item_1, from, to));
		// Every group is expanded, so children show and the flat positions that the long-press
		// handler converts include them.
		for (int i = 0; i < groupRows.size(); i++)
			songs.expandGroup(i);
	}

	@Override
	public void onPreNotify() {
	}

	@Override
	public void onRunningNotify() {
	}

	@Override
	public void onPostNotify() {
		showMode();
	}

	@Override
	public void onCancelNotify() {
	}
}
