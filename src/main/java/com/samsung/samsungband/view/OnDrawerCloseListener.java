/*
 * Callback with no arguments for a drawer close event.
 */
package com.samsung.samsungband.view;

public interface OnDrawerCloseListener {
  void onClose();

}
