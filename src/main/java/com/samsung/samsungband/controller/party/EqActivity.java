/*
 * Drives a five-band equalizer screen: it builds a region-dependent list of named effect presets,
 * shows them in a pop-up menu, and sends commands through SendCommandManager when a preset is
 * picked, a band slider moves, or the reset and save buttons are pressed. onCreate reads the
 * region code and the latin-effects flag before building the preset list, then registers a
 * broadcast receiver and fills effectCodes, the name-to-mode map that selectEffectAt reads.
 * eqValues keeps the last level sent per band so unchanged slider positions are not resent.
 * getEffectName turns a mode code back into a display name, using the region to choose between
 * presets that share a code.
 */
package com.samsung.samsungband.controller.party;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.BaseSourceActivity;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.view.EqView;
import com.samsung.samsungband.view.OnProgressUpdateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * an activity for EQ setting, display effect preset and EQ bands values.
 */
public class EqActivity extends BaseSourceActivity implements OnProgressUpdateListener {
    /**
     * an OnItemClickListener for Pop up window.
     */
    private AdapterView.OnItemClickListener itemClickListener  = new EqItemClickListener(this);
    /**
     * a broadcast receiver use to listen global broadcast.
     */
    private BroadcastReceiver receiver = new EqReceiver(this);
    /**
     * a tag for system log print.
     */
    private final String tag3 = "EqActivity";
    /**
     * EQ band count.
     */
    private final int bandCount = 5;
    /**
     * screen ratio that selects the flat layout.
     */
    private final double flatLevel = 0.75;
    /**
     * store current EQ's band values.
     */
    int[] eqValues;
    /**
     * use to decide EQ menu content.
     */
    private boolean useLatinEffects = true;

    /**
     * current effect mode.
     */
    int selectedEffect;
    /**
     * a button show current effect name.
     */
    private Button effectButton;
    /**
     * an adapter for the effect list.
     */
    EffectListAdapter effectAdapter;
    /**
     * effect array list.
     */
    ArrayList<String> effectNames;
    /**
     * a button used to reset equalizer.
     */
    Button resetButton;
    /**
     * a button used to save currently equalizer.
     */
    Button saveButton;
    /**
     * defined for DSP equalizer view.
     */
    EqView eqView;
    /**
     * pop-up menu listing the effect presets.
     */
    PopupWindow effectMenu;
    /**
     * region code used to pick the effect list.
     */
    private int regionCode;
    /**
     * flat mode code.
     */
    private final int flatMode = 0;
    /**
     * region code for brazil.
     */
    private final int brazilMode = 1;

    // region codes that select the africa list when latin effects are enabled
    private final int modeFive = 5;
    private final int modeTen  = 10;
    private final int modeThirteen = 13;
    private final int modeFourteen = 14;
    private final int modeSixteen  = 16;
    private final int modeEighteen = 18;
    private final int modeNineteen = 19;
    private final int modeTwenty = 20;
    private final int modeTwentyOne = 21;
    private final int modeTwentyTwo = 22;
    private final int modeTwentyThree = 23;
    private final int modeTwentyFour = 24;
    private final int modeTwentySix  = 26;
    private final int modeTwentySeven = 27;
    private final int modeTwentyEight = 28;
    private final int modeTwentyNine = 29;

    // further region codes; 2, 4 and 6 select the africa list when latin effects are disabled
    private final int modeZero = 0;
    private final int modeOne = 1;
    private final int modeTwo  = 2;
    private final int modeThree = 3;
    private final int modeFour = 4;
    private final int modeFiveIndex = 5;
    private final int modeSix  = 6;
    private final int modeSeven = 7;
    private final int modeEight = 8;

    /**
     * an HashMap store EQ names and mode for EQ preset selection.
     */
    private HashMap effectCodes;

    /**
     * get string resource by id.
     * @param pId string id.
     * @return string resource.
     */
    private String loadString(final int pId) {
        // Returns the localized label, so the keys of effectCodes are in the same form as the
        // names getEffectName returns.
        return getResources().getString(pId);
    }

