/*
 * Dispatches clicks from the tuner screen's controls by view id, either sending a command through
 * SendCommandManager or opening, closing or toggling a popup owned by the fragment. Several
 * buttons depend on isChannelMode: previous/next step the frequency only when it is true, and
 * add-preset chooses between the preset list popup and the preset popup by it. Ids that are not
 * listed do nothing.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.Intent;
import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.party.EqActivity;
import com.samsung.samsungband.controller.remote.CommandType;

//Listeners
class ControlClickListener implements View.OnClickListener
{
    final TunerFragment owner;

    ControlClickListener(TunerFragment outer)
    {
        owner = outer;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.popup_eq_icon:
            case R.id.popup_eq_tx:
                // Both the icon and its label open the equalizer screen and then close the popup
                // they sit in.
                owner.startActivity(new Intent(owner.getActivity(),EqActivity.class)) ;
                owner.eqPopup.dismiss();
                break;

            case R.id.tuner_fm_am:
                ConsoleLogger.debug(TunerFragment.TAG, "onBtnClick btn_fm_am InitApplication.isTunerSupportAM()" + "==" + InitApplication.isTunerSupportAM());

                // AM/FM switching works only when the device supports AM. Otherwise the click
                // does nothing.
                if (InitApplication.isTunerSupportAM())
                {
                    ConsoleLogger.debug(TunerFragment.TAG, "onBtnClick btn_fm_am InitApplication.isTunerSupportAM()");
                    // The command asks for the band opposite to isAm; isAm itself is not changed
                    // here, and TunerStatusReceiver updates it when the status broadcasts arrive.
                    if (!owner.isAm)
                    {

                        SendCommandManager.send(CommandType.SWITCH_TUNER_AM);
                    }
                    else
                    {
                        SendCommandManager.send(CommandType.SWITCH_TUNER_FM);
                    }
                }
                break;

            case R.id.tuner_preset_manual:
                SendCommandManager.send(CommandType.TUNER_MODE_TOGGLE);
                break;

            case R.id.tuner_mo_st:
                SendCommandManager.send(CommandType.TUNNING_MO_ST);
                break;

            case R.id.tuner_option_menu:
                // Works as a toggle: a second tap on the option menu closes the open popup instead
                // of showing another.
                if (owner.eqPopup != null && owner.eqPopup.isShowing())
                    owner.eqPopup.dismiss();
                else
                    TunerFragment.accessShowEqPopup(owner, v);
                break;

            case R.id.tuner_add_preset:
                // In channel mode this toggles the preset list used to store the current
                // frequency; otherwise it toggles the preset popup used to pick a stored preset.
                if (owner.isChannelMode)
                {
                    if (owner.presetListPopup != null && owner.presetListPopup.isShowing())
                        owner.dismissPresetList();
                    else
                        owner.showPresetListPopup();
                }
                else
                {
                    if (owner.presetPopup != null && owner.presetPopup.isShowing())
                        owner.dismissPresetPopup();
                    else
                        owner.showPresetPopup();
                }

                break;

            case R.id.tuner_play_pre:
                // A short tap steps down only in channel mode; in preset mode TuningTouchListener
                // drives these buttons instead.
                if (owner.isChannelMode)
                {
                    SendCommandManager.send(CommandType.TUNING_FREQ_DOWN_SHORT);
                }
                break;

            case R.id.tuner_play_next:
                if (owner.isChannelMode)
                {
                    SendCommandManager.send(CommandType.TUNING_FREQ_UP_SHORT);
                }
                break;

            case R.id.tuner_volume:
                // A tap closes the volume popup if it is showing; otherwise it calls
                // updatePlayback.
                if (owner.volumePopup != null && owner.volumePopup.isShowing())
                    owner.volumePopup.dismiss();
                else
                    owner.updatePlayback();
                break;

            default:
                break;
        }
    }
}
