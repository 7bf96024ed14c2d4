/*
 * Handles a pick from the effect menu: it marks the row in the adapter, closes the menu, applies
 * the effect at that position in EqActivity and disables the reset button.
 */
package com.samsung.samsungband.controller.party;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class EqItemClickListener implements AdapterView.OnItemClickListener {

	final EqActivity activity;

	EqItemClickListener(EqActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log.d("EqActivity",
				"mContentSelectedListener::onItemSelected");
		activity.effectAdapter.setSelectedIndex(position);
		activity.effectMenu.dismiss();
		activity.selectEffectAt(position);
		activity.resetButton.setEnabled(false);
	}
}
