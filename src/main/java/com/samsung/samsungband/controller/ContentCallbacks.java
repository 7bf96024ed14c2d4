/*
 * Callbacks a content screen implements for refresh, dismiss, retry and page-selection events.
 */
package com.samsung.samsungband.controller;

public interface ContentCallbacks {
    public void onRefresh();
    public void onDismiss();
    public void onRetry();
    public void onPageSelected(int position);
}
