/*
 * Displays one flashcard as a scrollable page. The card's key selects an html asset, which
 * onCreate, and update once the fragment is attached, read into html. buildPage creates a
 * FlashCardScrollView titled with the card, and setPageContent pushes the html, the card's color
 * and its title into that view. setFlashcard mirrors the card into the arguments bundle, so a
 * bundle must exist before any card is set. The scroll listener is read only when the view is
 * built, so it must be set beforehand to take effect.
 */
package com.rensalia.pflegepro.fragment.pages.pagecontent;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.enums.BundleSaveKeys;
import com.rensalia.pflegepro.persistence.Flashcard;
import com.rensalia.pflegepro.util.AssetUtils;
import com.rensalia.pflegepro.util.Constants;
import com.rensalia.pflegepro.util.LayoutUtil;
import com.rensalia.pflegepro.view.component.flashcard.FlashCardMenuView;
import com.rensalia.pflegepro.view.component.flashcard.FlashCardScrollView;

/**
 * FlashCardFragment is used to display a flashcard inside a FlashCardScrollView.
 *
 */

public class FlashCardFragment extends PageContentFragment {

	private String filename;

	private String html = "";

	private FlashCardScrollView scrollView;

	private Flashcard flashCard;

	private FlashCardMenuView.OnFlashCardScrollEventListener scrollListener;

	/**
	 * The card is kept in the field and in the arguments, which getArgs reads again when the
	 * system recreates the fragment.
	 */
	@SuppressWarnings("javadoc")
	public static FlashCardFragment init(final Flashcard flashCard) {
		FlashCardFragment flashCardFragment = new FlashCardFragment();
		// setFlashcard writes into getArguments(), so the empty bundle has to be attached before
		// it is called.
		flashCardFragment.setArguments(new Bundle());
		flashCardFragment.setFlashcard(flashCard);

		return flashCardFragment;
	}

	/**
	 * Replaces the card and, once created, reads its html; no view is touched here.
	 */
	public void update(final Flashcard flashCard) {
		setFlashcard(flashCard);
		// Reading the asset needs the activity as context; before attachment only the card is
		// stored, and onCreate loads its html later.
		if (getActivity() != null) {
			loadAssetFile();
		}
	}

	@Override public void getArgs() {
		// Assumes arguments exist, as init guarantees; a bundle without a card leaves flashCard
		// null and html empty.
		flashCard = (Flashcard) getArguments().getSerializable(BundleSaveKeys.FLASHCARD.getValue());
	}

	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArgs();
		loadAssetFile();
	}

	public Flashcard getFlashcard() {
		return flashCard;
	}

	public void setFlashcard(final Flashcard flashCard) {
		this.flashCard = flashCard;
		// Keeps the bundle in step with the field, so a recreated fragment restores the latest
		// card rather than the first one.
		getArguments().putSerializable(BundleSaveKeys.FLASHCARD.getValue(), flashCard);
	}

	public FlashCardScrollView getScrollView() {
		return scrollView;
	}

	public FlashCardMenuView.OnFlashCardScrollEventListener getScrollListener() {
		return scrollListener;
	}

	public void setScrollListener(final FlashCardMenuView.OnFlashCardScrollEventListener scrollListener) {
		// Only stored here; a scroll view that is already built keeps the listener it received in
		// buildPage.
		this.scrollListener = scrollListener;
	}

	@Override
	protected void buildPage() {
		topLayer = new RelativeLayout(getActivity());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		topLayer.setLayoutParams(layoutParams);
		topLayer.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));

		// The card must be set before the view is built, because its title is read here without a
		// null check.
		scrollView = new FlashCardScrollView(getActivity(), flashCard.getTitle());

		scrollView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
		scrollView.setFillViewport(true);
		scrollView.setId(30001);
		scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		scrollView.setScrollListener(scrollListener);
		scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		topLayer.addView(scrollView);
	}

	@Override
	protected void setPageContent() {

		// scrollView is null until buildPage has run, so calls made before view creation do
		// nothing.
		if (scrollView != null) {

			scrollView.setCardContent(html, Constants.ASSETS_FLASHCARDS_IMAGES_PATH);
			scrollView.changeBackgroundColor(LayoutUtil.getRensaliaColorForFlashCard(flashCard));
			scrollView.setHeaderTitle(flashCard.getTitle());
		}

	}

	/**
	 * Reset the current position inside the flashcard.
	 */
	public void resetCurrentScrollPosition() {

		if (scrollView != null) {
			// Jumps back to the top of the card; does nothing before the view exists.
			scrollView.setScrollY(0);
		}
	}

	private void loadAssetFile() {
		if (flashCard != null) {
			// For a card with key "abc" this builds ASSETS_FLASHCARDS_CONTENT_PATH + "/abc.html";
			// without a card, html keeps its previous value, which starts as "".
			filename = String.format("%s/%s.html", Constants.ASSETS_FLASHCARDS_CONTENT_PATH, flashCard.getKey());
			html = AssetUtils.readTxt(getActivity(), filename);
		}
	}

	/**
	 * This will return the flashcard id if there is one, other wise null.
	 *
	 * @return the id from the flashcard or null
	 */
	public String getFlashcardID() {
		return flashCard != null ? flashCard.getKey() : null;
	}
}
