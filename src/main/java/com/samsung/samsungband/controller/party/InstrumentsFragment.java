/*
 * Lets the user step through four instrument kit panels with left and right arrows, showing one
 * panel at a time in a child-fragment container. currentIndex, 0..3, decides the title text, which
 * arrows are enabled and which panel is shown. The index survives view re-creation and can be set
 * beforehand through setLatestView2. Each onCreateView builds fresh panel fragments and shows the
 * one at currentIndex.
 */
package com.samsung.samsungband.controller.party;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.fragment.ElectricKitFragment;
import com.samsung.samsungband.controller.fragment.HipHopKitFragment;
import com.samsung.samsungband.controller.fragment.InstrumentFragment;
import com.samsung.samsungband.controller.fragment.LatinKitBFragment;
import com.samsung.samsungband.controller.fragment.LatinKitFragment;

/**
 * Instruments Settings Fragment
 */
public class InstrumentsFragment extends Fragment implements View.OnClickListener {
	private static final String tag = InstrumentsFragment.class.getSimpleName();

	private FragmentManager fragmentManager;

	/**
	 * Must be within 0..3 before onCreateView, because setupPanels indexes panels with it
	 * directly.
	 */
	private int currentIndex;
	private InstrumentFragment currentController;
	private TextView titleText;
	private ImageView leftButton;
	private ImageView rightButton;
	private IndexedInstrument[] panels;

	/**
	 * Replaces the content panel. commitAllowingStateLoss lets the transaction run even after
	 * state has been saved, in which case it may not be restored.
	 */
	private void showFragment(Fragment newFragment) {
		fragmentManager.beginTransaction()
				.replace(R.id.fl_instruments_content, newFragment)
				.commitAllowingStateLoss();
	}

	private void setupPanels() {
		panels = new IndexedInstrument[4];
		panels[0] = new IndexedInstrument(0, new LatinKitFragment());
		panels[1] = new IndexedInstrument(1, new LatinKitBFragment());
		panels[2] = new IndexedInstrument(2, new HipHopKitFragment());
		panels[3] = new IndexedInstrument(3, new ElectricKitFragment());
		// The child fragment manager ties the panel fragments to this fragment's lifecycle.
		fragmentManager = getChildFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.fl_instruments_content, panels[currentIndex].instrument)
				.commitAllowingStateLoss();
	}

	private void initViews(View view) {
		setupPanels();

		titleText = (TextView) view.findViewById(R.id.tv_pm_instrument);
		titleText.setText(getInstrumentNameRes(currentIndex));
		leftButton = (ImageView) view.findViewById(R.id.btn_instruments_left);
		rightButton = (ImageView) view.findViewById(R.id.btn_instruments_right);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// Both arrows are re-enabled before the end checks, so a re-created view starts clean;
		// index 0 then disables left, and index 3 disables right.
		leftButton.setEnabled(true);
		rightButton.setEnabled(true);

		if (currentIndex == 0) {
			leftButton.setEnabled(false);
		} else if (currentIndex == 3) {
			rightButton.setEnabled(false);
		}
	}

	private int getInstrumentNameRes(int index) {
		// Index 0 and any unmatched index both give the Latin kit A title.
		int res = R.string.instruments_latin_kit_a;
		switch (index) {
		case 1:
			res = R.string.instruments_latin_kit_b;
			break;
		case 2:
			res = R.string.instruments_hip_hop_slices_kit;
			break;
		case 3:
			res = R.string.instruments_electro_party_kit;
			break;
		}
		ConsoleLogger.debug(tag, "getCurInstrumentStringId(), resource = "
				+ index + " text: " + getResources().getString(res));
		return res;
	}

	protected int getLatestView2() {
		ConsoleLogger.debug(tag, "getLatestView(),  mLatestView = "
				+ currentIndex);
		return currentIndex;
	}

	protected void setLatestView2(int View) {
		ConsoleLogger.debug(tag, "setLatestView(),  PageNum = " + View);
		currentIndex = View;
	}

	/**
	 * Returns the panel whose stored index matches, falling back to panel 0 if none does.
	 */
	private InstrumentFragment findPanelController(int index) {
		for (IndexedInstrument next : panels) {
			if (next.index == index) {
				return next.instrument;
			}
		}
		return panels[0].instrument;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_instruments_left:
			// Moving from 3 to 2 re-enables right, and reaching 0 disables left; at 0 the click
			// does nothing.
			if (currentIndex > 0) {
				currentIndex--;
				if (currentIndex == 0) {
					leftButton.setEnabled(false);
				}
				if (currentIndex == 2) {
					rightButton.setEnabled(true);
				}
				titleText.setText(getInstrumentNameRes(currentIndex));
				currentController = findPanelController(currentIndex);
				showFragment(currentController);
			}
			break;
		case R.id.btn_instruments_right:
			// Mirrors the left case: moving from 0 to 1 re-enables left, and reaching 3 disables
			// right.
			if (currentIndex < 3) {
				currentIndex++;
				if (currentIndex == 3) {
					rightButton.setEnabled(false);
				}
				if (currentIndex == 1) {
					leftButton.setEnabled(true);
				}
				titleText.setText(getInstrumentNameRes(currentIndex));
				currentController = findPanelController(currentIndex);
				showFragment(currentController);
			}
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ConsoleLogger.debug(tag, "onCreateView(), mCurInstrument = "
				+ currentIndex);
		View v = inflater.inflate(R.layout.fragment_instruments, null);
		initViews(v);
		return v;
	}

	@Override
	public void onDetach() {
		ConsoleLogger.debug(tag, "onDetach()");
		// After detaching, the fragment is passed to the application's runPrivileged.
		super.onDetach();
		((InitApplication) AppContext.getContext().getApplicationContext())
				.runPrivileged(this);
	}

}
