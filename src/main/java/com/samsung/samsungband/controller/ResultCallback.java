/*
 * Callback that returns either a string result or a plain confirmation to its caller.
 */
package com.samsung.samsungband.controller;

public interface ResultCallback {
    public void onResult(String obj);

    public void onConfirm();
}
