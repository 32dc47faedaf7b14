/*
 * Lists audio from the internal and external media stores, filtered by the search box text and
 * ordered by a chosen sort, and opens AudioConvert for a tapped file. Each load runs through
 * RetreiveVideoList. Its background step calls createCursor, which queries both stores and stores
 * the merged cursor in videocursor. Its UI step then builds a fresh adapter and shows it with
 * showListview. Typing starts a new load. So does each sort choice, but only after the ad
 * controller created in onCreate reports its ad closed. mOrderBy and videocursor are shared by
 * every load.
 */
package com.dalravik.audio_converter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrevo.AdClickListener;
import com.solrevo.AdCloseListener;
import com.solrevo.AdControllerPanellatest_test;
import com.dalravik.audioconverter.R;

import java.io.File;

import net.video.trimmer.util.PMSharedPrefUtil;

public class MusicActivity extends  MasterActivity implements TextWatcher  {

	/**
	 * Rebuilt on every finished load; showListview and showGalleryview attach whichever adapter is
	 * current.
	 */
	ListAdapter resourceCursorAdapter;
	/**
	 * Written by each load's background step and read in onPostExecute, so it holds the cursor of
	 * whichever load wrote last; onDestroy closes it.
	 */
	Cursor videocursor;
    /**
     * Both views are assigned only in onPostExecute, so they stay null until the first load
     * finishes.
     */
    GridView videolist;
	ListView videolistview;

	/**
	 * Used as the ORDER BY of the next query. Every sort choice replaces it and then reloads, so it
	 * also applies to later reloads.
	 */
	private String mOrderBy = MediaStore.MediaColumns.DISPLAY_NAME + " DESC";

	private TextView mFilter;

	public AdControllerPanellatest_test adControllerPanel_test;

	@Override
	protected void onDestroy() {

		// Only the latest cursor is closed here; cursors from managedQuery and startManagingCursor
		// are also tracked by the activity itself.
		if (videocursor != null) {
			videocursor.close();
			videocursor = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init(R.layout.main);

		// The ad controller is created and loaded here; sortBy uses it before any new order takes
		// effect.
		adControllerPanel_test = new AdControllerPanellatest_test(this);
		adControllerPanel_test.LoadRewardVideo(this);
		adControllerPanel_test.LoadFullScreenAdClass(this);

		mFilter = findViewById(R.id.search_filter);
		if (mFilter != null) {
			mFilter.addTextChangedListener(MusicActivity.this);
		}
		// The output folder comes from the "folder" setting, falling back to the default path, and
		// is created with its parent folders when it does not exist yet.
		String setpath = PMSharedPrefUtil.getSetting(
				getApplicationContext(), "folder",
				PMSharedPrefUtil.DEFAULT_PATH);
		File sd = new File(setpath);

		if (!sd.exists()) {

			sd.mkdirs();

		}

		// With an empty filter, this first load lists every item longer than 1000 ms in the
		// default name-descending order.
		new RetreiveVideoList().execute(mFilter.getText().toString());



	}


	/**
	 * Projection for the internal store. Both arrays list the same thirteen media columns in the
	 * same order and differ only in the quoted content URI at the end, so the two cursors merged
	 * in createCursor line up column for column.
	 */
	private static final String[] INTERNAL_COLUMNS = new String[] { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.DATA, 
			MediaStore.Audio.Media.TITLE, 
			MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ALBUM,
			MediaStore.Audio.Media.IS_RINGTONE,
			MediaStore.Audio.Media.IS_ALARM,
			MediaStore.Audio.Media.SIZE, 
			MediaStore.Audio.Media.DISPLAY_NAME, 
			MediaStore.Audio.Media.IS_NOTIFICATION,
			MediaStore.Audio.Media.IS_MUSIC,
			MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.DURATION,
			"\""+MediaStore.Audio.Media.INTERNAL_CONTENT_URI+"\""};

	private static final String[] EXTERNAL_COLUMNS = new String[] { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.DATA, 
			MediaStore.Audio.Media.TITLE, 
			MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ALBUM,
			MediaStore.Audio.Media.IS_RINGTONE,
			MediaStore.Audio.Media.IS_ALARM,
			MediaStore.Audio.Media.SIZE,
			MediaStore.Audio.Media.DISPLAY_NAME, 
			MediaStore.Audio.Media.IS_NOTIFICATION,
			MediaStore.Audio.Media.IS_MUSIC,
			MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.DURATION,
			"\""+MediaStore.Audio.Media.EXTERNAL_CONTENT_URI+"\""
			};


    /**
     * Builds one WHERE clause for both stores and returns their merged result. With filter "rock"
     * the clause is DISPLAY_NAME LIKE ? and duration>1000 with argument "%rock%". With a null or
     * empty filter it is just duration>1000 with null arguments. The same sort string goes to both
     * queries.
     */
    private Cursor createCursor(String filter, String sort) {

		String where = "";
		String[] whereArgs = null;

		
		// The clause ends in "and " because the duration condition is always appended after it.
		if ((filter != null) && (filter.length() > 0)) {
			where = MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ? and ";
			whereArgs = new String[] { "%" + filter + "%" };
		}
		// Durations are in milliseconds, so items of one second or less are always left out.
		String duration = "duration>1000";
		

        Cursor externalmusic = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, EXTERNAL_COLUMNS,
                where + duration, whereArgs, sort);
        Cursor internalmusic = managedQuery(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, INTERNAL_COLUMNS,
                where + duration, whereArgs, sort);
        // Internal rows come first, then external. Each store orders its own rows, so the sort
        // holds within each block, not across the merged list.
        Cursor c = new MergeCursor(new Cursor[] {internalmusic, externalmusic});
        
        // Registers the merged cursor with the activity's lifecycle, like the two managed queries
        // it wraps.
        this.startManagingCursor(c);
		return c;
	}
    
    
    /**
     * Queries one store with the caller's selection and arguments and a fixed longest-first order;
     * getExternalAudioCursor below does the same for the external store.
     */
    private Cursor getInternalAudioCursor(Activity activity, String constraint, String[] selectionArgs)
	{
		return activity.managedQuery(
			MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 
			INTERNAL_COLUMNS, 
			constraint, 
			selectionArgs, 
			"duration DESC");
	}
    
