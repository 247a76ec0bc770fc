/*
 * Vertical container that stacks a generated header, a content view supplied by a subclass and a
 * generated footer, and turns vertical drags at the content's edges into pull-to-refresh and
 * pull-to-load gestures. Header and footer sit at zero height and grow with the drag, damped by
 * 2.5. If a grown edge reaches its natural height (60dp header, 50dp footer) when released, its
 * refresh or load starts; otherwise it collapses. Each edge runs its own state machine of reset,
 * pull, release and refreshing. While either edge is refreshing, drags are neither intercepted nor
 * applied, and only the matching complete method collapses it.
 */
package com.pritelin.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：顶部头部、中间可刷新的视图、底部尾部，纵向排列。
 * 可刷新视图在顶部时向下拖动触发onPullDownToRefresh；
 * 开启上拉加载后，在底部向上拖动触发onPullUpToRefresh。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * 刷新监听
	 */
	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		/** 上拉加载 */
		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	// 头部/尾部状态
	private static final int STATE_RESET = 0; // 隐藏
	private static final int STATE_PULL = 1; // 拖动中，未到松开距离
	private static final int STATE_RELEASE = 2; // 已到松开距离
	/**
	 * An edge stays in this state until onPullDownRefreshComplete or onPullUpRefreshComplete
	 * resets it.
	 */
	private static final int STATE_REFRESHING = 3; // 刷新/加载中

	/**
	 * Finger travel is divided by this factor, so 150px of drag opens an edge by 60px.
	 */
	private static final float OFFSET_RADIO = 2.5f; // 拖动阻尼系数

	private T mRefreshableView;
	private OnRefreshListener<T> mRefreshListener;

	private LinearLayout mHeaderLayout;
	private TextView mHeaderHint;
	private ProgressBar mHeaderProgress;
	private LinearLayout mLastUpdateLayout;
	private TextView mLastUpdateText;
	private LinearLayout mFooterLayout;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;

	/**
	 * Natural heights in pixels: reaching them switches an edge to release, and they are the
	 * heights held while refreshing.
	 */
	private int mHeaderHeight;
	private int mFooterHeight;
	/**
	 * Current visible height of each edge, kept as a float so small damped moves add up; the
	 * layout height uses the truncated value.
	 */
	private float mHeaderOffset = 0;
	private float mFooterOffset = 0;
	private int mHeaderState = STATE_RESET;
	private int mFooterState = STATE_RESET;

	private boolean mPullLoadEnabled = false; // 上拉加载
	/**
	 * Only consulted in onScrollToBottom, which is a hook for subclasses.
	 */
	private boolean mScrollLoadEnabled = false; // 滚动到底部自动加载

	private int mTouchSlop;
	/**
	 * Y position of the last processed touch; drag deltas are measured from it.
	 */
	private float mLastMotionY = -1;
	/**
	 * Once a drag is claimed this stays true, so interception keeps returning true for the rest of
	 * the gesture.
	 */
	private boolean mIsHandledTouchEvent = false;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		// Movement below the system touch slop is treated as a tap or jitter and is not
		// intercepted.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Converted to pixels; 60dp on a density-2 screen gives 120px.
		mHeaderHeight = dp(60);
		mFooterHeight = dp(50);

		// 头部：提示文字 + 最后更新时间
		mHeaderLayout = new LinearLayout(context);
		mHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
		mHeaderLayout.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderLayout.addView(mHeaderProgress);
		LinearLayout headerText = new LinearLayout(context);
		headerText.setOrientation(LinearLayout.VERTICAL);
		headerText.setGravity(Gravity.CENTER);
		headerText.setPadding(dp(8), 0, 0, 0);
		mHeaderHint = newText(context, 14);
		headerText.addView(mHeaderHint);
		mLastUpdateLayout = new LinearLayout(context);
		mLastUpdateLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView lastUpdateTitle = newText(context, 12);
		lastUpdateTitle.setText("最后更新：");
		mLastUpdateLayout.addView(lastUpdateTitle);
		mLastUpdateText = newText(context, 12);
		mLastUpdateLayout.addView(mLastUpdateText);
		mLastUpdateLayout.setVisibility(View.GONE);
		headerText.addView(mLastUpdateLayout);
		mHeaderLayout.addView(headerText);
		mHeaderLayout.setVisibility(View.GONE);
		// Starts at zero height; setHeaderOffset later writes the height directly into these
		// layout params.
		addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

		// 可刷新的视图，占满剩余空间
		mRefreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 makes the content fill whatever space the header and footer
		// leave.
		addView(mRefreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		// 尾部：上拉加载提示
		mFooterLayout = new LinearLayout(context);
		mFooterLayout.setOrientation(LinearLayout.HORIZONTAL);
		mFooterLayout.setGravity(Gravity.CENTER);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterLayout.addView(mFooterProgress);
		mFooterHint = newText(context, 14);
		mFooterHint.setPadding(dp(8), 0, 0, 0);
		mFooterLayout.addView(mFooterHint);
		mFooterLayout.setVisibility(View.GONE);
		addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

		// Sets the idle texts and hides both progress bars; the layout params must already be
		// attached, because the offset setters write into them.
		resetHeader();
		resetFooter();
	}

	/**
	 * 创建可刷新的视图
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 可刷新视图是否已滚动到顶部，可以下拉刷新
	 */
	protected abstract boolean isReadyForPullDown();

	/**
	 * 可刷新视图是否已滚动到底部，可以上拉加载
	 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	/**
	 * 是否允许上拉加载
	 */
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
		// A load that is already running is not cut off; onPullUpRefreshComplete collapses it
		// later.
		if (!pullLoadEnabled && mFooterState != STATE_REFRESHING) {
			resetFooter();
		}
	}

	/**
	 * 是否允许滚动到底部时自动加载
	 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/**
	 * 设置头部显示的最后更新时间
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		mLastUpdateText.setText(label);
		// A null or empty label hides the whole last-update row, title included.
		mLastUpdateLayout.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}

	private boolean isPullRefreshing() {
		return mHeaderState == STATE_REFRESHING;
	}

	private boolean isPullLoading() {
		return mFooterState == STATE_REFRESHING;
	}

	/**
	 * 触发下拉刷新，与手势下拉松开效果相同
	 */
	public void doPullRefreshing() {
		// Repeated calls during a refresh do nothing, so the listener fires once per refresh.
		if (isPullRefreshing()) {
			return;
		}
		mHeaderState = STATE_REFRESHING;
		// Opens the header to its full natural height while the refresh runs.
		setHeaderOffset(mHeaderHeight);
		mHeaderHint.setText("正在刷新...");
		mHeaderProgress.setVisibility(View.VISIBLE);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/**
	 * 触发上拉加载，与手势上拉松开效果相同；未开启上拉加载时无效
	 */
	public void doPullLoadMore() {
		// Enabling scroll loading alone does not allow this; only the pull-load flag does.
		if (!mPullLoadEnabled) {
			return;
		}
		startLoading();
	}

	/**
	 * 滚动到底部时调用，开启了滚动加载才加载
	 */
	protected void onScrollToBottom() {
		if (mScrollLoadEnabled) {
			startLoading();
		}
	}

	/**
	 * Shared by gesture release, doPullLoadMore and onScrollToBottom. An active load turns further
	 * calls into no-ops, and this method does not check mPullLoadEnabled itself.
	 */
	private void startLoading() {
		if (isPullLoading()) {
			return;
		}
		mFooterState = STATE_REFRESHING;
		setFooterOffset(mFooterHeight);
		mFooterHint.setText("正在加载...");
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	/**
	 * 下拉刷新完成，收起头部
	 */
	public void onPullDownRefreshComplete() {
		resetHeader();
	}

	/**
	 * 上拉加载完成，收起尾部
	 */
	public void onPullUpRefreshComplete() {
		resetFooter();
	}

	private void resetHeader() {
		mHeaderState = STATE_RESET;
		setHeaderOffset(0);
		mHeaderHint.setText("下拉可以刷新");
		mHeaderProgress.setVisibility(View.GONE);
	}

	private void resetFooter() {
		mFooterState = STATE_RESET;
		setFooterOffset(0);
		mFooterHint.setText("上拉加载更多");
		mFooterProgress.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While either edge is refreshing, touches pass through to the content so it keeps
		// scrolling.
		if (isPullRefreshing() || isPullLoading()) {
			// 刷新中不拦截，列表照常滚动
			return false;
		}
		// Masking drops the pointer-index bits, so multi-touch events map to their base action.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Sets the baseline for the slop check and clears any claim left from the previous
			// gesture.
			mLastMotionY = ev.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down position until a drag is claimed, because mLastMotionY is not
			// updated before then. With a slop of 16, a 10px move is ignored, while a 20px
			// downward move with the content at its top is claimed.
			float deltaY = ev.getY() - mLastMotionY;
			if (Math.abs(deltaY) > mTouchSlop) {
				if (deltaY > 0 && isReadyForPullDown()) {
					mIsHandledTouchEvent = true;
				} else if (deltaY < 0 && mPullLoadEnabled && isReadyForPullUp()) {
					mIsHandledTouchEvent = true;
				}
				if (mIsHandledTouchEvent) {
					// Rebasing here means the first delta seen by onTouchEvent excludes the slop
					// already travelled.
					mLastMotionY = ev.getY();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsHandledTouchEvent = false;
			break;
		default:
			break;
		}
		// Returning true takes the gesture from the content, and onTouchEvent then receives the
		// rest of it.
		return mIsHandledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child consumed the down event; returning true keeps the rest of the
			// gesture coming here.
			mLastMotionY = ev.getY();
			mIsHandledTouchEvent = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Drags during a refresh are not applied.
			if (isPullRefreshing() || isPullLoading()) {
				return false;
			}
			float deltaY = ev.getY() - mLastMotionY;
			mLastMotionY = ev.getY();
			// An already open header keeps taking moves in both directions, so dragging back up
			// shrinks it before the footer can open.
			if (mHeaderOffset > 0 || (deltaY > 0 && isReadyForPullDown())) {
				// 下拉
				setHeaderOffset(Math.max(0, mHeaderOffset + deltaY / OFFSET_RADIO));
				updateHeaderState();
				mIsHandledTouchEvent = true;
			} else if (mPullLoadEnabled && (mFooterOffset > 0 || (deltaY < 0 && isReadyForPullUp()))) {
				// 上拉
				setFooterOffset(Math.max(0, mFooterOffset - deltaY / OFFSET_RADIO));
				updateFooterState();
				mIsHandledTouchEvent = true;
			} else {
				mIsHandledTouchEvent = false;
			}
			return mIsHandledTouchEvent;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsHandledTouchEvent = false;
			// A release beyond the natural height starts the refresh and a partial pull collapses
			// the header; a header still in reset is left alone.
			if (mHeaderState == STATE_RELEASE) {
				doPullRefreshing();
			} else if (mHeaderState == STATE_PULL) {
				resetHeader();
			}
			// The footer is checked separately, but moves go to an open header first, so usually
			// only one edge is open.
			if (mFooterState == STATE_RELEASE) {
				// The footer reaches release only through the pull-load branch, so this already
				// respects mPullLoadEnabled.
				startLoading();
			} else if (mFooterState == STATE_PULL) {
				resetFooter();
			}
			return true;
		default:
			return false;
		}
	}

	private void updateHeaderState() {
		// With a 120px header, an offset of 120 or more means release, anything between 0 and 120
		// means pull, and 0 means reset.
		if (mHeaderOffset >= mHeaderHeight) {
			mHeaderState = STATE_RELEASE;
			mHeaderHint.setText("松开后刷新");
		} else if (mHeaderOffset > 0) {
			mHeaderState = STATE_PULL;
			mHeaderHint.setText("下拉可以刷新");
		} else {
			mHeaderState = STATE_RESET;
		}
	}

	private void updateFooterState() {
		if (mFooterOffset >= mFooterHeight) {
			mFooterState = STATE_RELEASE;
			mFooterHint.setText("松开后加载");
		} else if (mFooterOffset > 0) {
			mFooterState = STATE_PULL;
			mFooterHint.setText("上拉加载更多");
		} else {
			mFooterState = STATE_RESET;
		}
	}

	// 头部高度随拖动距离变化
	private void setHeaderOffset(float offset) {
		mHeaderOffset = offset;
		// The height is truncated to whole pixels, and the edge is set to GONE at zero so an empty
		// edge takes no space.
		mHeaderLayout.getLayoutParams().height = (int) offset;
		mHeaderLayout.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
		// Changing the params in place does not schedule a layout pass by itself, so one is
		// requested here.
		mHeaderLayout.requestLayout();
	}

	private void setFooterOffset(float offset) {
		mFooterOffset = offset;
		mFooterLayout.getLayoutParams().height = (int) offset;
		mFooterLayout.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
		mFooterLayout.requestLayout();
	}

	private TextView newText(Context context, int sp) {
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(Color.GRAY);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 8dp at density 1.33 is 10.64, plus 0.5 gives 11.14, which
		// truncates to 11.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
