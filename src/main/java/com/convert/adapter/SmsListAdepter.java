/*
 * Shows a caller's list of RootDataobj as two-line rows, with the name above the size. The list is
 * kept by reference, not copied, so edits to it show once the adapter is told the data changed.
 * Row ids are simply positions.
 */
package com.convert.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.weltenor.list.AbstactListAdapter;

import java.util.ArrayList;

/**
 * Rows of saved files, each with the file's name and size.
 */
public class SmsListAdepter extends AbstactListAdapter {
	private final ArrayList<RootDataobj> items;

	public SmsListAdepter(Context context, ArrayList<RootDataobj> items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public RootDataobj getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one and inflates simple_list_item_2 only when
		// it does not.
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		((TextView) row.findViewById(android.R.id.text1)).setText(items.get(position).name);
		((TextView) row.findViewById(android.R.id.text2)).setText(items.get(position).size);
		return row;
	}

	@Override
	public void scrollIdle(AbsListView view) {
		// When scrolling stops, the inherited busy flag is cleared through setScrollStatus.
		setScrollStatus(false);
	}

	@Override
	public void setScrollStatus(boolean bScrollStatus) {
		busy = bScrollStatus;
	}
}
