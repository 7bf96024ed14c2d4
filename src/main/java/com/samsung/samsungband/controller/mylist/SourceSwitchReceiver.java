/*
 * Reacts to three broadcasts registered by MusicSourceFragment between onCreate and onDestroy.
 * PRE_SOURCE and NEXT_SOURCE step backwards or forwards through the fragment's sourceList with
 * wrap-around, show a loading state on the widget and request the switch through selectSource.
 * SWITCH_SOURCE_ACTION carries a source reported by the device as an int extra, which is turned
 * into a name and applied through onSourceSwitchResponse without sending a command.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.MainActivity;
import com.samsung.samsungband.controller.io.BluetoothAudioOperator;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.widget.SamsungbandWidget;

class SourceSwitchReceiver extends BroadcastReceiver {
    final MusicSourceFragment fragment;

    SourceSwitchReceiver(MusicSourceFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ConsoleLogger.debug(MusicSourceFragment.TAG, "receive action: " + action); 
        
        if (action.equals("com.samsung.samsungband.PRE_SOURCE") || action.equals("com.samsung.samsungband.NEXT_SOURCE")) {
            String source;
            // Cycling starts from the current index. Example: with four sources, PRE from index 0
            // goes to index 3 and NEXT from index 3 goes to index 0.
            int current = fragment.getCurrentSourceIndex();
            
            if (action.equals("com.samsung.samsungband.PRE_SOURCE")) {
                if(current == 0){
                    source = (String) fragment.sourceList.get(fragment.sourceList.size() - 1);
                }else{
                    source = (String) fragment.sourceList.get(current - 1);
                }
            } else {
                if(current == fragment.sourceList.size() - 1){
                    source = (String) fragment.sourceList.get(0);
                }else{
                    source = (String) fragment.sourceList.get(current + 1);
                }
            }
            
            SamsungbandWidget.showLoadingState(fragment.context, source);
            fragment.selectSource(source);
        }else if("com.intent.action.SWITCH_SOURCE_ACTION".equals(action)){
            
            MainActivity main = (MainActivity) fragment.getActivity();
            // Ignored while the host activity exists but its now-playing page is not selected; a
            // null host is let through.
            if (main != null && !main.isNowPlayingSelected()) {
                ConsoleLogger.debug(MusicSourceFragment.TAG, "current fragment is not muisc fragment!");
            }else{
                int sourceType = intent.getIntExtra("sourceType", -1);
                String src = AppTools.getInputSourceName(sourceType);
                
                // Applies when the name is known and either differs from the current source or the
                // current source is Tuner or Mobile, so a repeated report for those two still
                // reaches onSourceSwitchResponse.
                if (null != src 
                        && (fragment.currentSource.equalsIgnoreCase("Tuner") 
                        || fragment.currentSource.equalsIgnoreCase("Mobile")
                        || !fragment.currentSource.equalsIgnoreCase(src)))
                {
                    if(fragment.currentFragment instanceof NowPlayingFragment2){
                        NowPlayingFragment2 CrtFrg = (NowPlayingFragment2) fragment.currentFragment;
                        CrtFrg.releaseGestures();
                    }

                    // Busy is cleared before the response is applied, matching changeSource.
                    InitApplication.setBusy(false);
                    fragment.onSourceSwitchResponse(src);  
                    // After a switch to Mobile, a device whose index is neither 6 nor 7 gets index
                    // 6 and a new audio connection.
                    if(src.equalsIgnoreCase("Mobile") && InitApplication.getDevice() != null && InitApplication.getDevice().index != 6 && InitApplication.getDevice().index != 7) {
                        BluetoothAudioOperator oBluetoothAudioOperator = BluetoothAudioOperator.getInstance();
                        InitApplication.getDevice().index = 6;
                        oBluetoothAudioOperator.connect();
                    }
                }
            }
        }
    }
}
