/*
 * Turns touches on FootballFragment's four effect buttons into device commands and sets each
 * button's pressed look by hand. Siren and vuvuzela play while held: down sends 0, and up or
 * cancel sends 1. Cheering sounds are sent once, on down.
 */
package com.samsung.samsungband.controller.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.log.ConsoleLogger;

class FootballTouchListener implements View.OnTouchListener {
	final FootballFragment fragment;

	FootballTouchListener(FootballFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent evt) {
		int id = v.getId();
		// Action 0 is ACTION_DOWN, 1 ACTION_UP, 2 ACTION_MOVE and 3 ACTION_CANCEL. Treating cancel
		// like up stops a held siren or vuvuzela when the gesture is taken away.
		switch (evt.getAction()) {
		case 0:
			if (id == R.id.football_siren) {
				SendCommandManager.send(CommandType.FOOTBALL_SIREN_A, Integer.valueOf(0));
				fragment.sirenButton.setPressed(true);
			} else if (id == R.id.football_vuvuzela) {
				SendCommandManager.send(CommandType.FOOTBALL_VUVUZELA_A, Integer.valueOf(0));
				fragment.vuvuzelaButton.setPressed(true);
			} else if (id == R.id.football_cheering1) {
				ConsoleLogger.info("FootballFragment", " Cheering1 button clicked!");
				SendCommandManager.send(CommandType.FOOTBALL_CHEERING_A);
				fragment.cheering1Button.setPressed(true);
			} else if (id == R.id.football_cheering2) {
				ConsoleLogger.info("FootballFragment", " Cheering2 button clicked!");
				SendCommandManager.send(CommandType.FOOTBALL_CHEERING_B);
				fragment.cheering2Button.setPressed(true);
			}
			// Vibrates for 35 on every down on any view using this listener, whichever branch
			// matched.
			if (InitApplication.isHapticEnabled()) {
				AppTools.vibrate2(35);
			}
			break;
		case 1:
		case 3:
			if (id == R.id.football_siren) {
				SendCommandManager.send(CommandType.FOOTBALL_SIREN_A, Integer.valueOf(1));
				fragment.sirenButton.setPressed(false);
			} else if (id == R.id.football_vuvuzela) {
				SendCommandManager.send(CommandType.FOOTBALL_VUVUZELA_A, Integer.valueOf(1));
				fragment.vuvuzelaButton.setPressed(false);
			} else if (id == R.id.football_cheering1) {
				fragment.cheering1Button.setPressed(false);
			} else if (id == R.id.football_cheering2) {
				fragment.cheering2Button.setPressed(false);
			}
			break;
		case 2:
		default:
			// Returning true for every action, moves included, keeps this view receiving the
			// gesture, so its up or cancel arrives here.
			return true;
		}
		return true;
	}
}
