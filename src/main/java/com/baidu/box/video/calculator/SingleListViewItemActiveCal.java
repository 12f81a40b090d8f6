/*
 * Tracks which list item is the most visible while a list scrolls, and tells a Callback to
 * deactivate the old item and activate the new one. Two ListItemData holders are shared state:
 * currentItemData is the item picked as most visible, and activeItemData is the one last handed to
 * activateNewCurrentItem. Both are changed in place and never replaced. During touch scrolling,
 * onStateTouchScroll checks only the next item in the scroll direction against a 70 percent
 * threshold, while onScrollStateIdle rescans the attached children from one edge. Either path
 * calls the callback only when the pick has changed and differs from the active item, and
 * onStateLost deactivates and resets both holders.
 */
package com.baidu.box.video.calculator;

import android.view.View;

import com.baidu.box.video.items.ListItem;
import com.baidu.box.video.items.ListItemData;
import com.baidu.box.video.scroll.ItemsPositionGetter;
import com.baidu.box.video.scroll.ItemsProvider;

public class SingleListViewItemActiveCal extends BaseItemVisibleCal {

    /**
     * activateNewCurrentItem, deactivateCurrentItem
     */
    private final Callback<ListItem> callback;

    /**
     * provide list items data
     */
    private final ItemsProvider itemsProvider;

    /**
     * The item currently chosen as the most visible one
     */
    private final ListItemData currentItemData = new ListItemData();

    /**
     * The item that was last passed to activateNewCurrentItem
     */
    private final ListItemData activeItemData = new ListItemData();

    // ============================================================================================
    // Inner classes
    // ============================================================================================

    public interface Callback<T extends ListItem> {

        /**
         * Called by activateItem after activeItemData has already been filled, so the callback
         * sees the new item as active; index is the list position, not the child index.
         */
        void activateNewCurrentItem(T listItem, View view, int index);

        /**
         * Receives the previously active item: the idle path skips the call when activeItemData is
         * not available, the touch path calls it regardless, and onStateLost passes
         * currentItemData instead.
         */
        void deactivateCurrentItem(T listItem, View view, int index);
    }

    // ============================================================================================
    // Constructor
    // ============================================================================================

    public SingleListViewItemActiveCal(ItemsProvider itemsProvider,
                                       ItemsPositionGetter positionGetter) {
        // Falls back to DefaultSingleItemCalCallback when no callback is supplied.
        this(new DefaultSingleItemCalCallback(), itemsProvider, positionGetter);
    }

    public SingleListViewItemActiveCal(Callback<ListItem> callback,
                                       ItemsProvider itemsProvider,
                                       ItemsPositionGetter positionGetter) {
        super(positionGetter);
        this.callback = callback;
        this.itemsProvider = itemsProvider;
    }

    // ============================================================================================
    // Implemented methods
    // ============================================================================================

    @Override
    protected void onStateTouchScroll(ItemsPositionGetter positionGetter) {
        // May replace currentItemData with the neighbour that has just passed the 70 percent line;
        // doing so sets the changed flag that the next check reads.
        activateNeighborIfCrossed(positionGetter, currentItemData);
        if (currentItemData.isVisibleItemChanged()) {
            // Avoids re-activating the item that is already active; activateItem then clears the
            // changed flag on currentItemData, so the next scroll event does not repeat the
            // callbacks.
            if (!activeItemData.equals(currentItemData)) {
                callback.deactivateCurrentItem(activeItemData.getListItem(),
                        activeItemData.getView(), activeItemData.getIndex());
                activateItem(currentItemData);
            }
        }
    }

    @Override
    public void onScrollStateIdle() {
        final int firstVisiblePosition = mPositionGetter.getFirstVisiblePosition();
        final int lastVisiblePosition = mPositionGetter.getLastVisiblePosition();
        // Rescans the attached children from the edge chosen by the scroll direction, so the pick
        // reflects the settled layout rather than just one neighbour.
        updateActiveItemInRange(mPositionGetter, firstVisiblePosition, lastVisiblePosition);
        if (currentItemData.isVisibleItemChanged()) {
            if (!activeItemData.equals(currentItemData)) {
                // Skips deactivation when activeItemData reports no available item.
                if (activeItemData.isAvailable()) {
                    callback.deactivateCurrentItem(activeItemData.getListItem(),
                            activeItemData.getView(), activeItemData.getIndex());
                }
                activateItem(currentItemData);
            }
        }
    }

