/*
 * Hosts four mode pages (DJ effect, tempo, beat waving and instruments) in one child container and
 * switches between them from a radio group, sliding a focus line under the chosen tab. When a tab
 * is left, syncFragmentState copies the beat waving mode or the instrument index from that page
 * into fields. When a tab is entered, onCheckedChanged pushes the stored value back in before the
 * page's view is created, so those selections survive switching. It also drives a guide overlay in
 * the activity layout: onResume shows or hides it from the guideOn setting, onPause hides it, and
 * the close and text listeners update that setting.
 */
package com.samsung.samsungband.controller.party;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.MainActivity;

/**
 * A Fragment class to handle "Party Mode". This Fragment is attached to the Main Activity.
 *
 */
public class PartyModeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Package-visible so GuideCloseClickListener logs under the same tag.
     */
    final static String logTag = PartyModeFragment.class.getSimpleName();

    private RadioButton djEffectButton;
    private RadioButton tempoButton;
    private RadioButton beatWavingButton;
    private RadioButton instrumentButton;

    private RadioGroup modeRadioGroup;
    private ImageView subtitleFocus;
    /**
     * Which open page has state to save: 2 for beat waving, 3 for instruments, and 0 for the
     * others, which give syncFragmentState nothing to read.
     */
    private int checkedFragment;
    private int instrumentId;
    private int beatWavingId;
    /**
     * 4 when the tempo tab is shown and 3 otherwise; onCheckedChanged uses it to place the focus
     * line under the last two tabs.
     */
    private int modeCount;

    private FragmentManager childManager;

    /**
     * Four entries in tab order even when the tempo tab is hidden; slot 1 is then never shown,
     * because the tempo case falls back to slot 0.
     */
    private ModeSlot[] modeSlots;

    /**
     * Party mode guide overlay of the activity.
     */
    View guideView;

    CheckBox guideCheckBox;
    private LinearLayout guideCloseLayout;
    private Button guideCloseButton;
    private View guideTextView;

    private View.OnClickListener closeClickListener = new GuideCloseClickListener(this);

    /**
     * Creates the mode pages, shows the DJ effect page and wires up the tabs and the guide overlay.
     */
    private void initViews2(View root) {
        ConsoleLogger.debug(logTag, "initViews(),  mCheckFragment = " + checkedFragment + " beat:" + beatWavingId + " instrument:"
                + instrumentId);
        // The slots must exist before the DJ effect page in slot 0 is committed below.
        initFragments2(root);
        childManager = getChildFragmentManager();
        childManager.beginTransaction().replace(R.id.fl_content, modeSlots[0].fragment).commitAllowingStateLoss();
        modeRadioGroup = (RadioGroup) root.findViewById(R.id.partymoderadio);
        modeRadioGroup.setOnCheckedChangeListener(this);
        // Replaces the tap_subtitle_line view that initFragments2 stored, and may have hidden,
        // with the focus line that onCheckedChanged moves, chosen by isCdOrUsbLegacy.
        if (InitApplication.isCdOrUsbLegacy()) {
            this.subtitleFocus = (ImageView) root.findViewById(R.id.subtitle_focus);
        } else {
            this.subtitleFocus = (ImageView) root.findViewById(R.id.subtitle_focus_long);
        }
        subtitleFocus.setVisibility(View.VISIBLE);

        // The overlay is looked up in the activity rather than in root, so it stays attached when
        // this fragment's view goes away; that is why onPause hides it.
        guideView = ((MainActivity) getActivity()).findViewById(R.id.guide_party_mode);
        guideCheckBox = (CheckBox) guideView.findViewById(R.id.cb_guide_on_off);
        guideCloseLayout = (LinearLayout) guideView.findViewById(R.id.ll_guide_close);
        guideCloseLayout.setOnClickListener(closeClickListener);
        guideCloseButton = (Button) guideView.findViewById(R.id.ib_guide_close);
        guideCloseButton.setOnClickListener(closeClickListener);
        // The overlay itself also gets the close listener, but its id matches neither close case,
        // so taps elsewhere on it are taken by the overlay and do nothing.
        guideView.setOnClickListener(closeClickListener);

        if (!InitApplication.isSupportDisplayWheel()) {
            this.guideTextView = guideView.findViewById(R.id.cb_guide_text);
            guideTextView.setOnClickListener(new GuideTextClickListener(this));
        }
        // Matches the DJ effect page committed above, so the next tab change has no page state to
        // save.
        checkedFragment = 0;
    }

    private void updateGuideVisibility() {
        SharedPreferences prefs = InitApplication.getSettingsPrefs();
        // guideOn defaults to true, so the guide shows until it is stored as false. The checkbox
        // starts unticked, and one of the two nested guides is picked by isCdOrUsbLegacy.
        if (prefs.getBoolean("guideOn", true)) {
            guideView.setVisibility(View.VISIBLE);
            guideCheckBox.setChecked(false);
            View guideUsbCd = ((MainActivity) getActivity()).findViewById(R.id.guide_party_usb_cd);
            View guideAuxTv = ((MainActivity) getActivity()).findViewById(R.id.guide_party_aux_tv);
            if (InitApplication.isCdOrUsbLegacy()) {
                guideUsbCd.setVisibility(View.VISIBLE);
                guideAuxTv.setVisibility(View.INVISIBLE);
            } else {
                guideUsbCd.setVisibility(View.INVISIBLE);
                guideAuxTv.setVisibility(View.VISIBLE);
            }
        } else {
            guideView.setVisibility(View.INVISIBLE);
        }
    }

    private void initFragments2(View root) {
        ConsoleLogger.debug(logTag, "initFragments()");
        FragmentActivity activity = getActivity();
        djEffectButton = (RadioButton) root.findViewById(R.id.rb_dj_effect);
        tempoButton = (RadioButton) root.findViewById(R.id.rb_tempo);
        beatWavingButton = (RadioButton) root.findViewById(R.id.rb_beat_waving);
        instrumentButton = (RadioButton) root.findViewById(R.id.rb_instrument);
        this.subtitleFocus = (ImageView) root.findViewById(R.id.tap_subtitle_line);
        djEffectButton.setTypeface(AppTools.getRobotoRegular(activity));
        tempoButton.setTypeface(AppTools.getRobotoRegular(activity));
        beatWavingButton.setTypeface(AppTools.getRobotoRegular(activity));
        instrumentButton.setTypeface(AppTools.getRobotoRegular(activity));
        // Four tabs by default; when isCdOrUsbLegacy is false, the tempo tab and the tap line are
        // hidden, leaving 3.
        this.modeCount = 4;
        // without the tempo tab only three modes are shown
        if (!InitApplication.isCdOrUsbLegacy()) {
            this.modeCount -= 1;
            tempoButton.setVisibility(View.GONE);
            subtitleFocus.setVisibility(View.GONE);
        }
        modeSlots = new ModeSlot[4];
        modeSlots[0] = new ModeSlot(R.id.rb_dj_effect, new DjEffectFragment());
        modeSlots[1] = new ModeSlot(R.id.rb_tempo, new TempoFragment());
        modeSlots[2] = new ModeSlot(R.id.rb_beat_waving, new BeatWavingFragment());
        // The instrument page class depends on isSupportDisplayWheel, and syncFragmentState and
        // onCheckedChanged test the same flag before casting, so the casts match the created page
        // as long as the flag does not change.
        if (InitApplication.isSupportDisplayWheel()) {
            modeSlots[3] = new ModeSlot(R.id.rb_instrument, new InstrumentsFragment());
        } else {
            modeSlots[3] = new ModeSlot(R.id.rb_instrument, new InstrumentFragment());
        }
    }

    /**
     * Records the current selection of the given page.
     */
    public void syncFragmentState(int checkedFragment) {
        // Only pages 2 and 3 hold state, and for 0 nothing is read; the value is copied into a
        // field so it survives the page being replaced.
        if (checkedFragment == 2) {
            // check for unrecorded BeatWaving mode
            beatWavingId = ((BeatWavingFragment) modeSlots[2].fragment).getMode();
            ConsoleLogger.debug(logTag, "onCheckedChanged(),  mBeatWavingId = " + beatWavingId);
        } else if (checkedFragment == 3) {
            // check for unrecorded Instrument view
            ConsoleLogger.debug(logTag, "onCheckedChanged(),  mInstrumentId = " + instrumentId);
            if (InitApplication.isSupportDisplayWheel()) {
                instrumentId = ((InstrumentsFragment) modeSlots[3].fragment).getLatestView2();
            } else {
                instrumentId = ((InstrumentFragment) modeSlots[3].fragment).getCurrentIndex();
            }
        }
    }


    /**
     * Shows the page of the checked tab and moves the focus line under it.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        ConsoleLogger.debug(logTag, "onCheckedChanged(),  mCheckFragment = " + checkedFragment + " beat:" + beatWavingId + " instrument:"
                + instrumentId);
        // The window width is split into 4 tab widths when tempo is shown, else 3. For a 1080 px
        // window with four tabs, translate is 270, so beat waving sits at 270 × 2 = 540 and
        // instruments at 270 × 3 = 810; with three tabs, translate is 360, giving 360 and 720.
        int tabWidth = getActivity().getWindow().getDecorView().getWidth();
        int translate;
        if (InitApplication.isCdOrUsbLegacy()) {
            translate = tabWidth / 4;
        } else {
            translate = tabWidth / 3;
        }
        // store the state of the page being left
        syncFragmentState(checkedFragment);
        // Reset after syncing; only the beat waving and instrument cases set it again, so leaving
        // DJ effect or tempo later saves nothing.
        checkedFragment = 0;

        Fragment newFragment;

        int indicatorOffset = 0;
        switch (checkedId) {
            case R.id.rb_dj_effect:
                newFragment = modeSlots[0].fragment;
                indicatorOffset = 0;
                break;
            case R.id.rb_tempo:
                // The tempo radio is hidden when isCdOrUsbLegacy is false; if it is checked
                // anyway, the DJ effect page and offset 0 are used.
                if (InitApplication.isCdOrUsbLegacy()) {
                    newFragment = modeSlots[1].fragment;
                    indicatorOffset = translate;
                } else {
                    newFragment = modeSlots[0].fragment;
                    indicatorOffset = 0;
                }
                break;
            case R.id.rb_beat_waving:
                // The saved mode is handed to the page before the replace below commits it.
                newFragment = modeSlots[2].fragment;
                indicatorOffset = translate * (this.modeCount - 2);
                ConsoleLogger.debug(logTag, "onCheckedChanged(),  mBeatWavingId = " + beatWavingId);
                ((BeatWavingFragment) newFragment).setMode(beatWavingId);
                checkedFragment = 2;
                break;
            case R.id.rb_instrument:
                newFragment = modeSlots[3].fragment;
                indicatorOffset = translate * (this.modeCount - 1);
                ConsoleLogger.debug(logTag, "onCheckedChanged(),  mInstrumentId = " + instrumentId);
                // Handing the index over before the replace lets InstrumentFragment build its
                // first page, label and arrows from it in onCreateView; for example, index 7 comes
                // back with the electro kit shown and the right arrow off.
                if (InitApplication.isSupportDisplayWheel()) {
                    ((InstrumentsFragment) newFragment).setLatestView2(instrumentId);
                } else {
                    ((InstrumentFragment) newFragment).setCurrentIndex(instrumentId);
                }
                checkedFragment = 3;
                break;
            default:
                newFragment = modeSlots[0].fragment;
                indicatorOffset = 0;
                break;
        }
        subtitleFocus.setX(indicatorOffset);

        // Replacing the container removes the leaving page's view, which is why its state was read
        // first.
        childManager.beginTransaction()
                .replace(R.id.fl_content, newFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ConsoleLogger.debug(logTag, "critical >>> onCreate()");
        // Cleared only when a new instance is created, so view recreation keeps the remembered
        // selections.
        checkedFragment = 0;
        instrumentId = 0;
        beatWavingId = 0;
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConsoleLogger.debug(logTag, "critical >>> onCreateView()");
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.activity_partymode, null);
        // Sets the title in the activity's header view, found through the window's decor view.
        TextView titleTextView = (TextView) getActivity().getWindow().getDecorView().findViewById(R.id.home_content_tv);
        titleTextView.setText(R.string.party_mode);
        initViews2(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        ConsoleLogger.debug(logTag, "critical >>> onDestroyView()");
        // Saves the open page's state so the fields still hold it when the view is rebuilt.
        syncFragmentState(checkedFragment);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        ConsoleLogger.debug(logTag, "onDetach()");
        super.onDetach();
        InitApplication application = (InitApplication) AppContext.getContext().getApplicationContext();
        application.runPrivileged(this);
        // Hides the focus line when detaching; the null check covers a detach before any view was
        // created.
        if(subtitleFocus != null){
            if(subtitleFocus.isShown())
                subtitleFocus.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        // The overlay belongs to the activity, so without this it would stay on screen after this
        // fragment is paused.
        if(guideView.isShown()) {
            guideView.setVisibility(View.INVISIBLE);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Shows or hides the overlay from the stored guideOn setting on every resume.
        updateGuideVisibility();
        super.onResume();
    }
}
