/*
 * Runs the start-page slider: a pager with one ImageViewFragment per configured image, followed by
 * a final OptInPreferenceFragment. The constructor copies the configuration, and startAutoSlide
 * steps through the pages on a main-thread Handler. The pager ignores swipes until the database
 * import has finished. The last auto-slide step stores the opt-in page's index through
 * ApplicationUtil, and once the import is done onResume uses that stored index to jump straight to
 * the opt-in page.
 */
package com.rensalia.pflegepro.fragment.pages.pagecontent.startpageslider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rensalia.pflegepro.SplashScreenActivity;
import com.rensalia.pflegepro.bean.ImageSlidePagerConfigBean;
import com.rensalia.pflegepro.database.DbUtils;
import com.rensalia.pflegepro.fragment.pages.gallery.GalleryItemListFragment;
import com.rensalia.pflegepro.fragment.pages.gallery.GalleryItemsAdapter;
import com.rensalia.pflegepro.fragment.pages.gallery.IGalleryItemListFragment;
import com.rensalia.pflegepro.util.ApplicationUtil;

import java.util.LinkedList;

public class ImageSliderFragment extends GalleryItemListFragment implements IGalleryItemListFragment {
    private int timePerSlideMs;
    private String imageDirectory;
    private String buttonText;
    private String trackingOptInText;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The system recreates the slider with this constructor, with the start page's configuration.
     */
    public ImageSliderFragment() {
        this(ApplicationUtil.createStartSlidePagerConfig());
    }

    public ImageSliderFragment(ImageSlidePagerConfigBean config) {
        buttonText = config.buttonText;
        trackingOptInText = config.trackingOptInText;
        imageDirectory = config.imageDirectory;
        startIndex = 0;
        contentList = new LinkedList<>(config.slideImageNames);
        // The total time is spread over the steps between slides: 3 images and 6000 ms give 6000 /
        // 2 = 3000 ms per step.
        timePerSlideMs = config.autoSlideTotalTimeMs / (config.slideImageNames.size() - 1);
    }

    /**
     * Each run moves to currentSlide and reposts itself until the counter reaches the slide count.
     * With 3 images it shows page 1, then page 2 and stores index 3, then page 3 (the opt-in
     * page), and stops. The Runnables run on the main thread even when this is called from a
     * background thread, because the Handler is bound to the main looper.
     */
    public void startAutoSlide() {
        final int numSlides = contentList.size();
        handler.postDelayed(new Runnable() {
            int currentSlide = 1;

            @Override
            public void run() {
                viewPager.setCurrentItem(currentSlide, true);
                if (currentSlide < numSlides) {
                    currentSlide++;
                    if (currentSlide == numSlides) {
                        ApplicationUtil.setIndexOfInfoSlidePagerTobeShown(getActivity().getApplicationContext(), numSlides);
                    }
                    handler.postDelayed(this, timePerSlideMs);
                }
            }
        }, timePerSlideMs);
    }

    @Override
    protected void getArgs() {
        // create a page fragment for each slide image, followed by the opt-in page
        for (int i = 0; i < contentList.size(); i++) {
            // Entries in the inherited contentList are the image names, cast back to String.
            String imageName = (String) contentList.get(i);
            ImageViewFragment f = new ImageViewFragment(imageName, imageDirectory);
            mFragmentList.add(f);
        }
        // The opt-in page sits at index contentList.size(), one past the last image, which is the
        // page startAutoSlide ends on.
        mFragmentList.add(new OptInPreferenceFragment(buttonText));
        mAdapter = new GalleryItemsAdapter(getChildFragmentManager(), mFragmentList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The pages are created only while no adapter exists, so recreating the view does not add
        // them to mFragmentList a second time.
        if (mAdapter == null) {
            getArgs();
        }
        viewPager.setAdapter(mAdapter);

        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // disable page change by gesture until data import is finished
                return !DbUtils.dbAlreadyImported(((SplashScreenActivity) getActivity()).getMainContext());
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter holds the images plus one opt-in page, so getCount() - 1 is the opt-in
        // index. A stored index at or beyond it means the auto-slide already reached the end.
        if (DbUtils.dbAlreadyImported(((SplashScreenActivity) getActivity()).getMainContext())
                && ApplicationUtil.getIndexOfInfoSlidePagerTobeShown(getActivity().getApplicationContext()) >= mAdapter.getCount() - 1) {
            viewPager.setCurrentItem(mAdapter.getCount() - 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Slides still scheduled would run without an activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // This binds the indicator to the pager, whose adapter was set in onCreateView, and makes
        // it snap from page to page.
        indicator.setViewPager(viewPager);
        indicator.setVisibility(View.VISIBLE);
        indicator.setSnap(true);
    }
}
