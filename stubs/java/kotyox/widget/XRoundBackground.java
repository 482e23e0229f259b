/* Stand-in for the kotyox round-widget library (kotyox.widget): the rounded-rectangle background that the
   XRound* views share. It reads the XML attributes of styleable XRoundView (x_backgroundColor, x_radius,
   x_borderColor, x_borderWidth, and x_fontEnableColor as the text colour of a TextView) and, when any of
   the background ones is given, or once the state classes change it, draws the view's background as a
   GradientDrawable. With radius-adjust-bounds on, the radius is half the shorter side (a pill). */
package kotyox.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.hospital.osdoctor.R;

public class XRoundBackground {
    private final View mView;
    private final GradientDrawable mDrawable = new GradientDrawable();
    private int mBackgroundColor;
    private int mBorderColor;
    private float mRadius;
    private float mBorderWidth;
    private boolean mRadiusAdjustBounds;
    private boolean mApplied;

    XRoundBackground(View view, AttributeSet attrs) {
        mView = view;
        TypedArray ta = view.getContext().obtainStyledAttributes(attrs, R.styleable.XRoundView);
        mBackgroundColor = ta.getColor(R.styleable.XRoundView_x_backgroundColor, 0);
        mBorderColor = ta.getColor(R.styleable.XRoundView_x_borderColor, 0);
        mRadius = ta.getDimension(R.styleable.XRoundView_x_radius, 0);
        mBorderWidth = ta.getDimension(R.styleable.XRoundView_x_borderWidth, 0);
        boolean given = ta.hasValue(R.styleable.XRoundView_x_backgroundColor) || ta.hasValue(R.styleable.XRoundView_x_borderColor)
                || ta.hasValue(R.styleable.XRoundView_x_borderWidth) || ta.hasValue(R.styleable.XRoundView_x_radius);
        if (view instanceof TextView && ta.hasValue(R.styleable.XRoundView_x_fontEnableColor)) {
            ((TextView) view).setTextColor(ta.getColor(R.styleable.XRoundView_x_fontEnableColor, 0));
        }
        ta.recycle();
        if (given) apply();
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    /** Radius in pixels. */
    public void setRadius(float radius) {
        mRadius = radius;
    }

    public void setRadiusAdjustBounds(boolean adjustBounds) {
        mRadiusAdjustBounds = adjustBounds;
    }

    /** Draws the view's background with the current values. */
    public void apply() {
        mApplied = true;
        mDrawable.setShape(GradientDrawable.RECTANGLE);
        mDrawable.setColor(mBackgroundColor);
        float radius = mRadiusAdjustBounds ? Math.min(mView.getWidth(), mView.getHeight()) / 2f : mRadius;
        mDrawable.setCornerRadius(radius);
        if (mBorderWidth > 0) mDrawable.setStroke((int) mBorderWidth, mBorderColor);
        if (mView.getBackground() != mDrawable) mView.setBackground(mDrawable);
        else mDrawable.invalidateSelf();
    }

    void onSizeChanged() {
        if (mApplied && mRadiusAdjustBounds) apply();
    }
}
