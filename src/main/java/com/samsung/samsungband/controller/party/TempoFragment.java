/*
 * Shows a vertical seek bar that adjusts tempo in whole steps around zero and keeps it in step
 * with the remote device. Dragging maps the bar's progress to a step, moves a custom thumb and its
 * light strip, and sends a tempo-change command whenever the step changes. While the fragment is
 * resumed, a broadcast receiver takes tempo status replies, enables or disables the control and
 * redraws the thumb at the reported tempo. Replies are ignored during a drag, so the thumb stays
 * under the finger.
 */
package com.samsung.samsungband.controller.party;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.VerticalSeekBar;

public class TempoFragment extends Fragment {
  
  private RelativeLayout effectLayout;
  private RelativeLayout tempoLayout;
  private RelativeLayout thumbLayout;
  private ImageView thumbLight;
  /**
   * Half heights of the thumb image, the visible thumb and the bar, all in dp. They are converted
   * to px when positioning.
   */
  private int thumbHalfHeight;
  private int thumbRealHalfHeight;
  private int barHalfHeight;
  private TextView thumbText;
  private static final String TAG = "TempoFragment";

  // number of tempo steps on each side of zero
  private static final int M_TEMPO_TONE_NUMBER_LIMIT = 10;

  /**
   * Marker for a reply that carries no usable tempo. Such replies leave the current tempo
   * unchanged.
   */
  private static final int ERROR_TEMPO_VALUE = 0xFFFF;
  
  private final double flatScaleThreshold = 0.75;

  SeekBar seekBar = null;
  
  /** True while the user is dragging the seek bar */
  volatile boolean tracking = false;
  /**
   * Last tempo step sent or received.
   */
  int tempo;
  int[] tempoRspValue;
  
  /**
   * These are static, so every instance shares them and the latest onCreateView overwrites them.
   * centerProgress is half of maxProgress, and tempoStep is the number of progress units per tempo
   * step.
   */
  static float tempoStep;
  static int centerProgress;
  private static int maxProgress;

  ImageView tempoBarButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

	  View tempoView;
	  // Exact comparison: only a screen ratio of precisely 0.75 selects the flat layout, its
	  // dimensions and its maximum.
	  if( Double.compare( InitApplication.getScreenRatio(), flatScaleThreshold) == 0 ) {
		  tempoView = inflater.inflate(R.layout.fragment_tempo_flat, null);
		  thumbHalfHeight = AppTools.pxToDp(getActivity(),
			  getActivity().getResources().getDimensionPixelSize(R.dimen.flat_tempo_thumb_height)) / 2;
		  thumbRealHalfHeight = AppTools.pxToDp(getActivity(),
			  getActivity().getResources().getDimensionPixelSize(R.dimen.flat_tempo_thumb_height_real)) / 2;
		  barHalfHeight = AppTools.pxToDp(getActivity(),
		      	  getActivity().getResources().getDimensionPixelSize(R.dimen.flat_tempo_bar_height)) / 2;
		  maxProgress = getActivity().getResources().getInteger(R.integer.flat_tempo_max);
	  } else {
		  tempoView = inflater.inflate(R.layout.fragment_tempo, null);
		  thumbHalfHeight = AppTools.pxToDp(getActivity(),
			  getActivity().getResources().getDimensionPixelSize(R.dimen.tempo_thumb_height)) / 2;
		  thumbRealHalfHeight = AppTools.pxToDp(getActivity(),
			  getActivity().getResources().getDimensionPixelSize(R.dimen.tempo_thumb_height_real)) / 2;
		  barHalfHeight = AppTools.pxToDp(getActivity(),
		      	  getActivity().getResources().getDimensionPixelSize(R.dimen.tempo_bar_height)) / 2;
		  maxProgress = getActivity().getResources().getInteger(R.integer.tempo_max);
	  }
	  
