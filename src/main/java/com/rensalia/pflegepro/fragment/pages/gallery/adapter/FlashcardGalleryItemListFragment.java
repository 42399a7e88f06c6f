/*
 * Shows flashcards one per page, with a menu that shows the card totals and the current card's
 * state. getArgs wraps each card in a FlashCardFragment. onCreateView wires the page listener and
 * a state listener, and onViewCreated loads the counters and places the menu. On each page change,
 * onPageSelected updates currentFlashCard, the menu, the background colour and the per-card timer.
 * The three counters, currentFlashCard and currentAdapterPosition are shared by these callbacks,
 * and marked or learned toggles post a ChangeFlashcardStateEvent on the application event bus.
 */
package com.rensalia.pflegepro.fragment.pages.gallery.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.MainContext;
import com.rensalia.pflegepro.database.DbUtils;
import com.rensalia.pflegepro.enums.BundleSaveKeys;
import com.rensalia.pflegepro.enums.RensaliaColor;
import com.rensalia.pflegepro.event.ChangeFlashcardStateEvent;
import com.rensalia.pflegepro.fragment.pages.gallery.GalleryItemListFragment;
import com.rensalia.pflegepro.fragment.pages.gallery.GalleryItemsAdapter;
import com.rensalia.pflegepro.fragment.pages.gallery.IGalleryItemListFragment;
import com.rensalia.pflegepro.fragment.pages.pagecontent.FlashCardFragment;
import com.rensalia.pflegepro.persistence.Flashcard;
import com.rensalia.pflegepro.util.ApplicationUtil;
import com.rensalia.pflegepro.util.Constants;
import com.rensalia.pflegepro.util.LayoutUtil;
import com.rensalia.pflegepro.util.timerutils.TimerUtil;
import com.rensalia.pflegepro.view.component.flashcard.FlashCardBackgroundView;
import com.rensalia.pflegepro.view.component.flashcard.FlashCardMenuView;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.LinkedList;

public class FlashcardGalleryItemListFragment extends GalleryItemListFragment implements IGalleryItemListFragment, ViewPager.OnPageChangeListener, FlashCardMenuView.OnFlashCardScrollEventListener {

    private MainActivity mainActivity;
    private int currentAdapterPosition;
    private RelativeLayout flashCardView;
    private FlashCardMenuView flashCardActionView;
    private FlashCardBackgroundView backgroundView;
    private Flashcard currentFlashCard;

    /**
     * Totals shown in the menu; they are loaded in onViewCreated and then changed by one for each
     * toggle made in this fragment.
     */
    private int allCardCount;
    private int markedCardCount;
    private int knownCardCount;

    /**
     * Horizontal start position of the menu, derived from the display width.
     */
    private int xMenuStartPosition;
    /**
     * Tag attached to the log lines sent by email.
     */
    private String EMAIL_TAG = "FGILF";

