package com.weltenor.list;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

/**
 * Subclasses receive scroll state through setScrollStatus and scrollIdle.
 */
public abstract class  AbstactListAdapter extends  BaseAdapter{
	protected Context context;

	/**
	 * This starts false, and the base class never changes it.
	 */
	protected boolean busy = false;


	/**
	 * When Scrolling ends display images of all the rows
	 * This functions will display all the images immediate when scrolling end
	 * @param view
	 */
	public abstract  void scrollIdle(AbsListView view);

	public abstract  void  setScrollStatus(boolean bScrollStatus);
	  
	public AbstactListAdapter(Context context) {
		super();
		this.context = context;
	}

	

}
