/*
 * Draws index letters over the list after its rows and turns touches on the index strip into list
 * selections. Drawing and touch both recompute the non-empty groups from the adapter's
 * SectionIndexer on each call, so letters and slots follow the current data. The strip runs from
 * the bottom of the header image to the bottom of the view and is split into equal slots, one per
 * non-empty group.
 */
package com.rensalia.pflegepro.view.component.indexable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import com.rensalia.icare.R;
import com.rensalia.pflegepro.database.SearchGroup;
import com.rensalia.pflegepro.fragment.menu.list.ListMenuView;
import com.rensalia.pflegepro.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search list with an alphabet index at its right side: one letter per search group that has
 * items, taken from the group's indexer. Touching or sliding over a letter jumps to the first item
 * of that group. setFastScrollEnabled shows or hides the index.
 */
public class IndexableListView extends ListMenuView {

    private boolean indexEnabled;
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float indexWidth;

    public IndexableListView(Context context) {
        super(context);
        indexWidth = LayoutUtil.normalizedValueForDisplayWidth(LayoutUtil.SEARCH_INDEX_WIDTH, displayWidth);
        letterPaint.setColor(context.getResources().getColor(R.color.static_text_color));
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                LayoutUtil.SEARCH_INDEX_LABEL_TEXT_SIZE, context.getResources().getDisplayMetrics()));
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        indexEnabled = enabled;
        invalidate();
    }

    /**
     * Once header views are added, getAdapter returns a HeaderViewListAdapter, so the wrapped
     * adapter is the one checked for SectionIndexer; without one, no index is drawn or touched.
     */
    private SectionIndexer getIndexer() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    /**
     * The section numbers of the groups that have items, in index order.
     */
    private List<Integer> getIndexedSections(SectionIndexer indexer) {
        List<Integer> indexed = new ArrayList<>();
        Object[] sections = indexer.getSections();
        for (int i = 0; sections != null && i < sections.length; i++) {
            // Sections are cast to SearchGroup, so the indexer must hand out SearchGroup sections.
            // Empty groups get no letter, which is why slot numbers and section numbers differ.
            SearchGroup group = (SearchGroup) sections[i];
            if (group != null && group.getItems() != null && !group.getItems().isEmpty()) {
                indexed.add(i);
            }
        }
        return indexed;
    }

    private float getIndexTop() {
        return LayoutUtil.getHeaderImageHeight(getContext());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        SectionIndexer indexer = getIndexer();
        if (!indexEnabled || indexer == null) {
            return;
        }
        List<Integer> indexed = getIndexedSections(indexer);
        if (indexed.isEmpty()) {
            return;
        }
        // Equal slots below the header: for example, height 500, header top 100 and 4 letters give
        // 100 px per slot.
        float slot = (getHeight() - getIndexTop()) / indexed.size();
        float x = getWidth() - indexWidth / 2;
        for (int i = 0; i < indexed.size(); i++) {
            String letter = ((SearchGroup) indexer.getSections()[indexed.get(i)]).getIndexer().toUpperCase(Locale.GERMAN);
            // The baseline sits half a slot plus half the text size below the slot top, roughly
            // centring the glyph: with slot 100 and text size 20 it is 60 below the slot top.
            canvas.drawText(letter, x, getIndexTop() + slot * i + (slot + letterPaint.getTextSize()) / 2, letterPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        SectionIndexer indexer = getIndexer();
        // Every touch inside the strip, ACTION_UP included, is consumed here, so the list neither
        // scrolls nor clicks from the index area.
        if (indexEnabled && indexer != null && event.getX() >= getWidth() - indexWidth && event.getY() >= getIndexTop()) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                List<Integer> indexed = getIndexedSections(indexer);
                if (!indexed.isEmpty()) {
                    // Reverses the drawing layout: y 360 with top 100 and slots of 100 gives slot
                    // 2. The clamp keeps a touch at the very bottom (slot equal to size) on the
                    // last letter.
                    int slot = (int) ((event.getY() - getIndexTop()) / ((getHeight() - getIndexTop()) / indexed.size()));
                    int section = indexed.get(Math.max(0, Math.min(indexed.size() - 1, slot)));
                    // The indexer counts the search field row in; the header spacer of
                    // ListMenuView comes on top.
                    setSelection(indexer.getPositionForSection(section) + getHeaderViewsCount() - 1);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
