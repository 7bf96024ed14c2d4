/*
 * Backs the edit-mode song list of SongListEditFragment, reading everything through the owner's
 * dataManager, folderIndex and playerManager instead of holding its own copy. When
 * InitApplication.getSongListType() is 2, rows come from the audios of the folder at folderIndex
 * for the connected source; otherwise they come from that source's playing list. getCount, getItem
 * and getView repeat this choice on every call, so a change of type, source or folderIndex shows
 * on the next notifyDataSetChanged. getView binds name, category, album art, a check mark and a
 * now-playing highlight onto recycled rows.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.samsung.samsungband.R;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.controller.InitApplication;

class SongListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    final SongListEditFragment owner;

    SongListAdapter(SongListEditFragment songListEditFragment, Context context) {
        super();

        owner = songListEditFragment;
        // The placeholder cover depends on the device kind: a headset or soundbar gets its own
        // drawable. The same drawable is used while loading, for an empty URI and for a failed
        // load.
        int defaultAlbumResId;
        inflater = LayoutInflater.from(context);
        if(InitApplication.isHeadsetOrSoundbar()){
            defaultAlbumResId = R.drawable.soundbar_home_list_default_albumcover;
        }else{
            defaultAlbumResId = R.drawable.home_list_default_albumcover;
        }
        // The options are built once per adapter and reused for every row. Memory and disk caching
        // mean scrolling back to a row does not fetch its cover again.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultAlbumResId)
                .showImageForEmptyUri(defaultAlbumResId)
                .showImageOnFail(defaultAlbumResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer(0, 0.0F))
                .build();
    }

    @Override
    public int getCount() {
        int count = 0;
        // In folder mode the count is zero unless the folder list is non-null, non-empty and has
        // an entry at folderIndex. For example, folderIndex 2 with two folders gives 0 rows.
        if (InitApplication.getSongListType() == 2) {
            if (owner.dataManager.getFoldersByType(InitApplication.getConnectedSource()) != null
                    && owner.dataManager.getFoldersByType(InitApplication.getConnectedSource()).size() > 0
                    && owner.dataManager.getFoldersByType(InitApplication.getConnectedSource()).size() > owner.folderIndex) {
                count = owner.dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(owner.folderIndex).getAudios().size();
            }
        } else {
            if (owner.dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource()) != null) {
                count = owner.dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).size();
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        AudioItem item = null;
        // Uses the same folder range test as getCount, without its null check. When folderIndex is
        // outside the folder list in folder mode, the result is null.
        if (InitApplication.getSongListType() == 2) {
            if (owner.dataManager.getFoldersByType(InitApplication.getConnectedSource()).size() > 0
                    && owner.dataManager.getFoldersByType(InitApplication.getConnectedSource()).size() > owner.folderIndex) {
                item = owner.dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(owner.folderIndex).getAudios().get(position);
            }
        } else {
            item = owner.dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever its place in the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group) {
        MylistItemHolder holder;
        // View-holder reuse: a new row inflates the layout and caches its four views in the tag,
        // while a recycled row reads them back. Every field must therefore be set again on each
        // bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_list_edit_item, null);
            holder = new MylistItemHolder();

            holder.titleText = (TextView) convertView.findViewById(R.id.tv_list_title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.tv_list_content);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.imagev_list);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.idImageAlbumCover);

            convertView.setTag(holder);
        } else {
            holder = (MylistItemHolder) convertView.getTag();
        }
        AudioItem audio = null;
        if (InitApplication.getSongListType() == 2) {
            // 按照文件夹获取的 audio
            if (owner.dataManager.getFoldersByType(InitApplication.getConnectedSource()).size() > 0
                    && owner.dataManager.getFoldersByType(InitApplication.getConnectedSource()).size() > owner.folderIndex) {
                audio = owner.dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(owner.folderIndex).getAudios().get(position);
            }
        } else {
            audio = (AudioItem) owner.dataManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).get(position);
        }
        if (audio != null) {
            holder.titleText.setText(audio.getName());
            holder.subtitleText.setText(audio.getCategory());
            // For the "Mobile" source the badge shows the album art, or the default cover when the
            // URI is null or empty. For other sources the badge is hidden.
            if (InitApplication.getConnectedSource().equals("Mobile")) {
                holder.badgeIcon.setVisibility(View.VISIBLE);
                Uri album = audio.getUri();
                if (album != null && !album.toString().isEmpty()) {
                    ImageLoader.getInstance().displayImage(album.toString(), holder.badgeIcon, displayOptions);
                } else {
                    ImageLoader.getInstance().displayImage(null, holder.badgeIcon, displayOptions);
                }
            } else {
                holder.badgeIcon.setVisibility(View.GONE);
            }
            // The playing row is matched on both name and path, so a same-named file in another
            // folder is not highlighted. With no player manager, the selected state left on the
            // recycled row stays as it was.
            if (owner.playerManager != null) {
                AudioItem curAudio = owner.playerManager.getCurrentAudio();
                if (curAudio != null
                        && audio.getName().equals(curAudio.getName())
                        && audio.getPath().equals(curAudio.getPath())) {
                    holder.titleText.setSelected(true);
                    holder.subtitleText.setSelected(true);
                } else {
                    holder.titleText.setSelected(false);
                    holder.subtitleText.setSelected(false);
                }
            }
            // The check mark appears only for items that are both selected and supported. Clearing
            // the bitmap otherwise stops a recycled row from keeping an old check.
            if (audio.isSelected() && audio.isSupported()) {
                holder.thumbnail.setImageResource(R.drawable.common_guide_top_check_on);
            } else {
                holder.thumbnail.setImageBitmap(null);
            }
            // 去设置这些个are not supported.
            if (audio.isSupported()) {
                // Unsupported items get a disabled title, and the fragment's onItemClick returns
                // early for them.
                holder.titleText.setEnabled(true);
            } else {
                holder.titleText.setEnabled(false);
            }
            // 设置到黑色位置
            convertView.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            holder.titleText.setText(R.string.un_titled);
        }
        return convertView;
    }

}
