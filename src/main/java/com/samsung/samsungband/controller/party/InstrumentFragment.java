/*
 * Pages through eight instrument screens with left and right arrows, showing one at a time in a
 * child container along with its name. currentIndex, from 0 to 7, is the only navigation state.
 * PartyModeFragment sets it through setCurrentIndex before the view is built and reads it back
 * through getCurrentIndex when leaving the tab. onCreateView uses it to choose the first page, the
 * label and which arrow starts disabled. When the display wheel is not supported, onResume shows a
 * tip dialog that InstrumentTipCancelListener closes.
 */
package com.samsung.samsungband.controller.party;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.fragment.AgogoFragment;
import com.samsung.samsungband.controller.fragment.BongoFragment;
import com.samsung.samsungband.controller.fragment.CabasaFragment;
import com.samsung.samsungband.controller.fragment.CaxirolaFragment;
import com.samsung.samsungband.controller.fragment.CuicaFragment;
import com.samsung.samsungband.controller.fragment.ElectricKitFragment;
import com.samsung.samsungband.controller.fragment.HipHopKitFragment;
import com.samsung.samsungband.controller.fragment.PandeiroFragment;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.log.ConsoleLogger;

public class InstrumentFragment extends Fragment implements View.OnClickListener {

    private static final String logTag = InstrumentFragment.class.getSimpleName();

    // last shown instrument
    private int currentIndex;

    private TextView guideView;
    private TextView instrumentNameView;
    private FragmentManager childManager;
    private ImageView leftArrow;
    private ImageView rightArrow;
    /**
     * Typed as the InstrumentFragment from the controller.fragment package, which is the common
     * type of the eight page classes, not this class of the same simple name.
     */
    private com.samsung.samsungband.controller.fragment.InstrumentFragment currentInstrument;
    /**
     * Rebuilt by createInstruments on each onCreateView, so every new view gets fresh page
     * fragments; each slot's index equals its array position.
     */
    private InstrumentSlot[] instrumentSlots;

    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Dialog tipsDialog;

    /**
     * An earlier dialog is closed first. The new one has no title, top-left gravity with an 80 dp
     * offset, and cannot be cancelled, so only InstrumentTipCancelListener or onDestroyView closes
     * it.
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
        lp.y = AppTools.dpToPx(getActivity(), 80);
        tipsDialog.setContentView(R.layout.party_tips_dialog);
        TextView tvTipText = (TextView) tipsDialog.findViewById(R.id.tips_text_view);
        tvTipText.setText(content);
        Button cancelButton = (Button) tipsDialog.findViewById(R.id.tips_cancel_btn);
        cancelButton.setOnClickListener(new InstrumentTipCancelListener(this, saveKey));
        tipsDialog.setCancelable(false);
        tipsDialog.show();
    }

    /**
     * Shows the given instrument in the content area.
     *
     * @param fragment new displayed instrument.
     */
    private void showInstrument(Fragment fragment) {
        // commitAllowingStateLoss lets the swap run even after the activity has saved its state,
        // at the cost of the change being lost if the activity is restored.
        childManager.beginTransaction().replace(R.id.fl_instruments_content, fragment).commitAllowingStateLoss();
    }

    /**
     * Find corresponding views and assign listeners.
     *
     * @param root root view from inflated layout
     */
    private void initViews(View root) {
        // Runs first so that childManager is set and the page for currentIndex is committed before
        // the label and arrows are set from the same index.
        createInstruments();
        guideView = (TextView) root.findViewById(R.id.tv_pm_instrument_guide);
        guideView.setVisibility(View.GONE);
        instrumentNameView = (TextView) root.findViewById(R.id.tv_pm_instrument);
        instrumentNameView.setText(getInstrumentNameRes(currentIndex));
        leftArrow = (ImageView) root.findViewById(R.id.btn_instruments_left);
        rightArrow = (ImageView) root.findViewById(R.id.btn_instruments_right);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        // Both arrows are re-enabled and then the one at an end is turned off: index 0 disables
        // left, index 7 disables right, and 1 to 6 leaves both on.
        leftArrow.setEnabled(true);
        rightArrow.setEnabled(true);
        if(this.currentIndex == 0) {
            leftArrow.setEnabled(false);
        } else if (this.currentIndex == 7) {
            rightArrow.setEnabled(false);
        }
    }

    private int getInstrumentNameRes(int instrument) {
        // Indexes outside 0 to 7 keep this default label.
        int resid = R.string.instruments_latin_kit_a;
        switch (instrument) {
            case 0:
                resid= R.string.agogo;
                break;
            case 1:
                resid = R.string.cabasa;
                break;
            case 2:
                resid = R.string.pandeiro;
                break;
            case 3:
                resid = R.string.caxirola;
                break;
            case 4:
                resid = R.string.cuica;
                break;
            case 5:
                resid = R.string.bongo;
                break;
            case 6:
                resid= R.string.instruments_hip_hop_slices_kit;
                break;
            case 7:
                resid= R.string.instruments_electro_party_kit;
                break;
        }
        ConsoleLogger.debug(logTag, "getCurInstrumentStringId(), resource = " + instrument + " text: " + getResources().getString(resid));
        return resid;
    }

