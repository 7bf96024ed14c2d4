/*
 * OK handler for the limited-access dialog of BTConnectInitActivity. It sends the command mapped
 * from the power button id and dismisses the dialog. It then starts MainActivity and finishes the
 * activity, in that order.
 */
package com.samsung.samsungband.controller;

import android.content.Intent;
import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.ResourceIds;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.SendCommandManager;

class FinishClickListener implements View.OnClickListener
{

    final BTConnectInitActivity activity;

    FinishClickListener(BTConnectInitActivity btconnectinitactivity)
    {
        super();
        activity = btconnectinitactivity;
    }

    @Override
    public void onClick(View v)
    {
        SendCommandManager.send(ResourceIds.of(R.id.btn_rm_power));
        activity.limitedAccessDialog.dismiss();
        Intent intent = new Intent(activity.getApplicationContext(), com.samsung.samsungband.controller.MainActivity.class);
        // These flags differ from those used by the other MainActivity redirects in this package;
        // finish() follows so that the init activity closes after starting the new one.
        intent.setFlags(0x14000000);
        activity.startActivity(intent);
        activity.finish();
        ConsoleLogger.debug(BTConnectInitActivity.TAG2, "finish BTConnectActivity. 111");
    }
}