    /**
     * binds the views and fills the effect list for the current region.
     */
    private void showOperationDoneDialog() {
        // These fields are used by setEffectButtonText, onProgressUpdated and onBtnClick, so they
        // must be bound before any of those methods runs.
        eqView = (EqView) findViewById(R.id.eq_view);
        // Slider moves on the EQ view arrive in onProgressUpdated.
        eqView.setProgressUpdateListener(this);

        saveButton = (Button) findViewById(R.id.btn_save_user_eq);
        resetButton = (Button) findViewById(R.id.btn_reset);
        effectButton = (Button) findViewById(R.id.effect_button);
        effectButton.setOnClickListener(new EqClickListener(this));
        // The adapter is created here but is only attached to a list when createEffectMenu first
        // builds the pop-up.
        effectAdapter = new EffectListAdapter(this,this, R.layout.eq_effect_item);
        effectNames = new ArrayList<String>();
        // Traced: with latin effects on, region 1 gives the brazil list, region 10 the africa list
        // and region 3 the latin list; with them off, region 1 still gives brazil, region 2 gives
        // africa and region 10 falls through to latin.
        if (useLatinEffects) {
            if (regionCode == brazilMode) {
                effectNames.addAll(Arrays.asList(getResources().getStringArray(R.array.effect_brazil)));
            } else if (regionCode == modeZero || regionCode == modeFive || regionCode == modeTen ||
                    regionCode == modeThirteen || regionCode == modeFourteen ||  regionCode == modeSixteen ||
                    regionCode == modeEighteen || regionCode == modeNineteen ||  regionCode == modeTwenty  ||
                    regionCode == modeTwentyOne || regionCode == modeTwentyTwo || regionCode == modeTwentyThree ||
                    regionCode == modeTwentyFour || regionCode == modeTwentySix || regionCode == modeTwentySeven ||
                    regionCode == modeTwentyEight || regionCode == modeTwentyNine) {
                effectNames.addAll(Arrays.asList(getResources().getStringArray(R.array.effect_africa)));
            } else {
                effectNames.addAll(Arrays.asList(getResources().getStringArray(R.array.effect_latin)));
            }
        } else {
            if (regionCode == brazilMode) {
                effectNames.addAll(Arrays.asList(getResources().getStringArray(R.array.effect_brazil)));
            } else if (regionCode == modeTwo || regionCode == modeFour || regionCode == modeSix) {
                effectNames.addAll(Arrays.asList(getResources().getStringArray(R.array.effect_africa)));
            } else {
                effectNames.addAll(Arrays.asList(getResources().getStringArray(R.array.effect_latin)));
            }
        }

    }

    /**
     * shows the given effect name and marks it in the effect list.
     * @param pName effect name.
     */
    void setEffectButtonText(final String pName) {
        // Save is disabled only while the label equals the user EQ 1 string; any other name,
        // including an empty one, enables it.
        effectButton.setText(pName);
        if (pName.equals(getResources().getString(R.string.eq_user_eq_1))) {
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }

        // Marks the matching row in the pop-up list; a name missing from effectNames gives index
        // -1, which is passed to the adapter unchanged.
        int index = effectNames.indexOf(pName);
        effectAdapter.setSelectedIndex(index);
    }

