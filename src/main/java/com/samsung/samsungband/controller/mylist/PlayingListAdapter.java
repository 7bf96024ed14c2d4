/*
 * Supplies the rows of the playing-list popup, reading entries from the controller's playingList
 * at call time. getView recycles rows through a MylistItemHolder kept as the view tag and binds
 * each AudioItem's name, category, enabled state and cover. The layout resource passed to the
 * constructor picks the row style. The undraggable layout highlights the entry at the player's
 * playing index, and the draggable layout marks flagged items.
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
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.controller.InitApplication;

/**
 *
 * Adapter for the playing list items
 *
 */
class PlayingListAdapter extends BaseAdapter {
    /**
     * Owner of the list data and the player; every count, item lookup and highlight check reads
     * through it.
     */
    final PopupAudioPlayingList controller;
    LayoutInflater inflater;
    int layoutResId;
    private DisplayImageOptions imageOptions;

    PlayingListAdapter(PopupAudioPlayingList audio, Context context, int resId) {
        controller = audio;
        layoutResId = resId;
        inflater = LayoutInflater.from(context);

        // Picks the placeholder cover by device type and uses it while loading, for an empty URI
        // and on failure; loaded covers are cropped to a circle and cached in memory and on disk.
        int deafultImageResId = InitApplication.isHeadsetOrSoundbar() ? R.drawable.soundbar_home_list_default_albumcover :
                R.drawable.home_list_default_albumcover;
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(deafultImageResId)
                .showImageForEmptyUri(deafultImageResId)
                .showImageOnFail(deafultImageResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer(0, 0f)).build();
    }

    @Override
    public int getCount() {
        return controller.playingList.size();
    }

    @Override
    public Object getItem(int position) {
        return controller.playingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are reordered or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MylistItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            // Views are looked up once per inflated row; recycled rows reuse the tagged holder.
            holder = new MylistItemHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_list_title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.tv_list_content);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.idImageAlbumCover);
            // Only the view for this layout is looked up, so either thumbnail or badgeIcon stays
            // null, and the binding below touches only the matching one.
            if (R.layout.view_playing_list_item_draggable == layoutResId) {
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.imagev_list);
            } else if (R.layout.view_playing_list_item_undraggable == layoutResId) {
                holder.badgeIcon = (ImageView) convertView.findViewById(R.id.id_NowPlayBk);
            }
            convertView.setTag(holder);
        } else {
            holder = (MylistItemHolder) convertView.getTag();
        }
        AudioItem item = (AudioItem) controller.playingList.get(position);
        if (item != null) {
            holder.titleText.setText(item.getName());
            holder.subtitleText.setText(item.getCategory());
            if (R.layout.view_playing_list_item_undraggable == layoutResId) {
                // The highlight check needs a player; without one, selection and badge are left
                // untouched.
                if(null!=controller.audioPlayer){
                ConsoleLogger.info(controller.logTag , " getView audio.mAudioPlayingManager.getPlayingIndex()==" + controller.audioPlayer.getPlayingIndex() + " position==" + position);
                // If getPlayingIndex returns 3, only row 3 gets selected text and a visible badge,
                // and every other row is reset.
                if (position == controller.audioPlayer.getPlayingIndex()) {//highlight
                    holder.titleText.setSelected(true);
                    holder.subtitleText.setSelected(true);
                    holder.badgeIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.titleText.setSelected(false);
                    holder.subtitleText.setSelected(false);
                    holder.badgeIcon.setVisibility(View.GONE);
                }
                }
            } else if (R.layout.view_playing_list_item_draggable == layoutResId) {
                if (item.isFlagged()) {
                    holder.thumbnail.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the marker's space in the row.
                    holder.thumbnail.setVisibility(View.INVISIBLE);
                }
            }

            //show album cover on mobile
            if (InitApplication.getConnectedSource().equals("Mobile")) {
                // Covers load only when the connected source is exactly "Mobile"; any other source
                // hides the image view.
                holder.arrowIcon.setVisibility(View.VISIBLE);
                Uri uri = item.getUri();
                // A null or empty URI shows the default cover.
                if (uri != null && !uri.toString().isEmpty())
                    ImageLoader.getInstance().displayImage(uri.toString(), holder.arrowIcon, imageOptions);
                else
                    ImageLoader.getInstance().displayImage(null, holder.arrowIcon, imageOptions);
            } else {
                // hide album cover on other devices
                holder.arrowIcon.setVisibility(View.GONE);
            }

            // Unsupported items stay listed but show a disabled title.
            if (item.isSupported())
                holder.titleText.setEnabled(true);
            else
                holder.titleText.setEnabled(false);
            // The black background is set on each row bound to a non-null item.
            convertView.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            // A null entry only gets the untitled label; the other fields keep what a recycled
            // view last showed.
            holder.titleText.setText(R.string.un_titled);
        }
        return convertView;
    }
}
