/*
 * Draws a blossom of stacked CircleView rings, one per RingSettings value, with a two-line title
 * centered on the base ring. The constructor creates the rings and the label. onMeasure sizes the
 * whole view to one ring. onLayout places each ring at its configured origin, scaled to its
 * measured width, and rebuilds the rings' rotations. Color, click area, rotation speed and the
 * progress display on one chosen ring are set through public methods; speed and progress
 * visibility are read from the default shared preferences.
 */
package com.rensalia.pflegepro.view.component.blossom;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.enums.RingSettings;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.util.LayoutUtil;

import java.util.HashMap;

public class BlossomView extends RelativeLayout
{
    private WindowManager wm;
    private float labelTextSize;
    private FlowerTitleView flowerTitle;

    public enum RenderType
    {
        SMALL,
        BIG
    }

    /**
     * Read again from preferences on each setRingAnimation call; ring durations are divided by it.
     */
    private int speedFactor = 0;
    /**
     * Refreshed from preferences in showProgressCircle and switchProgressCircles; setProgress does
     * nothing while it is false.
     */
    private boolean showProgressByUserAllowed = true;

    private HashMap<RingSettings, CircleView> circleViews = new HashMap<>();

    private RensaliaColor baseColor = RensaliaColor.GREY_BLOSSOM;

    /**
     * Enum name of the ring that receives progress; it stays BASE until showProgressCircle picks
     * another ring.
     */
    private String tagForProgressRing = RingSettings.BASE.name();

    /**
     * Rotation pivot in pixels, set on each layout to 45% of this view's width and height, and
     * used for every ring's RotateAnimation.
     */
    private PointF rotationPoint = new PointF();
    /**
     * Shift added to every ring position: zero for SMALL, and minus the base ring's position for
     * BIG.
     */
    private PointF originOffset = new PointF();

    private boolean shouldBeAnimated = true;
    private boolean shouldShowProgress = true;

    private RenderType renderType;

    public BlossomView(Context context, RenderType type)
    {
        super(context);
        // renderType must be set before createRings, whose switch on it would throw on null.
        renderType = type;
        wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        labelTextSize = LayoutUtil.getTextSize(wm, LayoutUtil.BIG_BLOSSOM_LABEL_TEXT_SIZE);

        createRings();
        initializeLabel();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Turning off clipping keeps rings visible when they are drawn or rotated past this view's
        // bounds.
        setClipChildren(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // SMALL shrinks the height by the outer ring's base scale factor. For example, 300 pixels
        // with a factor of 1.5 becomes exactly 200.
        if (renderType.equals(RenderType.SMALL))
        {
            int measuredSize = MeasureSpec.getSize(heightMeasureSpec);
            double calculatedSize = (double) measuredSize / RingSettings.RING_3.getBaseScaleFactor();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) Math.round(calculatedSize), MeasureSpec.EXACTLY);
        }

        // The height spec is passed for both axes, so the children are measured in a square box.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);

        CircleView circleView;
        if (renderType.equals(RenderType.BIG))
        {
            circleView = circleViews.get(RingSettings.BASE);
        }
        else
        {
            circleView = circleViews.get(RingSettings.RING_3);
        }
        // The view takes the size of the base ring for BIG or of the outer ring for SMALL, not the
        // size RelativeLayout computed.
        setMeasuredDimension(circleView.getMeasuredWidth(), circleView.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);

        // keep the background transparent
        setBackgroundColor(getContext().getResources().getColor(R.color.transparent));

        rotationPoint.set(0.45f * getMeasuredWidth(), 0.45f * getMeasuredHeight());
        originOffset.set(0f, 0f);

        if (renderType.equals(RenderType.BIG))
        {
            // Negating the base ring's unshifted position puts the base ring at (0, 0); every
            // other ring keeps its offset from it.
            originOffset = calculateRingPosition(getBaseRing());
            originOffset.set(-originOffset.x, -originOffset.y);
        }

        for (CircleView view : circleViews.values())
        {
            PointF positionForRing = calculateRingPosition(view, originOffset);

            view.setX(positionForRing.x);
            view.setY(positionForRing.y);

            // Each layout pass cancels and rebuilds the ring's rotation with the new pivot and the
            // current speed preference.
            setRingAnimation(view);
        }

