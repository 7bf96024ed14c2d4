// Stand-in for the SlidingMenu library's (com.jeremyfeinstein.slidingmenu.lib) sliding listener,
// which no registry serves.
package com.jeremyfeinstein.slidingmenu.lib;

/** Called when the menu opens (true) and when it closes (false). */
public interface r {
    void a(boolean opened);
}
