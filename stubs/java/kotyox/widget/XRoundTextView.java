/* Stand-in for the kotyox round-widget library (kotyox.widget): a rounded TextView whose background is drawn
   by XRoundBackground from the x_* XML attributes (see that class). */
package kotyox.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class XRoundTextView extends AppCompatTextView {
    private XRoundBackground mRoundBackground;

    public XRoundTextView(Context context) {
        this(context, null);
    }

    public XRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoundBackground = new XRoundBackground(this, attrs);
    }

    public XRoundBackground getRoundBackground() {
        return mRoundBackground;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mRoundBackground != null) mRoundBackground.onSizeChanged();
    }
}
