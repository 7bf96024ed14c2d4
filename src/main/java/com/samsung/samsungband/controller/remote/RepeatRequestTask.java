/*
 * TimerTask whose run sends a single REQ_CUR_REPEAT command, so a Timer can issue the repeat-state
 * query on its own thread.
 */
package com.samsung.samsungband.controller.remote;

import com.samsung.samsungband.controller.io.SendCommandManager;

import java.util.TimerTask;

class RepeatRequestTask extends TimerTask {
	final SatRemoteFragment activity;
	
	RepeatRequestTask(SatRemoteFragment activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		SendCommandManager.send(CommandType.REQ_CUR_REPEAT);
	}
}
