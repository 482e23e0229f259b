/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): a ViewGroup around one
 * content child. Pulling down past the header's height while the content is at its top starts a
 * refresh; pulling up at its end, or scrolling the content to its end, starts a load-more. A pull
 * only happens for a direction that is enabled and has a listener. The header and footer are plain
 * text rows that slide in with the content. */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, LOADING = 3;
    private static final float DRAG_RATE = 0.5f;

    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private int dragDir; // 1 pulling down, -1 pulling up, 0 none
    private float downY;
    private float offset;
    private View target;
    private boolean wasAtEnd = true;
    private ValueAnimator animator;
    private View watched;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::onContentScrolled;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = makeBar(context, "下拉刷新");
        footer = makeBar(context, "上拉加载更多");
        addView(header);
        addView(footer);
    }

    private TextView makeBar(Context context, String text) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.GRAY);
        bar.setTextSize(14);
        bar.setText(text);
        return bar;
    }

    // ---------------------------------------------------------------- API the screens call

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> finish(REFRESHING), Math.max(0, delayed));
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> finish(LOADING), Math.max(0, delayed));
        return this;
    }

    private void finish(int which) {
        if (state != which) return;
        state = IDLE;
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
        animateTo(0);
    }

    // ---------------------------------------------------------------- starting refresh / load-more

    private boolean canRefresh() {
        return enableRefresh && refreshListener != null && content() != null;
    }

    private boolean canLoadMore() {
        return enableLoadMore && loadMoreListener != null && content() != null;
    }

    private void startRefresh() {
        state = REFRESHING;
        header.setText("正在刷新...");
        animateTo(barHeight);
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        footer.setText("正在加载...");
        animateTo(-barHeight);
        loadMoreListener.onLoadMore(this);
    }

    /** Any scroll in the window: a load-more starts when the content has just reached its end. */
    private void onContentScrolled() {
        View t = findScrollTarget(content());
        boolean atEnd = t == null || !t.canScrollVertically(1);
        if (atEnd && !wasAtEnd && t != null && t.canScrollVertically(-1) && state == IDLE && canLoadMore()) {
            startLoadMore();
        }
        wasAtEnd = atEnd;
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beginGesture(ev.getY());
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragDir != 0 || startDragIfNeeded(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state == REFRESHING || state == LOADING) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beginGesture(ev.getY());
                return canRefresh() || canLoadMore();
            case MotionEvent.ACTION_MOVE:
                if (dragDir == 0 && !startDragIfNeeded(ev.getY())) return true;
                float d = (ev.getY() - downY) * DRAG_RATE;
                d = dragDir > 0 ? Math.max(0, Math.min(d, barHeight * 3)) : Math.min(0, Math.max(d, -barHeight * 3));
                applyOffset(d);
                if (dragDir > 0) header.setText(d >= barHeight ? "释放立即刷新" : "下拉刷新");
                else footer.setText(-d >= barHeight ? "释放立即加载" : "上拉加载更多");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void beginGesture(float y) {
        downY = y;
        dragDir = 0;
        target = findScrollTarget(content());
    }

    private boolean startDragIfNeeded(float y) {
        float dy = y - downY;
        if (dy > touchSlop && canRefresh() && !canScroll(-1)) {
            dragDir = 1;
            downY += touchSlop;
        } else if (dy < -touchSlop && canLoadMore() && !canScroll(1)) {
            dragDir = -1;
            downY -= touchSlop;
        } else {
            return false;
        }
        state = PULLING;
        if (animator != null) animator.cancel();
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    private boolean canScroll(int direction) {
        return target != null && target.canScrollVertically(direction);
    }

    private void release() {
        int dir = dragDir;
        dragDir = 0;
        if (state != PULLING) return;
        state = IDLE;
        if (dir > 0 && offset >= barHeight) {
            startRefresh();
        } else if (dir < 0 && -offset >= barHeight) {
            startLoadMore();
        } else {
            header.setText("下拉刷新");
            footer.setText("上拉加载更多");
            animateTo(0);
        }
    }

    // ---------------------------------------------------------------- moving the content

    private void applyOffset(float value) {
        offset = value;
        View c = content();
        if (c != null) c.setTranslationY(value);
        header.setTranslationY(value);
        footer.setTranslationY(value);
    }

    private void animateTo(float to) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(250);
        animator.addUpdateListener(a -> applyOffset((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator a) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (!cancelled) applyOffset(to);
            }
        });
        animator.start();
    }

    /** The content itself if it scrolls, otherwise the nearest scrolling view inside it. */
    private static View findScrollTarget(View root) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        if (root != null) queue.add(root);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.getVisibility() != VISIBLE) continue;
            if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView || v instanceof WebView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) queue.add(g.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * Only the first child other than the two bars is measured, laid out and moved, and any later
     * child is ignored; the library itself reads up to three children as header, content and
     * footer.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    // ---------------------------------------------------------------- layout

    /** Follows the scrolling of the content's scroll view (before API 23, any scroll in the window). */
    private void watch(View scroller) {
        if (scroller == watched || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        if (watched != null) watched.setOnScrollChangeListener(null);
        watched = scroller;
        if (scroller != null) scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onContentScrolled());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View c = content();
        int w = 0, h = 0;
        if (c != null && c.getVisibility() != GONE) {
            measureChildWithMargins(c, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            w = c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            h = c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        w += getPaddingLeft() + getPaddingRight();
        h += getPaddingTop() + getPaddingBottom();
        w = resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec);
        h = resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(w, h);
        int barWidth = MeasureSpec.makeMeasureSpec(Math.max(0, w - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int barH = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        header.measure(barWidth, barH);
        footer.measure(barWidth, barH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View c = content();
        if (c != null && c.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            c.layout(cl, ct, cl + c.getMeasuredWidth(), ct + c.getMeasuredHeight());
        }
        header.layout(left, top - barHeight, left + header.getMeasuredWidth(), top);
        View scroller = findScrollTarget(c);
        wasAtEnd = scroller == null || !scroller.canScrollVertically(1);
        watch(scroller);
        footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + barHeight);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
