/* Stand-in for the kotyox round-widget library (kotyox.widget.state): restyles an XRoundTextView in code.
   Chain the setters, then build() applies them; what is not set stays as it was. Colours are colour
   resource ids; the radius is in dp. */
package kotyox.widget.state;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import kotyox.widget.XRoundBackground;
import kotyox.widget.XRoundTextView;

public class XRoundTextViewState {
    private final XRoundTextView mView;
    private Float mRadiusDp;
    private Integer mBgRes;
    private Integer mFontRes;

    public XRoundTextViewState(XRoundTextView view) {
        mView = view;
    }

    public XRoundTextViewState setRadius(float radiusDp) {
        mRadiusDp = radiusDp;
        return this;
    }

    public XRoundTextViewState setBg(@ColorRes int colorRes) {
        mBgRes = colorRes;
        return this;
    }

    public XRoundTextViewState setFontEnableColor(@ColorRes int colorRes) {
        mFontRes = colorRes;
        return this;
    }

    public void build() {
        XRoundBackground bg = mView.getRoundBackground();
        if (mRadiusDp != null) {
            bg.setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mRadiusDp, mView.getResources().getDisplayMetrics()));
        }
        if (mBgRes != null) bg.setBackgroundColor(ContextCompat.getColor(mView.getContext(), mBgRes));
        if (mFontRes != null) mView.setTextColor(ContextCompat.getColor(mView.getContext(), mFontRes));
        if (mRadiusDp != null || mBgRes != null) bg.apply();
    }
}
