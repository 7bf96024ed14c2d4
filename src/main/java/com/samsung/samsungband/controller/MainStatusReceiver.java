/*
 * Broadcast receiver that keeps the main activity in step with device status. A Bluetooth ACL
 * disconnect or power-off closes open dialogs. A system-info broadcast during an active session
 * hides loading, removes the old content fragments, rebuilds the content data and shows the first
 * entry. A source-change broadcast points the menu frame at the song list fragment.
 */
package com.samsung.samsungband.controller;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.log.ConsoleLogger;

class MainStatusReceiver extends BroadcastReceiver {

    final MainActivity activity;

    MainStatusReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        ConsoleLogger.debug(MainActivity.TAG, "receive action" + action);
        if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)
                || "com.samsung.samsungband.intent.action.SET_POWER_OFF".equals(action)) {
            // Both disconnect paths share one reaction: dialogs close, but content is not rebuilt.
            activity.dismissDialogs();
        } else if ("com.intent.action.SYSTEM_INFO_ACTION".equals(action)) {
            // System info is applied only while a session is active; otherwise it is logged and
            // dropped.
            if (InitApplication.isSessionActive()) {
                activity.hideLoadingLayout();
                ConsoleLogger.warning(MainActivity.TAG,
                        "onReceive SYSTEM_INFO_ACTION mContentDropDown.setEnabled(true);");
                // The dropdown is enabled here, once content data is about to exist, so the popup
                // can be opened.
                activity.contentDropDownButton.setEnabled(true);
                FragmentTransaction ft = activity.fragmentManager.beginTransaction();
                // Content fragments are tagged with their index as a string, as the add below
                // shows; tags 0 to 3 are looked up and each one found is removed in a single
                // transaction.
                for (int i = 0; i < 4; i++) {
                    Fragment fragment = activity.fragmentManager.findFragmentByTag(Integer.toString(i));
                    if (fragment != null) {
                        ft.remove(fragment);
                    }
                }
                // commitAllowingStateLoss lets the transaction commit even after the activity has
                // saved its state, accepting that the change may be lost on restore.
                ft.commitAllowingStateLoss();

                // Content data is rebuilt only after the old fragments are queued for removal, and
                // before the popup list is told to redraw.
                activity.initContentData2();
                // The popup adapter may not exist yet, so it is refreshed only when present.
                if (activity.contentPopupAdapter != null) {
                    activity.contentPopupAdapter.notifyDataSetChanged();
                }

                // After a rebuild the first entry is shown: the title from index 0 goes in the
                // title view and its fragment is added under tag 0, which the loop above can later
                // find.
                activity.currentContentIndex = 0;
                activity.contentTitleView.setText(activity.contentTitles
                        .get(activity.currentContentIndex));
                activity.fragmentManager.beginTransaction().add(R.id.home_content_frame,
                        activity.contentFragments[activity.currentContentIndex],
                        Integer.toString(activity.currentContentIndex)).commitAllowingStateLoss();
            } else {
                ConsoleLogger.warning(MainActivity.TAG,
                        "mBtStatusReceiver, InitApplication.isGetSysInfo = false");
            }
        } else if ("com.intent.action.NOTIFY_SOURCR_CHANGE".equals(action)) {
            ConsoleLogger.warning(MainActivity.TAG, "mBtStatusReceiver, NOTIFY_SOURCR_CHANGE");
            // The song list fragment is both the only candidate and the target handed to
            // turnToFragment for the menu frame.
            Fragment[] fragments = {activity.songListFragment};
            AppTools.turnToFragment(R.id.id_menu_frame, activity.fragmentManager, fragments,
                    activity.songListFragment);
        }
    }
}
