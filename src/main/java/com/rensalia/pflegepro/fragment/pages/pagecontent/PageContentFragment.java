/*
 * Builds a generic content page in code. The page is a padded, full-size RelativeLayout stored in
 * the inherited topLayer, with a centered header TextView at the top and an ImageView centered
 * under it. Subclasses can keep the two placeholder fields and fill them, or replace buildPage
 * entirely, as the slider's image pages do. The setPageContent and getArgs hooks do nothing here.
 */
package com.rensalia.pflegepro.fragment.pages.pagecontent;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.fragment.pages.main.PageFragment;

public class PageContentFragment extends PageFragment implements IPageContentFragment {

    //header of the page
    protected TextView headerContentPlaceHolder;

    //image below the header
    protected ImageView imageContentPlaceHolder;

    protected String mainText = "";


    @Override
    protected void buildPage() {

        // The same pixel margin pads all four sides of the layer, so the header and image keep a
        // gap to the screen edges.
        int margin = getActivity().getResources().getDimensionPixelSize(R.dimen.itemlist_horizontal_margin);

        RelativeLayout.LayoutParams layerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        topLayer = new RelativeLayout(getActivity());
        topLayer.setLayoutParams(layerParams);
        topLayer.setPadding(margin, margin, margin, margin);
        // The background color is set on the layer itself, so it covers the whole page behind the
        // header and image.
        topLayer.setBackgroundColor(getActivity().getResources().getColor(R.color.view_background_color));


        headerContentPlaceHolder = new TextView(getActivity());
        //set ID
        headerContentPlaceHolder.setId(30001);
        RelativeLayout.LayoutParams headertextparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        headertextparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        headerContentPlaceHolder.setLayoutParams(headertextparams);
        // The header text is centered both ways within its full-width, content-high box.
        headerContentPlaceHolder.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        headerContentPlaceHolder.setTextColor(getActivity().getResources().getColor(R.color.static_text_color));

        topLayer.addView(headerContentPlaceHolder);


        imageContentPlaceHolder = new ImageView(getActivity());
        imageContentPlaceHolder.setId(30002);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // This places the image under the header, and it works only because the header got its id
        // before this rule is built.
        imageParams.addRule(RelativeLayout.BELOW, headerContentPlaceHolder.getId());
        imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageContentPlaceHolder.setLayoutParams(imageParams);

        topLayer.addView(imageContentPlaceHolder);

    }

    @Override
    protected void setPageContent() {

    }

    @Override
    public void getArgs() {

    }
}
