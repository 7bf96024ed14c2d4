/*
 * Opens MainActivity from the owner whenever the attached dialog is dismissed.
 * showLostConnectionDialog attaches it, so pressing OK there, or any other dismissal, leads to the
 * main screen.
 */
package com.samsung.samsungband.controller;

import android.content.DialogInterface;
import android.content.Intent;

class MainRedirectDismissListener implements android.content.DialogInterface.OnDismissListener {

    final ConnectBaseActivity owner;

    MainRedirectDismissListener(ConnectBaseActivity connectbaseactivity) {
        owner = connectbaseactivity;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        Intent intent = new Intent(owner.getApplicationContext(), com.samsung.samsungband.controller.MainActivity.class);
        intent.setFlags(0x24000000);
        owner.startActivity(intent);
    }
}
