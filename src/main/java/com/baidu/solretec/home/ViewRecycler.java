package com.baidu.solretec.home;

import android.os.Build;
import android.util.SparseArray;
import android.view.View;

public class ViewRecycler {
    private int viewTypeCount;

    private SparseArray<View>[] typedViews;

    private SparseArray<View> defaultViews;

    /**
     * Current list of <b>active</b> views.
     */
    private View[] activeViews = new View[0];

    /**
     * List of the types associated with the active views.
     */
    private int[] activeViewTypes = new int[0];

    /**
     * Must be called before any other method, because the scrap piles are null until then. Calling
     * it again discards all scrapped views.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        // noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        // Pile 0 doubles as the default pile used when there is only one type.
        defaultViews = scrapViews[0];
        typedViews = scrapViews;
    }

    protected boolean isValidViewType(int viewType) {
        return viewType >= 0;
    }

    View obtainView(int position, int viewType) {
        View scrapView = null;

        // With a single type, viewType is ignored. With several types, an out-of-range type
        // returns null.
        if (viewTypeCount == 1) {
            scrapView = retrieveFromScrap(defaultViews, position);
        } else if (viewType >= 0 && viewType < typedViews.length) {
            scrapView = retrieveFromScrap(typedViews[viewType], position);
        }

        return scrapView;
    }

    /**
     * With several types, viewType must lie in [0, viewTypeCount) or the array access throws.
     * Scraps are keyed by position, so an existing scrap at the same position is replaced.
     */
    void addScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            defaultViews.put(position, scrap);
        } else {
            typedViews[viewType].put(position, scrap);
        }

        // setAccessibilityDelegate exists only from API 14.
        if (Build.VERSION.SDK_INT >= 14) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    void clearActiveViews() {
        final View[] activeViews = this.activeViews;
        final int[] activeViewTypes = this.activeViewTypes;

        final boolean multipleScraps = viewTypeCount > 1;

        SparseArray<View> scrapViews = defaultViews;
        // Each slot is emptied and its type reset to -1. Views with a negative type are dropped
        // instead of scrapped.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            final View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activeViewTypes[i];
                activeViews[i] = null;
                activeViewTypes[i] = -1;

                if (!isValidViewType(whichScrap)) {
                    continue;
                }

                // Views are keyed by their index in activeViews, so obtainView can match them back
                // by position.
                if (multipleScraps) {
                    scrapViews = typedViews[whichScrap];
                }

                scrapViews.put(i, victim);

                if (Build.VERSION.SDK_INT >= 14) {
                    victim.setAccessibilityDelegate(null);
                }
            }
        }

        pruneScrapViews();
    }

    /**
     * Caps each pile at activeViews.length entries and drops the highest positions first. For
     * example, with 5 scraps and a cap of 3, extras is 2, so the keys at indexes 4 and 3 are
     * removed.
     */
    private void pruneScrapViews() {
        final int maxViews = activeViews.length;
        final int viewTypeCount = this.viewTypeCount;
        final SparseArray<View>[] scrapViews = typedViews;

        for (int i = 0; i < viewTypeCount; ++i) {
            final SparseArray<View> scrapPile = scrapViews[i];
            int size = scrapPile.size();
            final int extras = size - maxViews;
            size--;
            for (int j = 0; j < extras; j++) {
                scrapPile.remove(scrapPile.keyAt(size--));
            }
        }
    }

    /**
     * Finds and removes a view from a {@link SparseArray} that matches a
     * particular position. If no match was found, the view with the highest
     * position is removed.
     * 
     * @param scrapViews
     *            A {@link SparseArray} of scraped views
     * @return A view, if one was found that matches the supplied position;
     *         otherwise, the view with the highest position is retrieved; if
     *         no scrap view exists, null is returned
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        final int size = scrapViews.size();
        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                final int fromPosition = scrapViews.keyAt(i);
                final View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            // Couldn't find one we like, just grab the last one.
            final int index = size - 1;
            // SparseArray keeps keys ascending, so the last index holds the highest position.
            final View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }
}
