/* Stand-in for the XPopup library (com.lxj.xpopup): the builder entry point, here only for the
 * full-screen image viewer. */
package com.lxj.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A viewer over urls that opens at currentPosition. The placeholder, infinite-paging and save
         * options are accepted and not drawn.
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<Object> urls,
                                                  boolean isInfinite, boolean isShowPlaceHolder,
                                                  int placeholderColor, int placeholderStroke, int placeholderRadius,
                                                  boolean isShowSaveBtn, OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            ImageViewerPopupView view = new ImageViewerPopupView(context);
            view.setup(srcView, currentPosition, urls, srcViewUpdateListener, imageLoader);
            return view;
        }
    }
}
