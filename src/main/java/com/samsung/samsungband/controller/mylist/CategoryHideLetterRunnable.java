/*
 * Hides the letter overlay view (idtvLetterBk) inside the parent FolderSongsFragment's root view
 * each time it runs, and keeps no state of its own.
 */
package com.samsung.samsungband.controller.mylist;

import android.view.View;

import com.samsung.samsungband.R;

class CategoryHideLetterRunnable implements Runnable {

    final FolderSongsFragment parent;

    CategoryHideLetterRunnable(FolderSongsFragment parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.rootView.findViewById(R.id.idtvLetterBk).setVisibility(View.GONE);
    }
}
