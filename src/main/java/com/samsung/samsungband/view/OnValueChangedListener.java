/*
 * Callback reporting a float value together with its wheel's index.
 */
package com.samsung.samsungband.view;

public interface OnValueChangedListener {
  void onValueChanged(int wheelIndex, float value);

}
