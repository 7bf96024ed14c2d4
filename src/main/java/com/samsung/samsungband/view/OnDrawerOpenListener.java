/*
 * Callback with no arguments for a drawer open event.
 */
package com.samsung.samsungband.view;

public interface OnDrawerOpenListener {
  void onOpen();

}
