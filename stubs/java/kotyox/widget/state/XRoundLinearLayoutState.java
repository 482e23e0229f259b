/* Stand-in for the kotyox round-widget library (kotyox.widget.state): restyles an XRoundLinearLayout in
   code. Chain the setters, then build() applies them; what is not set stays as it was. The colour is a
   colour resource id; radius-adjust-bounds makes the radius half the shorter side (a pill). */
package kotyox.widget.state;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import kotyox.widget.XRoundBackground;
import kotyox.widget.XRoundLinearLayout;

public class XRoundLinearLayoutState {
    private final XRoundLinearLayout mView;
    private Boolean mAdjustBounds;
    private Integer mBgRes;

    public XRoundLinearLayoutState(XRoundLinearLayout view) {
        mView = view;
    }

    public XRoundLinearLayoutState setIsRadiusAdjustBounds(boolean adjustBounds) {
        mAdjustBounds = adjustBounds;
        return this;
    }

    public XRoundLinearLayoutState setBg(@ColorRes int colorRes) {
        mBgRes = colorRes;
        return this;
    }

    public void build() {
        XRoundBackground bg = mView.getRoundBackground();
        if (mAdjustBounds != null) bg.setRadiusAdjustBounds(mAdjustBounds);
        if (mBgRes != null) bg.setBackgroundColor(ContextCompat.getColor(mView.getContext(), mBgRes));
        bg.apply();
    }
}
