/*
 * Lists the effect names held by EqActivity for the effect menu and marks one row with the "on"
 * radio drawable. selectedIndex starts at 0, so the first row is marked until setSelectedIndex is
 * called. That method only stores the index; each row picks it up on its next getView.
 */
package com.samsung.samsungband.controller.party;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.samsungband.R;

/**
 * Content controller menu list adapter class
 */
public class EffectListAdapter extends BaseAdapter {

	final EqActivity activity;

	private Activity host;
	private int layoutResId;
	private int selectedIndex;


	public EffectListAdapter(EqActivity activity,final Activity host, final int textViewResourceId) {
		this.activity = activity;
		this.host = host;
		this.layoutResId = textViewResourceId;
	}

	public void setSelectedIndex(int position){
		selectedIndex = position;
	}

	@Override
	public int getCount() {
		return activity.effectNames.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.effectNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflate a new view when none is recycled
            convertView = host.getLayoutInflater().inflate(layoutResId, parent, false);
		}
		TextView effectName = (TextView)convertView.findViewById(R.id.effect_name);
		effectName.setText(activity.effectNames.get(position));
		RadioButton selectMark = (RadioButton)convertView.findViewById(R.id.effect_radio);
		// Both drawables are set explicitly because a recycled row may still show the previous
		// mark.
		if(position == selectedIndex){
			selectMark.setButtonDrawable(R.drawable.common_btn_radio_02_on);
		}else{
			selectMark.setButtonDrawable(R.drawable.common_btn_radio_02_off);
		}

		return convertView;
	}
}
