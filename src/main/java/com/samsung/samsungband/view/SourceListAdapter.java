/*
 * Supplies the rows of the source popup list. Each row shows one name from the popup's
 * sourceNames, an icon picked from that name, and a highlight color when it is the connected
 * source. Counts and items are read straight from the popup's list, so the adapter shows whatever
 * that list holds when the list view asks. getView reuses rows through SourceViewHolder and maps
 * one display name to an alias before the color and icon lookups.
 */
package com.samsung.samsungband.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.log.ConsoleLogger;

final class SourceListAdapter
        extends BaseAdapter {

  /**
   * Owning popup; it supplies sourceNames, the context used for inflating and resources, and the
   * log tag.
   */
  final SourcePopup popupMenu;

  SourceListAdapter(final SourcePopup popupMenu) {
    super();
    this.popupMenu = popupMenu;
  }


  @Override
  public int getCount() {
    return popupMenu.sourceNames.size();
  }


  @Override
  public Object getItem(final int position) {
    return popupMenu.sourceNames.get(position);
  }


  @Override
  public long getItemId(final int position) {
    // Ids are positions, so an item's id changes when its place in the list changes.
    return position;
  }


  /**
   * Maps a source name, ignoring case, to a drawable id, with one table for headset or soundbar
   * devices and another for all other devices. It returns 0 for null or unmatched names after
   * logging a warning; e.g. 'usb2' gets the USB icon on other devices but matches nothing on a
   * headset or soundbar.
   */
  private int getSourceIconId(final String source) {
    int iconId = 0;

    if (source == null) {
      ConsoleLogger.warning(popupMenu.TAG, "Error >>>> getSourceIconId: source is null.");

    } else if (InitApplication.isHeadsetOrSoundbar()) {

      if (source.equalsIgnoreCase("Mobile")) {
        iconId = R.drawable.sound_home_device_ic_mobile;

      } else if (source.equalsIgnoreCase("USB")) {
        iconId = R.drawable.sound_home_device_ic_usb;

      } else if (source.equalsIgnoreCase("D.in")) {
        iconId = R.drawable.sound_home_device_ic_din;

      } else if (source.equalsIgnoreCase("AUX")) {
        iconId = R.drawable.sound_home_device_ic_aux;

      } else if (source.equalsIgnoreCase("TV SoundConnect")) {
        iconId = R.drawable.sound_home_device_ic_tv;

      } else if (source.equalsIgnoreCase("HDMI")) {
        iconId = R.drawable.sound_home_device_ic_hdmi;

      } else {
        ConsoleLogger.warning(popupMenu.TAG, "Error >>>> " +
            "getSourceIconId: mini source is not supported. source=" + source);
      }

    } else {

      if (source.equalsIgnoreCase("Mobile")) {
        iconId = R.drawable.home_device_ic_mobile;

      } else if (source.equalsIgnoreCase("USB1") ||
          source.equalsIgnoreCase("USB2")) {
        iconId = R.drawable.home_device_ic_usb;

      } else if (source.equalsIgnoreCase("CD")) {
        iconId = R.drawable.home_device_ic_cd;

      } else if (source.equalsIgnoreCase("AUX") ||
          source.equalsIgnoreCase("AUX1") ||
          source.equalsIgnoreCase("AUX2")) {
        iconId = R.drawable.home_device_ic_aux;

      } else if (source.equalsIgnoreCase("TV SoundConnect")) {
        iconId = R.drawable.home_device_ic_tv;

      } else if (source.equalsIgnoreCase("Tuner")) {
        iconId = R.drawable.home_device_ic_tuner;

      } else {
        ConsoleLogger.warning(popupMenu.TAG, "Error >>>> " +
            "getSourceIconId: mini source is not supported. source=" + source);
      }
    }

    return iconId;
  }


  @Override
  public View getView(final int position, final View convertView,
                      final ViewGroup parent) {
    View view = null;
    SourceViewHolder holder = null;


    // Only a new row is inflated and has its child views looked up; a recycled row gets its holder
    // back from the tag and skips findViewById.
    if (convertView == null) {

      view = LayoutInflater.from(popupMenu.context).
          inflate(R.layout.popup_menu_item, null);

      holder = new SourceViewHolder(this);

      view.setTag(holder);
      holder.label = (TextView) view.findViewById(R.id.source_text);
      holder.icon = (ImageView) view.findViewById(R.id.source_icon);

    } else {
      view = convertView;
      holder = (SourceViewHolder) convertView.getTag();
    }

    // The cast assumes sourceNames holds strings.
    String name = (String) popupMenu.sourceNames.get(position);

    holder.label.setText(name);

    // Substitute 'Mobile' for 'Songs on Phone'
    if (name.equalsIgnoreCase(popupMenu.context.getResources().getString(R.string.songs_on_phone))) {
      ConsoleLogger.debug(popupMenu.TAG, "get alias of 'Songs on Phone source'");
      name = "Mobile";
    }

    // This is an exact, case-sensitive match against the connected source. Both branches set a
    // color because a recycled row still carries the color from its previous use.
    if (name.equals(InitApplication.getConnectedSource())) {
      holder.label.setTextColor(Color.rgb(0xFF, 0xDE, 0x00));

    } else {
      holder.label.setTextColor(Color.WHITE);
    }

    int sourceIconId = getSourceIconId(name);

    // An id of 0 clears the background, so a source with no matching entry shows no icon.
    holder.icon.setBackgroundResource(sourceIconId);

    return view;
  }
}
