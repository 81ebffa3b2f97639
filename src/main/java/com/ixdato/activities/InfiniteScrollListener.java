/*
 * Drives endless paging and pull-to-refresh gating for the product list. On every scroll it copies
 * the visible and total item counts into the activity's fields, clears the loading flag once new
 * items have arrived, and calls loadProducts when the last visible item comes within
 * visibleThreshold of the end. When the scroll state changes, swipe refresh is enabled only while
 * the first item is fully visible. Both handlers log and swallow any exception.
 */
package com.ixdato.activities;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

class InfiniteScrollListener extends RecyclerView.OnScrollListener {

    final ProductActivity activity;

    InfiniteScrollListener(ProductActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        try {
            // A position above zero means the list is scrolled down, so a pull must scroll the
            // list rather than refresh; -1, when no item is fully visible, falls to the else
            // branch and enables refresh.
            if (activity.layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                activity.refreshLayout.setEnabled(false);
            } else {
                activity.refreshLayout.setEnabled(true);
                // At the top, a user drag is stopped while refreshLayout.isRefreshing() is true.
                if (activity.productList.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING && activity.refreshLayout.isRefreshing()) {
                    activity.productList.stopScroll();
                }
            }
        } catch (Exception e) {
            Log.e("Koops", "Scroll Error : " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        try {
            // getChildCount counts the row views currently attached on screen, while getItemCount
            // counts every item the adapter holds.
            activity.visibleItemCount = activity.productList.getChildCount();
            activity.totalItemCount = activity.layoutManager.getItemCount();

            activity.firstVisibleItem = activity.layoutManager.findFirstVisibleItemPosition();
            Log.i("Koops", "Values : VIC " + activity.visibleItemCount +
                            " : TIC " + activity.totalItemCount +
                            " : FVI " + activity.firstVisibleItem +
                            " : PT " + activity.previousTotal +
                            " : VT " + activity.visibleThreshold +
                            " : L " + activity.loading
            );
            // Once the item count grows past previousTotal the load has landed, so loading clears
            // and the count is remembered.
            if (activity.loading) {
                if (activity.totalItemCount > activity.previousTotal) {
                    activity.loading = false;
                    // Storing the new total means the next load is only seen as finished when the
                    // count grows again.
                    activity.previousTotal = activity.totalItemCount;
                }
            }

            // Not an else: a load that just finished lets the threshold check run in the same
            // scroll event.
            if (!activity.loading) {
                // With 40 items, 10 on screen, first visible at 25 and visibleThreshold 5,
                // 30 <= 30 starts a load.
                if ((activity.totalItemCount - activity.visibleItemCount) <= (activity.firstVisibleItem + activity.visibleThreshold)) {
                    activity.loading = true;
                    Log.i("Koops", "loading true");
                    // loading is set before the call, so later scroll events wait until the item
                    // count grows past previousTotal.
                    activity.loadProducts();
                }
            }
        } catch (Exception e) {
            Log.e("Koops", "Scroll Error : " + e.getLocalizedMessage());
        }


    }


}