    private void createInstruments() {
        // Eight slots for indexes 0 to 7, matching the bounds used by onClick, initViews and the
        // name switch.
        instrumentSlots = new InstrumentSlot[8];
        instrumentSlots[0]= new InstrumentSlot(0,  new AgogoFragment());
        instrumentSlots[1] = new InstrumentSlot(1,  new CabasaFragment());
        instrumentSlots[2] = new InstrumentSlot(2,  new PandeiroFragment());
        instrumentSlots[3] = new InstrumentSlot(3,  new CaxirolaFragment());
        instrumentSlots[4] = new InstrumentSlot(4, new CuicaFragment());
        instrumentSlots[5] = new InstrumentSlot(5,  new BongoFragment());
        instrumentSlots[6] = new InstrumentSlot(6,  new HipHopKitFragment());
        instrumentSlots[7] = new InstrumentSlot(7, new ElectricKitFragment());
        // The first page comes from currentIndex, so a remembered index takes effect only if
        // setCurrentIndex ran before onCreateView.
        childManager = getChildFragmentManager();
        childManager.beginTransaction()
                .replace(R.id.fl_instruments_content, instrumentSlots[currentIndex].instrument)
                .commitAllowingStateLoss();
    }

    private com.samsung.samsungband.controller.fragment.InstrumentFragment findInstrument(int index) {
        // Linear search by slot index; an index with no slot falls back to the first instrument
        // instead of returning null.
        for (InstrumentSlot slot : instrumentSlots) {
            if (slot.index == index) return slot.instrument;
        }
        return instrumentSlots[0].instrument;

    }

    /**
     * Read by PartyModeFragment.syncFragmentState when the instrument tab is left.
     */
    protected int getCurrentIndex() {
        ConsoleLogger.debug(logTag, "getLatestView(),  mLatestView = " + currentIndex);
        return currentIndex;
    }

    /**
     * Only changes the field and updates no views, so it takes effect on the next onCreateView.
     */
    protected void setCurrentIndex(int mode) {
        ConsoleLogger.debug(logTag, "setLatestView(),  PageNum = " + mode);
        this.currentIndex = mode;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_instruments_left:
                // The guard keeps the index from going below 0 even if a click arrives anyway.
                // Reaching 6 means the index just left 7, where the right arrow was off, so it is
                // turned back on; for example, 7 to 6 enables right and 1 to 0 disables left.
                if (this.currentIndex > 0) {
                    this.currentIndex--;
                    if (this.currentIndex == 0 ) {
                        leftArrow.setEnabled(false);
                    }
                    if (this.currentIndex == 6) {
                        rightArrow.setEnabled(true);
                    }
                    instrumentNameView.setText(getInstrumentNameRes(currentIndex));
                    currentInstrument = findInstrument(currentIndex);
                    showInstrument(currentInstrument);
                }
                break;
            case R.id.btn_instruments_right:
                // Mirrors the left arrow: reaching 1 means the index just left 0, so left is
                // re-enabled, and 6 to 7 disables right.
                if (this.currentIndex < 7) {
                    this.currentIndex++;
                    if (this.currentIndex == 7 ) {
                        rightArrow.setEnabled(false);
                    }
                    if (this.currentIndex == 1) {
                        leftArrow.setEnabled(true);
                    }
                    instrumentNameView.setText(getInstrumentNameRes(currentIndex));
                    currentInstrument = findInstrument(currentIndex);
                    showInstrument(currentInstrument);
                }
                break;
            default:
                break;
        }

   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConsoleLogger.debug(logTag, "onCreateView(), mCurInstrument = " + currentIndex);
        View root = inflater.inflate(R.layout.fragment_instruments, null);
        initViews(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Closes the tip dialog so it does not stay on screen after the view is gone.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }

    }

    @Override
    public void onDetach() {
        ConsoleLogger.debug(logTag, "onDetach()");
        super.onDetach();
        InitApplication application = (InitApplication) AppContext.getContext().getApplicationContext();
        application.runPrivileged(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!InitApplication.isSupportDisplayWheel()) {
            // Mode 0 is private, and the editor is kept in prefsEditor for
            // InstrumentTipCancelListener. TipsInstruments defaults to true, so the dialog shows
            // on each resume until false is stored under that key.
            prefs = getActivity().getSharedPreferences("SamsungBandDJBeatTipsManualHigh", 0);
            prefsEditor = prefs.edit();
            Boolean showTips = prefs.getBoolean("TipsInstruments", true);
            if (showTips) {
                showTipDialog(R.string.instruments_guide, "TipsInstruments");
            }
        }
    }

}
