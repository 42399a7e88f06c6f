/*
 * Shows the menu list with a SearchView in a header row that filters the items as text changes.
 * Fast scrolling (the index) is on only while the field does not have focus and the query is
 * empty: focus changes, query changes and scrolling all switch it. The last query is kept in
 * searchString, reported to the main context, and written back into the field on resume, so the
 * filter survives a pause.
 */
package com.rensalia.pflegepro.fragment.menu.list;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.MainActivity;
import com.rensalia.pflegepro.enums.ListMenuType;
import com.rensalia.pflegepro.fragment.menu.SearchMenuItemAdapter;
import com.rensalia.pflegepro.view.component.indexable.IndexableListView;

public class SearchListMenuFragment extends DefaultListMenuFragment implements SearchView.OnQueryTextListener, AbsListView.OnScrollListener {

    private SearchView theSearchView;
    private String searchString;
    /**
     * True when the current query is empty; the focus listener reads it to decide whether the
     * index comes back.
     */
    private boolean showIndex = true;

    public SearchListMenuFragment() {
        super(false);
    }

    @Override
    public void onResume() {
        // The parent puts in a fresh, unfiltered adapter first; the query set below then filters
        // that new adapter.
        super.onResume();

        if (searchString != null && !searchString.equals("")) {
            disableIndexer();
            // Setting the text without submitting still goes through onQueryTextChange, which
            // filters the list again.
            theSearchView.setQuery(searchString, false);
        } else
            enableIndexer();
    }

    @Override
    public void createBaseView() {
        baseLayout = new RelativeLayout(getActivity());
        baseLayout.setId(baseId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        baseLayout.setLayoutParams(params);

        // clipping has to be disabled in whole hierarchy!
        baseLayout.setClipChildren(false);
        baseLayout.setClipToPadding(false);

        // An IndexableListView replaces the plain list, and no background drawable is set here.
        listMenu = new IndexableListView(getActivity());
        listMenu.setOnItemSelectedListener(null);
        listMenu.setBackgroundRingColors(backgroundRingColors);

        theSearchView = new SearchView(getActivity());
        listMenu.setTextFilterEnabled(false);
        // Rows stay packed at their natural height even when the list is short.
        listMenu.disallowSpreadedItems();
        listMenu.setOnScrollListener(this);
        setupSearchView();
        // Added after the constructor's spacer header, so the search field sits below the header
        // image room.
        listMenu.addHeaderView(theSearchView);
        listMenu.setScrollContainer(false);
        listMenu.setFastScrollEnabled(true);

        baseLayout.addView(listMenu);
    }

    private void setupSearchView() {
        theSearchView.setIconifiedByDefault(false);
        theSearchView.setOnQueryTextListener(this);
        theSearchView.setSubmitButtonEnabled(false);

        // look up the internal frames of the search view for custom styling
        int searchEditFrameId = theSearchView.getContext().getResources().getIdentifier("android:id/search_edit_frame", null, null);
        View searchOuterFrame = theSearchView.findViewById(searchEditFrameId);
        int searchPlateId = theSearchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        View searchPlate = theSearchView.findViewById(searchPlateId);

        if ((searchOuterFrame != null) && (searchPlate != null)) {
            searchOuterFrame.setBackgroundResource(R.drawable.search_view_background);
            searchPlate.setBackgroundResource(R.drawable.search_view_edit_background);
        }

        theSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus always hides the index; losing it brings the index back only for
                // an empty query.
                if (hasFocus)
                    disableIndexer();
                else if (showIndex)
                    enableIndexer();
            }
        });
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchString = newText;
        ((SearchMenuItemAdapter) ((HeaderViewListAdapter) listMenu.getAdapter()).getWrappedAdapter()).getFilter().filter(newText);

        if (newText != null && !newText.equals(""))
            showIndex = false;
        else
            showIndex = true;

        ((MainActivity) getActivity()).getMainContext().setLastSearchTerm(searchString);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        theSearchView.clearFocus();

        // Submitting only clears focus; it stores the text from the last change, not the submitted
        // query.
        if (query != null && !query.equals(""))
            showIndex = false;
        else
            showIndex = true;

        ((MainActivity) getActivity()).getMainContext().setLastSearchTerm(searchString);

        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any drag or fling takes focus from the search field, and through the focus listener may
        // turn the index back on.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (theSearchView.hasFocus())
                theSearchView.clearFocus();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected BaseAdapter getListMenuItemAdapter() {
        return new SearchMenuItemAdapter(getActivity(), menuItems, ListMenuType.DETAIL_ITEM_LIST);
    }

    private void enableIndexer() {
        listMenu.setFastScrollEnabled(true);
    }

    private void disableIndexer() {
        listMenu.setFastScrollEnabled(false);
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String filterString) {
        // Null is stored as an empty string, so onResume treats it as no search.
        if (filterString != null)
            searchString = filterString;
        else
            searchString = "";
    }

}
