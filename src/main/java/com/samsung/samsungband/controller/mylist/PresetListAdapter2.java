/*
 * List adapter that renders each entry of the activity's presetList as a numbered frequency line
 * followed by the activity's unit.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.samsungband.R;

class PresetListAdapter2 extends ArrayAdapter<Integer> {

	final TunerPresetListActivity activity;
	private int layoutResId;

	PresetListAdapter2(final TunerPresetListActivity activity,
			final int listItemLayoutResourceId) {
		// The adapter is built over presetList itself, so changes made through the adapter and
		// direct edits to the list act on the same data.
		super(activity, listItemLayoutResourceId, activity.presetList);
		this.activity = activity;
		layoutResId = listItemLayoutResourceId;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View v = convertView;
		// A recycled row is reused when one is passed in; a new row is inflated only when
		// convertView is null.
		if (v == null) {
			final LayoutInflater vi = activity.getLayoutInflater();
			v = vi.inflate(layoutResId, parent, false);
		}

		final TextView tv = (TextView) v.findViewById(R.id.tv_list_text);
		String freqString = null;

		if (activity.isAm) {
			freqString = TunerPresetListActivity.decimalFormat.format(activity.presetList.get(position));
		} else {
			// FM values are divided by 100 before formatting, so a stored 9850 becomes 98.5; AM
			// values are formatted as stored.
			freqString = TunerPresetListActivity.decimalFormat.format(activity.presetList.get(position) / 100.0F);
		}

		// Positions start at 0, so the first row reads "1. " then the frequency.
		final String str = new StringBuilder(String.valueOf(position + 1)).append(". ").append(freqString).toString();
		tv.setText(new StringBuilder(String.valueOf(str)).append(activity.unit).toString());

		return v;
	}
}
