/*
 * Binds each row of an audio media cursor to a row layout: album art looked up by the row's album
 * id and scaled to 100 by 100 pixels, plus the display name, a formatted duration and a formatted
 * size. The cursor must carry album_id, display name, duration and size columns, because each
 * helper looks its column up with getColumnIndexOrThrow and throws if it is absent.
 */
package com.dalravik.audio_converter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.dalravik.audioconverter.R;

import net.video.trimmer.util.TimeUtils;
import net.video.trimmer.util.Utils;

public final class CursorAdapter extends ResourceCursorAdapter {
	CursorAdapter(MusicActivity musicActivity, Context context,
			int layout, Cursor c) {
		super(context, layout, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView mPreviewView = view.findViewById(R.id.image_preview);
		// Appending the row's album id to this base gives that album's art URI, so album id 7
		// gives the base URI followed by /7.
		Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
		long albumId = getLong(cursor, "album_id");
		Uri uri = ContentUris.withAppendedId(albumArtUri, albumId);
		// Any failure to load art, such as an album with no art, is swallowed and the image view
		// gets the layout's placeholder back, so a recycled row does not keep another song's art.
		try{
			Bitmap bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
			// The art is stretched to a fixed 100 by 100 whatever its aspect ratio, so a 300 by
			// 200 cover ends up distorted to a square.
			bm = Bitmap.createScaledBitmap(bm, 100, 100, true);
			mPreviewView.setImageBitmap(bm);
		}catch(Exception e){
			mPreviewView.setImageResource(R.drawable.icon_small);
		}

		String title = getString(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
		Log.i("CursorAdapter", "Binding view for : " + title);
		final TextView fileNameView = view.findViewById(R.id.file_name);
		fileNameView.setText(title);
		final TextView durationView = view.findViewById(R.id.duration);
		// The duration column is read as an int and handed to TimeUtils for formatting, so a media
		// store duration in milliseconds must fit in an int.
		durationView.setText(getTime(cursor, MediaStore.Audio.Media.DURATION));
		final TextView fileSizeView = view.findViewById(R.id.file_size);
		fileSizeView.setText(Utils.getFileSizeInFormat(getLong(cursor, MediaStore.Audio.Media.SIZE)));
	}

	/**
	 * Each helper looks its column index up by name on every call rather than caching it.
	 */
	private int getInt(Cursor cursor, String columnName) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
	}

	private long getLong(Cursor cursor, String columnName) {
		return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
	}

	private String getString(Cursor cursor, String columnName) {
		return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
	}

	private String getTime(Cursor cursor, String columnName) {
		return TimeUtils.toFormattedTime(getInt(cursor, columnName));
	}
}
