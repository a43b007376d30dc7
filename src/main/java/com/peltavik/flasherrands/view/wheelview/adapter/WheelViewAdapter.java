package com.peltavik.flasherrands.view.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based wheel adapter. getItem and getEmptyItem may receive a reusable cachedView or null,
 * and return the view to show. Observers registered here are told when the data set changes.
 * getItemsCount bounds the valid indexes for getItem.
 */
public interface WheelViewAdapter {

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via registerDataSetObserver(DataSetObserver).
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. 获取当前位置上的视图
	 * 
	 * @param index
	 *            the current index
	 * @param cachedView
	 *            a view that may be reused, or null
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Gets items count
	 * 
	 * @return the count of items
	 */
	int getItemsCount();

	/**
	 * Gets an empty item view.
	 * 
	 * @param cachedView
	 *            a view that may be reused, or null
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the empty item View
	 */
	View getEmptyItem(View cachedView, ViewGroup parent);

}
