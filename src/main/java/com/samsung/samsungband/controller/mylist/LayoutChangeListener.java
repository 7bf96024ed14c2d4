/*
 * One-shot layout listener that marks the title text selected, then fixes the laid-out view to
 * wrap-content width and its measured height before removing itself.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;
import android.widget.LinearLayout;

import com.samsung.samsungband.log.ConsoleLogger;

class LayoutChangeListener implements View.OnLayoutChangeListener {

	final NowPlayingFragment2 fragment;

	LayoutChangeListener(NowPlayingFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
	        int oldBottom) {
		ConsoleLogger.debug(fragment.logTag2, "onLayoutChange called");
		fragment.titleText.setSelected(true);
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) v.getLayoutParams();
		params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		// Height is taken from this layout pass; for example, top 10 and bottom 58 fix the height
		// at 48 pixels.
		params.height = bottom - top;

		// Removing the listener before setLayoutParams stops the relayout that call triggers from
		// running this handler again and again.
		v.removeOnLayoutChangeListener(this);
		v.setLayoutParams(params);
	}
}
