/*
 * Supplies the rows of the folder list screen, reading the folder groups for the connected source
 * from the owning fragment's data manager on every call instead of keeping its own copy. After the
 * source or the data changes, the list shows the new folders as soon as notifyDataSetChanged runs.
 * Each row's title is the group's key.
 */
package com.samsung.samsungband.controller.mylist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.audio.AudioGroup;
import com.samsung.samsungband.log.ConsoleLogger;

import java.util.List;

class FolderListAdapter extends BaseAdapter
{
    final FolderListFragment owner;

    LayoutInflater inflater;

    public FolderListAdapter(FolderListFragment _owner, Activity activity, Context context)
    {
        owner = _owner;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // A null folder list counts as zero rows, so the ListView shows nothing before data has
        // loaded.
        List<AudioGroup> dataList = owner.dataManager.getFoldersByType(InitApplication.getConnectedSource());
        int i = 0;
        if (dataList != null)
        {
           i =  dataList.size();
        }
        ConsoleLogger.info(owner.logTag, "icount" + i);
        return i;
    }

    @Override
    public Object getItem(int position)
    {
        // Looks the folder up again by position with no null or range check, so callers must pass
        // a position below getCount().
        return owner.dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so an id does not stay with a folder when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ConsoleLogger.info(owner.logTag, "getView mAllDatasManager.GetFolderDirByType(InitApplication.getCrtSourceType()).get(position).GetFolderName() ==" + owner.dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(position).getKey());
        
        final MylistItemHolder holder;

        // A row is inflated only when the ListView has none to reuse. Its holder is stored as the
        // view tag so that later calls skip findViewById.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.view_folder_list_item, null);
            holder = new MylistItemHolder();
            
           
            holder.titleText = (TextView)convertView.findViewById(R.id.tv_list_title);           
            convertView.setTag(holder);
        }
        else
        {
            holder = (MylistItemHolder)convertView.getTag();           
        }

        // Bind the data to the views
        holder.titleText.setText(owner.dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(position).getKey());
 
        return convertView;
    }

}
