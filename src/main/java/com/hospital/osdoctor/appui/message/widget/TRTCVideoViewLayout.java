package com.hospital.osdoctor.appui.message.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.hospital.osdoctor.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The video area of a call: index 0 fills the area, the others float as small windows down the
 * right side. Each view carries its index under R.string.str_tag_pos and the user it shows (the
 * TRTC user id plus "0" for the camera, "2" for the sub stream; the local preview uses the bare id).
 * A tap on any view calls the OnGoneAndVisListener.
 */
public class TRTCVideoViewLayout extends RelativeLayout {

    private static final int MAX_VIEWS = 4;

    private final List<TXCloudVideoView> views = new ArrayList<>();
    private OnGoneAndVisListener onGoneAndVisListener;

    public TRTCVideoViewLayout(Context context) {
        this(context, null);
    }

    public TRTCVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_VIEWS; i++) {
            TXCloudVideoView view = new TXCloudVideoView(context);
            view.setUserId("");
            view.setVisibility(View.GONE);
            view.setOnClickListener(v -> {
                if (onGoneAndVisListener != null) onGoneAndVisListener.onGoneAndVis();
            });
            views.add(view);
            addView(view);
        }
        relayout();
    }

    public TXCloudVideoView getCloudVideoViewByIndex(int index) {
        if (index < 0 || index >= views.size()) return null;
        return views.get(index);
    }

    public void onRoomEnter() {
        relayout();
    }

    /**
     * The view showing key, or a free one given to key; null when all are taken.
     */
    public TXCloudVideoView onMemberEnter(String key) {
        if (TextUtils.isEmpty(key)) return null;
        for (TXCloudVideoView view : views) {
            if (key.equals(view.getUserId())) return view;
        }
        for (TXCloudVideoView view : views) {
            if (TextUtils.isEmpty(view.getUserId())) {
                view.setUserId(key);
                view.setVisibility(View.VISIBLE);
                relayout();
                return view;
            }
        }
        return null;
    }

    public void onMemberLeave(String key) {
        if (TextUtils.isEmpty(key)) return;
        for (TXCloudVideoView view : views) {
            if (key.equals(view.getUserId())) {
                view.setUserId("");
                view.setVisibility(View.GONE);
                relayout();
                return;
            }
        }
    }

    /**
     * Swaps the places of the views at the two indexes (index 0 being the large one).
     */
    public void swapViewByIndex(int src, int dst) {
        if (src < 0 || dst < 0 || src >= views.size() || dst >= views.size() || src == dst) return;
        TXCloudVideoView a = views.get(src);
        views.set(src, views.get(dst));
        views.set(dst, a);
        relayout();
    }

    public void setOnGoneAndVisListener(OnGoneAndVisListener onGoneAndVisListener) {
        this.onGoneAndVisListener = onGoneAndVisListener;
    }

    private void relayout() {
        int width = dp(100);
        int height = dp(150);
        int margin = dp(10);
        for (int i = 0; i < views.size(); i++) {
            TXCloudVideoView view = views.get(i);
            view.setTag(R.string.str_tag_pos, i);
            LayoutParams lp;
            if (i == 0) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                lp = new LayoutParams(width, height);
                lp.addRule(ALIGN_PARENT_RIGHT);
                lp.addRule(ALIGN_PARENT_TOP);
                lp.rightMargin = margin;
                lp.topMargin = margin + (i - 1) * (height + margin);
            }
            view.setLayoutParams(lp);
        }
        // The small windows are drawn over the large one.
        for (int i = 1; i < views.size(); i++) {
            views.get(i).bringToFront();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnGoneAndVisListener {
        void onGoneAndVis();
    }
}
