/*
 * A ListView with a pull-down header and a load-more footer hint. onTouchEvent grows the header by
 * the finger's travel divided by 1.8 while the list is at its top. On release it either enters the
 * refreshing state, holding the header at its content height and calling onRefresh, or collapses
 * the header. Loading more starts from a tap on the footer hint or when a user scroll comes to
 * rest with the footer row visible. Two in-progress flags block repeat callbacks until the caller
 * ends them with stopRefresh or stopLoadMore.
 */
package com.peltavik.flasherrands.view.XListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavik.flasherrands.R;

/**
 * 下拉刷新、上拉加载更多的ListView。头部占第0行，数据从第1行开始。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    // 下拉距离的阻尼
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * May stay null; both callbacks are then skipped, but the refreshing and loading states are
     * still entered.
     */
    private IXListViewListener mListViewListener;

    private View mHeaderContainer;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Height of the header's content from its XML: passing it on release triggers a refresh, and
     * the header is held at it while refreshing.
     */
    private int mHeaderHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private TextView mFooterHint;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    private float mLastY = -1;
    /**
     * Set when a move was spent on the header, so the release is turned into a cancel for the
     * list.
     */
    private boolean mPulling = false;
    /**
     * Set by any non-idle scroll state, so auto-loading only follows a scroll the list actually
     * made.
     */
    private boolean mUserScrolled = false;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View headerView = View.inflate(context, R.layout.xlistview_header, null);
        mHeaderContainer = headerView.findViewById(R.id.xlistview_header_container);
        mHeaderHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        mHeaderHeight = headerView.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
        // Added as not selectable, so the header never acts as a clickable item.
        addHeaderView(headerView, null, false);

        View footerView = View.inflate(context, R.layout.xlistview_footer, null);
        mFooterHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterHint.setVisibility(GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);

        // The list listens to its own scroll states; setOnScrollListener is not overridden, so a
        // later call to it would replace this listener and stop auto-loading.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
        if (enable) {
            mFooterHint.setText(mPullLoading ? "正在加载" : "查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最近更新：" + time);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            setHeaderVisibleHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // Disabled or already loading: ignore, so onLoadMore fires once per load until
        // stopLoadMore.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        // Clamped at 0 so an upward drag never gives a negative height.
        lp.height = Math.max(height, 0);
        mHeaderContainer.setLayoutParams(lp);
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down seen first starts from here with a delta of 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only at the top of the list; an open header takes drags both ways, so dragging
                // up shrinks it, while a closed one opens only on a downward move.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // Damped: a 36 px drag down adds 20 px (36 / 1.8).
                    int height = getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO);
                    setHeaderVisibleHeight(height);
                    if (!mPullRefreshing) {
                        mHeaderHint.setText(height > mHeaderHeight ? "松开刷新" : "下拉刷新");
                    }
                    setSelection(0);
                    mPulling = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // With mHeaderHeight 60: released at 80 it starts refreshing and settles at 60;
                // released at 40 it closes to 0, or settles at 60 if a refresh is already running.
                if (getHeaderVisibleHeight() > 0) {
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在刷新");
                        setHeaderVisibleHeight(mHeaderHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
                    }
                }
                if (mPulling) {
                    // 下拉已消费了这次触摸，让ListView取消按下状态而不是点击条目
                    mPulling = false;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            mUserScrolled = true;
        } else if (mUserScrolled) {
            mUserScrolled = false;
            // 滑到底部（底部“查看更多”可见）时自动加载
            if (getLastVisiblePosition() == getCount() - 1) {
                startLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
