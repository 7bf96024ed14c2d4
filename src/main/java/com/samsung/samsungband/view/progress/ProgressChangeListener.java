/*
 * Receives knob steps while dragging, then one final step when the gesture ends.
 */
package com.samsung.samsungband.view.progress;

public interface ProgressChangeListener {
  void onProgressChanged(int progress);

  void onProgressEnded(int progress);

}