	  tempo = 0;
	  thumbLayout = (RelativeLayout) tempoView.findViewById(R.id.seekbar_thumb);
	  thumbText = (TextView) tempoView.findViewById(R.id.seekbar_thumb_text);
	  tempoBarButton = (ImageView) tempoView.findViewById(R.id.tempo_bar_btn);
	  thumbLight = (ImageView) tempoView.findViewById(R.id.seekbar_thumb_light);
	  
	  seekBar = (VerticalSeekBar) tempoView.findViewById(R.id.sb);
	  seekBar.setOnSeekBarChangeListener(seekBarListener);
	  effectLayout = (RelativeLayout) tempoView.findViewById(R.id.rl_tempo_effect); 
	  tempoLayout = (RelativeLayout) tempoView.findViewById(R.id.rl_tempo); 
	  
	  centerProgress = maxProgress/2;
	  // Integer division happens before the float store, so the remainder is dropped. For example,
	  // a maximum of 205 gives a step of 10.
	  tempoStep = maxProgress/(M_TEMPO_TONE_NUMBER_LIMIT * 2);
	  // Tempo 0 maps to progress (0 + 10) × step, which is the center of the bar.
	  setThumbPosition((int)((tempo + M_TEMPO_TONE_NUMBER_LIMIT) * tempoStep));
	  
