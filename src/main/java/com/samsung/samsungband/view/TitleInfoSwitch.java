/*
 * A settings row with a title, an optional description, and a checkbox switch between on and off
 * labels. init inflates the row, picks the switch background by
 * InitApplication.isHeadsetOrSoundbar, and reads five styled attributes: title, description, off
 * label, on label and initial checked state. The row takes all touches itself in
 * dispatchTouchEvent and changes the checkbox. The checkbox callback onCheckedChanged recolors the
 * labels and informs the OnTitleSwitchChangedListener. setChecked sets the state from code and
 * recolors the labels as well.
 */
package com.samsung.samsungband.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.Styleable;
import com.samsung.samsungband.controller.InitApplication;

public class TitleInfoSwitch extends FrameLayout
		implements CompoundButton.OnCheckedChangeListener {

	private TextView titleView;
	private TextView infoView;
	private LinearLayout onOffTextLayout;
	private TextView onText;
	private TextView offText;
	private CheckBox checkBox;
	private OnTitleSwitchChangedListener checkChangeListener;
	/**
	 * The x of the last ACTION_DOWN. It is compared with the ACTION_UP x to tell a tap from a
	 * swipe.
	 */
	private float touchDownX;

	public TitleInfoSwitch(Context context) {
		this(context, null);
	}

	public TitleInfoSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitleInfoSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Inflated without a parent, then added as this FrameLayout's child at the end of init.
		View v = inflate(context, R.layout.switch_title_info, null);
		titleView = (TextView) v.findViewById(R.id.tv_title);
		infoView = (TextView) v.findViewById(R.id.tv_info);
		onOffTextLayout = (LinearLayout) v.findViewById(R.id.on_off_text_set);

		offText = (TextView) v.findViewById(R.id.tv_off);
		onText = (TextView) v.findViewById(R.id.tv_on);
		checkBox = (CheckBox) v.findViewById(R.id.cb_title_info);

		if (InitApplication.isHeadsetOrSoundbar()) {
			checkBox.setBackgroundResource(R.drawable.selector_switch);
		} else {
			checkBox.setBackgroundResource(R.drawable.selector_switch_mini);
		}
		// This is registered before the initial checked attribute is applied, so a true initial
		// value already runs onCheckedChanged. No caller listener can be set yet at that point, so
		// only the labels change.
		checkBox.setOnCheckedChangeListener(this);

		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs,
					Styleable.titleInfoSwitch, 0, defStyle);
			if (array != null) {
				String title = array.getString(0);
				if (title != null && !title.isEmpty()) {
					titleView.setText(title);
				}
				String description = array.getString(1);
				if (description != null && !description.isEmpty()) {
					infoView.setText(description);
				} else {
					// Without a description the info line is removed from the layout, not just
					// left blank.
					infoView.setVisibility(View.GONE);
				}

				String offTextResouce = array.getString(2);
				if (offTextResouce != null && !offTextResouce.isEmpty()) {
					offText.setText(offTextResouce);

					// The label that matches the current state gets setting_text_on_color and the
					// other gets setting_text_off_color. So the off label is highlighted while the
					// box is unchecked.
					if (checkBox.isChecked()) {
						offText.setTextColor(getResources().getColor(
								R.color.setting_text_off_color));
					} else {
						offText.setTextColor(getResources().getColor(
								R.color.setting_text_on_color));
					}
				}

				String onTextResouce = array.getString(3);
				if (onTextResouce != null && !onTextResouce.isEmpty()) {
					onText.setText(onTextResouce);
					if (checkBox.isChecked()) {
						onText.setTextColor(getResources().getColor(
								R.color.setting_text_on_color));
					} else {
						onText.setTextColor(getResources().getColor(
								R.color.setting_text_off_color));
					}
				}
				// This is applied last, so if the value differs from the current state,
				// onCheckedChanged recolors any labels set above.
				checkBox.setChecked(array.getBoolean(4, false));

			}
			array.recycle();

		}
		addView(v);
	}

	/**
	 * Touches never reach the children. A horizontal movement under 10 px between down and up
	 * toggles the switch. A longer swipe sets it. A CANCEL, sent when a parent such as the
	 * scrolling settings list takes the gesture, leaves it as it is.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = ev.getX();
			break;
		// Nothing changes on cancel. The stored down position is overwritten by the next
		// ACTION_DOWN.
		case MotionEvent.ACTION_CANCEL:
			break;
		case MotionEvent.ACTION_UP: {
			float touchUpX = ev.getX();

			// For example, down at 100 and up at 104 is a 4 px move, so the state flips whichever
			// way the finger went.
			if (Math.abs(touchDownX - touchUpX) < 10) {
				// onCheckedChanged tells the listener.
				checkBox.setChecked(!checkBox.isChecked());
				break;
			}

			// Moving right turns the switch on and moving left turns it off. For example, down at
			// 40 and up at 120 gives -80, so the switch is checked. The listener is called (by
			// onCheckedChanged) only if the state actually changed.
			checkBox.setChecked(touchDownX - touchUpX < 0);
		}
			break;
		}
		// Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view. MOVE
		// events are taken and ignored.
		return true;
	}

	public boolean getChecked() {
		return checkBox.isChecked();
	}

	/**
	 * Runs for every real change of the checkbox, whether from a touch, setChecked or init. It
	 * colors the active label with setting_text_on_color and then notifies the listener if one is
	 * set.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			onText.setTextColor(getResources().getColor(
					R.color.setting_text_on_color));
			offText.setTextColor(getResources().getColor(
					R.color.setting_text_off_color));
		} else {
			onText.setTextColor(getResources().getColor(
					R.color.setting_text_off_color));
			offText.setTextColor(getResources().getColor(
					R.color.setting_text_on_color));
		}
		if (checkChangeListener != null)
			checkChangeListener.onChanged(this, isChecked);
	}

	public void setCheckChangeListener(OnTitleSwitchChangedListener listener) {
		checkChangeListener = listener;
	}

	/**
	 * This recolors directly too, because CompoundButton skips onCheckedChanged when the state is
	 * unchanged. When the state does change, the labels are colored twice with the same result,
	 * and the listener is notified.
	 */
	public void setChecked(boolean isCheck) {
		checkBox.setChecked(isCheck);
		if (isCheck) {
			onText.setTextColor(getResources().getColor(
					R.color.setting_text_on_color));
			offText.setTextColor(getResources().getColor(
					R.color.setting_text_off_color));
		} else {
			onText.setTextColor(getResources().getColor(
					R.color.setting_text_off_color));
			offText.setTextColor(getResources().getColor(
					R.color.setting_text_on_color));
		}
	}

}
