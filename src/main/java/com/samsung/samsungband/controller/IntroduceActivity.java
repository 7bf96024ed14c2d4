/*
 * Shows the intro screen: a full-size background and a connect-device icon, both loaded as PNG
 * drawables through AppTools. A click on the background is handled by IntroduceClickListener.
 * onDestroy passes both views to AppTools.recycleBackground and then asks for garbage collection.
 */
package com.samsung.samsungband.controller;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;

public class IntroduceActivity extends Activity {
    private ImageView introImage;
    private View backgroundView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduce_layout);

        backgroundView = findViewById(R.id.intr_layout);
        BitmapDrawable backgroundDrawable = AppTools.loadPngDrawable(this, "common_img_bg");
        backgroundView.setBackgroundDrawable(backgroundDrawable);
        backgroundView.setOnClickListener(new IntroduceClickListener(this));
        introImage = (ImageView) findViewById(R.id.intr_imag);
        introImage.setBackgroundDrawable(AppTools.loadPngDrawable(this, "intro_connectdevice_icon"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppTools.recycleBackground(backgroundView);
        AppTools.recycleBackground(introImage);
        // System.gc is only a request; the runtime may run it later or not at all.
        System.gc();
    }
}
