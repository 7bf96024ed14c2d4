/*
 * Copies state reported by the connected product into the application's shared static state. A
 * source switch to a new source stops or clears playback, resets list and edit flags and stores
 * the new source. It then reconnects audio for an unpaired device switched to Mobile, picks a
 * starting song for local sources, and handles the tuner band. An unchanged source only refreshes
 * a few values. System info stores product capabilities and versions and returns to the Mobile
 * source, and a third action stores a status or a name chosen by param1.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.io.BluetoothAudioOperator;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.widget.SamsungbandWidget;

class MiniResponseReceiver extends BroadcastReceiver {
	final InitApplication application;
	MiniResponseReceiver(InitApplication application) {
		this.application = application;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    String action = intent.getAction();
	    ConsoleLogger.info(InitApplication.logTag, " mMiniResponseReceiver action==" + action + " isMobileAction()=" + InitApplication.isActionFromMobile());
	    
	    //Source changed
	    if ("com.intent.action.SWITCH_SOURCE_ACTION".equals(action)) {
	    	//Get source name
	    	String source = AppTools.getInputSourceName(intent.getIntExtra("sourceType", -1));
	        ConsoleLogger.info(InitApplication.logTag, "onReceive mMiniResponseReceiver type==" + source);
	        // Any resolved source other than that one resets deviceType to -1; a null name leaves
	        // it alone.
	        if ((source != null) && (!source.equals("TV SoundConnect"))) {
	            InitApplication.deviceType = -1;
	        }
	        // The comparison ignores case, so a name differing only in case counts as unchanged; a
	        // null source always takes the else branch.
	        if ((source != null) && (!InitApplication.connectedSource.equalsIgnoreCase(source))) {
	            // This check runs before setConnectedSource below, so it reads the source being
	            // left; status 3 is then set for every real change.
	            if (InitApplication.getConnectedSource().equals("Mobile")) {
	            	AudioPlayManager.getInstance().stop();
	            }
	            AudioPlayManager.getInstance().setPlayStatus(3);
	            if (!InitApplication.isMobileOrUsbSource()) {
	                ConsoleLogger.info(InitApplication.logTag, "clear current playing audio of the source " + InitApplication.getConnectedSource());
	                // getConnectedSource here still names the old source, so it is that source's
	                // current audio that is cleared.
	                AudioPlayManager.getInstance().setCurrentAudio(null, InitApplication.getConnectedSource(), true);
	            }
	            AudioListManager.getInstance().setCDDA(false);
	            AudioListManager.getInstance().setNoFileType(-1);
	            InitApplication.setUserSelectPlay(false);
	            InitApplication.setConnectedSource(source);
	            InitApplication.setSonglistEditMode(false);
	            InitApplication.setSongListType(0);
	            InitApplication.productSourceType = InitApplication.connectedSource;
	            if (InitApplication.isSoundBar() == true) {
	            	InitApplication.setMiniSourceFlag(false);
	            } else {
	            	InitApplication.setSourceFlag(false);
	            }
	            DeviceInfo info = InitApplication.getDevice();
	            // Only an unpaired device switched to Mobile gets an audio connect; devices at
	            // index 6 or 7 are skipped, and setting 6 first means a later Mobile switch does
	            // not connect again.
	            if ((source.equals("Mobile")) && (info != null)  && (!info.paired) && (info.index != 6) && (info.index != 7)) {
	            	BluetoothAudioOperator audioOperator = BluetoothAudioOperator.getInstance();
	                InitApplication.getDevice().index = 6;
	                audioOperator.connect();
	            }
	            if ((source.equals("Mobile")) || (source.equals("USB")) || (source.equals("USB1")) || (source.equals("USB2")) || (source.equals("CD"))) {
	              // With no stored playing list for a local source, only Mobile starts its song
	              // list and the others stay empty; with a list but no current audio, the first
	              // audio of the source becomes current.
	              if (((application.sharedState.getPlayingAudiosByType(source) == null) || (application.sharedState.getPlayingAudiosByType(source).size() == 0))) {
	                  ConsoleLogger.info(InitApplication.logTag, "no selected list... ");
	                  if (source.equals("Mobile")) {
	                	  application.sharedState.startMobileSonglist();
	                  } 
	              }
	              else {
	                  ConsoleLogger.info(InitApplication.logTag, "selected list is not null");
	                  if (AudioPlayManager.getInstance().getCurrentAudio() == null) {
	                      ConsoleLogger.info(InitApplication.logTag, "current playing audio is null, set the first song as current playing audio");
	                      // The first item is taken from getAudiosByType, which is size-checked
	                      // here on its own rather than relying on the playing-list check above.
	                      if ((InitApplication.isMobileOrUsbSource()) && (application.sharedState.getAudiosByType(source).size() > 0)) {
	                    	  AudioItem audioItem = (AudioItem) application.sharedState.getAudiosByType(source).get(0);
	                    	  AudioPlayManager.getInstance().setCurrentAudio(audioItem, source, true);
	                      }
	                  }
	              }
	            }
	            
	            //Tuner - extra tells whether AM is selected
	            else if (source.equals("Tuner")){
	                // sourceExtra defaults to false, so a missing extra means not AM.
	                boolean isAM = intent.getBooleanExtra("sourceExtra", false);
	                InitApplication.setDisplayWheel(isAM);
	                ConsoleLogger.info(InitApplication.logTag, "tuner, isAm: " + isAM);
	                // The current frequency is requested only while the app is not in the
	                // foreground.
	                if(!InitApplication.isRunningForeground()){
		                SendCommandManager.send(CommandType.REQ_CUR_FREQ);
	                }
	            }
	            
	            //Update notification
	            if (InitApplication.notification != null) {
	            	InitApplication.notification.updateInfo();
	            }
	            // Sent on every real source change so receivers can reset their remote repeat
	            // button.
	            application.sendBroadcast(new Intent("com.intent.action.RESET_REMOTE_REPEAT_BUTTON_ACTION"));
	            SamsungbandWidget.updateWidget(context, AudioPlayManager.getInstance());
	        } else {
	            ConsoleLogger.info(InitApplication.logTag, " current source equals change to source, do nothing");
	            // On an unchanged source productSourceType is re-synced, but lists, playback and
	            // flags are left as they are.
	            InitApplication.productSourceType = InitApplication.connectedSource;
	            // Mobile playback stops here only for a null source name while the action did not
	            // start on the mobile side.
	            if ((InitApplication.isActionFromMobile() != true) && (InitApplication.getConnectedSource().equals("Mobile")) && (source == null)) {
	            	AudioPlayManager.getInstance().stop();
	            }
	            if ((source != null) && (source.equals("Tuner"))){
	                boolean isAM = intent.getBooleanExtra("sourceExtra", false);
	                InitApplication.setDisplayWheel(isAM);
	                ConsoleLogger.info(InitApplication.logTag, "tuner, isAm: " + isAM);
	                if(!InitApplication.isRunningForeground()){
		                SendCommandManager.send(CommandType.REQ_CUR_FREQ);
	                }
	            }
	            if (InitApplication.notification != null) {
	            	InitApplication.notification.updateInfo();
	            }
	        }
	    } 
	    
	    //System information
	    else if ("com.intent.action.SYSTEM_INFO_ACTION".equals(action)) {
	        InitApplication.connectionType = intent.getIntExtra("Product", -1);
	        // connectionType 0 carries the full capability set; any other value, including the -1
	        // default, carries only a model name and two version strings.
	        if (InitApplication.connectionType == 0) {
	        	InitApplication.deviceVersion = intent.getIntExtra("Module_ID", -1);
	        	InitApplication.volumeStep = intent.getIntExtra("Volume_Step", -1);
	        	InitApplication.tunerSupportAm = intent.getIntExtra("Tuner_SupportAM", -1);
	        	InitApplication.usbCount = intent.getIntExtra("USB_Count", -1);
	        	InitApplication.lightCount = intent.getIntExtra("Light_Count", -1);
	        	InitApplication.auxCount = intent.getIntExtra("AUX_Count", -1);
	        	InitApplication.fmFreqStep = intent.getIntExtra("FM_Freq_Step", -1);
	        	InitApplication.amFreqStep = intent.getIntExtra("AM_Freq_Step", -1);
	        	InitApplication.buyerCode = intent.getIntExtra("Buyer_Code", -1);
	        	InitApplication.mpecVersion = intent.getIntExtra("MPEC_Verion", -1);
	        	InitApplication.backendVersion = intent.getStringExtra("Backend_Version");
	        	InitApplication.micomVersion = intent.getStringExtra("MICOM_Version");
	            ConsoleLogger.info(
	            	InitApplication.logTag,
	            	"****************************\n" + "Product = " 
	            		+ InitApplication.connectionType + "\n" 
	            		+ " module id = " 
	            		+ InitApplication.deviceVersion + "\n" 
	            		+ " VolumeStep = " 
	            		+ InitApplication.volumeStep + "\n" 
	            		+ " supportAM = " 
	            		+ InitApplication.tunerSupportAm + "\n" 
	            		+ " UsbCount = " 
	            		+ InitApplication.usbCount + "\n" 
	            		+ " LightCount = " 
	            		+ InitApplication.lightCount + "\n" 
	            		+ " AuxCount = " 
	            		+ InitApplication.auxCount + "\n" 
	            		+ " FMFreqStep = " 
	            		+ InitApplication.fmFreqStep + "\n" 
	            		+ " AMFreqStep = " 
	            		+ InitApplication.amFreqStep + "\n" 
	            		+ " BuyerCode = " 
	            		+ InitApplication.buyerCode + "\n" + 
	            		" MPEC_VERSION = " 
	            		+ InitApplication.mpecVersion + 
	            		"\n BACKEND_VERSION = " 
	            		+ InitApplication.backendVersion + 
	            		"\n MICOM_VERSION = " 
	            		+ InitApplication.micomVersion + 
	            		"\n" + "****************************"
	            );
	        } else {
	        	InitApplication.connectedDeviceModel = intent.getStringExtra("ModelName");
	        	InitApplication.backendVersion = intent.getStringExtra("Backend_Version");
	        	InitApplication.micomVersion = intent.getStringExtra("MICOM_Version");
	            ConsoleLogger.info(
	            	InitApplication.logTag,
	            	"****************************" + "\n" + "Product = " + InitApplication.connectionType + "\n" +
	            	"ModelName for soudbar : " + InitApplication.connectedDeviceModel + "\n" +
	            	"BACKEND_VERSION for soudbar : " + InitApplication.backendVersion + "\n" +
	            	"MICOM_VERSION for soudbar : " + InitApplication.micomVersion + "\n" +
	            	"****************************"
	            );
	        }
	        
	        // Every system-info broadcast clears all audio lists except Mobile's and, if another
	        // source was active, sets status 3 and moves the connected source back to Mobile.
	        InitApplication.sessionActive = true;
	        AudioListManager.getInstance().clearAllDataExceptMobile();
	        if (!InitApplication.getConnectedSource().equals("Mobile")) {
	            AudioPlayManager.getInstance().setPlayStatus(3);
	            InitApplication.setConnectedSource("Mobile");
	        }
	        
	    //Info about TVSoundConnect
	    } else if ("com.samsung.samsungband.intent.action.TVSC_INFO_ACTION".equals(action)) {
	        ConsoleLogger.info(InitApplication.logTag, " mMiniResponseReceiver action==" + action);
	        // param1 220 stores a status code in deviceType and 221 a device name in sourceName;
	        // other values, including the -1 default, are ignored.
	        int param1 = intent.getIntExtra("param1", -1);
	        //SoundConnect status
	        if (220 == param1) {
	            InitApplication.deviceType = intent.getIntExtra("TVSCStatus", -1);
	        } 
	        //SoundConnect device
	        else if (221 == param1) {
	            InitApplication.sourceName = intent.getStringExtra("TVSCDeviceName");
	            // The widget is refreshed only when that source is the connected one, compared
	            // without case.
	            if ((InitApplication.getConnectedSource() != null) && (InitApplication.getConnectedSource().equalsIgnoreCase("TV SoundConnect"))) {
	                SamsungbandWidget.updateWidget(context, AudioPlayManager.getInstance());
	            }
	        }
	    }
	}
}
