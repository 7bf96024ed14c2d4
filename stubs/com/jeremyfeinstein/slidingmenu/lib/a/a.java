// Stand-in for the SlidingMenu library's helper com.jeremyfeinstein.slidingmenu.lib.a.a
// (SlidingActivityHelper), which no registry serves. Only the members c.java calls: it builds the
// SlidingMenu, holds the content (above) and menu (behind) views and puts the menu into the window.
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class a {

    private static final String OPEN = "SlidingActivityHelper.open";

    private final Activity activity;
    private SlidingMenu slidingMenu;
    private View viewAbove;

    public a(Activity activity) {
        this.activity = activity;
    }

    /** onCreate: builds the menu. */
    public void a(Bundle savedInstanceState) {
        slidingMenu = new SlidingMenu(activity);
    }

    /** onPostCreate: moves the content view into the menu and the menu into the window. */
    public void b(Bundle savedInstanceState) {
        if (viewAbove == null) {
            throw new IllegalStateException("setContentView must be called in onCreate");
        }
        ViewGroup parent = (ViewGroup) viewAbove.getParent();
        parent.removeView(viewAbove);
        slidingMenu.setContent(viewAbove);
        parent.addView(slidingMenu, new ViewGroup.LayoutParams(-1, -1));
        if (savedInstanceState != null && savedInstanceState.getBoolean(OPEN)) {
            slidingMenu.showMenu();
        }
    }

    /** onSaveInstanceState. */
    public void c(Bundle outState) {
        outState.putBoolean(OPEN, slidingMenu.c());
    }

    /** Looks the id up in the menu, which holds the behind view before it is in the window. */
    public View a(int id) {
        return slidingMenu != null ? slidingMenu.findViewById(id) : null;
    }

    /** Registers the content (above) view. */
    public void a(View view, ViewGroup.LayoutParams layoutParams) {
        viewAbove = view;
    }

    /** Sets the menu (behind) view. */
    public void b(View view, ViewGroup.LayoutParams layoutParams) {
        slidingMenu.setMenu(view);
    }

    public SlidingMenu a() {
        return slidingMenu;
    }

    /** Toggles the menu. */
    public void b() {
        slidingMenu.toggle();
    }

    /** onKeyUp: BACK closes a showing menu. */
    public boolean a(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.c()) {
            slidingMenu.a();
            return true;
        }
        return false;
    }
}
