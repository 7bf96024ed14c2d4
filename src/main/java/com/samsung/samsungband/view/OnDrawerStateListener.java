/*
 * Callbacks for a drawer reaching its opened and closed states.
 */
package com.samsung.samsungband.view;

public interface OnDrawerStateListener {

  void onOpened();

  void onClosed();

}
