/*
 * Shared single instance that gives a TextView a Roboto face loaded from assets. Regular or light
 * is chosen from the view's font style attribute or, when that attribute is absent, from the
 * device type.
 */
package com.samsung.samsungband.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.samsung.samsungband.Styleable;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.log.ConsoleLogger;

public class TypefaceManager {

  public final int regularStyle = 0;
  public final int lightStyle = 1;

  private static final TypefaceManager instance = new TypefaceManager();

  private TypefaceManager() {
  }


  /**
   * Reads index 0 of Styleable.FontStyle, which is -1 when absent, and recycles the typed array
   * right after. A missing attribute gives light only on devices that support a display wheel and
   * are headsets or soundbars; all others get regular.
   */
  public void applyTypeface(final TextView textView, final Context context, final AttributeSet attrs) {
    ConsoleLogger.info("TypefaceManager", "applyTypeface");
    TypedArray array = context.obtainStyledAttributes(attrs, Styleable.FontStyle);

    int id = array.getInt(0, -1);

    array.recycle();

    int style = 0;

    if (id == -1) {   // no font style attribute given
      if (InitApplication.isSupportDisplayWheel() &&
          InitApplication.isHeadsetOrSoundbar())
        style = lightStyle;
      else
        style = regularStyle;
    } else {
      style = id;
    }

    Typeface type = createTypeface(context, style);

    if (type != null) {
      textView.setTypeface(type);
    }
  }


  /**
   * Only style 0 gives the regular face; any other value, e.g. 2, loads the light one. Each call
   * loads the font asset anew.
   */
  private Typeface createTypeface(final Context context, final int style) {
    return (style == regularStyle) ? Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf")
        : Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
  }


  public static TypefaceManager getInstance() {
    return instance;
  }
}
