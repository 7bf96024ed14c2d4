// Stand-in for the SlidingMenu library's (com.jeremyfeinstein.slidingmenu.lib) OnOpenedListener,
// which no registry serves.
package com.jeremyfeinstein.slidingmenu.lib;

/** Called after the menu has opened. */
public interface q {
    void a();
}
