package com.samsung.samsungband.controller.mylist;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.OnPositionChangeListener;

/**
 * Handler to update data in ListView when two items' positions are changed.
 */
class PresetDropHandler implements OnPositionChangeListener {

	final TunerPresetListActivity activity;

	PresetDropHandler(final TunerPresetListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPositionChanged(final int mDragStartPosition, final int mDropPosition) {
		// log debug only
		ConsoleLogger.info("TunerPresetListActivity", "onDrop: from="
				+ mDragStartPosition + ", to=" + mDropPosition + ", mIndex="
				+ activity.index);

		// The selected index follows the swap. If the selected item is dragged, the index moves to
		// the drop position. If an item is dropped onto it, the index moves to the drag start
		// position.
		if (mDragStartPosition == activity.index) {
			// if the selected item is dropped, mIndex is
			// updated.
			activity.index = mDropPosition;
		} else if (mDropPosition == activity.index) {
			activity.index = mDragStartPosition;
		}

		// Both values are read before anything is removed, because each removal shifts later
		// positions.
		final int mDragItem = (Integer)activity.draggableAdapter.getItem(mDragStartPosition);
		final int mDropItem = (Integer)activity.draggableAdapter.getItem(mDropPosition);

		// The higher position is removed first so the lower one stays valid, and the lower
		// position is filled first. Swapping 4 and 1 in [a,b,c,d,e]: remove both gives [a,c,d],
		// insert e at 1, then b at 4, giving [a,e,c,d,b].
		if (mDragStartPosition > mDropPosition) {
			// if drag position is greater than drop position,
			// remove from and to and then insert two in order need to place
			activity.presetList.remove(mDragStartPosition);
			activity.presetList.remove(mDropPosition);
			activity.draggableAdapter.insert(mDragItem, mDropPosition);
			activity.draggableAdapter.insert(mDropItem, mDragStartPosition);

		} else {
			activity.presetList.remove(mDropPosition);
			activity.presetList.remove(mDragStartPosition);
			activity.draggableAdapter.insert(mDropItem, mDragStartPosition);
			activity.draggableAdapter.insert(mDragItem, mDropPosition);

		}
		activity.draggableAdapter.notifyDataSetChanged();
		activity.listView.setAdapter(activity.draggableAdapter);

	}

}
