/*
 * List adapter for the content popup: it draws each title from the activity's contentTitles and
 * marks the one at currentContentIndex, so the list always reflects the activity's current lists.
 */
package com.samsung.samsungband.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.samsungband.R;

class ContentListAdapter extends BaseAdapter {
    final MainActivity activity;

    ContentListAdapter(MainActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return activity.contentTitles.size();
    }

    public Object getItem(int position) {
        return activity.contentTitles.get(position);
    }

    /**
     * A row's position doubles as its id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder;

        // New rows are inflated and get a holder as their tag; recycled rows reuse that tag, so
        // findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.single_text_item, null);
            holder = new TextViewHolder();
            convertView.setTag(holder);
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }

        holder.textView.setText(activity.contentTitles.get(position));
        // The current entry gets the highlight color and every other entry the plain one, so the
        // popup shows which content is open; recycled rows are recolored each time.
        if (activity.currentContentIndex == position) {
            holder.textView.setTextColor(0xFFFFD200);
        } else {
            holder.textView.setTextColor(0xFFE6E6E6);
        }

        return convertView;
    }
}
