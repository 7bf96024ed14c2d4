/*
 * Callback that reports the position of a selected item to its implementer.
 */
package com.samsung.samsungband.controller.mylist;

public interface ItemSelectionListener {
	public void onItemSelected(int position);
}
