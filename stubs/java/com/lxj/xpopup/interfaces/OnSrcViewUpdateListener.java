/* Stand-in for the XPopup library (com.lxj.xpopup): told when the image viewer pages to another image,
 * so the caller can hand it the thumbnail of that position. */
package com.lxj.xpopup.interfaces;

import android.support.annotation.NonNull;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(@NonNull ImageViewerPopupView popupView, int position);
}
