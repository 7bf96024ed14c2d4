/*
 * Callback that reports a single boolean state change to its listener.
 */
package com.samsung.samsungband.controller;

public interface StateCallback {
    public void onStateChanged(boolean state);
}
