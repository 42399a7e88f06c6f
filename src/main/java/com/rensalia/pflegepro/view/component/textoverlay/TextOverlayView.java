/*
 * Shows one centered, rounded, bold label whose text starts as a string resource and can be
 * replaced later. The constructor reads the display through the window service once and derives
 * the label width and text size from it. Each attach to a window then builds a fresh label from
 * those stored values. setMessage reaches only an existing label, so it has no effect before the
 * first attach, and a later attach resets the text to the default.
 */
package com.rensalia.pflegepro.view.component.textoverlay;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.util.LayoutUtil;

public class TextOverlayView extends RelativeLayout {
	
	/**
	 * Label width in pixels, scaled from the display width; the label height is derived from it.
	 */
	private int componentSize;
	/**
	 * Label text size, applied in millimetre units.
	 */
	private float labelTextSize;
	private TextView hintText;
	private WindowManager wm;
	
	public TextOverlayView(Context context) {
        this(context, null);
    }

    public TextOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextOverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                );

        setLayoutParams(params);
        
        wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point displaySize = LayoutUtil.getDisplayDimensions(wm);
        this.componentSize = LayoutUtil.normalizedValueForDisplayWidth(displaySize.x, LayoutUtil.NO_ITEM_VIEW_CONTENT_WIDTH);
        this.labelTextSize = LayoutUtil.getTextSize(wm, LayoutUtil.MESSAGE_LABEL_TEXT_SIZE);
        		
    }

    @Override
    protected void onAttachedToWindow() {
        // The label of an earlier attach gives way to the new one.
        if (hintText != null) {
            removeView(hintText);
        }
    	hintText = new TextView(getContext());
        addView(hintText);
        
        hintText.setIncludeFontPadding(false);
        hintText.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.text_view_round_corners));
        hintText.setTextAppearance(getContext(), android.R.style.TextAppearance_DeviceDefault);
        // Millimetre units keep the physical text size the same across screen densities.
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_MM, this.labelTextSize );
        hintText.setTextColor(getContext().getResources().getColor(R.color.static_text_color));
        hintText.setTypeface(Typeface.DEFAULT_BOLD);
        // Text beyond two lines is cut with an ellipsis instead of growing the fixed-height label.
        hintText.setMaxLines(2);
        hintText.setEllipsize(TextUtils.TruncateAt.END);

        // label height is half of its width
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        componentSize,
                        (int)(componentSize*0.5F)
                );

        // With componentSize 400 the label is 400 by 200 pixels; the cast drops the fraction, so
        // 401 also gives a height of 200.
        hintText.setLayoutParams(params);
        hintText.setGravity(Gravity.CENTER);
        hintText.setText(getContext().getResources().getString(R.string.label_no_items));
    	super.onAttachedToWindow();
    }

    /**
     * Only defers to RelativeLayout; no custom sizing happens here.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    
    public void setMessage(String message){
    	// Before the first attach there is no label, so the call does nothing.
    	if(hintText != null){
    		hintText.setText(message);
    	}
    }
    
	
	

}
