/*
 * Shows a cyclic wheel of light mode names and asks the connected device for its current mode.
 * onCreateView picks one of two layouts and registers a broadcast receiver for the current-mode
 * action before sending the request command. It then wires the wheel to an adapter and three
 * listener objects, each of which holds this fragment. loadModeNames fills the name list from one
 * of three tiers chosen by device version. When the display wheel is not supported, the inline tip
 * text is hidden and onResume shows a tip dialog while a stored flag stays true; onDestroyView
 * undoes the registration and closes any open dialog.
 */
package com.samsung.samsungband.controller.party;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.view.widget.WheelChangeListener;
import com.samsung.samsungband.view.widget.WheelClickListener;
import com.samsung.samsungband.view.widget.WheelScrollListener;
import com.samsung.samsungband.view.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class BeatStardustFragment extends Fragment{

    /**
     * Compared with the screen ratio for exact equality through Double.compare, so only a ratio of
     * exactly 0.75 selects the flat layout; 0.749 or 0.76 both get the normal one.
     */
    private final double scaleFactor = 0.75;
    WheelView modeWheel = null;
    List<String> modeNames= new ArrayList<String>();
    BeatWavingAdapter modeAdapter = null;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Boolean showTips = true;
    TextView tipTextView;
    Dialog tipsDialog;

    /**
     * Created once with the fragment and reused across views; it is registered in onCreateView and
     * unregistered in onDestroyView, so each view lifetime has exactly one registration.
     */
    private BroadcastReceiver stateReceiver = new BeatWavingReceiver( this);
    boolean colorTipShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root;
        if (Double.compare(InitApplication.getScreenRatio(), scaleFactor) == 0) {
            root = inflater.inflate(R.layout.fragment_beatwaving_selectmode_flat,null);
        } else {
            root = inflater.inflate(R.layout.fragment_beatwaving_selectmode,null);
        }

        // The receiver is registered before the request goes out, so a reply broadcast that
        // arrives right after the command already has a listener.
        IntentFilter stateFilter = new IntentFilter( "com.intent.action.CURRENT_BEAT_WAVING_ACTION");
        getActivity().registerReceiver(stateReceiver, stateFilter);
        SendCommandManager.send(CommandType.REQUEST_CURRENT_BEAT_WAVING_MODE);

        // The wheel wraps around and shows three entries at once; the three listeners are field
        // objects built when the fragment is constructed, so they already exist here.
        modeWheel = (WheelView) root.findViewById(R.id.id_SelectWheelView);
        modeAdapter = new BeatWavingAdapter(this, root.getContext());
        modeWheel.setViewAdapter(modeAdapter);
        modeWheel.setCyclic(true);
        modeWheel.setVisibleItems(3);
        modeWheel.addChangingListener(wheelSelectListener);
        modeWheel.addScrollingListener(wheelScrollListener);
        modeWheel.addClickingListener(wheelChangeListener);
        tipTextView = (TextView) root.findViewById(R.id.id_TextChangeColorTip);
        // Without the display wheel the inline tip is hidden, and the tip dialog from onResume is
        // used in that case instead.
        if (!InitApplication.isSupportDisplayWheel()) {
            tipTextView.setVisibility(View.GONE);
        }
        loadModeNames();
        return root;
    }

    /**
     * Any dialog still showing is closed first, so at most one tip dialog is open at a time. The
     * new one has no title, top-left gravity and a 112 dp vertical offset. Because it cannot be
     * cancelled, it stays until the cancel button, whose listener gets this fragment and saveKey,
     * or onDestroyView closes it.
     */
    private void showTipDialog(int content, final String saveKey) {
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new Dialog(getActivity());
        tipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = tipsDialog.getWindow().getAttributes();
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.y = AppTools.dpToPx(getActivity(), 112);
        tipsDialog.setContentView(R.layout.party_tips_dialog);
        TextView tvTipText = (TextView) tipsDialog.findViewById(R.id.tips_text_view);
        tvTipText.setText(content);
        Button cancelButton = (Button) tipsDialog.findViewById(R.id.tips_cancel_btn);
        cancelButton.setOnClickListener(new DialogDismissListener(this, saveKey));
        tipsDialog.setCancelable(false);
        tipsDialog.show();
    }


    /**
     * Registered on the wheel through addClickingListener; like the scroll and change listeners
     * below, it keeps a reference to this fragment.
     */
    private WheelClickListener wheelChangeListener = new WheelClickedListener(this);

    // Wheel scrolled listener
    WheelScrollListener wheelScrollListener = new WheelScrollingListener(this);

    private WheelChangeListener wheelSelectListener = new WheelChangedListener(this);



    @Override
    public void onResume() {
        super.onResume();

        if (!InitApplication.isSupportDisplayWheel()) {

            // Opened with mode 0 (private), the same file InstrumentFragment uses, and the editor
            // is kept in a package-visible field. TipsColorPreset defaults to true, so the dialog
            // appears on every resume until false is stored under that key. The local showTips
            // shadows the field of the same name, which is left untouched.
            prefs = getActivity().getSharedPreferences("SamsungBandDJBeatTipsManualHigh", 0);
            prefsEditor = prefs.edit();
            Boolean showTips = prefs.getBoolean("TipsColorPreset", true);
            if (showTips) {
                showTipDialog(R.string.selectmodetip, "TipsColorPreset");
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; the dialog is also closed here so it does
        // not outlive the view.
        getActivity().unregisterReceiver(stateReceiver);

        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        super.onDestroyView();
    }

    void loadModeNames() {
        ConsoleLogger.debug(BeatStardustFragment.class.getSimpleName(),"init: Mini Module ID: " + InitApplication.getDeviceVersion());
        // The fragment is reused on each visit, so the list is rebuilt rather than appended to.
        modeNames.clear();
        // Tiers by device version: 245 and above gives 26 names, 198 to 244 gives 21, and 197 or
        // below gives 16. For example, 244 fails the first test and passes the second (244 < 245
        // and 244 > 197), so it gets Party_1 and Party_2, single Fresh, love and Joy entries, and
        // no Party_3 or Party_4. Every tier starts with off, so index 0 means the same in all
        // three.
        if(InitApplication.getDeviceVersion()>=245){
            modeNames.add(getString(R.string.off));
            modeNames.add(getString(R.string.stardust));
            modeNames.add(getString(R.string.emerald_moon));
            modeNames.add(getString(R.string.Solar_Bomb));
            modeNames.add(getString(R.string.ShootingStar));
            modeNames.add(getString(R.string.Star));
            modeNames.add(getString(R.string.Party_1));
            modeNames.add(getString(R.string.Party_2));
            modeNames.add(getString(R.string.Party_3));
            modeNames.add(getString(R.string.Party_4));
            modeNames.add(getString(R.string.Fun_1));
            modeNames.add(getString(R.string.Fun_2));
            modeNames.add(getString(R.string.Pure));
            modeNames.add(getString(R.string.Fresh_1));
            modeNames.add(getString(R.string.Fresh_2));
            modeNames.add(getString(R.string.love_1));
            modeNames.add(getString(R.string.Love_2));
            modeNames.add(getString(R.string.Joy_1));
            modeNames.add(getString(R.string.Joy_2));
            modeNames.add(getString(R.string.Sunset));
            modeNames.add(getString(R.string.Sunrise));
            modeNames.add(getString(R.string.Nature_1));
            modeNames.add(getString(R.string.Nature_2));
            modeNames.add(getString(R.string.Wave_1));
            modeNames.add(getString(R.string.Wave_2));
            modeNames.add(getString(R.string.Aurora));

        }
        else if(InitApplication.getDeviceVersion()<245 && InitApplication.getDeviceVersion()>197){

            modeNames.add(getString(R.string.off));
            modeNames.add(getString(R.string.stardust));
            modeNames.add(getString(R.string.emerald_moon));
            modeNames.add(getString(R.string.Solar_Bomb));
            modeNames.add(getString(R.string.ShootingStar));
            modeNames.add(getString(R.string.Star));
            modeNames.add(getString(R.string.Party_1));
            modeNames.add(getString(R.string.Party_2));
            modeNames.add(getString(R.string.Fun_1));
            modeNames.add(getString(R.string.Fun_2));
            modeNames.add(getString(R.string.Pure));
            modeNames.add(getString(R.string.Fresh));
            modeNames.add(getString(R.string.love));
            modeNames.add(getString(R.string.Joy));
            modeNames.add(getString(R.string.Sunset));
            modeNames.add(getString(R.string.Sunrise));
            modeNames.add(getString(R.string.Nature_1));
            modeNames.add(getString(R.string.Nature_2));
            modeNames.add(getString(R.string.Wave_1));
            modeNames.add(getString(R.string.Wave_2));
            modeNames.add(getString(R.string.Aurora));
        }else {
            // Version 197 and below, including zero or negative values, lands here, with one Party
            // and one Fun entry and no Solar_Bomb, ShootingStar or Aurora.
            modeNames.add(getString(R.string.off));
            modeNames.add(getString(R.string.stardust));
            modeNames.add(getString(R.string.emerald_moon));
            modeNames.add(getString(R.string.Star));
            modeNames.add(getString(R.string.Party));
            modeNames.add(getString(R.string.Fun));
            modeNames.add(getString(R.string.Pure));
            modeNames.add(getString(R.string.Fresh));
            modeNames.add(getString(R.string.love));
            modeNames.add(getString(R.string.Joy));
            modeNames.add(getString(R.string.Sunset));
            modeNames.add(getString(R.string.Sunrise));
            modeNames.add(getString(R.string.Nature_1));
            modeNames.add(getString(R.string.Nature_2));
            modeNames.add(getString(R.string.Wave_1));
            modeNames.add(getString(R.string.Wave_2));

        }
    }
}
