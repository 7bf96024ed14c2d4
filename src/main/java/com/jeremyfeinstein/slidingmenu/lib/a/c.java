/*
 * Fragment activity that hands its content views, behind view, key-up events, view lookups and
 * saved state to a helper object created in onCreate, after the superclass has done its own part.
 * The helper is assigned only in onCreate, so every other method here needs onCreate to have run
 * first.
 */
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class c extends SherlockFragmentActivity {

    private a a_3;

    public c() {
        super();
    }

    public SlidingMenu a() {
        return this.a_3.a();
    }

    /**
     * Inflates the layout with no parent and passes it to setBehindContentView, which gives it
     * full-size layout params.
     */
    public void a(final int layoutResId) {
        this.setBehindContentView(this.getLayoutInflater().inflate(layoutResId, null));
    }

    public void a(final View view, final ViewGroup.LayoutParams layoutParams) {
        this.a_3.b(view, layoutParams);
    }

    public void b() {
        this.a_3.b();
    }

    @Override
    public View findViewById(final int id) {
        final View v = super.findViewById(id);
        // fall back to the views held by the helper
        return v == null ? this.a_3.a(id) : v;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The superclass runs first; then the helper is built around this activity and receives
        // the same saved state.
        super.onCreate(savedInstanceState);
        (this.a_3 = new a(this)).a(savedInstanceState);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // If the helper handles the key, true is returned at once; otherwise the superclass
        // decides.
        final boolean b = this.a_3.a(keyCode, event);
        return b ? b : super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPostCreate(final Bundle bundle) {
        super.onPostCreate(bundle);
        this.a_3.b(bundle);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        this.a_3.c(outState);
    }

    /**
     * -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the behind view fills its parent in both
     * directions.
     */
    public void setBehindContentView(final View view) {
        this.a(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(final int id) {
        this.setContentView(this.getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setContentView(final View view) {
        this.setContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams layoutParams) {
        // The superclass installs the view before the helper gets the same view and params; the
        // int and View overloads both end here with MATCH_PARENT params.
        super.setContentView(view, layoutParams);
        this.a_3.a(view, layoutParams);
    }
}
