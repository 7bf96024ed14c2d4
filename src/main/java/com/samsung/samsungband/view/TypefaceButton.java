/*
 * Button built from XML that hands itself, its context and its attributes to the shared
 * TypefaceManager instance to apply a typeface.
 */
package com.samsung.samsungband.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TypefaceButton extends Button {

	public TypefaceButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypefaceManager.getInstance().applyTypeface(this, context, attrs);

	}

}
