/*
 * Renders one card's HTML in a single clickable text view. setHtmlString stores the markup and
 * converts it through an image getter tied to the resource path and the current scale flag, and
 * through center and list tag handlers. It then puts the result into the text view and restores
 * the markup's own links. Attaching to a window starts the card timer when none is running, and
 * each measure pass resets the text size from the display. The text view and the stored context
 * exist only when the card is built with the (Context, String) constructor, and the other methods
 * rely on both.
 */
package com.rensalia.pflegepro.view.component.flashcard;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.util.FlashCardImageGetter;
import com.rensalia.pflegepro.util.LayoutUtil;
import com.rensalia.pflegepro.util.taghandler.AggregateTagHandler;
import com.rensalia.pflegepro.util.taghandler.CenterTagHandler;
import com.rensalia.pflegepro.util.taghandler.ListTagHandler;
import com.rensalia.pflegepro.util.timerutils.TimerUtil;

public class FlashCardView extends RelativeLayout {

    /**
     * Holds the converted card text; its link movement method makes the links tappable.
     */
    protected TextView htmlView;
    protected SpannableString styledString;
    /**
     * Last markup passed to setHtmlString, returned as given by getHtmlString.
     */
    protected String htmlString;
    protected Context context;
    private String title;
    private boolean scaleImages = true; // the images will be scaled to fit the screen width per default (matching
                                        // panoramas etc)

    public FlashCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the text view below the view with id 10000 and turns on auto-linking for e-mail
     * addresses and web URLs.
     */
    public FlashCardView(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(rootLayoutParams);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        webViewParams.addRule(RelativeLayout.BELOW, 10000); // 10000 is the layout id for the above view (which is the linear layout)
        htmlView = new TextView(context);
        htmlView.setClickable(true);
        htmlView.setMovementMethod(LinkMovementMethod.getInstance());
        htmlView.setLayoutParams(webViewParams);
        htmlView.setTextColor(getResources().getColor(R.color.static_text_color));
        htmlView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
        addView(htmlView);
    }

    public String getHtmlString() {
        return htmlString;
    }

    /**
     * Call setScaleImagesToFit before this, because the conversion reads the scale flag only at
     * this point.
     */
    public void setHtmlString(String htmlString, String resourcePath) {
        this.htmlString = htmlString;
        createLinkedHTMLText(resourcePath);

    }

    /**
     * Lets know the underlying constructor to scale the images or not
     * 
     * @param scaleImages
     */
    public void setScaleImagesToFit(boolean scaleImages) {
        this.scaleImages = scaleImages;
    }

    public SpannableString getStyledString() {
        return styledString;
    }

    /**
     * The image getter loads pictures relative to resourcePath and scales them to the screen width
     * only if scaleImages is true at this moment. Both tag handlers are wrapped in one aggregate,
     * because Html.fromHtml accepts only a single handler.
     */
    protected void createLinkedHTMLText(String resourcePath) {

        Spanned plainSpannedText = Html.fromHtml(htmlString, new FlashCardImageGetter(context, resourcePath, scaleImages), new AggregateTagHandler(new CenterTagHandler(), new ListTagHandler()));

        // The cast below works because a text view with a movement method keeps its text as a
        // Spannable.
        htmlView.setText(plainSpannedText);
        // The autolink mask drops the html's own links when the text is set, so they are put back.
        for (URLSpan link : plainSpannedText.getSpans(0, plainSpannedText.length(), URLSpan.class)) {
            ((Spannable) htmlView.getText()).setSpan(link, plainSpannedText.getSpanStart(link), plainSpannedText.getSpanEnd(link), plainSpannedText.getSpanFlags(link));
        }

    }

    @Override
    protected void onAttachedToWindow() {
        // The check means re-attaching this card, or attaching another one while the timer runs,
        // does not restart the timer for this title.
        if (!TimerUtil.isFlashCardTimerRunning()) {
            TimerUtil.startFlashCardTimer(title);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring runs first, and the text size is set afterwards from the display-based helper
        // in millimetre units, so it is applied again on every measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        float size = LayoutUtil.getTextSize(wm, LayoutUtil.FLASHCARD_MAIN_TEXT_SIZE);
        htmlView.setTextSize(TypedValue.COMPLEX_UNIT_MM, size);
    }
}
