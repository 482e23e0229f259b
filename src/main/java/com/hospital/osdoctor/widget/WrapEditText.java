/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties the text when that icon area is tapped. init picks and sizes the icon and registers the
 * view as its own focus and text listener. onFocusChange and onTextChanged toggle the icon through
 * setClearIconVisible, and onTouchEvent hit-tests taps. A static shake animation is also provided.
 */
package com.hospital.osdoctor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.blankj.utilcode.util.ConvertUtils;
import com.hospital.osdoctor.R;

/**
 * 作用：带有清除功能的输入框
 */

@SuppressLint("AppCompatCustomView")
public class WrapEditText extends EditText implements View.OnFocusChangeListener,TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFocus;
    private Context context;

    public WrapEditText(Context context) {
        this(context, null);
    }

    public WrapEditText(Context context, AttributeSet attrs) {
        this(context,attrs, android.R.attr.editTextStyle);
    }

    public WrapEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right drawable; one set in the layout is used,
        // otherwise the mipmap fallback.
        mClearDrawable = this.getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.mipmap.delete);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so the icon size is fixed
        // here at 20 by 20 dp.
        mClearDrawable.setBounds(0, 0, ConvertUtils.dp2px(20), ConvertUtils.dp2px(20));
        setClearIconVisible(false);
        this.setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mClearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            // The horizontal hit zone lies between the plain right padding and the start of the
            // right drawable area: with width 300, total right padding 60 and right padding 20, x
            // must be 241 to 279.
            boolean isInnerWidth = (x > (getWidth() - getTotalPaddingRight()))
                    && (x < (getWidth() - getPaddingRight()));
            Rect rect = mClearDrawable.getBounds();
            int height = rect.height();
            int y = (int) event.getY();
            // The icon is vertically centred, so the vertical zone is a band of the icon's height:
            // a height of 100 and an icon of 40 give a distance of 30, and y must be 31 to 69.
            int distance = (getHeight() - height) / 2;
            boolean isInnerHeight = (y > distance && y < (distance + height));

            if (isInnerHeight&&isInnerWidth) {
                this.setText("");
            }

        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {

        Drawable right = visible ? mClearDrawable : null;
        // The left, top and bottom drawables are passed back unchanged; only the right slot
        // switches between the icon and null.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus=hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(hasFocus){
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}

    public void setShakeAnimation(){
        this.startAnimation(shakeAnimation(5));
    }

    public static Animation shakeAnimation(int counts){
        // Moves up to 10 px along x; CycleInterpolator runs a sine wave counts times over 1000 ms,
        // so the 5 used by setShakeAnimation gives five 200 ms swings to both sides.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
