package com.example.moreapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalravik.audio_converter.Convert_Activity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Lists the apps that the JSON text in url names, each with its name and package; a tap opens
 * that app's store page. A null or unreadable url gives an empty list.
 */
public class MoreActivity extends Activity {
	public static String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name);
		final ArrayList<String> packages = new ArrayList<>();
		ArrayList<String> rows = new ArrayList<>();
		try {
			JSONArray apps = new JSONArray(url == null ? "[]" : url);
			for (int i = 0; i < apps.length(); i++) {
				packages.add(apps.getJSONObject(i).getString("package"));
				rows.add(apps.getJSONObject(i).getString("name") + "\n" + packages.get(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Convert_Activity.gotoGoogleplayApp(MoreActivity.this, packages.get(position));
			}
		});
		setContentView(list);
	}
}