    /**
     * fills the map of effect names to EQ modes.
     */
    private void dismissDialogs() {
        // Keys are localized labels and values are the mode codes sent with
        // EQ_MOVE_TO_SELECTED_MODE. Two pairs of names share a code, so picking either name of a
        // pair sends the same mode, while getEffectName maps that code back to one name chosen by
        // region. Codes 1, 11 and 12 have names in getEffectName but no entry here.
        effectCodes = new HashMap<String, Integer>();
        effectCodes.put(loadString(R.string.eq_flat), 0);
        effectCodes.put(loadString(R.string.eq_user_eq_1), 10);
        effectCodes.put(loadString(R.string.eq_party), 17);
        effectCodes.put(loadString(R.string.eq_pop), 18);
        effectCodes.put(loadString(R.string.eq_hip_hop), 19);
        effectCodes.put(loadString(R.string.eq_rock), 20);
        effectCodes.put(loadString(R.string.eq_jazz), 21);
        effectCodes.put(loadString(R.string.eq_classic), 22);
        effectCodes.put(loadString(R.string.eq_electronic), 23);
        effectCodes.put(loadString(R.string.eq_tecnobrega), 33);
        effectCodes.put(loadString(R.string.eq_forro), 34);
        effectCodes.put(loadString(R.string.eq_ranchera), 34); //same code with forro
        effectCodes.put(loadString(R.string.eq_samba), 35);
        effectCodes.put(loadString(R.string.eq_sertanejo), 36);
        effectCodes.put(loadString(R.string.eq_cumbia), 36); // same code with sertanejo

        effectCodes.put(loadString(R.string.eq_axe), 37);
        effectCodes.put(loadString(R.string.eq_funk), 38);
        effectCodes.put(loadString(R.string.eq_reggae), 39);
        effectCodes.put(loadString(R.string.eq_merengue), 40);
        effectCodes.put(loadString(R.string.eq_salsa), 41);
        effectCodes.put(loadString(R.string.eq_reggaton), 42);
        effectCodes.put(loadString(R.string.eq_folklore), 43);
        effectCodes.put(loadString(R.string.eq_genge), 49);
        effectCodes.put(loadString(R.string.eq_bongo), 50);
        effectCodes.put(loadString(R.string.eq_rhumba), 51);
        effectCodes.put(loadString(R.string.eq_eskista), 52);
        effectCodes.put(loadString(R.string.eq_afropop1), 53);
        effectCodes.put(loadString(R.string.eq_afropop2), 54);
        effectCodes.put(loadString(R.string.eq_arabic), 55);
        effectCodes.put(loadString(R.string.eq_persian), 56);
        effectCodes.put(loadString(R.string.eq_indian_pop), 57);
        effectCodes.put(loadString(R.string.eq_stadium_eq), 65);
        effectCodes.put(loadString(R.string.eq_dancing_virtual_sound), 66);
        effectCodes.put(loadString(R.string.eq_virtual_sound), 67);
        effectCodes.put(loadString(R.string.eq_mp3_enhance), 68);
    }

    /**
     * Takes a row index from the pop-up list, which must lie within effectNames, updates the
     * button label and sends the mode looked up by name; for example the row labelled with the
     * eq_rock string sends 20. It does not go through setEffectButtonText, so the save button
     * state and the adapter selection stay as they were.
     */
    final void selectEffectAt(final int index) {
        String pName = (String) effectNames.get(index);
        effectButton.setText(pName);
        SendCommandManager.send(CommandType.EQ_MOVE_TO_SELECTED_MODE, effectCodes.get(pName));
    }

    /**
     * Built once and reused by showEffectMenu, so the effect list and the initial scroll position
     * are those at first display.
     */
    private void createEffectMenu() {
        View lay = getLayoutInflater().inflate(R.layout.eq_effect_menu_layout, null);
        ListView list = (ListView) lay.findViewById(R.id.eq_menu_list) ;
        list.setAdapter(effectAdapter);
        list.setOnItemClickListener(itemClickListener);
        // Scrolls to the row whose label is the name of selectedEffect; a code with no name gives
        // an empty string and index -1.
        list.setSelection(effectNames.indexOf(this.getEffectName(selectedEffect)));
        // Width and height come from dimension resources; the final true makes the window
        // focusable, so it takes input while shown.
        effectMenu = new PopupWindow(lay,
                getResources().getDimensionPixelSize(R.dimen.eq_effect_menu_margin_width),
                getResources().getDimensionPixelSize(R.dimen.eq_effect_menu_margin_height),
                true);
        effectMenu.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Show EQ preset menu pop up window.
     * @param view on button click.
     */
    void showEffectMenu(final View view) {
        // The menu is only built on first use, after onCreate has filled effectNames.
        if (effectMenu == null) {
            createEffectMenu();
        }

        // getHitRect gives the button's bounds in its parent's coordinates; the bottom edge
        // becomes the y offset from the top of the window, so a bottom at 180 px places the menu
        // 180 px down, with the left offset taken from a dimension resource.
        Rect rect = new Rect();
        effectButton.getHitRect(rect);
        int pBottom = rect.bottom;
        effectMenu.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT,
                getResources().getDimensionPixelSize(R.dimen.eq_effect_menu_margin_left), pBottom);
    }

