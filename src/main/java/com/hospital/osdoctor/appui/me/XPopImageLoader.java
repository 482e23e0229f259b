/*
 * Gives XPopup's image viewer Glide-backed loading: images are shown at their own full size, and a
 * URI can be resolved to the file Glide downloaded for it.
 */
package com.hospital.osdoctor.appui.me;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class XPopImageLoader implements XPopupImageLoader {
    @Override
    public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
        // Target.SIZE_ORIGINAL makes Glide decode the image at its own dimensions instead of
        // fitting it to the ImageView.
        Glide.with(imageView).load(uri)
                .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                .into(imageView);
    }

    //必须实现这个方法，返回uri对应的本地缓存文件，拿不到就返回null
    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
        File f = null;
        try {
            // submit().get() blocks the calling thread until the download finishes; any exception
            // is printed and leaves f null.
            f = Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }
}
