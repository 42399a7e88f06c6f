package com.rensalia.pflegepro.view.component.header;

import android.content.Context;
import android.widget.ImageView;

import com.rensalia.pflegepro.util.LayoutUtil;

/**
 * The title image at the top of the overlay, scaled to the screen width at its own aspect ratio.
 */
public class HeaderView extends ImageView {

    public HeaderView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setHeaderImage(int drawableResourceId) {
        LayoutUtil.setDrawableScalings(getContext(), this, getContext().getResources().getDrawable(drawableResourceId));
    }
}
