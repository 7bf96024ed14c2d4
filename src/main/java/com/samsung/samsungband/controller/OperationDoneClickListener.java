/*
 * OK handler for the operation-done dialog. It dismisses the owner's operationDoneDialog, read at
 * click time, and then opens MainActivity with the same flags as the other redirects in this
 * package.
 */
package com.samsung.samsungband.controller;

import android.content.Intent;
import android.view.View;

class OperationDoneClickListener
    implements android.view.View.OnClickListener
{

    final ConnectBaseActivity owner;

    OperationDoneClickListener(ConnectBaseActivity connectbaseactivity)
    {
        super();
        owner = connectbaseactivity;
    }

    public void onClick(View view)
    {
        ((ConnectBaseActivity)owner).operationDoneDialog.dismiss();
        Intent intent = new Intent(owner.getApplicationContext(), com.samsung.samsungband.controller.MainActivity.class);
        intent.setFlags(0x24000000);
        owner.startActivity(intent);
    }
}
