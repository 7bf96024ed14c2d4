package com.samsung.samsungband.view;

/**
 * Switch control callback interface
 */
public interface OnTitleSwitchChangedListener {
  /**
   * Switch on/off status change event
   *
   * @param switchView switch view
   * @param on         on/off status(true : on, false : off)
   */
  void onChanged(TitleInfoSwitch switchView, boolean on);
}
