/* Stand-in for the XPopup library (com.lxj.xpopup): the image loader the image viewer draws through. */
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView);

    /** The local file behind uri, or null when there is none. */
    File getImageFile(@NonNull Context context, @NonNull Object uri);
}
