/*
 * A rotary knob that turns a drag around its center into a signed integer step from -fullProgress
 * to +fullProgress, shown as text and as an effect image for that step. setup builds the knob and
 * the value text and has to run before any call that touches the knob. onTouch adds up the signed
 * angle between successive touch points, holds the total within ±360 degrees, turns it into a step
 * and reports it through ProgressChangeListener. The knob is turned only by RotateAnimations kept
 * after they end, and while the on/off state is off, touches are ignored and the text shows the
 * off label.
 */
package com.samsung.samsungband.view.progress;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;

public class TextWheelProgress
    extends FrameLayout
    implements View.OnTouchListener {

  private Context context;
  private final double layoutScale;
  private ImageView knobImage;
  private ImageView effectImage;
  private ImageView rotateBgImage;
  private TextView valueText;
  /**
   * Running knob angle in degrees during a drag, held within -360..360; it is also the start angle
   * of the next move animation.
   */
  private float dragStartAngle;
  /**
   * Fraction of the knob radius inside which a press can start a drag.
   */
  private float touchRadiusRatio;
  private int currentProgress;
  private int fullProgress;
  /**
   * Degrees per step, 360 / fullProgress; 24 for the default of 15 steps.
   */
  private float degreesPerStep;
  private boolean vibrateEnabled;
  private ProgressChangeListener progressChangeListener;
  /**
   * Reused points in the knob's own coordinates, because the touch listener is attached to
   * knobImage.
   */
  private PointF touchPoint;
  private PointF lastTouchPoint;
  private PointF centerPoint;
  private RotateAnimation rotateAnimation;
  /**
   * Pixel sizes read from dimension resources in initViews, with the set chosen by screen ratio.
   */
  private int rotateButtonSize = 0;
  private int effectSize = 0;
  private int rotateAngleSize = 0;
  private int rotateTextSize = 0;
  private float radius;

  /**
   * When false, onTouch consumes nothing and updateRotation leaves the text unchanged.
   */
  private boolean onOffState;

  /**
   * Returns the signed angle in degrees, within -180..180, that turns the vector from the center
   * to endPoint1 onto the vector to endPoint2, using atan2 of their cross and dot products.
   * Because screen y points down, a positive result is clockwise, which matches RotateAnimation;
   * e.g. offsets (1,0) to (0,1) give cross 1 and dot 0, so 90.
   */
  private double angleBetween(final PointF endPoint1,
                              final PointF centrePoint,
                              final PointF endPoint2) {
    PointF a = new PointF(endPoint1.x - centrePoint.x, endPoint1.y - centrePoint.y);
    PointF b = new PointF(endPoint2.x - centrePoint.x, endPoint2.y - centrePoint.y);
    float cross = a.x * b.y - a.y * b.x;
    float dot = a.x * b.x + a.y * b.y;
    return Math.toDegrees(Math.atan2(cross, dot));
  }

  /**
   * Sets the defaults used before setup: 15 steps of 24 degrees, a centered TextView not yet
   * added, and the four sizes.
   */
  private void initViews(final Context context) {

    this.context = context;

    touchPoint = new PointF();
    lastTouchPoint = new PointF();
    centerPoint = new PointF();
    dragStartAngle = 0;
    fullProgress = 15;
    degreesPerStep = (360.0f / (float) fullProgress);
    vibrateEnabled = true;
    valueText = new TextView(context);
    valueText.setGravity(Gravity.CENTER);

    Resources res = this.context.getResources();
    // A screen ratio of exactly 0.75 selects the flat_ dimension set; any other ratio selects the
    // regular set.
    if (InitApplication.getScreenRatio() == 0.75) {
      rotateButtonSize = res.getDimensionPixelSize(R.dimen.flat_djbeat_rotate_btn);
      effectSize = res.getDimensionPixelSize(R.dimen.flat_djbeat_effect);
      rotateAngleSize = res.getDimensionPixelSize(R.dimen.flat_djbeat_rotate_angle);
      rotateTextSize = res.getDimensionPixelSize(R.dimen.flat_djbeat_rotate_text);
    } else {
      rotateButtonSize = res.getDimensionPixelSize(R.dimen.djbeat_rotate_btn);
      effectSize = res.getDimensionPixelSize(R.dimen.djbeat_effect);
      rotateAngleSize = res.getDimensionPixelSize(R.dimen.djbeat_rotate_angle);
      rotateTextSize = res.getDimensionPixelSize(R.dimen.djbeat_rotate_text);
    }
  }

  private void notifyProgressChanged() {
    if (progressChangeListener != null)
      progressChangeListener.onProgressChanged(currentProgress);
  }

  private void notifyProgressEnded() {
    if (progressChangeListener != null)
      progressChangeListener.onProgressEnded(currentProgress);
  }

  /**
   * Shows currentProgress without a drag. A RotateAnimation from deg to deg holds the knob still
   * at that angle, and then the effect image and, when on, the text follow. knobImage must already
   * exist, so this needs setup first.
   */
  private void updateRotation() {
    float deg = currentProgress * degreesPerStep;

    // currentProgress can be larger than the step count after setFullProgress lowers it; e.g.
    // progress 15 with 10 steps gives 15 × 36 = 540, which is held at 360.
    if (deg > 360)
      deg = 360;
    else if (deg < -360)
      deg = -360;

    rotateAnimation = new RotateAnimation(deg, deg,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);

    rotateAnimation.setFillAfter(true);

    knobImage.startAnimation(rotateAnimation);

    updateEffectImage();

    // The text is rewritten only while on; when off it keeps the off label set by setup or
    // setOnOff.
    if (onOffState) {
      valueText.setTextColor(this.getResources().getColor(R.color.dj_controller_btn_on_text));
      valueText.setShadowLayer(0, 0, 0, 0);

      // Positive steps get a leading plus, while zero and negatives print as they are, so 3 shows
      // +3 and -3 shows -3.
      if (currentProgress > 0)
        valueText.setText("+" + Integer.toString(currentProgress));
      else
        valueText.setText(Integer.toString(currentProgress));

    }
  }

  /**
   * Creates the effect image on first use and adds it after the children present then, so
   * FrameLayout draws it above them. It then picks the drawable for the current step.
   */
  public void updateEffectImage() {
    if (effectImage == null) {
      //effect image
      effectImage = new ImageView(context);
      Resources res = getResources();
      FrameLayout.LayoutParams lparam ;
      lparam = new FrameLayout.LayoutParams((int) AppTools.toDimension(res, 0, rotateAngleSize),
                                                                 (int) AppTools.toDimension(res, 0, rotateAngleSize),
                                                                 Gravity.CENTER);
      this.addView(effectImage, lparam);
    }

    int imgId = -1;
    // Only steps -15..15 have drawables. Step 0, and any step outside that range (possible when
    // fullProgress is above 15), leaves imgId at -1 and hides the image.
    switch (currentProgress) {
      case -15:
        imgId = R.drawable.djef_ctrl_min_15;
        break;
      case -14:
        imgId = R.drawable.djef_ctrl_min_14;
        break;
      case -13:
        imgId = R.drawable.djef_ctrl_min_13;
        break;
      case -12:
        imgId = R.drawable.djef_ctrl_min_12;
        break;
      case -11:
        imgId = R.drawable.djef_ctrl_min_11;
        break;
      case -10:
        imgId = R.drawable.djef_ctrl_min_10;
        break;
      case -9:
        imgId = R.drawable.djef_ctrl_min_09;
        break;
      case -8:
        imgId = R.drawable.djef_ctrl_min_08;
        break;
      case -7:
        imgId = R.drawable.djef_ctrl_min_07;
        break;
      case -6:
        imgId = R.drawable.djef_ctrl_min_06;
        break;
      case -5:
        imgId = R.drawable.djef_ctrl_min_05;
        break;
      case -4:
        imgId = R.drawable.djef_ctrl_min_04;
        break;
      case -3:
        imgId = R.drawable.djef_ctrl_min_03;
        break;
      case -2:
        imgId = R.drawable.djef_ctrl_min_02;
        break;
      case -1:
        imgId = R.drawable.djef_ctrl_min_01;
        break;
      case 0:
        imgId = -1;
        break;
      case 1:
        imgId = R.drawable.djef_ctrl_pls_01;
        break;
      case 2:
        imgId = R.drawable.djef_ctrl_pls_02;
        break;
      case 3:
        imgId = R.drawable.djef_ctrl_pls_03;
        break;
      case 4:
        imgId = R.drawable.djef_ctrl_pls_04;
        break;
      case 5:
        imgId = R.drawable.djef_ctrl_pls_05;
        break;
      case 6:
        imgId = R.drawable.djef_ctrl_pls_06;
        break;
      case 7:
        imgId = R.drawable.djef_ctrl_pls_07;
        break;
      case 8:
        imgId = R.drawable.djef_ctrl_pls_08;
        break;
      case 9:
        imgId = R.drawable.djef_ctrl_pls_09;
        break;
      case 10:
        imgId = R.drawable.djef_ctrl_pls_10;
        break;
      case 11:
        imgId = R.drawable.djef_ctrl_pls_11;
        break;
      case 12:
        imgId = R.drawable.djef_ctrl_pls_12;
        break;
      case 13:
        imgId = R.drawable.djef_ctrl_pls_13;
        break;
      case 14:
        imgId = R.drawable.djef_ctrl_pls_14;
        break;
      case 15:
        imgId = R.drawable.djef_ctrl_pls_15;
        break;
      default:
        break;
    }

    if (imgId == -1) {
      effectImage.setVisibility(View.INVISIBLE);
    } else {
      effectImage.setVisibility(View.VISIBLE);
      effectImage.setImageResource(imgId);
    }
  }

  /**
   * Replaces the knob drawable; this only works once setup has created the knob.
   */
  public void setKnobImage(final int r) {
    knobImage.setImageResource(r);
  }

  /**
   * Builds the knob, with this view as its touch listener, and the value text in its off look.
   * Each call adds new children, so it runs once. wheelId is the knob drawable and touchRatio the
   * fraction of the radius that accepts presses.
   */
  public void setup(final int wheelId, final int wheelWidth, final int wheelHeight,
                    final float touchRatio) {
    this.touchRadiusRatio = touchRatio;

    knobImage = new ImageView(context);
    knobImage.setImageResource(wheelId);
    knobImage.setOnTouchListener(this);
    knobImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    knobImage.setAdjustViewBounds(true);

    Resources res = getResources();

    FrameLayout.LayoutParams lparam;
    lparam = new FrameLayout.LayoutParams((int) AppTools.toDimension(res, 0, rotateButtonSize),
                                                               (int) AppTools.toDimension(res, 0, rotateButtonSize),
                                                               Gravity.CENTER);
    this.addView(knobImage, lparam);

    //text
    lparam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

    // Pixel units, because rotateTextSize already came from getDimensionPixelSize.
    valueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rotateTextSize);
    valueText.setText(R.string.off);
    valueText.setTextColor(this.getResources().getColor(R.color.dj_controller_btn_off_text));
    valueText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    valueText.setShadowLayer(3, 0, 3, this.getResources().getColor(R.color.white20));


    this.addView(valueText, lparam);

  }

  public int getFullProgress() {
    return fullProgress;
  }

  public int getProgress() {
    return currentProgress;
  }

  @Override
  protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  public TextWheelProgress(final Context context) {
    this(context, null);
  }

  public TextWheelProgress(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The other constructors all end here, and initViews runs so that the points, text view and
   * sizes exist before setup.
   */
  public TextWheelProgress(final Context context, final AttributeSet attrs, final int defrule) {
    super(context, attrs, defrule);
    this.layoutScale = 0.75;
    this.initViews(context);

  }

  /**
   * Handles events on the knob. Returning false leaves the event unconsumed here.
   */
  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    boolean handled = false;

    // While off, nothing is consumed and the knob does not move.
    if (!onOffState) return handled;

    handled = true;

    // Center and radius are recomputed from the knob's measured size on each event, so a size
    // change between events is used. radius is the smaller half-dimension.
    centerPoint.set(
        knobImage.getMeasuredWidth() / 2.0f,
        knobImage.getMeasuredHeight() / 2.0f);

    radius = Math.min(centerPoint.x, centerPoint.y);

    switch (event.getAction()) {

      case MotionEvent.ACTION_DOWN:

        double distanceFromCenter = Math.hypot(event.getX() - centerPoint.x, event.getY() - centerPoint.y);
        float scaledRadius = radius * this.touchRadiusRatio;
        // Presses outside radius × touchRadiusRatio return false and leave dragStartAngle as it
        // was; e.g. a 200 px knob with ratio 0.8 accepts presses within 80 px of its center.
        if (distanceFromCenter > scaledRadius) {
          handled = false;
          break;
        }
        // The drag restarts from the angle of the current step, so it always begins on a step
        // boundary even if the knob was last drawn elsewhere.
        dragStartAngle = currentProgress * degreesPerStep;
        lastTouchPoint.set(event.getX(), event.getY());
        break;

      case MotionEvent.ACTION_MOVE: {
        float newAngle;

        touchPoint.set(event.getX(), event.getY());
        // Only the change since the previous touch point is used, so the running total can pass
        // 180 degrees even though each delta lies within -180..180.
        float currentTouchAngle = (float) angleBetween(lastTouchPoint, centerPoint, touchPoint);
        lastTouchPoint.set(touchPoint);

        // At either end stop, further turning the same way is ignored, while turning back is still
        // applied.
        if (((currentTouchAngle > 0) && (dragStartAngle >= 360)) ||
            ((currentTouchAngle < 0) && (dragStartAngle <= -360)))
          break;

        newAngle = currentTouchAngle + dragStartAngle;

        if (newAngle > 360)
          newAngle = 360;
        else if (newAngle < -360)
          newAngle = -360;

        // Animates from the previous angle to the new one; fillAfter keeps the knob at newAngle
        // once the animation ends.
        rotateAnimation = new RotateAnimation(dragStartAngle, newAngle,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setFillAfter(true);
        knobImage.startAnimation(rotateAnimation);
        dragStartAngle = newAngle;
        // The cast truncates toward zero, so with 24 degrees per step 50 degrees gives 2 and -50
        // gives -2, and ±360 gives ±fullProgress.
        currentProgress = (int) (dragStartAngle / degreesPerStep);

        updateEffectImage();

        valueText.setTextColor(this.getResources().getColor(R.color.dj_controller_btn_on_text));
        valueText.setShadowLayer(0, 0, 0, 0);

        if (currentProgress > 0)
          valueText.setText("+" + Integer.toString(currentProgress));
        else
          valueText.setText(Integer.toString(currentProgress));

        // Listeners are called on every move, even when the step is unchanged.
        notifyProgressChanged();
        break;
      }

      case MotionEvent.ACTION_UP: {
        // snap the knob to the angle of the current step
        float endAngle = currentProgress * degreesPerStep;
        // E.g. a release at 50 degrees with 24 per step animates from 50 to 48. dragStartAngle
        // keeps the unsnapped value, but the next ACTION_DOWN replaces it.
        rotateAnimation = new RotateAnimation(dragStartAngle, endAngle,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setFillAfter(true);
        knobImage.startAnimation(rotateAnimation);
        notifyProgressEnded();
        break;
      }

      // A cancelled gesture reports its end without snapping, so the knob stays at its last drag
      // angle.
      case MotionEvent.ACTION_CANCEL:
        notifyProgressEnded();
        break;

      // Other actions go to the container's own onTouchEvent, and its result is returned.
      default:
        handled = super.onTouchEvent(event);
    }

    return handled;
  }

  /**
   * Sets the number of steps on each side of zero, at least 1, recomputes the degrees per step (10
   * steps give 36) and redraws. currentProgress is not clamped to the new count.
   */
  public void setFullProgress(final int i) {
    fullProgress = i;

    if (fullProgress < 1)
      fullProgress = 1;

    degreesPerStep = (360.0f / (float) fullProgress);

    updateRotation();
  }

  /**
   * Switching off restores the off label, color and shadow, plus a Roboto face chosen by device
   * type. Switching on changes no view, so the value text appears at the next updateRotation or
   * drag.
   */
  public void setOnOff(final boolean e) {
    onOffState = e;
    if (!onOffState) {
      if (InitApplication.isHeadsetOrSoundbar()) {
        valueText.setTypeface(AppTools.getRobotoLight(context));
      } else {
        valueText.setTypeface(AppTools.getRobotoRegular(context));
      }

      valueText.setText(R.string.off);
      valueText.setTextColor(this.getResources().getColor(R.color.dj_controller_btn_off_text));
      valueText.setShadowLayer(3, 0, 3, this.getResources().getColor(R.color.white20));
    }
  }

  /**
   * Clamps to -fullProgress..fullProgress before redrawing, so 20 with 15 steps becomes 15. The
   * listener is not notified.
   */
  public void setProgress(final int i) {
    currentProgress = i;

    if (currentProgress > fullProgress)
      currentProgress = fullProgress;
    else if (currentProgress < -fullProgress)
      currentProgress = -fullProgress;

    updateRotation();
  }

  public void setProgressChangeListener(final ProgressChangeListener progressChangeListener) {
    this.progressChangeListener = progressChangeListener;
  }

  /**
   * Each call adds a new background image sized effectSize. It is drawn above the children added
   * before it, such as the knob and text when setup has already run.
   */
  public void setRotateBg(final int r) {
    rotateBgImage = new ImageView(context);
    rotateBgImage.setImageResource(r);

    Resources res = getResources();
    //background image
    FrameLayout.LayoutParams lparam;
    lparam = new FrameLayout.LayoutParams((int) AppTools.toDimension(res, 0, effectSize),
                                                                 (int) AppTools.toDimension(res, 0, effectSize),
                                                                 Gravity.CENTER);

    this.addView(rotateBgImage, lparam);
  }

  public void setVibrate(final boolean e) {
    vibrateEnabled = e;
  }
}
