package com.samsung.samsungband.view.widget;

/**
 * Told when a drag or an animated move of a WheelView starts and ends.
 */
public interface WheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
