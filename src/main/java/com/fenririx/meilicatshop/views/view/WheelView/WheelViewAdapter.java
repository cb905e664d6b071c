package com.fenririx.meilicatshop.views.view.WheelView;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface.
 */
public abstract interface WheelViewAdapter {
	/**
	 * Returns number of items in adapter 
	 * 
	 *  @return the count of wheel items
	 */
	public abstract int getItemsCount();
	
	/**
	 * Returns an item View
	 * 
	 * @param index the item index
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	public abstract View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * Returns a view that will be used to indicate that wheel
	 * is cycling
	 * 
	 * @param convertView the old view to reuse if possible
	 * @param parent the parent that this view will eventually be attached to
	 * @return the empty item View
	 */
	public abstract View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this
     * adapter.
     * 
     * @param observer the observer to be registered
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     * 
     * @param observer the observer to be unregistered
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