    @Override
    public void onStateLost() {
        // Deactivates through currentItemData, not activeItemData; both are then reset to index 0
        // with a null view and item, so the next pick is compared against empty holders.
        if (currentItemData.isAvailable()) {
            callback.deactivateCurrentItem(currentItemData.getListItem(),
                    currentItemData.getView(), currentItemData.getIndex());
        }
        currentItemData.fillWithData(0, null, null);
        activeItemData.fillWithData(0, null, null);
    }

    // ============================================================================================
    // Other methods
    // ============================================================================================

    private void updateActiveItemInRange(ItemsPositionGetter positionGetter, int firstVisible, int lastVisible) {
        // Seeds the search with the edge item for the scroll direction; its own percentage is the
        // bar the other children must beat.
        ListItemData visibleItem = createItemDataForRange(positionGetter, firstVisible, lastVisible);
        int currMax = VisiblePercentsCal.getVisibilityPercents(visibleItem.getView(), visibleItem.getListItem());
        switch (mScrollDirection) {
            case UP:
                findMostVisibleUpward(positionGetter, currMax, visibleItem);
                break;
            case DOWN:
                findMostVisibleDownward(positionGetter, currMax, visibleItem);
                break;
            default:
                // Only UP and DOWN are handled here; any other direction throws, whereas
                // activateNeighborIfCrossed ignores it.
                throw new RuntimeException("not handled mScrollDirection " + mScrollDirection);
        }
        // The flag was set by the find method from a comparison with currentItemData, so only a
        // differing item is copied in.
        if (visibleItem.isVisibleItemChanged()) {
            setCurrentItemData(visibleItem);
        }
    }

    private void findMostVisibleDownward(ItemsPositionGetter positionGetter, int currMax,
                                         ListItemData visibleItem) {
        int firstVisiblePosition = positionGetter.getFirstVisiblePosition();
        // The list position starts at the first visible one and advances together with the child
        // index, which pairs the seed child with the first visible position.
        int startTopView = positionGetter.indexOfChild(visibleItem.getView());
        for (int i = startTopView; i < positionGetter.getChildCount(); i++) {
            ListItem listItem = itemsProvider.getListItem(firstVisiblePosition);
            View currentView = positionGetter.getChildAt(i);
            int percents = VisiblePercentsCal.getVisibilityPercents(currentView, listItem);
            // Strictly greater, so on a tie the earlier child wins, and a child at or below 70
            // never wins. Example: seed 40, then children at 85 and 90 picks 85, then 90. If no
            // child qualifies, the seed stays and still becomes current when it differs from
            // currentItemData.
            if (percents > currMax && percents > 70) {
                visibleItem.fillWithData(firstVisiblePosition, currentView, listItem);
                currMax = percents;
            }
            firstVisiblePosition++;
        }
        visibleItem.setVisibleItemChanged(!currentItemData.equals(visibleItem));
    }

    private void findMostVisibleUpward(ItemsPositionGetter positionGetter, int currMax,
                                       ListItemData visibleItem) {
        int lastVisiblePosition = positionGetter.getLastVisiblePosition();
        int startTopView = positionGetter.indexOfChild(visibleItem.getView());
        // Walks from the seed child back to child 0 while counting the list position down from the
        // last visible one, so the last child pairs with the last visible position.
        for (int i = startTopView; i >= 0; i--, lastVisiblePosition--) {
            ListItem listItem = itemsProvider.getListItem(lastVisiblePosition);
            View currentView = positionGetter.getChildAt(i);
            int percents = VisiblePercentsCal.getVisibilityPercents(currentView, listItem);
            if (percents > currMax && percents > 70) {
                visibleItem.fillWithData(lastVisiblePosition, currentView, listItem);
                currMax = percents;
            }
        }
        visibleItem.setVisibleItemChanged(!currentItemData.equals(visibleItem));
    }

