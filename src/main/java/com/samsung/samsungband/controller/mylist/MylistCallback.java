package com.samsung.samsungband.controller.mylist;

/**
 * Lets mylist screens push a title, request a refresh and ask whether they are active.
 */
public interface MylistCallback {
    public void setTitle(String title);
    public void refresh();
    public boolean isActive();
}
