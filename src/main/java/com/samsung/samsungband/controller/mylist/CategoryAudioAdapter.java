/*
 * Lists the audio items of one folder in the parent FolderSongsFragment. The folder is picked by
 * the parent's groupPosition from the folders its data manager returns for the connected source.
 * getCount, getItem and getView each read that folder list again instead of keeping a copy, so the
 * rows follow whatever the manager holds when the list lays out. Rows from the "Mobile" source
 * show a category line and round artwork loaded through Universal Image Loader; other sources show
 * only the title. A row is drawn selected when it matches the audio that the parent's player
 * manager reports as current.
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
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.audio.AudioGroup;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.artwork.AppTools;

import java.util.List;

class CategoryAudioAdapter extends BaseAdapter {

    final FolderSongsFragment parent;
    /**
     * One drawable, chosen by isHeadsetOrSoundbar when the adapter is built, serves as the
     * loading, empty-URI and failure image. Results are cached in memory and on disk and drawn as
     * circles with a zero-width stroke.
     */
    private DisplayImageOptions imageOptions;

    CategoryAudioAdapter(FolderSongsFragment parent, Context ctx) {
        this.parent = parent;
        this.inflater = LayoutInflater.from(ctx);
        int resId = InitApplication.isHeadsetOrSoundbar() ? R.drawable.soundbar_home_list_default_albumcover
                : R.drawable.home_list_default_albumcover;
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(resId)
                .showImageForEmptyUri(resId).showImageOnFail(resId).cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer(Integer.valueOf(0), 0.0F))
                .build();

    }

    LayoutInflater inflater;

    @Override
    public int getCount() {
        // Zero rows come back when the folder list is null or empty, when groupPosition is past
        // its end, or when the chosen folder has no audios; for example, three folders and a
        // groupPosition of 3 give 0.
        int iCounnt = 0;
        List<AudioGroup> audioFolderList = parent.dataManager.getFoldersByType(InitApplication.getConnectedSource());

        if ((audioFolderList != null && audioFolderList.size() > 0)
                && parent.groupPosition < audioFolderList.size()) {
            List<AudioItem> audioList = audioFolderList.get(parent.groupPosition).getAudios();
            if (audioList != null && audioList.size() > 0) {
                iCounnt = audioList.size();
            } else {
                iCounnt = 0;
            }
        } else {
            iCounnt = 0;
        }

        ConsoleLogger.info(parent.logTag, " getCount iCounnt==" + iCounnt);
        return iCounnt;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does no null or range checks, so it relies on groupPosition being
        // valid and on position being below getCount.
        AudioGroup audioFolder = parent.dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(parent.groupPosition);
        AudioItem audio = null;
        audio = audioFolder.getAudios().get(position);
        return audio;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MylistItemHolder holder;
        // A fresh row is inflated only when the list offers no recycled view; the holder kept in
        // the view tag saves repeated findViewById calls.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.view_list_item, null);
            holder = new MylistItemHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.idSongListImageAlbumCover);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_list_title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.tv_list_content);

            convertView.setTag(holder);
        } else {
            holder = (MylistItemHolder)convertView.getTag();
        }
        AudioGroup audioFolder = this.parent.dataManager.getFoldersByType(InitApplication.getConnectedSource()).get(this.parent.groupPosition);
        AudioItem audio = null;
        audio = audioFolder.getAudios().get(position);

        if (null != audio) {

            // An empty name shows the untitled string; getName is expected to be non-null here.
            if (audio.getName().equals("")) {
                holder.titleText.setText(R.string.un_titled);
            } else {
                holder.titleText.setText(audio.getName());
            }
            if (InitApplication.getConnectedSource().equals("Mobile")) {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(audio.getCategory());
                Uri uri = audio.getUri();
                if (uri != null && !uri.toString().isEmpty()) {
                    ImageLoader.getInstance().displayImage(uri.toString(),
                            holder.thumbnail, imageOptions);
                } else {
                    // Passing a null URI makes the loader show the empty-URI placeholder, so a
                    // recycled row does not keep the previous row's cover.
                    ImageLoader.getInstance().displayImage(null, holder.thumbnail, imageOptions);
                }
            } else {
                // For sources other than Mobile, the category line and artwork are hidden rather
                // than cleared.
                holder.subtitleText.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.GONE);
            }

            // If some audio is still playing... highligh it!
            if (null != this.parent.playerManager) {
                AudioItem curAudio = this.parent.playerManager.getCurrentAudio();
                // A row counts as playing when the header, the name and the
                // path all match the current audio.
                if (curAudio != null
                        && AppTools.toHexString(curAudio.getHeader()).equals(AppTools.toHexString(audio.getHeader()))
                        && audio.getName().equals(curAudio.getName())
                        && audio.getPath().equals(curAudio.getPath())) {
                    holder.titleText.setSelected(true);
                    holder.subtitleText.setSelected(true);
                } else {
                    holder.titleText.setSelected(false);
                    holder.subtitleText.setSelected(false);
                }
            }

            // Unsupported audio keeps its row but shows its title in the disabled state.
            holder.titleText.setEnabled(audio.isSupported());
            convertView.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            // A null item only resets the title; the subtitle, artwork and selection keep whatever
            // the recycled view last held.
            holder.titleText.setText(R.string.un_titled);
        }
        return convertView;
    }

}
