package com.fenririx.meilicatshop.views.view.WheelView;

/**
 * wheel Adapter.
 */
public interface WheelAdapter {

	/**
	 * items size.
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * 给予Item.
	 * 
	 * */
	public String getItem(final int index);

	/**
	 * Adapter item Max长度 (i.e. width of the wheel in characters).
	 * 
	 */
	public int getMaximumLength();
}
