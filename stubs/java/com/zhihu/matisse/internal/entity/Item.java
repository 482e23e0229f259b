/* Stand-in for the Matisse library (com.zhihu.matisse): one picked media item as filters see it. */
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

import com.zhihu.matisse.MimeType;

public class Item {
    public final Uri uri;
    /** The MIME type, e.g. "image/gif"; null when unknown. */
    public final String mimeType;
    /** Size in bytes; -1 when unknown. */
    public final long size;

    public Item(Uri uri, String mimeType, long size) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isGif() {
        return MimeType.GIF.toString().equals(mimeType);
    }
}
