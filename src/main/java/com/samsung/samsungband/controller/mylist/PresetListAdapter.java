/*
 * Supplies the preset list rows from the fragment's presetList strings, inflating the given row
 * layout only when no recycled view is passed in. Without the display wheel, each entry is split
 * on dots and rejoined with spaces, so the number label stands apart from the frequency.
 */
package com.samsung.samsungband.controller.mylist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.InitApplication;

public class PresetListAdapter extends BaseAdapter
{

    public PresetListAdapter(TunerFragment outer, Activity context, int listHeader)
    {
        owner = outer;
        listLayout = listHeader;
        activity = context;
    }

    @Override
    public int getCount()
    {
        return owner.presetList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return owner.presetList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Every row reports id 0; the click listeners here go by position instead.
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        if (view == null)
            view = activity.getLayoutInflater().inflate(listLayout, viewgroup, false);
        TextView text = (TextView) view.findViewById(R.id.tv_preset_list);
        if (InitApplication.isSupportDisplayWheel())
        {
            text.setText(owner.presetList.get(position));
        }
        else
        {
            String temp[] = null;
            temp = owner.presetList.get(position).split("\\.");
            // Two parts means one dot, as in "2. 1000" plus a unit, which shows as "2", three
            // spaces, then the rest. Three parts, as in "1. 98.10" plus a unit, put the decimal
            // point back between the last two. Any other count shows the entry unchanged.
            if (temp.length == 2)
            {
                text.setText(temp[0] + "   " + temp[1]);
            }
            else if (temp.length == 3)
            {
                text.setText(temp[0] + "   " + temp[1] + "." + temp[2]);
            }
            else
                text.setText(owner.presetList.get(position));
        }
        return view;
    }

    private Activity activity;
    private int listLayout;
    final TunerFragment owner;
}
