/*
 * Shows, as rows inside SongListFragment, the playing-audio list that AudioListManager holds for
 * the connected source. Each adapter call reads that list from the manager again, and the first
 * getCount call asks the fragment to scroll to the song now playing. Rows show the title and, for
 * the "Mobile" source, a category line plus round artwork loaded through Universal Image Loader.
 * The fragment's AudioPlayManager decides which row is drawn selected, and unsupported items get a
 * disabled title.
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
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.artwork.AppTools;

import java.util.List;

class SongListAdapter2 extends BaseAdapter {

    final SongListFragment fragment;

    LayoutInflater inflater;

    /**
     * Cleared on the first getCount call, which triggers the one scrollToNowPlaying.
     * ListView.setAdapter already asks for the count, so the jump happens as soon as the fragment
     * attaches this adapter.
     */
    boolean firstLoad = true;

    private DisplayImageOptions imageOptions;

    SongListAdapter2(SongListFragment parent, Context ctx) {
        this.fragment = parent;
        this.inflater = LayoutInflater.from(ctx);
        int resId = InitApplication.isHeadsetOrSoundbar() ? R.drawable.soundbar_home_list_default_albumcover
                : R.drawable.home_list_default_albumcover;
        // The same drawable, picked by isHeadsetOrSoundbar at construction, covers loading, empty
        // URI and failure. Images are cached in memory and on disk and drawn as circles with a
        // zero-width stroke.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(resId)
                .showImageForEmptyUri(resId).showImageOnFail(resId).cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer(Integer.valueOf(0), 0.0F))
                .build();
    }

    @Override
    public int getCount() {
        int size = 0;
        List<AudioItem> audioList = fragment.mAllDatasManager.getPlayingAudiosByType(InitApplication.getConnectedSource());
        // A null list is shown as zero rows.
        if (null != audioList) {
            size = audioList.size();
        }
        if (firstLoad) {
            firstLoad = false;
            fragment.scrollToNowPlaying();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // There is no null or range check here; callers must pass a position below getCount.
        return fragment.mAllDatasManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MylistItemHolder holder;
        // Rows are inflated only when no recycled view is offered, and the holder is stored in the
        // view tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_list_item, null);
            holder = new MylistItemHolder();
            holder.titleText = (TextView)convertView.findViewById(R.id.tv_list_title);
            holder.subtitleText = (TextView)convertView.findViewById(R.id.tv_list_content);
            holder.thumbnail = (ImageView)convertView.findViewById(R.id.idSongListImageAlbumCover);

            convertView.setTag(holder);
        } else {
            holder = (MylistItemHolder)convertView.getTag();
        }

        // If the recycled view carries no holder tag, the row is returned without being filled.
        if (holder != null) {
            AudioItem audio = null;
            audio = fragment.mAllDatasManager.getPlayingAudiosByType(InitApplication.getConnectedSource()).get(position);
            if (null != audio) {
                // An empty name shows the untitled string; the name itself must not be null.
                if (audio.getName().equals("")) {
                    holder.titleText.setText(R.string.un_titled);
                } else {
                    holder.titleText.setText(audio.getName());
                }
                if (InitApplication.getConnectedSource().equals("Mobile")) {

                    holder.thumbnail.setVisibility(View.VISIBLE);
                    holder.subtitleText.setVisibility(View.VISIBLE);
                    holder.subtitleText.setText(audio.getCategory());
                    Uri uri = audio.getUri();
                    if (uri != null && !uri.toString().isEmpty()) {
                        ImageLoader.getInstance().displayImage(uri.toString(),
                                holder.thumbnail, imageOptions);
                    } else {
                        // A null URI makes the loader show the empty-URI placeholder, so a
                        // recycled row drops the cover of the song it showed before.
                        ImageLoader.getInstance().displayImage(null,
                                holder.thumbnail, imageOptions);
                    }
                } else {
                    // Sources other than Mobile hide the artwork and category line instead of
                    // filling them.
                    holder.thumbnail.setVisibility(View.GONE);
                    holder.subtitleText.setVisibility(View.GONE);
                }
                // Both log lines print the path and name with their lengths, which requires the
                // path and name to be non-null.
                ConsoleLogger.info(fragment.logTag, " getView     audio.getAudioPath().length()==" + audio.getPath().length()
                        + "   audio.getName().length()==" + audio.getName().length());
                ConsoleLogger.info(fragment.logTag, " getView     audio.getAudioPath()==" + audio.getPath()
                        + "   audio.getName()==" + audio.getName());
                // If some audio is still playing... highligh it!
                if (null != fragment.playbackController) {
                    AudioItem curAudio = fragment.playbackController.getCurrentAudio();
                    if (curAudio != null) {
                        ConsoleLogger.info(fragment.logTag, " getView  !!! curAudio.getAudioPath().length()==" + curAudio.getPath().length()
                                + "    curAudio.getName().length()==" + curAudio.getName().length());
                        ConsoleLogger.info(fragment.logTag, " getView  !!!  curAudio.getAudioPath()==" + curAudio.getPath()
                                + "    curAudio.getName()==" + curAudio.getName());
                        // A row counts as playing when the header, the name and
                        // the path all match the current audio; scrollToNowPlaying matches on path
                        // and name only.
                        if (AppTools.toHexString(curAudio.getHeader()).equals(AppTools.toHexString(audio.getHeader()))
                                && audio.getName().equals(curAudio.getName())
                                && audio.getPath().equals(curAudio.getPath())) {
                            ConsoleLogger.info(fragment.logTag, " getView hight light");
                            holder.titleText.setSelected(true);
                            holder.subtitleText.setSelected(true);
                        } else {
                            holder.titleText.setSelected(false);
                            holder.subtitleText.setSelected(false);
                        }
                    } else {
                        ConsoleLogger.info(fragment.logTag, "curAudio == null");
                        holder.titleText.setSelected(false);
                        holder.subtitleText.setSelected(false);
                    }
                } else {
                    ConsoleLogger.info(fragment.logTag, " getView curAudio.getAudioPath()== null");
                    holder.titleText.setSelected(false);
                    holder.subtitleText.setSelected(false);
                }
                ConsoleLogger.info(fragment.logTag, " getView audio.isSupported()==" + audio.isSupported());
                // Unsupported audio stays listed with a disabled title; the fragment's item click
                // skips such entries.
                holder.titleText.setEnabled(audio.isSupported());
                // Every row gets a black background whatever its state.
                convertView.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                ConsoleLogger.info(fragment.logTag, " getView null == audio");
                // A null item only resets the title; the other views keep what the recycled row
                // held.
                holder.titleText.setText(R.string.un_titled);
            }
        }
        return convertView;
    }

}
