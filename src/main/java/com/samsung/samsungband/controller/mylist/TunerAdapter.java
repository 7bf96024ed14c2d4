package com.samsung.samsungband.controller.mylist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.samsungband.R;

import java.util.List;

/**
 * The 15 preset slots of the add-preset list. The selected slot shows the frequency that will be
 * saved into it (the warning text) instead of its stored one.
 */
class TunerAdapter extends BaseAdapter {

	private Activity activity;
	private List<String> items;
	private String warningText = "";
	private int selectedPosition = -1;

	TunerAdapter(Activity activity) {
		this.activity = activity;
	}

	void setItems(List<String> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	void setWarningText(String text) {
		warningText = text;
		notifyDataSetChanged();
	}

	/**
	 * -1 clears the selection.
	 */
	void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	void setSelectedItem(int position) {
		setSelectedPosition(position);
	}

	@Override
	public int getCount() {
		return 15;
	}

	@Override
	public Object getItem(int position) {
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.tuner_preset_list_item, parent, false);
		}
		TextView text = (TextView) view.findViewById(R.id.tv_preset_list);
		if (position == selectedPosition) {
			text.setText((position + 1) + ". " + warningText);
		} else {
			Object item = getItem(position);
			text.setText(item != null ? item.toString() : (position + 1) + ". ");
		}
		text.setSelected(position == selectedPosition);
		return view;
	}
}
