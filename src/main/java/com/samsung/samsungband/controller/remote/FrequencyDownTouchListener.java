/*
 * Handles presses on the previous/frequency-down button according to the connected source. For
 * phone playback, and for USB or CD with a known current track, it chooses between going to the
 * previous track, restarting the current one or letting the device act. For the tuner, it steps
 * the frequency down and arms FrequencyDownRepeater, which keeps stepping until release. For any
 * other source, it sends the command that ResourceIds maps from the view id.
 */
package com.samsung.samsungband.controller.remote;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.samsungband.common.ResourceIds;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;

class FrequencyDownTouchListener
  implements View.OnTouchListener
{
  Handler handler;
  Runnable repeater;
  private int viewId;
  final RemoteFragment activity;

  FrequencyDownTouchListener(RemoteFragment a)
  {
    this.activity = a;
    this.repeater = new FrequencyDownRepeater(this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    // The id is kept in a field so every branch sends the command for the view that was pressed.
    this.viewId = v.getId();
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      String connectedSource;
      AudioPlayManager audioManager;
      AudioItem audio;
      connectedSource = InitApplication.getConnectedSource();
      audioManager = AudioPlayManager.getInstance();
      audio = audioManager.getCurrentAudio();
      // A null current audio skips both track branches. With USB it ends in the final else, which
      // sends the view's command.
      if((audio != null) && connectedSource.equals("Mobile"))
      {
        // near the start of the track go to the previous one, else back to the start
    	  if (audio.getPosition() <= 3000)
          audioManager.playPrevious();
    	  else {
    		  // 1: playing
    		  if (audioManager.getPlayStatus() == 1)
                  audioManager.seekTo(0, audio.getDuration());
              else {
                  // When not playing, playback is resumed first so that the seek restarts an
                  // audible track.
                  audioManager.playCurrent();
            	  audioManager.seekTo(0, audio.getDuration());
              }
    	  }
        }
        else
        {
          if ((audio != null) && ((connectedSource.equals("USB")) || (connectedSource.equals("USB1")) || (connectedSource.equals("USB2")) || (connectedSource.equals("CD"))))
          {
              // A position of 2500 is at most 3000, so the press leads either to the previous
              // track or to the device's own handling; both end the press here.
              if (audio.getPosition() <= 3000) {
            	  // The app goes to the previous track itself only when it plays a selected song
            	  // from a non-empty list for this source.
            	  if (AudioListManager.getInstance().isPlaySelectedSong() && AudioListManager.getInstance().getAudiosByType(connectedSource) != null
                  && AudioListManager.getInstance().getAudiosByType(connectedSource).size() > 0) {
                audioManager.playPrevious();
                break;
                } else {
                	SendCommandManager.send(ResourceIds.of(viewId));
                	break;
                }
              }
              // Past the start of the track, the app restarts the track itself only while it plays
              // a selected song from a non-empty list and the status is 1; any other status falls
              // through to the device command.
              if (InitApplication.isMobileOrUsbSource() && this.activity.sourceManager.isPlaySelectedSong() && this.activity.sourceManager.getAudiosByType(connectedSource) != null
                  && this.activity.sourceManager.getAudiosByType(connectedSource).size() > 0)
              {
                int status = audioManager.getPlayStatus();

                if (status == 1) {
                	// A track in an unsupported format is not restarted; the user gets a toast
                	// instead.
                	if (audio != null && audio.isSupported()) {
                    audioManager.playCurrent();
                    break;
                	}
                    InitApplication.showUnsupportedFormatToast();
                    break;
                }
              }
              // otherwise the device handles the button itself
              SendCommandManager.send(ResourceIds.of(viewId));
          } else if (connectedSource.equals("Tuner")) {
            // Each press sends one short step at once; the repeat starts only after the delay.
            SendCommandManager.send(CommandType.TUNING_FREQ_DOWN_SHORT);
            if (this.handler == null) {
              this.handler = new Handler();
              // The first repeat comes after 2000 ms with long tuning and 500 ms without it.
              if (InitApplication.isLongTuneSupported()) {
                this.handler.postDelayed(this.repeater, 2000L);
                break;
              }
              this.handler.postDelayed(this.repeater, 500L);
              break;
            }
            // A second press while a repeat is pending sends one more step, does not reschedule,
            // and consumes the event.
            return true;
          } else {
            SendCommandManager.send(ResourceIds.of(this.viewId));
          }
        }
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      if (this.handler == null) return false;
      // The repeat is removed and the handler dropped so that the next press arms a fresh one.
      this.handler.removeCallbacks(this.repeater);
      this.handler = null;
      break;
    default:
      break;
    }
    // The event is not consumed, so the view's own touch handling still runs.
    return false;
  }
}
