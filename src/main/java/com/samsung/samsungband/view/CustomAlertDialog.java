/*
 * A themed Dialog with a title, a message and one or two buttons, set up through chained setters
 * before it is shown. The setters only store strings and listeners. onCreate inflates the layout,
 * and setupViews copies the stored values into the views, so this code does not apply values set
 * after the dialog has first been created. The resource setters resolve their ids through the
 * context passed to the constructor.
 */
package com.samsung.samsungband.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.samsungband.R;

public class CustomAlertDialog extends Dialog {

	private static final String TAG = CustomAlertDialog.class.getSimpleName();
	/**
	 * A value of 1 hides the right button and 2 shows it with its text and listener. Any other
	 * value leaves the right button as the layout defines it and only logs.
	 */
	private int buttonCount;
	private String titleText;
	private String messageText;
	private String leftText;
	private String rightText;
	private View.OnClickListener leftClickListener;
	private View.OnClickListener rightClickListener;

	private TextView titleView;
	private TextView messageView;
	private Button leftButton;
	private Button rightButton;
	private Context context;

	public CustomAlertDialog(Context context, int buttonCount) {
		super(context, R.style.myDialogTheme);
		this.context = context;
		this.buttonCount = buttonCount;
	}

	/**
	 * This must run after setContentView in onCreate, because each findViewById searches the
	 * layout set there.
	 */
	private void setupViews() {
		titleView = (TextView) findViewById(R.id.custom_alert_dialog_title);
		titleView.setText(titleText);
		messageView = (TextView) findViewById(R.id.custom_alert_dialog_middle);
		messageView.setText(messageText);
		leftButton = (Button) findViewById(R.id.custom_alert_dialog_bottom_btn_left);
		leftButton.setText(leftText);
		leftButton.setOnClickListener(leftClickListener);
		rightButton = (Button) findViewById(R.id.custom_alert_dialog_bottom__btn_right);
		if (buttonCount == 1) {
			rightButton.setVisibility(View.GONE);
		} else if (buttonCount == 2) {
			rightButton.setText(rightText);
			rightButton.setOnClickListener(rightClickListener);
		} else {
			Log.d(TAG, "Wrong button number.");
		}

	}

	/**
	 * Returns this so calls can be chained, for example new CustomAlertDialog(ctx,
	 * 1).setTitleRes(t).setMessageRes(m).setLeftTextRes(l).
	 */
	public CustomAlertDialog setTitleRes(int title) {
		titleText = context.getResources().getString(title);
		return this;
	}

	public CustomAlertDialog setLeftClickListener(View.OnClickListener listener) {
		leftClickListener = listener;
		return this;
	}

	public CustomAlertDialog setMessageText(String text) {
		messageText = text;
		return this;
	}

	public CustomAlertDialog setMessageRes(int message) {
		messageText = context.getResources().getString(message);
		return this;
	}

	public CustomAlertDialog setRightClickListener(
			View.OnClickListener listener) {
		rightClickListener = listener;
		return this;
	}

	public CustomAlertDialog setLeftTextRes(int text) {
		leftText = context.getResources().getString(text);
		return this;
	}

	public CustomAlertDialog setRightTextRes(int text) {
		rightText = context.getResources().getString(text);
		return this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_aler_dialog_layout);
		setupViews();
	}

}
