/*
 * Toggles a SlidingDrawer on click: closes it when expanded, otherwise opens it, and ignores
 * clicks while the drawer is locked.
 */
package com.samsung.samsungband.view;

import android.view.View;

class DrawerToggleClickListener implements View.OnClickListener {
  final SlidingDrawer drawer;

  DrawerToggleClickListener(final SlidingDrawer drawer) {
    this.drawer = drawer;
  }

  @Override
  public void onClick(View v) {
    if (!drawer.locked)
      if (drawer.expanded) drawer.close();
      else drawer.open();
  }
}