    public FlashcardGalleryItemListFragment() {
        super();

        this.contentList = new LinkedList<Object>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public void onDetach() {
        // Clears the listeners that point back at this fragment; it assumes mFragmentList holds
        // one FlashCardFragment for each contentList entry, as getArgs builds it.
        if (this.contentList.size() > 0) {
            for (int i = 0; i < this.contentList.size(); i++) {
                FlashCardFragment fCard = (FlashCardFragment) this.mFragmentList.get(i);
                fCard.setScrollListener(null);
            }
        }

        if (this.flashCardActionView != null)
            this.flashCardActionView.setAttribListener(null);

        if (this.viewPager != null)
            this.viewPager.setOnPageChangeListener(null);

        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The background redraws each time the fragment resumes.
        if (this.backgroundView != null)
            this.backgroundView.update();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Marked cards are counted from the database; totals and known cards come from the
        // learning controller.
        this.markedCardCount = DbUtils.getMarkedFlashcardsCount(((MainActivity) getActivity()).getMainContext());
        this.allCardCount = ((MainActivity) getActivity()).getLearningController().getMaxAvailableCards();
        this.knownCardCount = ((MainActivity) getActivity()).getLearningController().getCurrentlyKnownCards();

        this.flashCardActionView.setTextValues(this.allCardCount, this.knownCardCount, this.markedCardCount);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        float displayWidth = LayoutUtil.getDisplayDimensions(wm).x;
        // The menu is offset left from the right edge by a fraction of the width; for example, a
        // 1000px width and a factor of 0.25 put it at x=750.
        float menuDefaultStartPosition = (displayWidth - (Constants.CARD_MENU_START_OFFSET_FACTOR * displayWidth));

        this.xMenuStartPosition = (int) menuDefaultStartPosition;
        this.flashCardActionView.setX(this.xMenuStartPosition);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void getArgs() {
        super.getArgs();

        Bundle args = getArguments();

        if (args.containsKey(BundleSaveKeys.CONTENT_LIST.getValue())) {
            Serializable content = args.getSerializable(BundleSaveKeys.CONTENT_LIST.getValue());

            // Only a LinkedList is taken; any other serialized value leaves the empty list from
            // the constructor, which yields no pages.
            if (content instanceof LinkedList<?>) {
                this.contentList = (LinkedList<Flashcard>) content;
            }
        }

        for (int i = 0; i < this.contentList.size(); i++) {
            // Each element is cast to Flashcard, and the card fragment reports its scroll offset
            // back to this fragment.
            FlashCardFragment fragment = FlashCardFragment.init((Flashcard) this.contentList.get(i));
            fragment.setScrollListener(this);
            mFragmentList.add(fragment);
        }

        mAdapter = new GalleryItemsAdapter(getChildFragmentManager(), mFragmentList);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With no cards, a page change does nothing.
        if (this.contentList.size() <= 0) return;

        // The previous card's timer is stopped and reported before a new one starts at the end of
        // this method, so each card's viewing time is recorded separately.
        if (TimerUtil.isFlashCardTimerRunning())
            mainActivity.stopFlashCardTimerAndPostToGA();

        this.currentAdapterPosition = position;
        this.currentFlashCard = ((FlashCardFragment) this.mAdapter.getItem(position)).getFlashcard();

        this.flashCardActionView.setTextValues(this.allCardCount, this.knownCardCount, this.markedCardCount);
        this.flashCardActionView.setCurrentCardState(this.currentFlashCard.getMarkedState(), this.currentFlashCard.getLearnState(), ((MainActivity) getActivity()).getLearningController().getMaxCurrentlyReachedState());

        if (this.currentFlashCard != null) {
            RensaliaColor bgColor = LayoutUtil.getRensaliaColorForFlashCard(this.currentFlashCard);
            changeBackgroundColor(bgColor);
        }

        ((FlashCardFragment) this.mAdapter.getItem(position)).resetCurrentScrollPosition();
        flashCardActionView.onFlashCardScroll(0);

        TimerUtil.startFlashCardTimer(currentFlashCard.getTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same guard as the parent: the pages are built only once per fragment instance.
        if (this.mAdapter == null)
            getArgs();

        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.flashcard_fragment_pager, null);

        flashCardView = (RelativeLayout) view.findViewById(R.id.flashcard);
        flashCardActionView = (FlashCardMenuView) flashCardView.findViewById(R.id.fragment_menu);

        backgroundView = (FlashCardBackgroundView) view.findViewById(R.id.gallery_background);

        // Without a background colour from the arguments, both the background and the menu are
        // hidden.
        if (this.backgroundColor == null) {
            backgroundView.setVisibility(View.GONE);
            flashCardActionView.setVisibility(View.GONE);
        } else {
            backgroundView.removeAllViews();
            backgroundView.setColor(backgroundColor);
            flashCardActionView.setVisibility(View.VISIBLE);
        }

        viewPager = (ViewPager) flashCardView.findViewById(R.id.pager);
        viewPager.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        viewPager.setOnPageChangeListener(this);

        try {
            String contentCount = contentList != null ? contentList.size() + "" : "null";
            // Sends the list size and start index to the email log before they are used for
            // indexing.
            MainContext.logInfoPerEmail(new Throwable(), EMAIL_TAG, "cLt: " + contentCount + ", stx:" + startIndex);

            if (this.contentList.size() > 0) {
                this.flashCardActionView.setVisibility(View.VISIBLE);
                // startIndex must lie within the list; otherwise get throws and the catch below
                // handles it.
                this.currentFlashCard = (Flashcard) this.contentList.get(startIndex);
                this.flashCardActionView.setCurrentCardState(this.currentFlashCard.getMarkedState(), this.currentFlashCard.getLearnState(), ((MainActivity) getActivity()).getLearningController().getMaxCurrentlyReachedState());
                // Each toggle moves the matching counter by one, for example from 5 marked to 6
                // when a card is marked, refreshes the menu and then posts the change.
                this.flashCardActionView.setAttribListener(new OnItemAttributesChangedListener() {
                    @Override
                    public void onMarkedStateChanged(boolean markedState, boolean learnState) {
                        markedCardCount = markedState ? markedCardCount + 1 : markedCardCount - 1;
                        flashCardActionView.setTextValues(allCardCount, knownCardCount, markedCardCount);

                        changeStates(markedState, learnState);
                    }

                    @Override
                    public void onLearnStateChanged(boolean markedState, boolean learnState) {
                        knownCardCount = learnState ? knownCardCount + 1 : knownCardCount - 1;
                        flashCardActionView.setTextValues(allCardCount, knownCardCount, markedCardCount);

                        changeStates(markedState, learnState);
                    }

                });

                this.currentAdapterPosition = 0;
            } else {
                this.flashCardActionView.setVisibility(View.INVISIBLE);
            }
        } catch (IndexOutOfBoundsException ex) {
            StringWriter writer = new StringWriter();
            ex.printStackTrace(new PrintWriter(writer));
            MainContext.logInfoPerEmail(new Throwable(), EMAIL_TAG, writer.toString());
            mainActivity.getMainContext().sendLogsPerEmail();
            mainActivity.finish();
        }

        return view;
    }

    /**
     * Passes the updated card to the page at currentAdapterPosition.
     */
    public void setUpdatedFlashcard(Flashcard flashcard) {
        ((FlashCardFragment) this.mAdapter.getItem(this.currentAdapterPosition)).update(flashcard);
    }

    public void changeStates(boolean markedState, boolean learnState) {
        // The event carries the current card and both new flags; handling it is left to
        // subscribers on the application event bus.
        ChangeFlashcardStateEvent event = new ChangeFlashcardStateEvent((MainActivity) getActivity(), this.currentFlashCard, markedState, learnState);
        ApplicationUtil.getEventBus(getActivity().getApplication()).post(event);
    }

    public void updateFlashCardState() {
        // Redraws the menu from the flags currently held by currentFlashCard.
        this.flashCardActionView.setCurrentCardState(this.currentFlashCard.getMarkedState(), this.currentFlashCard.getLearnState(), ((MainActivity) getActivity()).getLearningController().getMaxCurrentlyReachedState());
    }

    public void changeBackgroundColor(RensaliaColor color) {
        if (backgroundView != null)
            backgroundView.setColor(color);
    }

    /**
     * Both callbacks receive both flags as they stand after the change.
     */
    public interface OnItemAttributesChangedListener {
        public void onMarkedStateChanged(boolean markedState, boolean learnState);

        public void onLearnStateChanged(boolean markedState, boolean learnState);
    }

    @Override
    public void onFlashCardScroll(int scrollY) {
        // Passes the card's vertical scroll offset to the menu.
        flashCardActionView.onFlashCardScroll(scrollY);
    }

    @Override
    public void onStop() {
        // Stops and reports a running card timer when the fragment stops, so time off-screen is
        // not counted.
        if (TimerUtil.isFlashCardTimerRunning())
            mainActivity.stopFlashCardTimerAndPostToGA();

        super.onStop();
    }
}
