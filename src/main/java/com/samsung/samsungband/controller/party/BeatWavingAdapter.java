/*
 * Feeds the beat-waving mode names held by the owning fragment into a wheel view, one item per
 * name. Each item layout has two text views, and only the one matching the item's role is visible:
 * the center view for the wheel's current item and the default view for every other item. This
 * makes the selected mode look different from its neighbours.
 */
package com.samsung.samsungband.controller.party;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.view.widget.WheelViewAdapter;

public class BeatWavingAdapter extends WheelViewAdapter{
  
  final BeatStardustFragment beatFragment;
  
  public BeatWavingAdapter(BeatStardustFragment fragment, Context context){
    this(fragment, context, 0, 9);
  }
  
  public BeatWavingAdapter(BeatStardustFragment fragment, Context context, int textViewResourceId, int currentIndex) {
    this(fragment, context, textViewResourceId, currentIndex, null);
  }
  
  /**
   * Picks the flat item layout only when the screen ratio is exactly 0.75. The default text view
   * is the first target for item text.
   */
  public BeatWavingAdapter(BeatStardustFragment fragment, Context context, int textViewResourceId, int currentIndex, String preText) {
    super(context, 
        (Double.compare(InitApplication.getScreenRatio(), 0.75) == 0)? R.layout.view_selectmode_item_flat 
        	: R.layout.view_selectmode_item, 
        R.id.textResourceDefalt);
    this.beatFragment = fragment;
  }
  
  @Override
  public View getItemView(int index, View convertView, ViewGroup parent) {
    
    if(convertView != null){
      // Recycled views keep the visibility left from their last use, so both text views are reset
      // here for the item's new index.
      if(index == beatFragment.modeWheel.getCurrentItem()){
        convertView.findViewById(R.id.textResourceCenter).setVisibility(View.VISIBLE);  
        convertView.findViewById(R.id.textResourceDefalt).setVisibility(View.INVISIBLE);
      }
      else{
        convertView.findViewById(R.id.textResourceCenter).setVisibility(View.INVISIBLE);
        convertView.findViewById(R.id.textResourceDefalt).setVisibility(View.VISIBLE);
      }
    }
    
    // This must run before the super call, which writes the item text into whichever view id is
    // set at that moment.
    if(index == beatFragment.modeWheel.getCurrentItem()){
      setTextResourceId(R.id.textResourceCenter);
    }
    else{
    	setTextResourceId(R.id.textResourceDefalt);
    }
    
    return super.getItemView(index, convertView, parent);
  }

  @Override
  public CharSequence getItemText(int index) {
    // Returns null when the list is missing or the index is past its end, for example index 5 with
    // three names.
    if (beatFragment.modeNames!= null && index < beatFragment.modeNames.size()) {
    	
      return beatFragment.modeNames.get(index);
    }
    return null;
  }
  
  @Override
  public void clearCache(){
    super.clearCache();
  }
  
  @Override
  public int getItemsCount() {
    return beatFragment.modeNames.size();
  }
}
