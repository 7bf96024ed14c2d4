package com.samsung.samsungband.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.samsung.samsungband.Styleable;

/**
 * A handle with a content view below (or beside) it. Tapping the handle shows or hides the
 * content; it starts open when the layout leaves the content visible.
 */
public class SlidingDrawer extends LinearLayout {
  private final int handleId;
  private final int contentId;
  private final boolean allowSingleTap;
  private View content;
  private OnDrawerOpenListener openListener;
  private OnDrawerCloseListener closeListener;
  boolean locked;
  boolean expanded;

  public SlidingDrawer(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray a = context.obtainStyledAttributes(attrs, Styleable.SlidingDrawer);
    setOrientation(a.getInt(Styleable.SlidingDrawer_slidingOrientation, VERTICAL));
    handleId = a.getResourceId(Styleable.SlidingDrawer_slidingHandle, 0);
    contentId = a.getResourceId(Styleable.SlidingDrawer_slidingContent, 0);
    allowSingleTap = a.getBoolean(Styleable.SlidingDrawer_slidingAllowSingleTap, true);
    a.recycle();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    View handle = findViewById(handleId);
    content = findViewById(contentId);
    if (handle == null || content == null) {
      throw new IllegalArgumentException("The handle and content attributes must name children of the drawer");
    }
    if (allowSingleTap) {
      handle.setOnClickListener(new DrawerToggleClickListener(this));
    }
    expanded = content.getVisibility() == VISIBLE;
  }

  public void open() {
    content.setVisibility(VISIBLE);
    expanded = true;
    if (openListener != null) openListener.onOpen();
  }

  public void close() {
    content.setVisibility(GONE);
    expanded = false;
    if (closeListener != null) closeListener.onClose();
  }

  public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
    openListener = listener;
  }

  public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
    closeListener = listener;
  }
}
