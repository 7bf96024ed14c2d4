// Stand-in for the SlidingMenu library's (com.jeremyfeinstein.slidingmenu.lib) OnClosedListener,
// which no registry serves.
package com.jeremyfeinstein.slidingmenu.lib;

/** Called after the menu has closed. */
public interface o {
    void a();
}