    private Cursor getExternalAudioCursor(Activity activity, String constraint, String[] selectionArgs)
	{
		return activity.managedQuery(
			MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
			EXTERNAL_COLUMNS, 
			constraint, 
			selectionArgs, 
			"duration DESC ");
	}

	/**
	 * Shows the list and hides the grid; the views and adapter it uses must already be set by
	 * onPostExecute.
	 */
	private void showListview() {

		videolistview.setVisibility(View.VISIBLE);
		videolist.setVisibility(View.GONE);

		// The new adapter is attached even with no rows; then the no_video view is shown in the list's place.
		videolistview.setAdapter(resourceCursorAdapter);
		if (resourceCursorAdapter.getCount() == 0) {
			videolistview.setEmptyView(findViewById(R.id.no_video));
		} else {
			videolistview.setOnItemClickListener(videogridlistener);
		}

	}

	private void showGalleryview() {


		// Grid mode forces landscape; list mode does not reset the orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		videolist.setVisibility(View.VISIBLE);
		videolistview.setVisibility(View.GONE);
		videolist.setAdapter(resourceCursorAdapter);
		videolist.setOnItemClickListener(videogridlistener);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
	}

	/**
	 * Each change starts a separate load with the whole current text, not just the changed span in
	 * s. Typing "ab" starts two loads, one for "a" and then one for "ab".
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		String filter = mFilter.getText().toString();
		new RetreiveVideoList().execute(filter);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.video_base, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both branches fall through to the superclass call, which still receives the item.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.action_sort) {
			sortBy();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Dialog positions map to orders. 0/1 sort by name ascending/descending, 2/3 by size, and 4/5
	 * by duration. Positions 6 and 7 repeat 4 and 5. The list reloads where the order is set, once
	 * the ad has closed.
	 */
	private void sortBy() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_menu_sort_by_size);
		builder.setTitle("Sort By");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_singlechoice);

		// Dialog rows come from the sort_list array. The switch handles positions 0 to 7, so any
		// further row closes the dialog without changing the order.
		String[] items = this.getResources().getStringArray(R.array.sort_list);
		for (String item : items) {
			adapter.add(item);
		}

		// Cancel only dismisses the dialog; mOrderBy keeps its previous value.
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int item) {
						dialog.dismiss();
					}
				});

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {

				// Every case follows one pattern: show the reward video, then set the order and
				// reload inside its close callback. The new order is therefore applied only after
				// an ad path reports closed, never at the moment of the tap.
				switch (item) {
					case 0:

						adControllerPanel_test.showRewardVideoAds(new AdCloseListener()
						{
							@Override
							public void onAdClosed(boolean adLoaded)
							{

								// When adLoaded is false, the order change and reload move into
								// the callback passed to showOnAdLoad instead of running here.
								if (!adLoaded)
								{
									adControllerPanel_test.showOnAdLoad(new AdClickListener.CustomAdListener()
									{
										@Override
										public void onAdClosed()
										{
											mOrderBy = MediaStore.MediaColumns.DISPLAY_NAME + " ASC";
											new RetreiveVideoList().execute(mFilter.getText().toString());
										}
									},true);
								}
								else
								{
									// The reload reuses the current filter text, so a filtered
									// list stays filtered under the new order.
									mOrderBy = MediaStore.MediaColumns.DISPLAY_NAME + " ASC";
									new RetreiveVideoList().execute(mFilter.getText().toString());
								}
							}
						});


						break;
					case 1:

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
											mOrderBy = MediaStore.MediaColumns.DISPLAY_NAME + " DESC";
											new RetreiveVideoList().execute(mFilter.getText().toString());
										}
									},true);
								}
								else
								{
									mOrderBy = MediaStore.MediaColumns.DISPLAY_NAME + " DESC";
									new RetreiveVideoList().execute(mFilter.getText().toString());
								}
							}
						});


						break;
					case 2:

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
											// SIZE is in bytes, so ascending puts the smallest
											// files first.
											mOrderBy = MediaStore.MediaColumns.SIZE + " ASC";
											new RetreiveVideoList().execute(mFilter.getText().toString());
										}
									},true);
								}
								else
								{
									mOrderBy = MediaStore.MediaColumns.SIZE + " ASC";
									new RetreiveVideoList().execute(mFilter.getText().toString());
								}
							}
						});



						break;
					case 3:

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
											mOrderBy = MediaStore.MediaColumns.SIZE + " DESC";
											new RetreiveVideoList().execute(mFilter.getText().toString());
										}
									},true);
								}
								else
								{
									mOrderBy = MediaStore.MediaColumns.SIZE + " DESC";
									new RetreiveVideoList().execute(mFilter.getText().toString());
								}
							}
						});


						break;
					case 4:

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
											// MediaStore.Video.Media.DURATION names the same
											// "duration" column the audio queries filter on.
											mOrderBy = MediaStore.Video.Media.DURATION + " ASC";
											new RetreiveVideoList().execute(mFilter.getText().toString());
										}
									},true);
								}
								else
								{
									mOrderBy = MediaStore.Video.Media.DURATION + " ASC";
									new RetreiveVideoList().execute(mFilter.getText().toString());
								}
							}
						});


						break;
					case 5:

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
											mOrderBy = MediaStore.Video.Media.DURATION + " DESC";
											new RetreiveVideoList().execute(mFilter.getText().toString());
										}
									},true);
								}
								else
								{
									mOrderBy = MediaStore.Video.Media.DURATION + " DESC";
									new RetreiveVideoList().execute(mFilter.getText().toString());
								}
							}
						});



						break;
					case 6:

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
											mOrderBy = MediaStore.Video.Media.DURATION + " ASC";
											new RetreiveVideoList().execute(mFilter.getText().toString());
										}
									},true);
								}
								else
								{
									mOrderBy = MediaStore.Video.Media.DURATION + " ASC";
									new RetreiveVideoList().execute(mFilter.getText().toString());
								}
							}
						});


						break;
					case 7:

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
											mOrderBy = MediaStore.Video.Media.DURATION + " DESC";
											new RetreiveVideoList().execute(mFilter.getText().toString());
										}
									},true);
								}
								else
								{
									mOrderBy = MediaStore.Video.Media.DURATION + " DESC";
									new RetreiveVideoList().execute(mFilter.getText().toString());
								}
							}
						});


						break;
                   

				}

			}
		});

		builder.show();

	}

	/**
	 * Video column names; the trailing comments give each name's index in the array.
	 */
	final String parameters[] = new String[] {

			BaseColumns._ID,// 0
			MediaStore.Video.Media.DATA, // 1
			MediaStore.Video.Media.DISPLAY_NAME, // 2
			MediaStore.Video.Media.SIZE, // 3
			MediaStore.Video.Media.DURATION, // 4
			MediaStore.Video.Media.DATE_ADDED, // 5

	};



    /**
     * Opens AudioConvert for the tapped row, passing its file path as the "vfname" extra.
     */
    private AdapterView.OnItemClickListener videogridlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			
			 
			// The adapter item is read as a Cursor, and the DATA column, present in both
			// projections, supplies the path.
			Cursor b = (Cursor) parent.getItemAtPosition(position);

			String path = b.getString(b
					.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));


            Intent i = new Intent(MusicActivity.this, AudioConvert.class);
            i.putExtra("vfname", path);

            startActivity(i);
			

		}
	};

	// ---creating the cursor---

	class RetreiveVideoList extends AsyncTask<String, Void, String> {

		// Each load keeps its own dialog, so a load that ends first neither leaves an earlier
		// dialog up nor cancels a later load through that load's dialog.
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {

			// Indeterminate and cancelable, so the user can cancel it, which fires the listener
			// below.
			mProgressDialog = ProgressDialog.show(MusicActivity.this,
					"Video Searching...", "Please Wait", true, true);

			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// cancel(true) keeps onPostExecute from running, so a cancelled load leaves
					// the current adapter on screen. Its background step may still have replaced
					// videocursor.
					RetreiveVideoList.this.cancel(true);
				}
			});

		}

		@Override
		protected String doInBackground(String... params) {

			// Every caller passes exactly one string, the filter text.
			String filter = params[0];
			// The cursor is handed over through the shared field rather than the return value,
			// which is always null.
			videocursor = createCursor(filter, mOrderBy);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressDialog.cancel();
			// The views are looked up again on every load; showListview relies on these
			// assignments.
			videolist = findViewById(R.id.PhoneVideoList);
			videolistview = findViewById(R.id.PhoneVideoListview);
            // The new adapter wraps the cursor from whichever load wrote videocursor last.
            resourceCursorAdapter = new CursorAdapter(MusicActivity.this, MusicActivity.this,
					R.layout.video_preview, videocursor);
			showListview();
		}

	}


}