        // position the label
        PointF base = LayoutUtil.getAbsoluteCenterPointForView(getBaseRing());
        // The label's width is the outer ring's width, set in FlowerTitleView.onMeasure, so half
        // of it centers the label on the base ring's center point.
        flowerTitle.setX(base.x - flowerTitle.getMeasuredWidth() / 2);
        flowerTitle.setY(base.y - flowerTitle.getMeasuredHeight() / 2);
    }

    private PointF calculateRingPosition(CircleView view)
    {
        // Scales the configured origin by the ring's measured width over its configured width,
        // both normalized to the display width. For example, 300 measured against 200 normalized
        // gives 1.5, so an origin of (40, 60) becomes (60, 90), truncated to whole pixels.
        double scaleFactor = view.getMeasuredWidth() / (double) LayoutUtil.normalizedValueForDisplayWidth(LayoutUtil.getDisplayDimensions(wm).x, view.getRingSettings().getCustomerRingSize().width);
        int originX = LayoutUtil.normalizedValueForDisplayWidth(LayoutUtil.getDisplayDimensions(wm).x, view.getRingSettings().getCustomerRingOrigin().x);
        int originY = LayoutUtil.normalizedValueForDisplayWidth(LayoutUtil.getDisplayDimensions(wm).x, view.getRingSettings().getCustomerRingOrigin().y);
        return new PointF((int) (originX * scaleFactor), (int) (originY * scaleFactor));
    }

    private PointF calculateRingPosition(CircleView view, PointF offset)
    {
        PointF result = calculateRingPosition(view);

        if (offset != null)
        {
            result.set(result.x + offset.x, result.y + offset.y);
        }

        return result;
    }

    private void createRings()
    {
        for (RingSettings ringSetting : RingSettings.values())
        {
            CircleView circle = createCircle(ringSetting);
            // The enum-name tag lets findViewWithTag find rings in changeColorOfRings and in the
            // progress methods; the map serves lookups by enum.
            circle.setTag(ringSetting.name());
            addView(circle);
            circleViews.put(ringSetting, circle);
        }

        switch (renderType)
        {
            case BIG:
                // BIG hides the base ring's background, and SMALL shows the outer ring's
                // background.
                circleViews.get(RingSettings.BASE).setDisplayBackground(false);
                break;

            case SMALL:
                circleViews.get(RingSettings.RING_3).setDisplayBackground(true);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    private void changeColorOfRings()
    {
        for (RingSettings ringSetting : RingSettings.values())
        {
            CircleView view = super.findViewWithTag(ringSetting.name());
            view.changeColor(baseColor);
        }
    }

    private CircleView createCircle(RingSettings ringSetting)
    {
        return new CircleView(getContext(), baseColor, ringSetting);
    }

    public RensaliaColor getBaseColor()
    {
        return baseColor;
    }

    public void setBaseColor(RensaliaColor newColor)
    {
        // Null or unchanged colors are ignored. Only MENU_TEST_CARDS changes the title, to its
        // complement color; other colors leave the title color as it is.
        if (newColor != null && baseColor != newColor)
        {
            baseColor = newColor;
            changeColorOfRings();

            // use the complement color for the blossom title
            if (RensaliaColor.MENU_TEST_CARDS.equals(baseColor))
            {
                if (flowerTitle != null)
                {
                    flowerTitle.setTextColor(baseColor.getComplementColor());
                }
            }
        }
    }

    public void setProgress(float progress)
    {
        if (showProgressByUserAllowed)
        {
            // Progress goes only to the ring picked by showProgressCircle, and only while the last
            // preference read allows it.
            CircleView view = findViewWithTag(tagForProgressRing);
            if (view != null)
            {
                view.setProgress(progress);
            }
        }
    }

    public void setOnClickListener(OnClickListener l, boolean areaBase)
    {
        // true makes only the base ring clickable; false sets the listener on the whole view.
        if (areaBase)
        {
            circleViews.get(RingSettings.BASE).setOnClickListener(l);
        }
        else
        {
            super.setOnClickListener(l);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l)
    {
        setOnClickListener(l, false);
    }

    public CircleView getBaseRing()
    {
        return circleViews.get(RingSettings.BASE);
    }

    public void initializeLabel()
    {
        flowerTitle = new FlowerTitleView(getContext());

        //noinspection deprecation
        flowerTitle.setTextAppearance(getContext(), android.R.style.TextAppearance_DeviceDefault);
        // The title's color comes from an XML color state list; if parsing fails, the default text
        // appearance's color stays.
        try (XmlResourceParser xrp = getResources().getXml(R.color.selectable_blossom_text))
        {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            flowerTitle.setTextColor(csl);
        }
        catch (Exception e)
        {
            // ignored
        }
        // COMPLEX_UNIT_MM makes the size millimetres, not pixels.
        flowerTitle.setTextSize(TypedValue.COMPLEX_UNIT_MM, labelTextSize);
        flowerTitle.setTypeface(Typeface.DEFAULT_BOLD);
        flowerTitle.setVisibility(VISIBLE);
        flowerTitle.setEllipsize(TextUtils.TruncateAt.END);
        flowerTitle.setMaxLines(2);
        flowerTitle.setText("");
        flowerTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

        addView(flowerTitle);
    }

    public void setLabelText(String labelText)
    {
        flowerTitle.setText(labelText);
    }

    public void showLabel(boolean shouldShow)
    {
        if (shouldShow)
        {
            flowerTitle.setVisibility(VISIBLE);
        }
        else
        {
            flowerTitle.setVisibility(GONE);
        }
    }

    public class FlowerTitleView extends TextView
    {

        public FlowerTitleView(Context context)
        {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            // Forcing the width to the outer ring's measured width makes the text wrap and
            // ellipsize within that width.
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) getOuterRingDimension().x, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    public void showProgressCircle(RingSettings ring, boolean flag)
    {
        // The chosen ring becomes the target of later setProgress and switchProgressCircles calls
        // and of the no-argument show and hide calls.
        tagForProgressRing = ring.name();
        CircleView view = findViewWithTag(tagForProgressRing);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        showProgressByUserAllowed = preferences.getBoolean(getContext().getString(R.string.einstellungen_key_progressview), true);

        if (view != null)
        {
            // Progress turns on only if requested and not suppressed by hideProgressCircle.
            if (flag && shouldShowProgress)
            {
                view.turnProgressOn();
            }
            else
            {
                view.turnProgressOff();
            }
        }
    }

    public void switchProgressCircles()
    {
        // After hideProgressCircle this does nothing; otherwise it shows or hides the chosen
        // ring's progress to match the current preference.
        if (shouldShowProgress)
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            showProgressByUserAllowed = preferences.getBoolean(getContext().getString(R.string.einstellungen_key_progressview), true);

            CircleView progressCircle = findViewWithTag(tagForProgressRing);

            if (progressCircle != null)
            {
                if (showProgressByUserAllowed)
                {
                    progressCircle.showProgress();
                }
                else
                {
                    progressCircle.hideProgress();
                }
            }
        }
    }

    public void setRingAnimation(CircleView circle)
    {
        if (shouldBeAnimated)
        {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            // The speed is a string preference defaulting to "2"; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            speedFactor = Integer.valueOf(preferences.getString(getContext().getString(R.string.einstellungen_key_default_animation_speed), "2"));
            // The base ring never rotates.
            if (circle != null && !circle.getRingSettings().equals(RingSettings.BASE))
            {
                if (circle.getAnimation() != null)
                {
                    circle.getAnimation().cancel();
                }

                // Zero or a negative speed leaves the ring still once its old animation is
                // cancelled. Otherwise the ring's duration is divided by the speed, so 6000 ms at
                // speed 2 gives 3000 ms per turn.
                if (speedFactor > 0)
                {
                    // Each turn starts at the ring's driving angle shift, ends 360 degrees later,
                    // and repeats forever at a constant rate.
                    RotateAnimation animation = new RotateAnimation(circle.getDrivingAngleShift(), circle.getDrivingAngleShift() + 360.0f,
                            rotationPoint.x, rotationPoint.y);

                    animation.setFillAfter(true);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setDuration((long) (circle.getRingSettings().getDuration() * (1.0f / speedFactor)));

                    circle.setAnimation(animation);
                }
            }
        }
    }

    public void setBlossomAnimation()
    {
        shouldBeAnimated = true;
    }

    public void forbidBlossomAnimation()
    {
        // This only affects later setRingAnimation calls, such as the next layout; rotations
        // already running keep going.
        shouldBeAnimated = false;
    }

    public void showProgressCircle()
    {
        shouldShowProgress = true;
        // RingSettings.valueOf turns the stored tag back into its ring, and the progress state is
        // reapplied to that ring.
        showProgressCircle(RingSettings.valueOf(tagForProgressRing), true);
    }

    public void hideProgressCircle()
    {
        shouldShowProgress = false;
        showProgressCircle(RingSettings.valueOf(tagForProgressRing), false);
    }

    public void updateBlossom(boolean showProgress)
    {
        if (showProgress)
        {
            switchProgressCircles();
        }
    }

    @Override
    public String toString()
    {
        return flowerTitle.getText().toString();
    }

    public PointF getOuterRingOrigin()
    {
        // Gives the outer ring's position in this view's coordinates, as last set in onLayout.
        CircleView view = circleViews.get(RingSettings.RING_3);
        return new PointF(view.getX(), view.getY());
    }

    public PointF getOuterRingDimension()
    {
        CircleView view = circleViews.get(RingSettings.RING_3);
        return new PointF(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public FlowerTitleView getLabel()
    {
        return flowerTitle;
    }
}
