/*
 * Callback reporting a selected position as a plain int index.
 */
package com.samsung.samsungband.view;

public interface OnIndexSelectedListener2 {
  void onIndexSelected(int index);

}