    /**
     * get equalizer name by EQ mode, empty if the mode is unknown.
     * @param pMotion EQ mode.
     * @return EQ name.
     */
    String getEffectName(final int pMotion) {
        // Stays empty for any code without a case, so callers get an empty string rather than
        // null.
        String pName = "";
        switch (pMotion) {
            case 0:
                pName = this.getString(R.string.eq_flat);
                break;
            case 1:
                pName = this.getString(R.string.eq_speaker);
                break;
            case 10:
                pName = this.getString(R.string.eq_user_eq_1);
                break;
            case 11:
                pName = this.getString(R.string.eq_user_eq_2);
                break;
            case 12:
                pName = this.getString(R.string.eq_user_eq_3);
                break;
            case 17:
                pName = this.getString(R.string.eq_party);
                break;
            case 18:
                pName = this.getString(R.string.eq_pop);
                break;
            case 19:
                pName = this.getString(R.string.eq_hip_hop);
                break;
            case 20:
                pName = this.getString(R.string.eq_rock);
                break;
            case 21:
                pName = this.getString(R.string.eq_jazz);
                break;
            case 22:
                pName = this.getString(R.string.eq_classic);
                break;
            case 23:
                pName = this.getString(R.string.eq_electronic);
                break;
            case 33:
                pName = this.getString(R.string.eq_tecnobrega);
                break;
            case 34:
                // Code 34 names a different preset per region. The name must match the one in the
                // effect list, or indexOf in setEffectButtonText returns -1.
                pName = (regionCode == brazilMode) ? this.getString(R.string.eq_forro) : this
                        .getString(R.string.eq_ranchera);
                break;
            case 35:
                pName = this.getString(R.string.eq_samba);
                break;
            // Like 34, code 36 gives sertanejo only for the brazil region and cumbia otherwise, so
            // the name matches the list built for that region.
            case 36:
                pName = (regionCode == brazilMode) ? this.getString(R.string.eq_sertanejo) : this
                                .getString(R.string.eq_cumbia);
                break;
            case 37:
                pName = this.getString(R.string.eq_axe);
                break;
            case 38:
                pName = this.getString(R.string.eq_funk);
                break;
            case 39:
                pName = this.getString(R.string.eq_reggae);
                break;
            case 40:
                pName = this.getString(R.string.eq_merengue);
                break;
            case 41:
                pName = this.getString(R.string.eq_salsa);
                break;
            case 42:
                pName = this.getString(R.string.eq_reggaton);
                break;
            case 43:
                pName = this.getString(R.string.eq_folklore);
                break;
            case 49:
                pName = this.getString(R.string.eq_genge);
                break;
            case 50:
                pName = this.getString(R.string.eq_bongo);
                break;
            case 51:
                pName = this.getString(R.string.eq_rhumba);
                break;
            case 52:
                pName = this.getString(R.string.eq_eskista);
                break;
            case 53:
                pName = this.getString(R.string.eq_afropop1);
                break;
            case 54:
                pName = this.getString(R.string.eq_afropop2);
                break;
            case 55:
                pName = this.getString(R.string.eq_arabic);
                break;
            case 56:
                pName = this.getString(R.string.eq_persian);
                break;
            case 57:
                pName = this.getString(R.string.eq_indian_pop);
                break;
            case 65:
                pName = this.getString(R.string.eq_stadium_eq);
                break;
            case 66:
                pName = this.getString(R.string.eq_dancing_virtual_sound);
                break;
            case 67:
                pName = this.getString(R.string.eq_virtual_sound);
                break;
            case 68:
                pName = this.getString(R.string.eq_mp3_enhance);
                break;
            default:
                break;
        }
        return pName;
    }


