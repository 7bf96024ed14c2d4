/*
 * Click handler that opens MainActivity through the application context, then finishes the current
 * activity so it is removed from the back stack.
 */
package com.samsung.samsungband.controller;

import android.content.Intent;
import android.view.View;

class IntroduceClickListener implements View.OnClickListener {
    final IntroduceActivity activity;

    IntroduceClickListener(IntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
