/*
 * Adapts a ListView to the pull-to-refresh base. It builds the inner list, tells the base when the
 * list sits at its top or bottom edge, and calls the base's load-at-bottom callback when scrolling
 * stops at the end. Both edge checks treat a list with no adapter, or an empty adapter, as ready.
 * The scroll listener reuses the bottom check, so scroll loading fires only when scrolling stops
 * with the last row fully shown.
 */
package com.pritelin.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
		initScroll();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScroll();
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// 不传XML属性，避免列表与外层重复id
		ListView listView = new ListView(context);
		listView.setFadingEdgeLength(0);
		return listView;
	}

	// 滚动到底部时自动加载（需setScrollLoadEnabled(true)）
	private void initScroll() {
		// A ListView keeps a single scroll listener, so any later setOnScrollListener on this list
		// replaces this auto-load check.
		getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& isScrollLoadEnabled() && hasItems() && isReadyForPullUp()) {
					onScrollToBottom();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}

	private boolean hasItems() {
		Adapter adapter = getRefreshableView().getAdapter();
		return adapter != null && !adapter.isEmpty();
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		if (!hasItems() || listView.getChildCount() == 0) {
			return true;
		}
		// 第一项完全可见
		if (listView.getFirstVisiblePosition() == 0) {
			View first = listView.getChildAt(0);
			// Example: with 10 px top padding, a first row whose top is at 10 passes and one
			// scrolled up to 4 fails.
			return first != null && first.getTop() >= listView.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		if (!hasItems()) {
			return true;
		}
		int lastItem = listView.getAdapter().getCount() - 1;
		int lastVisible = listView.getLastVisiblePosition();
		// 最后一项完全可见
		if (lastVisible >= lastItem) {
			// Child indexes count only attached rows, so the adapter position is shifted by the
			// first visible one: first visible 3 and last visible 9 give child 6.
			View last = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
			return last != null && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
		}
		return false;
	}
}
