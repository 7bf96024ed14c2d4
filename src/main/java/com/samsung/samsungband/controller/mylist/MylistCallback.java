package com.samsung.samsungband.controller.mylist;

/**
 * Lets mylist screens open the song list, close it and ask whether it is showing.
 */
public interface MylistCallback {
    public void show(String title);
    public void reset();
    public boolean isActive();
}