    private ListItemData createItemDataForRange(ItemsPositionGetter positionGetter,
                                                int firstVisible, int lastVisible) {
        ListItemData visibleItem;
        switch (mScrollDirection) {
            case UP:
                // The index falls back to firstVisible when lastVisible is negative; the view is
                // always the last child, and the item is always fetched by lastVisible.
                int up = lastVisible >= 0 ? lastVisible : firstVisible;
                visibleItem = new ListItemData().fillWithData(up,
                        positionGetter.getChildAt(positionGetter.getChildCount() - 1),
                        itemsProvider.getListItem(lastVisible)
                );
                break;
            case DOWN:
                // Counts back from the last child by the number of visible positions: with 6
                // children and positions 10 to 14 visible, it takes child 6 - 5 = 1.
                visibleItem = new ListItemData().fillWithData(firstVisible,
                        positionGetter.getChildAt(positionGetter.getChildCount() - (lastVisible - firstVisible + 1)),
                        itemsProvider.getListItem(firstVisible)
                );
                break;
            default:
                throw new RuntimeException("not handled mScrollDirection " + mScrollDirection);
        }
        return visibleItem;
    }

    private void activateNeighborIfCrossed(ItemsPositionGetter positionGetter,
                                           ListItemData itemData) {
        // Only one step in the scroll direction is compared; any other direction leaves
        // neighborItem empty.
        int currentPercents = VisiblePercentsCal.getVisibilityPercents(
                itemData.getView(), itemData.getListItem()
        );
        ListItemData neighborItem = new ListItemData();
        switch (mScrollDirection) {
            case UP:
                findPreviousItemData(positionGetter, itemData, neighborItem);
                break;
            case DOWN:
                findNextItemData(positionGetter, itemData, neighborItem);
                break;
            default:
                break;
        }
        int neighborPercents = VisiblePercentsCal.getVisibilityPercents(
                neighborItem.getView(), neighborItem.getListItem()
        );
        // An empty neighbour has a null view, which getVisibilityPercents scores 0, so it cannot
        // cross; isAvailable is also checked. Example: current 65 and neighbour 72 switches, but
        // current 70 does not.
        if (isCrossingThreshold(currentPercents, neighborPercents) && neighborItem.isAvailable()) {
            setCurrentItemData(neighborItem);
        }
    }

    private void findNextItemData(ItemsPositionGetter positionGetter, ListItemData itemData,
                                  ListItemData nextItem) {
        if (itemData.isIndexValid()) {
            int nextIndex = itemData.getIndex() + 1;
            // Bounds the next index by the provider's size; a current view that is not a child, or
            // no child after it, leaves nextItem empty.
            if (nextIndex < itemsProvider.listItemSize()) {
                int position = positionGetter.indexOfChild(itemData.getView());
                if (position >= 0) {
                    View nextItemView = positionGetter.getChildAt(position + 1);
                    if (nextItemView != null) {
                        nextItem.fillWithData(nextIndex, nextItemView,
                                itemsProvider.getListItem(nextIndex));
                    }
                }
            }
        }
    }

    private void findPreviousItemData(ItemsPositionGetter positionGetter, ListItemData itemData,
                                      ListItemData previousItem) {
        if (itemData.isIndexValid() && itemData.getIndex() - 1 >= 0) {
            int previousIndex = itemData.getIndex() - 1;
            int currentPosition = positionGetter.indexOfChild(itemData.getView());
            // Requires the current view to sit after child 0; otherwise previousItem stays empty.
            if (currentPosition > 0) {
                int previousPosition = currentPosition - 1;
                previousItem.fillWithData(previousIndex,
                        positionGetter.getChildAt(previousPosition),
                        itemsProvider.getListItem(previousIndex));
            }
        }
    }

    private boolean isCrossingThreshold(int currentPercents, int neighborPercents) {
        // Current must be under 70 and the neighbour at least 70: 69 and 70 crosses, but 70 and 95
        // does not.
        return currentPercents < 70 && neighborPercents >= 70;
    }

    private void setCurrentItemData(ListItemData visibleItem) {
        int index = visibleItem.getIndex();
        View view = visibleItem.getView();
        ListItem listItem = visibleItem.getListItem();
        currentItemData.fillWithData(index, view, listItem);
        // Copies the fields rather than the reference, because currentItemData is a final holder;
        // the flag marks it for activation by the callers.
        currentItemData.setVisibleItemChanged(true);
    }

    private void activateItem(ListItemData itemData) {
        int currentIndex = itemData.getIndex();
        View itemView = itemData.getView();
        ListItem listItem = itemData.getListItem();
        // activeItemData is filled before the callback, so it already shows the new item when
        // activateNewCurrentItem runs; every caller passes currentItemData, whose flag is cleared
        // afterwards.
        activeItemData.fillWithData(itemData.getIndex(), itemData.getView(), listItem);
        callback.activateNewCurrentItem(listItem, itemView, currentIndex);
        itemData.setVisibleItemChanged(false);
    }
}
