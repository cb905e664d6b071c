// Stand-in for the pull-to-refresh library (the app's modified fork): header, refreshable view and footer in a vertical LinearLayout.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenririx.meilicatshop.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the refreshable view can be pulled. */
    public enum Mode {
        PULL_FROM_START, BOTH;

        boolean permitsPullFromEnd() {
            return this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** A pull moves the header or footer by half the finger's travel. */
    private static final float FRICTION = 2.0f;
    private static final int LOADING_HEIGHT_DP = 60;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    /** Height of a shown header or footer, and how far it must be pulled to refresh. */
    private final int mLoadingHeight;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    /** The header or footer being pulled, null when no pull is under way. */
    private LoadingLayout mPulledLayout;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = (int) (LOADING_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        mHeaderLayout = new LoadingLayout(context);
        mFooterLayout = new LoadingLayout(context);
        // The refreshable view takes the XML attributes (numColumns, divider, ...), but not the id or
        // the visibility, which stay with this layout.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first content, so a pull down can start. */
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    /** True when the refreshable view shows its last content, so a pull up can start. */
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    /** Children declared inside this view in XML go into the refreshable view (a ScrollView's content). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public View getHeaderLayout() {
        return mHeaderLayout;
    }

    public View getFooterLayout() {
        return mFooterLayout;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Shows the header in the refreshing state and calls the OnRefreshListener at once. The header
     * appears without animation, so doScroll changes nothing here. Does nothing while a refresh is
     * already running.
     */
    public void setRefreshing(boolean doScroll) {
        if (!mRefreshing) {
            startRefreshing(mHeaderLayout);
        }
    }

    /** Ends a running refresh and hides the header and footer; a pull under way is left alone. */
    public void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.hide();
            mFooterLayout.hide();
        }
    }

    private void startRefreshing(LoadingLayout layout) {
        mRefreshing = true;
        layout.show(mLoadingHeight, "正在刷新...", true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /**
     * Starts a pull once the finger has moved past the touch slop towards an end that is showing
     * and that the mode allows.
     */
    private void detectPull(float y) {
        float dy = y - mDownY;
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mPulledLayout = mHeaderLayout;
        } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mPulledLayout = mFooterLayout;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulledLayout = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPulledLayout == null) {
                    detectPull(event.getY());
                }
                break;
            default:
                break;
        }
        return mPulledLayout != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch.
                mDownY = event.getY();
                mPulledLayout = null;
                return isReadyForPullStart() || (mMode.permitsPullFromEnd() && isReadyForPullEnd());
            case MotionEvent.ACTION_MOVE:
                if (mPulledLayout == null) {
                    detectPull(event.getY());
                }
                if (mPulledLayout != null) {
                    int height = (int) (Math.abs(event.getY() - mDownY) / FRICTION);
                    String label;
                    if (height >= mLoadingHeight) {
                        label = "松开刷新";
                    } else {
                        label = mPulledLayout == mHeaderLayout ? "下拉刷新" : "上拉刷新";
                    }
                    mPulledLayout.show(height, label, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulledLayout != null) {
                    LoadingLayout pulled = mPulledLayout;
                    mPulledLayout = null;
                    // Released past the threshold: refresh; otherwise the pull is dropped.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && pulled.getLayoutParams().height >= mLoadingHeight) {
                        startRefreshing(pulled);
                    } else {
                        pulled.hide();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /** Header or footer: the loading image (id loading_img_lay, a progress bar) and a label. */
    private static class LoadingLayout extends LinearLayout {
        private final ProgressBar mProgress;
        private final TextView mLabel;

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            FrameLayout imageLayout = new FrameLayout(context);
            imageLayout.setId(R.id.loading_img_lay);
            mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            imageLayout.addView(mProgress);
            addView(imageLayout);
            mLabel = new TextView(context);
            mLabel.setPadding((int) (10 * getResources().getDisplayMetrics().density), 0, 0, 0);
            addView(mLabel);
            setVisibility(GONE);
        }

        void show(int height, String label, boolean refreshing) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = height;
            setLayoutParams(params);
            mLabel.setText(label);
            mProgress.setVisibility(refreshing ? VISIBLE : INVISIBLE);
            setVisibility(VISIBLE);
        }

        void hide() {
            setVisibility(GONE);
        }
    }
}
