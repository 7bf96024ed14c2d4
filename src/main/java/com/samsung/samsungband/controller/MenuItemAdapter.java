/*
 * ArrayAdapter for menu rows. It inflates list_item rows, reuses them through a MenuViewHolder
 * kept in the view tag, and sets each row's text from the string array. The typeface is chosen on
 * every bind: getRobotoLight when isHeadsetOrSoundbar is true, and getRobotoRegular otherwise.
 */
package com.samsung.samsungband.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;

public class MenuItemAdapter extends ArrayAdapter {

	final BTConnectActivity activity;
	Context context;
	String[] items;

	public MenuItemAdapter(BTConnectActivity activity, Context context, int textviewid, String[] list) {

		super(context, textviewid, list);
		this.activity = activity;
		this.context = context;
		items = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MenuViewHolder holder = null;
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = convertView;

		if (view == null) {

			view = inflater.inflate(R.layout.list_item, null);

			holder = new MenuViewHolder(activity);

			holder.menuItemView = (TextView) view.findViewById(R.id.menu_item);

			view.setTag(holder);
		} else {
			holder = (MenuViewHolder) view.getTag();
		}

		// Set on every bind, not just on inflate, so a recycled row also follows the current
		// isHeadsetOrSoundbar value.
		if (InitApplication.isHeadsetOrSoundbar()) {

			holder.menuItemView.setTypeface(AppTools.getRobotoLight(context));

		} else {

			holder.menuItemView.setTypeface(AppTools.getRobotoRegular(context));

		}

		// items is the same array given to super, so positions line up with the ArrayAdapter's
		// count.
		holder.menuItemView.setText(items[position]);

		return view;
	}

}