	  return tempoView;
  }
  
  /**
   * Disabling hides the effect area, the thumb text and the light, and dims the tempo layout to
   * 30% opacity. Enabling restores each of these.
   */
  private void setEnable(boolean flag) {
    ConsoleLogger.debug(TAG, "setEnable: " + flag);
    if (!flag) {
      effectLayout.setVisibility(View.GONE);
      thumbText.setVisibility(View.GONE);
      thumbLight.setVisibility(View.GONE);
      thumbLayout.setEnabled(false);
      seekBar.setEnabled(false);
      tempoLayout.setAlpha(0.3f);
    } else {
      effectLayout.setVisibility(View.VISIBLE);
      thumbText.setVisibility(View.VISIBLE);
      thumbLight.setVisibility(View.VISIBLE);
      thumbLayout.setEnabled(true);
      seekBar.setEnabled(true);
      tempoLayout.setAlpha(1f);
    }
  }

  /**
   * Sanity check the tempo value from remote device.
   * Values 0..10 are used as they are, 0xF6..0xFF map to -10..-1
   * and anything else becomes ERROR_TEMPO_VALUE.
   */
  final int sanitizeTempo(int rawTempo) {
    // Worked example: 0xFB (251) is outside 0..10 but inside the negative range, so it becomes 251
    // − 246 − 10 = −5.
    if ((rawTempo < 0) || (rawTempo > M_TEMPO_TONE_NUMBER_LIMIT)) {
      if ((0xF6 <= rawTempo) && (rawTempo <= 0xFF)) {
        return rawTempo - 246 - M_TEMPO_TONE_NUMBER_LIMIT;
      } else {
        return ERROR_TEMPO_VALUE;
      }
    }
    return rawTempo; 
  }

  void setThumbPosition(int progress) {
    // This reduces to maxProgress − progress, plus thumbHalfHeight/10 (integer division) for each
    // step away from center. With maximum 200, step 10, thumb half 20 and progress 150, the result
    // is 50 + 5 × 2 = 60 dp.
    float distance = ((maxProgress - progress) - thumbHalfHeight) + ((progress - centerProgress)/tempoStep)*(thumbHalfHeight/M_TEMPO_TONE_NUMBER_LIMIT) + thumbHalfHeight;
    // Shifts by the visible thumb's half height, so the visible part rather than the whole image
    // sits on the computed point.
    float y = distance - thumbRealHalfHeight;
    y = AppTools.dpToPx(getActivity(), y);
    thumbLayout.setY(y);
    float thumbLightCenter = (float)AppTools.dpToPx(getActivity(), barHalfHeight);
    ViewGroup.LayoutParams params = thumbLight.getLayoutParams();
    int edge;
    // Above center, the light starts at the thumb's lower visible edge and runs down to the bar's
    // middle. At or below center, it starts at the middle and runs down to thumbHalfHeight below
    // the thumb's top. Either way it joins the thumb to the zero point.
    if (progress > centerProgress){
    	edge = AppTools.dpToPx(getActivity(), thumbHalfHeight - thumbRealHalfHeight);
    	thumbLight.setY(edge + y);
    	params.height = (int) (thumbLightCenter - y - edge);
    }else{
    	edge = (int) y + AppTools.dpToPx(getActivity(), thumbHalfHeight);
    	thumbLight.setY(thumbLightCenter);
    	params.height = (int) (edge - thumbLightCenter);
    }
    ConsoleLogger.debug(TAG, "setThumbPosition progress: " + progress + " y:" + y + " edge:" + edge + " center: " + thumbLightCenter + " Param: " + params.height);
    // Truncates toward zero, so with step 10, progress 115 shows +1 and progress 85 shows -1.
    int value = (int)((progress - centerProgress)/tempoStep);
    thumbText.setText((value > 0) ? "+" + value : "" + value);
    
    int textColorId = (value == 0) ? R.color.black58 : R.color.tempo_text;
    thumbText.setTextColor(getResources().getColor(textColorId));
  }
  
  /**
   * All three callbacks compute the step the same way as setThumbPosition. A command is sent only
   * when the step differs from tempo.
   */
  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      
      ConsoleLogger.debug(TAG, "onStartTrackingTouch()");
      // setBackground needs API 16; older versions use setBackgroundDrawable.
      if (com.samsung.common.util.SdkVersion.isJellyBeanOrLater()) {
        tempoBarButton
        .setBackground(getResources().getDrawable(R.drawable.tempo_bar_btn_pre));
      } else {
        tempoBarButton
        .setBackgroundDrawable(getResources().getDrawable(R.drawable.tempo_bar_btn_pre));
      }
      // Set before the first send, so status replies are ignored from now until the drag ends.
      tracking = true;
      int progress = seekBar.getProgress();
      setThumbPosition(progress);
      int value = (int)((progress - centerProgress)/tempoStep);
      if (tempo != value) {
        tempo = value;
        SendCommandManager.send(CommandType.TEMPO_CHANGE, tempo);
        ConsoleLogger.debug(TAG, "Current tempo: " + tempo);
      }
      
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      ConsoleLogger.debug(TAG, "onStopTrackingTouch()");
      if (com.samsung.common.util.SdkVersion.isJellyBeanOrLater()) {
        tempoBarButton
        .setBackground(getResources().getDrawable(R.drawable.tempo_bar_btn_nor));
      } else {
        tempoBarButton
        .setBackgroundDrawable(getResources().getDrawable(R.drawable.tempo_bar_btn_nor));
      }
      tracking = false;
      int progress = seekBar.getProgress();
      int value = (int)((progress - centerProgress)/tempoStep);
      // Snaps the thumb to the exact progress of the step that was reached.
      setThumbPosition((int)((value + M_TEMPO_TONE_NUMBER_LIMIT) * tempoStep));
      if (tempo != value) {
        setThumbPosition(progress);
        SendCommandManager.send(CommandType.TEMPO_CHANGE, tempo);
        ConsoleLogger.debug(TAG, "Current tempo: " + tempo);
      }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
        boolean fromUser) {
      // Progress changes outside a drag are ignored, whatever fromUser says.
      if (tracking == true) {
        ConsoleLogger.debug(TAG, "onProgressChanged progress: " + progress);
        setThumbPosition(progress);
        int value = (int)((progress - centerProgress)/tempoStep);
        if (tempo != value) {
          tempo = value;
          SendCommandManager.send(CommandType.TEMPO_CHANGE, tempo);
          ConsoleLogger.debug(TAG, "Current tempo: " + tempo);
        }
      }
    }
  };
  
  @Override
  public void onResume() {
    super.onResume();
    // Registered here and unregistered in onPause, so status and song broadcasts are handled only
    // while the fragment is resumed.
    IntentFilter filter = new IntentFilter("com.samsung.samsungband.intent.action.TEMPO_STATUS_ACTION");
    filter.addAction("com.intent.action.CURRENT_SONG_ACTION");
    getActivity().registerReceiver(statusReceiver, filter);
    
    // Asks the device for its tempo; the reply arrives as the status broadcast handled below.
    // Until that reply comes, the enabled state follows the current source.
    SendCommandManager.send(CommandType.TEMPO_KEY);
	setEnable(InitApplication.isCdOrUsbLegacy());
    setThumbPosition((int)((tempo + M_TEMPO_TONE_NUMBER_LIMIT) * tempoStep));
  }
  
  @Override
  public void onPause() {
    super.onPause();
    getActivity().unregisterReceiver(statusReceiver);
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    System.gc();
  }

  private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      ConsoleLogger.info(TAG, "received broadcast action:" + action);

      // Reply layout: element 0 is 1 for an unsupported format and 0 for a supported one. When the
      // format is supported, element 1 is either 0 for tempo zero, or 1 with the tempo in element
      // 2. Any other shape yields the error value.
      if("com.samsung.samsungband.intent.action.TEMPO_STATUS_ACTION".equals(action) && tracking == false) {
        tempoRspValue = intent.getIntArrayExtra("TempoRspValue");
        if (tempoRspValue != null && tempoRspValue.length > 0) {
          int tempoValue = 0;
          if (tempoRspValue[0] == 1) { // not support audio format
            ConsoleLogger.debug(TAG, "mTempoRspValueReceiver: not support audio format. setEnable:false");
            setEnable(false); 
          } else if (tempoRspValue[0] == 0) { // support format
            if (!seekBar.isEnabled()) {
              // Re-enables only when the control is currently disabled.
              setEnable(true);
            }
            
            if (tempoRspValue.length > 1 && tempoRspValue[1] == 0) {
              tempoValue = 0;
            } else if (tempoRspValue.length > 2 && tempoRspValue[1] == 1) {
              tempoValue = tempoRspValue[2];
            } else {
              tempoValue = ERROR_TEMPO_VALUE; // error
            }
          } else { // error
            tempoValue = ERROR_TEMPO_VALUE;
          }
          ConsoleLogger.debug(TAG, "tempo value from BT: " + tempoValue);
          tempoValue = sanitizeTempo(tempoValue);
          ConsoleLogger.debug(TAG, "meaning full tempo value is: " + tempoValue);

          // An error keeps the previous tempo, but the thumb is still redrawn at it.
          if (tempoValue != ERROR_TEMPO_VALUE) {
            tempo = tempoValue;
          }

          setThumbPosition((int)((tempo + M_TEMPO_TONE_NUMBER_LIMIT) * tempoStep));
        }
      }
      // ask for the tempo again when the current song changes
      else if("com.intent.action.CURRENT_SONG_ACTION".equals(action))
      {
    	  int AudioType = intent.getIntExtra("AudioType", -1);
    	  // Audio type 1 or 0 requests the tempo again. Any other value, including a missing extra
    	  // (-1), is ignored.
    	  if(AudioType == 1)
    	  {
    		  ConsoleLogger.info(TAG, "onReceive mAllDatasManager.SetIsCDDA(false);");
    		  SendCommandManager.send(CommandType.TEMPO_KEY);
    	  }
    	  else if(AudioType == 0)
    	  {
    		  intent.getIntExtra("CurrentTrack", -1);
    		  ConsoleLogger.info(TAG, "onReceive mAllDatasManager.SetIsCDDA(true);");

    		  SendCommandManager.send(CommandType.TEMPO_KEY);
    	  }
      }
      
    }
  };

}
