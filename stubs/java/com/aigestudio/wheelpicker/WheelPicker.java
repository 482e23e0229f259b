/* Stand-in for the WheelPicker library (com.aigestudio.wheelpicker): a vertical wheel showing
   String.valueOf(item) for each item of its data list. Five rows are visible; the centre row, between
   two divider lines, is the current item and is drawn darker. Dragging or flinging scrolls it, it
   always comes to rest on an item (a tap on another row scrolls to that row), and the
   OnItemSelectedListener hears each new resting item. */
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the data as five flat rows and ends every scroll on one item before telling the listener.
 * The library's wheel can also be set to repeat its data cyclically or to look curved, and neither
 * mode exists in this stub.
 */
public class WheelPicker extends View {
    private static final int VISIBLE_ITEMS = 5;

    private List mData = new ArrayList();
    private int mCurrentPosition;
    private OnItemSelectedListener mListener;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mItemHeight;
    private final Scroller mScroller;
    private final int mTouchSlop, mMinFling, mMaxFling;
    private VelocityTracker mTracker;
    private float mOffset; // scroll distance in pixels: item i is centred when mOffset == i * mItemHeight
    private float mDownY, mLastY;
    private boolean mDragged;

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (!mScroller.computeScrollOffset()) return;
            mOffset = mScroller.getCurrY();
            invalidate();
            if (mScroller.isFinished()) settle();
            else postOnAnimation(this);
        }
    };

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * Here attrs is only passed on to View. The library's wheel_* XML attributes, such as data,
     * text size, colours and visible item count, are not read. Rows are always 40dp high with 16sp
     * text, where the library works the row height out from its text size and item spacing.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setData(List data) {
        mData = data == null ? new ArrayList() : data;
        stopScrolling();
        mCurrentPosition = Math.max(0, Math.min(mCurrentPosition, mData.size() - 1));
        mOffset = mCurrentPosition * mItemHeight;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public int getSelectedItemPosition() {
        return mCurrentPosition;
    }

    /** Moves the wheel straight to the position (clamped to the data) without telling the listener. */
    public void setSelectedItemPosition(int position) {
        stopScrolling();
        mCurrentPosition = Math.max(0, Math.min(position, mData.size() - 1));
        mOffset = mCurrentPosition * mItemHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (Object item : mData) textWidth = Math.max(textWidth, mTextPaint.measureText(String.valueOf(item)));
        int w = (int) textWidth + mItemHeight + getPaddingLeft() + getPaddingRight();
        int h = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centreX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(getPaddingLeft(), centreY - mItemHeight / 2f, getWidth() - getPaddingRight(), centreY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(getPaddingLeft(), centreY + mItemHeight / 2f, getWidth() - getPaddingRight(), centreY + mItemHeight / 2f, mLinePaint);
        int first = (int) Math.floor(mOffset / mItemHeight) - VISIBLE_ITEMS / 2 - 1;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int i = Math.max(0, first); i < mData.size() && i <= first + VISIBLE_ITEMS + 2; i++) {
            float y = centreY + i * mItemHeight - mOffset;
            float distance = Math.abs(y - centreY) / mItemHeight; // 0 at the centre row
            if (distance > VISIBLE_ITEMS / 2f + 0.5f) continue;
            boolean centre = distance < 0.5f;
            mTextPaint.setColor(centre ? 0xFF333333 : 0xFF999999);
            mTextPaint.setAlpha(centre ? 255 : (int) Math.max(60, 255 - distance * 60));
            canvas.drawText(String.valueOf(mData.get(i)), centreX, y + baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) return super.onTouchEvent(event);
        if (mTracker == null) mTracker = VelocityTracker.obtain();
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                stopScrolling();
                mDownY = mLastY = event.getY();
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragged && Math.abs(event.getY() - mDownY) > mTouchSlop) mDragged = true;
                if (mDragged) {
                    mOffset = clampOffset(mOffset - (event.getY() - mLastY));
                    invalidate();
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mDragged) {
                    mTracker.computeCurrentVelocity(1000, mMaxFling);
                    float vy = mTracker.getYVelocity();
                    if (Math.abs(vy) > mMinFling) {
                        mScroller.fling(0, (int) mOffset, 0, (int) -vy, 0, 0, 0, maxOffset());
                        mScroller.setFinalY(snap(mScroller.getFinalY()));
                        startScrolling();
                    } else {
                        scrollToOffset(snap(mOffset));
                    }
                } else {
                    float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    scrollToOffset(snap(mOffset + event.getY() - centreY));
                    performClick();
                }
                recycleTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollToOffset(snap(mOffset));
                recycleTracker();
                break;
        }
        return true;
    }

    private void startScrolling() {
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    private void stopScrolling() {
        mScroller.forceFinished(true);
        removeCallbacks(mScrollStep);
    }

    private void scrollToOffset(int target) {
        if (target == (int) mOffset) {
            mOffset = target;
            invalidate();
            settle();
        } else {
            mScroller.startScroll(0, (int) mOffset, 0, target - (int) mOffset, 250);
            startScrolling();
        }
    }

    private void settle() {
        int position = Math.max(0, Math.min(Math.round(mOffset / mItemHeight), mData.size() - 1));
        mOffset = position * mItemHeight;
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            if (mListener != null) mListener.onItemSelected(this, mData.get(position), position);
        }
    }

    private int snap(float offset) {
        return (int) clampOffset(Math.round(offset / mItemHeight) * (float) mItemHeight);
    }

    private float clampOffset(float offset) {
        return Math.max(0, Math.min(offset, maxOffset()));
    }

    private int maxOffset() {
        return Math.max(0, mData.size() - 1) * mItemHeight;
    }

    private void recycleTracker() {
        if (mTracker != null) {
            mTracker.recycle();
            mTracker = null;
        }
    }
}
