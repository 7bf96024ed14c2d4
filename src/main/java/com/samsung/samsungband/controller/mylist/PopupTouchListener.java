/*
 * Handles touches on the repeat and EQ entries of the option popup, acting on finger down and
 * clearing the pressed look on up or cancel. Repeat either cycles the local repeat type and
 * mirrors it in the buttons, for the Mobile source, or sends a toggle command to the device. EQ
 * opens the tone or EQ screen. Down, up and cancel events are all reported as consumed, so the
 * view does not go on to its own touch handling for them.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.party.EqActivity;
import com.samsung.samsungband.controller.party.ToneActivity;
import com.samsung.samsungband.controller.remote.CommandType;

class PopupTouchListener implements View.OnTouchListener {

    final NowPlayingFragment2 fragment;

    PopupTouchListener(NowPlayingFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set before the id switch, so a down event counts as consumed even on views this
                // listener does not match.
                consumed = true;

                switch (v.getId()) {
                    case R.id.popup_repeat_icon:
                    case R.id.popup_repeat_tx:
                        // Icon and text are pressed and selected together so the pair looks like
                        // one control.
                        if (fragment.repeatIconButton.isEnabled()) {
                            fragment.repeatTextButton.setPressed(true);
                            fragment.repeatIconButton.setPressed(true);

                            if (InitApplication.getConnectedSource().equals("Mobile")) {
                                fragment.audioDataManager.nextRepeatType();
                                // The repeat type text is shown on the icon button. "Off", in any
                                // case, deselects both views, and any other type selects them.
                                if (fragment.repeatIconButton != null && fragment.audioDataManager.getRepeatType() != null) {
                                    fragment.repeatIconButton.setText(fragment.audioDataManager.getRepeatType());

                                    if (fragment.audioDataManager.getRepeatType().equalsIgnoreCase("Off")) {
                                        fragment.repeatTextButton.setSelected(false);
                                        fragment.repeatIconButton.setSelected(false);
                                    } else {
                                        fragment.repeatTextButton.setSelected(true);
                                        fragment.repeatIconButton.setSelected(true);
                                    }
                                }
                            } else {
                                SendCommandManager.send(CommandType.TOGGLE_REPEAT_MODE);
                            }

                            // Runs on both paths, after the repeat type changes locally or the
                            // toggle command is sent.
                            fragment.updatePreNextButtons();
                        }
                        break;

                    case R.id.popup_eq_icon:
                    case R.id.popup_eq_tx:
                        if (fragment.eqIconButton.isEnabled()) {
                            // Both views show pressed only while the EQ entry is enabled; the
                            // activity starts on finger down.
                            fragment.eqTextButton.setPressed(true);
                            fragment.eqIconButton.setPressed(true);

                            // A sound bar opens the tone screen; any other device opens the EQ
                            // screen.
                            if (InitApplication.isSoundBar()) {
                                fragment.startActivity(new Intent(fragment.getActivity(), ToneActivity.class));
                            } else {
                                fragment.startActivity(new Intent(fragment.getActivity(), EqActivity.class));
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                consumed = true;

                switch (v.getId()) {
                    case R.id.popup_repeat_icon:
                    case R.id.popup_repeat_tx:
                        // Released whatever the enabled state, so a view pressed on down never
                        // stays highlighted.
                        fragment.repeatIconButton.setPressed(false);
                        fragment.repeatTextButton.setPressed(false);

                        // Releasing repeat restarts the popup's timer and keeps it open for more
                        // repeat changes.
                        if (fragment.optionPopup != null && fragment.optionPopup.isShowing()) {
                            fragment.optionPopup.restartTimer();
                        }
                        break;

                    case R.id.popup_eq_icon:
                    case R.id.popup_eq_tx:
                        fragment.eqTextButton.setPressed(false);
                        fragment.eqIconButton.setPressed(false);

                        // Releasing EQ dismisses the popup, as the tone or EQ screen was started
                        // on the down event.
                        if (fragment.optionPopup != null && fragment.optionPopup.isShowing()) {
                            fragment.optionPopup.dismiss();
                        }
                        break;

                }
                break;

            default:
                break;
        }

        // Other actions, such as moves, return false.
        return consumed;
    }
}
