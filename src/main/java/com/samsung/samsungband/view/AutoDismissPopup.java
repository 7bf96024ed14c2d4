/*
 * A PopupWindow that closes itself after 7 seconds without interaction. Showing it posts a
 * DismissRunnable on its DismissHandler with a 7000 ms delay. When the delay ends, the runnable
 * sends message 2 to the same handler, and handleMessage calls dismiss. Clicks on the content view
 * (RestartTimerClickListener) and volume key presses (VolumeKeyListener) call restartTimer, which
 * removes the pending runnable and posts it again, so the countdown starts over. The context given
 * must be an Activity, because dismiss casts it.
 */
package com.samsung.samsungband.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

import com.samsung.samsungband.log.ConsoleLogger;

public class AutoDismissPopup extends PopupWindow {
	final String tag = AutoDismissPopup.class.getSimpleName();
	private final int maxWidth = 2;
	private final int timeoutMillis = 7000;
	protected final Handler handler;

	private View.OnClickListener clickListener;
	/**
	 * A single instance is posted and removed, so removeCallbacks always finds the task that
	 * startTimer posted.
	 */
	final Runnable dismissRunnable;
	Context context;

	public AutoDismissPopup(View contentView, Context context, int width,
			int height, boolean focusable) {
		super(contentView, width, height, focusable);
		handler = new DismissHandler(this);
		clickListener = new RestartTimerClickListener(this);
		dismissRunnable = new DismissRunnable(this);
		this.context = context;
		// Focus in touch mode lets the content view receive the key events that VolumeKeyListener
		// handles.
		contentView.setFocusableInTouchMode(true);

		contentView.setOnClickListener(clickListener);
		contentView.setOnKeyListener(new VolumeKeyListener(this));
	}

	private void startTimer() {
		handler.postDelayed(dismissRunnable, timeoutMillis);
	}

	public void restartTimer() {
		ConsoleLogger.debug(tag, "restartTimer ");
		handler.removeCallbacks(dismissRunnable);
		startTimer();
	}

	public void cancelTimer() {
		handler.removeCallbacks(dismissRunnable);
	}

	@Override
	public void dismiss() {
		ConsoleLogger.debug(tag, "dismiss");
		handler.removeCallbacks(dismissRunnable);
		// The pending timer is cancelled in every case, but the window itself is closed only while
		// the Activity is not finishing and the popup is showing.
		if (!((Activity) context).isFinishing()) {
			if (isShowing()) {
				super.dismiss();
			}
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
		startTimer();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		startTimer();
	}
}
