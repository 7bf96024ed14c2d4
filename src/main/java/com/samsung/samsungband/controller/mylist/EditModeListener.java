/*
 * Callback through which a caller turns edit mode on or off.
 */
package com.samsung.samsungband.controller.mylist;

public interface EditModeListener {
	public void setEditMode(boolean setEditMode);
}
