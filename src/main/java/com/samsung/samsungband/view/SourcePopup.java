/*
 * Shows a list of source names in an AutoDismissPopup that drops down below an anchor view. The
 * constructor copies the given names and replaces the entry "Mobile" with a localized string. It
 * inflates one of two layouts depending on InitApplication.isHeadsetOrSoundbar and attaches a
 * SourceListAdapter built from this object. Callers then set an item click listener and call
 * showPopup. notifyDataChanged asks the adapter to refresh its rows.
 */
package com.samsung.samsungband.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.log.ConsoleLogger;

import java.util.ArrayList;

public class SourcePopup {
	final String TAG = SourcePopup.class.getSimpleName();
	ArrayList sourceNames;
	Context context;
	private ListView listView;
	SourceListAdapter adapter;
	private AutoDismissPopup popup;

	public SourcePopup(Context c, ArrayList lists) {
		context = c;
		sourceNames = new ArrayList();
		// A null or empty argument leaves sourceNames empty. Otherwise every element is cast to
		// String, and order is kept.
		if (lists != null && !lists.isEmpty()) {
			int length = lists.size();
			for (int i = 0; i < length; i++) {
				String str = (String) lists.get(i);
				if (str.equals("Mobile")) {
					Resources res = context.getResources();
					ConsoleLogger.debug(TAG,
							"change mobile source name to alias.");
					sourceNames.add(res.getString(R.string.songs_on_phone));
				} else
					sourceNames.add(str);
			}
		}
		View popupMenu;
		if (InitApplication.isHeadsetOrSoundbar()) {
			popupMenu = LayoutInflater.from(context).inflate(
					R.layout.sat_source_popup_layout, null);
		} else {
			popupMenu = LayoutInflater.from(context).inflate(
					R.layout.mini_source_popup_layout, null);
		}
		listView = (ListView) popupMenu.findViewById(R.id.popup_menu_list);
		adapter = new SourceListAdapter(this);
		listView.setAdapter(adapter);

		// The popup is 270 dp wide, as tall as its content, and focusable. Its auto-dismiss timer
		// starts only when showPopup displays it.
		popup = new AutoDismissPopup(popupMenu, context,
				AppTools.dpToPx(context, 270), ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		popup.setBackgroundDrawable(new BitmapDrawable());
	}

	public void dismissPopup() {
		popup.dismiss();
	}

	public void showPopup(View anchor) {
		// showAsDropDown also starts the 7 second timer. The focus and outside-touch settings are
		// applied afterwards, and update pushes them to the window that is already shown.
		popup.showAsDropDown(anchor, 0, 0);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.update();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}
}