    @Override
    protected void initLayout() {
        // The screen ratio is a double, so it is compared with 0.75 within a tolerance of 1e-07; a
        // ratio of 0.75 selects the flat layout and 0.5625 the default one.
        if (Math.abs(InitApplication.getScreenRatio() - flatLevel) < 1e-07) {
            setContentView(R.layout.activity_eq_flat);
        } else {
            setContentView(R.layout.activity_eq);
        }
    }

    @Override
    public void onProgressUpdated(final int thumbId, final float value) {
        // Rounds the float slider value to the nearest int, e.g. 3.6 gives 4 and 2.5 gives 3.
        int progress = Math.round(value);
        ConsoleLogger.info(tag3, "progress value is: " + progress);
        // Thumb ids outside 0 to 4 are ignored, since they would index past eqValues.
        if (thumbId >= 0 && thumbId < bandCount) {
            // Sends only when the rounded level differs from the stored one, so drag events that
            // round to the same value send nothing; e.g. band 2 stored at 4 moving to 4.3 sends
            // nothing, while moving to 4.6 stores 5 and sends {2, 5}.
            if (eqValues[thumbId] != progress) {
                int[] newValue = new int[2];
                newValue[0] = thumbId;
                newValue[1] = progress;
                eqValues[thumbId] = progress;
                // The pair {band, level} travels as the single element of an Object array.
                SendCommandManager.send(CommandType.DSP_EQ_CHANGED, new Object[]{newValue});
                // Any band change makes both reset and save available again.
                resetButton.setEnabled(true);
                saveButton.setEnabled(true);
            }
        }
    }
    /**
     * on button click listener for effect button.
     * @param view the view be clicked.
     */
    public void onBtnClick(final View view) {
        switch (view.getId()) {
            // Reset sends the command and disables itself; eqValues is not changed here.
            case R.id.btn_reset:
                SendCommandManager.send(CommandType.RESET_EQ_VALUE);
                resetButton.setEnabled(false);
                break;
            // Saving shows a toast, sends the save command, then disables save and enables reset.
            case R.id.btn_save_user_eq:
                Toast.makeText(this, R.string.eq_saved_eq, Toast.LENGTH_SHORT).show();
                SendCommandManager.send(CommandType.SAVE_TO_USER_EQ_MODE);
                resetButton.setEnabled(true);
                saveButton.setEnabled(false);
                break;
            // The home button and the title both close the screen.
            case R.id.btn_home:
                finish();
                break;
            case R.id.eq_title:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allocated before showOperationDoneDialog attaches the slider listener, since
        // onProgressUpdated reads and writes it.
        eqValues = new int[bandCount];
        // regionCode and useLatinEffects must be set before showOperationDoneDialog, which picks
        // the effect list from them. The region is the buyer code the speaker reports.
        regionCode = InitApplication.getDeviceExtra();
        useLatinEffects = InitApplication.isVersionAtLeast192();
        showOperationDoneDialog();
        // Listens for the current-effect and tone-EQ broadcasts, which go to EqReceiver.
        IntentFilter filter = new IntentFilter("com.intent.action.CURRENT_AUDIO_EFFECT_ACTION");
        filter.addAction("com.intent.action.CURRENT_TONE_EQ_VALUE");
        registerReceiver(receiver, filter);
        // Fills effectCodes, which selectEffectAt reads when a preset is picked from the menu.
        dismissDialogs();
        // Asks the device for its current audio mode, passing the argument 1.
        SendCommandManager.send(CommandType.AUDIO_CURRENT_MODE, Integer.valueOf(1));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the slider thumb and unregisters the receiver registered in onCreate; each
        // registerReceiver needs a matching unregister before the activity goes away.
        eqView.releaseThumb();
        unregisterReceiver(receiver);
        // Empties and drops the name-to-code map; only a new onCreate builds it again.
        effectCodes.clear();
        effectCodes = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
