package com.samsung.samsungband.view.widget;

/**
 * Told when a row other than the centre one is tapped.
 */
public interface WheelClickListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
