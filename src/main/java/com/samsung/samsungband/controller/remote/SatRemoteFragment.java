/*
 * Drives a remote-control screen whose buttons either control local playback through
 * AudioPlayManager, when the connected source is "Mobile", or send the command that ResourceIds.of
 * finds for the pressed view's id through SendCommandManager. Two broadcast receivers keep the
 * mute and repeat buttons in step with the device: one lives from onCreate to onDestroy, the other
 * from onStart to onStop, and onStart asks for the current state right after registering. Pressing
 * the woofer key opens a 3-second window in which skip keys go to the device even in Mobile mode.
 * Holding a volume key repeats its command through volumeHandler and the repeater runnables.
 */
package com.samsung.samsungband.controller.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.common.ResourceIds;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.view.CustomAlertDialog;

import java.util.Timer;

public class SatRemoteFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    final String TAG = "SATRemoteActivity";
    private LinearLayout fastSkipLayout;
    private LinearLayout rewindLayout;
    private LinearLayout playPauseLayout;
    private View contentView;
    ImageView powerImage;
    TextView powerText;
    /**
     * Created on the first power press and reused afterwards; its title, texts and listeners are
     * set again on every press.
     */
    CustomAlertDialog powerOffDialog;
    ImageView muteImage;
    TextView muteText;
    ImageView repeatImage;
    TextView repeatText;
    private ImageButton volumeUpButton;
    private ImageButton volumeDownButton;
    private View powerDownLoadingLayout;
    private ProgressBar exitLoading;

    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver resetRepeatReceiver = new RepeatResetReceiver2(this);

    // Clears skipBlocked once the delayed message 0 arrives
    Handler skipHandler = new Handler(new SkipFlagResetCallback(this));
    // While set, skip keys are sent to the device even in Mobile mode
    boolean skipBlocked;
    /**
     * Non-null only while a volume key is held: onTouch creates it on press and nulls it on
     * release, and the repeaters post through it, so it also marks a hold in progress.
     */
    Handler volumeHandler;
    /**
     * Created on the first repeat press and cancelled in onDestroy, which drops any pending task.
     */
    private Timer repeatTimer;
    /**
     * Registered in onStart and unregistered in onStop; it receives the replies to
     * requestCurrentStates.
     */
    private BroadcastReceiver stateReceiver = new CurStateReceiver(this);

    /**
     * Single shared instances, so removeCallbacks in onTouch can cancel the exact runnable that
     * was posted.
     */
    Runnable volumeUpRunnable = new VolumeUpRepeater2(this);
    Runnable volumeDownRunnable = new VolumeDownRepeater2(this);

    private AudioPlayManager playbackManager;
    AudioListManager repeatManager;

    public SatRemoteFragment() { }

    /**
     * Asks the device for its mute state, and for its repeat state only when the source is not
     * "Mobile"; the answers come back as broadcasts to stateReceiver, which onStart registers just
     * before calling this.
     */
    private void requestCurrentStates() {
        SendCommandManager.send(CommandType.REQ_CUR_MUTE);

        if(!InitApplication.getConnectedSource().equals("Mobile")) {
            SendCommandManager.send(CommandType.REQ_CUR_REPEAT);
        }
    }

    /**
     * Caches the views that the receivers and handlers touch and wires the listeners: most keys go
     * to onClick, while the two volume keys get touch listeners so that press and release can be
     * told apart for repeating.
     */
    private void bindViews(View rootView) {
        contentView = rootView.findViewById(R.id.content);
        powerImage = (ImageView) rootView.findViewById(R.id.btn_rm_power_img);
        powerText = (TextView) rootView.findViewById(R.id.btn_rm_power_txt);
        muteImage = (ImageView) rootView.findViewById(R.id.sat_rm_mute_image);
        muteText = (TextView) rootView.findViewById(R.id.sat_rm_mute_text);
        repeatImage = (ImageView) rootView.findViewById(R.id.btn_rm_repeat_img);
        repeatText = (TextView) rootView.findViewById(R.id.btn_rm_repeat_txt);
        Button nightModeButton = (Button)rootView.findViewById(R.id.btn_rm_nightmode);
        Button soundModeButton = (Button)rootView.findViewById(R.id.btn_rm_sound_mode);
        Button surroundModeButton = (Button)rootView.findViewById(R.id.btn_rm_surround_mode);
        volumeUpButton = (ImageButton) rootView.findViewById(R.id.btn_rm_volume_up);
        volumeDownButton = (ImageButton) rootView.findViewById(R.id.btn_rm_volume_down);
        rootView.findViewById(R.id.btn_rm_power).setOnClickListener(this);
        rootView.findViewById(R.id.btn_rm_source).setOnClickListener(this);
        rootView.findViewById(R.id.btn_rm_mute).setOnClickListener(this);
        rootView.findViewById(R.id.btn_rm_repeat).setOnClickListener(this);
        rootView.findViewById(R.id.btn_rm_woofer).setOnClickListener(this);
        rootView.findViewById(R.id.btn_rm_r_skip).setOnClickListener(this);
        rootView.findViewById(R.id.btn_rm_stop).setOnClickListener(this);
        rootView.findViewById(R.id.btn_rm_play_pause).setOnClickListener(this);
        rootView.findViewById(R.id.btn_rm_f_skip).setOnClickListener(this);
        nightModeButton.setOnClickListener(this);
        soundModeButton.setOnClickListener(this);
        surroundModeButton.setOnClickListener(this);

        fastSkipLayout = (LinearLayout) rootView.findViewById(R.id.btn_rm_f_skip);
        rewindLayout = (LinearLayout) rootView.findViewById(R.id.btn_rm_r_skip);
        playPauseLayout = (LinearLayout) rootView.findViewById(R.id.btn_rm_play_pause);

        volumeUpButton.setOnTouchListener(this);
        volumeDownButton.setOnTouchListener(this);

        String modelName = InitApplication.getConnectedDeviceModel();
        // Exactly one of the sound-mode and surround-mode buttons is shown: models whose name
        // contains either code get the surround button, and all others get the sound-mode button.
        if(modelName.contains("J370") || modelName.contains("J470")) {
            soundModeButton.setVisibility(View.GONE);
            surroundModeButton.setVisibility(View.VISIBLE);
        } else {
            soundModeButton.setVisibility(View.VISIBLE);
            surroundModeButton.setVisibility(View.GONE);
        }

        powerDownLoadingLayout = rootView.findViewById(R.id.powerdown_loading_layout);
        exitLoading = (ProgressBar) rootView.findViewById(R.id.exit_loading);
    }

    /**
     * Reveals the power-down overlay unless the progress bar is already on screen; isShown is true
     * only when the bar and all its ancestors are visible.
     */
    final void showPowerDownLoading() {
        if (!exitLoading.isShown()) {
            powerDownLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the keys that onClick does not handle itself, and ignores ids that match no case.
     * Each key either acts on local playback or sends its command, depending on the source and
     * skipBlocked.
     */
    void handleRemoteKey(int id) {
        switch (id) {
            case R.id.btn_rm_mute:
                ConsoleLogger.error(TAG, "remote key pressed");
                SendCommandManager.send(ResourceIds.of(id));
                break;
            case R.id.btn_rm_r_skip:
                ConsoleLogger.error(TAG, "remote playPre key pressed");
                // Local handling needs both a "Mobile" source and no open woofer window; otherwise
                // the key goes to the device.
                if (!skipBlocked && InitApplication.getConnectedSource().equals("Mobile")) {
                    AudioPlayManager playbackControl = AudioPlayManager.getInstance();
                    AudioItem nowAudio = playbackControl.getCurrentAudio();
                    // Past position 3000 the press restarts the track, stopping it first unless
                    // the status is 1. For example, position 5000 seeks to 0, while position 2000
                    // or no current audio plays the previous track.
                    if(nowAudio != null && nowAudio.getPosition() > 3000) {
                        int playState = playbackControl.getPlayStatus();
                        // 1: playing
                        if (playState == 1) {
                            playbackControl.seekTo(0, nowAudio.getDuration());
                        } else {
                            playbackControl.stop();
                            playbackControl.seekTo(0, nowAudio.getDuration());
                        }
                    } else
                        playbackControl.playPrevious();
                } else {
                    SendCommandManager.send(ResourceIds.of(id));
                    // A skip during the woofer window restarts the 3-second countdown, so the
                    // window lasts until 3 seconds after the latest press.
                    if(skipBlocked) {
                        skipHandler.removeMessages(0);
                        skipHandler.sendEmptyMessageDelayed(0, 3000L);
                    }
                }
                break;
            case R.id.btn_rm_stop:
                ConsoleLogger.error(TAG, "remote stop key pressed");
                if(InitApplication.getConnectedSource().equals("Mobile")) {
                    playbackManager.stop();
                } else {
                    SendCommandManager.send(ResourceIds.of(id));
                }

                break;
            case R.id.btn_rm_play_pause:
                ConsoleLogger.error(TAG, "remote play/pause key pressed");
                if(InitApplication.getConnectedSource().equals("Mobile")) {
                    // Any status other than 1, not only paused, leads to playCurrent.
                    int playState = playbackManager.getPlayStatus();
                    // 1: playing
                    if (playState == 1) {
                        playbackManager.pause();
                    } else {
                        playbackManager.playCurrent();
                    }
                } else {
                    SendCommandManager.send(ResourceIds.of(id));
                }
                break;
            case R.id.btn_rm_f_skip:
                ConsoleLogger.error(TAG, "remote playNext key pressed");
                if (!skipBlocked && InitApplication.getConnectedSource().equals("Mobile")) {
                    playbackManager.playNext();
                } else {
                    SendCommandManager.send(ResourceIds.of(id));
                    if(skipBlocked) {
                        skipHandler.removeMessages(0);
                        skipHandler.sendEmptyMessageDelayed(0, 3000L);
                    }
                }
                break;
            case R.id.btn_rm_woofer:
                // Opens the window in which skip keys bypass local playback; removing pending
                // message 0 first keeps a single reset queued, so repeated presses push the reset
                // back instead of stacking.
                skipBlocked = true;
                skipHandler.removeMessages(0);
                skipHandler.sendEmptyMessageDelayed(0, 3000L);
                SendCommandManager.send(ResourceIds.of(id));
                break;
            case R.id.btn_rm_nightmode:
            case R.id.btn_rm_sound_mode:
            case R.id.btn_rm_surround_mode:
                ConsoleLogger.error(TAG, "remote key pressed");
                SendCommandManager.send(ResourceIds.of(id));
                break;
        }
    }


    @Override
    public void onClick(View v) {

        final int id = v.getId();
        switch (v.getId()) {
            case R.id.btn_rm_power:
                if(powerOffDialog == null) {
                    powerOffDialog = new CustomAlertDialog(getActivity(), 2);
                }
                powerOffDialog.setTitleRes(R.string.lost_connection)
                        .setMessageRes(R.string.power_off_guide)
                        .setLeftTextRes(R.string.no)
                        .setRightTextRes(R.string.yes)
                        .setLeftClickListener(new DismissDialogListener(this))
                        .setRightClickListener(new PowerOffConfirmListener(this));

                // Touching outside does not close the dialog, so only its two buttons can close
                // it.
                powerOffDialog.setCanceledOnTouchOutside(false);
                powerOffDialog.show();
                break;
            case R.id.btn_rm_source:
                ConsoleLogger.debug(TAG, "btn_rm_source button is pressed");
                // Switching source first puts the repeat button back to its normal look.
                repeatImage.setImageResource(R.drawable.sat_btn_remote_repeat);
                repeatText.setTextColor(getResources().getColorStateList(
                        R.drawable.sat_remote_btn_text_color));
                if (InitApplication.getConnectedSource().equals("Mobile")) {
                    playbackManager.stop();
                }
                // Status 3 is set whatever the source, after local playback has been stopped for
                // "Mobile".
                playbackManager.setPlayStatus(3);
                // For sources other than mobile or USB, the current audio recorded for the
                // connected source is cleared before the source command is sent.
                if(!InitApplication.isMobileOrUsbSource()) {
                    ConsoleLogger.info(TAG, "clear current playing audio of the source "+InitApplication.getConnectedSource());
                    AudioPlayManager.getInstance().setCurrentAudio(null, InitApplication.getConnectedSource(), true);
                }
                InitApplication.setActionFromMobile(true);
                SendCommandManager.send(ResourceIds.of(id));
                break;
            case R.id.btn_rm_repeat:
                ConsoleLogger.debug(TAG, "repeat button is pressed");
                // In Mobile mode the break leaves the switch at once, so no command is sent and no
                // follow-up task is scheduled.
                if (InitApplication.getConnectedSource().equals("Mobile")) {
                    ConsoleLogger.debug(TAG, "No action in Mobile mode.");
                    break;
                } else {
                    SendCommandManager.send(ResourceIds.of(id));
                }

                if (repeatTimer == null) {
                    repeatTimer = new Timer();
                }
                // The follow-up task runs about 10 ms later on the Timer's own background thread,
                // not the UI thread, after the repeat command has been sent.
                repeatTimer.schedule(new RepeatRequestTask(this), 10);
                break;
            default:
                handleRemoteKey(id);
                break;
        }
    }

    /**
     * Registers the reset receiver for the fragment's whole life; onDestroy unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter resetRepeatFilter = new IntentFilter("com.intent.action.RESET_REMOTE_REPEAT_BUTTON_ACTION");
        getActivity().registerReceiver(resetRepeatReceiver, resetRepeatFilter);
    }

    /**
     * Builds the remote layout and also restyles the host activity's window: it sets a gradient
     * background, hides the album and gradient views and sets the header title. That window must
     * contain those ids, or the lookups return null and the calls throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConsoleLogger.debug(TAG, "onCreateView()");
        super.onCreateView(inflater, container, savedInstanceState);
        playbackManager = AudioPlayManager.getInstance();
        repeatManager = AudioListManager.getInstance();
        View rootView = inflater.inflate(R.layout.activity_remote_sat, null);
        bindViews(rootView);

        View bodyView = getActivity().getWindow().getDecorView();
        bodyView.findViewById(R.id.home_color_bg).setBackgroundResource(R.drawable.gradient_remote_bg);
        View home_album_view = bodyView.findViewById(R.id.home_album_view);
        View home_graient_bg = bodyView.findViewById(R.id.home_graient_bg);
        home_album_view.setVisibility(View.GONE);
        home_graient_bg.setVisibility(View.GONE);

        TextView textView = (TextView) bodyView.findViewById(R.id.home_content_tv);

        textView.setText(R.string.remote_control);

        return rootView;

    }


    /**
     * Cancels the timer and drops the reference so pending repeat tasks never run; unregistering
     * is skipped when the fragment has no activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (repeatTimer != null) {
            repeatTimer.cancel();
            repeatTimer = null;
        }
        if(getActivity() != null) {
            getActivity().unregisterReceiver(resetRepeatReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppTools.recycleBackground(contentView);
        System.gc();
    }

    /**
     * Registers the state receiver before requesting states, so replies that arrive quickly are
     * not missed.
     */
    @Override
    public void onStart() {
        ConsoleLogger.debug(TAG, "onStart()");
        super.onStart();
        IntentFilter stateFilter = new IntentFilter("com.samsung.samsungband.intent.action.CUR_MUTE_MODE_ACTION");
        stateFilter.addAction("com.samsung.samsungband.intent.action.CUR_REPEAT_TYPE_ACTION");
        stateFilter.addAction("com.intent.action.NOW_PLAYING_MODE_ACTION");
        getActivity().registerReceiver(stateReceiver, stateFilter);
        requestCurrentStates();
    }

    /**
     * Unregisters the receiver that onStart registered; when there is no activity it only logs a
     * warning.
     */
    @Override
    public void onStop() {
        ConsoleLogger.debug(TAG, "onStop()");
        super.onStop();
        Context activity = getActivity();
        if (activity != null) {
            activity.unregisterReceiver(stateReceiver);
        } else {
            ConsoleLogger.warning(TAG,
                    "Error >>>>> onStop(): this.getActivity() return null.");
        }
    }


    /**
     * Returning false lets the button keep its normal touch handling, while true consumes the
     * event; true is returned only for a press while another hold is active, or for a release when
     * no hold is active.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every press sends one command at once, even when a hold is already running and
                // the event is then consumed. For example, holding for 750 ms sends commands at 0,
                // 500, 600 and 700 ms.
                SendCommandManager.send(ResourceIds.of(id));
                // Holding a volume key repeats it after 500 ms
                if(volumeHandler == null) {
                    volumeHandler = new Handler();
                    if(id == R.id.btn_rm_volume_up) {
                        volumeHandler.postDelayed(volumeUpRunnable, 500);
                    } else {
                        volumeHandler.postDelayed(volumeDownRunnable, 500);
                    }
                } else {
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or cancel stops any running volume repeat, and clearing volumeHandler
                // lets the next press start a new one.
                if(volumeHandler != null) {
                    if(id == R.id.btn_rm_volume_up) {
                        volumeHandler.removeCallbacks(volumeUpRunnable);
                    } else {
                        volumeHandler.removeCallbacks(volumeDownRunnable);
                    }
                    // All pending posts are removed before the field is nulled, because a repeater
                    // still queued would otherwise call postDelayed on a null field.
                    volumeHandler.removeCallbacksAndMessages(null);
                    volumeHandler = null;
                } else {
                    return true;
                }
        }
        return false;
    }

}
