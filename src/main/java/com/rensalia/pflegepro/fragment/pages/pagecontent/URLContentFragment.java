/*
 * Shows a web page inside the app. onCreate takes the URL from the fragment arguments.
 * onCreateView inflates a layout with a colored background view and a WebView over it, then loads
 * that URL. The WebView is transparent and pushed down by the header image height, so the colored
 * background shows above and behind the page. onResume refreshes the background view each time the
 * fragment returns.
 */
package com.rensalia.pflegepro.fragment.pages.pagecontent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.enums.BundleSaveKeys;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.util.LayoutUtil;
import com.rensalia.pflegepro.view.component.flashcard.FlashCardBackgroundView;

public class URLContentFragment extends PageContentFragment {
    private String strURL;
    private WebView contentView;
    private RensaliaColor backgroundColor;
    private FlashCardBackgroundView backgroundView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read on every creation, as a restored fragment gets its arguments again.
        getArgs();
        // The color is fixed here, before onCreateView runs and passes it to the background view.
        this.backgroundColor = RensaliaColor.RENSALIA_COLOR;
    }


    @Override
    public void onResume() {
        super.onResume();
        // This stays null until onCreateView has run, so a resume before the view exists skips the
        // update.
        if (this.backgroundView != null) {
            this.backgroundView.update();
        }
    }

    @Override
    public void getArgs() {
        // With no arguments bundle the URL is the empty string. A bundle without the PUSHED_URL
        // key yields null from getString.
        strURL = getArguments() != null ? getArguments().getString(BundleSaveKeys.PUSHED_URL.getValue()) : "";
    }

    @Override
    protected void buildPage() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_fragment, null);

        backgroundView = (FlashCardBackgroundView) view.findViewById(R.id.gallery_background);
        backgroundView.setColor(this.backgroundColor);

        contentView = (WebView) view.findViewById(R.id.scroll_content);
        // A transparent WebView lets the FlashCardBackgroundView behind it show through the page.
        contentView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        contentView.setVerticalScrollBarEnabled(false);
        contentView.setHorizontalScrollBarEnabled(false);

        contentView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        int headerHeight = LayoutUtil.getHeaderImageHeight(this.getContext());
        FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A top margin equal to the header image height starts the page content below the header
        // image.
        scrollParams.setMargins(0, headerHeight, 0, 0);
        contentView.setLayoutParams(scrollParams);


        contentView.setWebViewClient(new MyCustomWebViewClient(getActivity()));

        contentView.getSettings().setLoadsImagesAutomatically(true);
        contentView.getSettings().setJavaScriptEnabled(true);
        contentView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        contentView.loadUrl(strURL);


        return view;
    }

    private class MyCustomWebViewClient extends WebViewClient {

        Context context;

        public MyCustomWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url); //Stay within this webview and load url
            return true;
        }
    }
}
