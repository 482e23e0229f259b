/*
 * A Matisse filter that checks only GIFs. It reads a GIF's pixel bounds without decoding its
 * frames. It then compares those bounds and the item's byte size with the limits given to the
 * constructor. It returns a cause to refuse the item, or null to let it through.
 */
package com.hospital.osdoctor.utils.matisseutil;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.InputStream;
import java.util.EnumSet;
import java.util.Set;

/**
 * Refuses a GIF that is smaller than minWidth × minHeight pixels or larger than maxSize bytes.
 * Other image types always pass.
 */
public class GifFilter extends Filter {
    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // needFiltering compares the item's type with constraintTypes, so every type but GIF
        // returns null here.
        if (!needFiltering(context, item)) {
            return null;
        }
        BitmapFactory.Options bounds = readBounds(context, item.getContentUri());
        // Unknown dimensions (-1) or size are not held against the GIF.
        boolean tooSmall = bounds.outWidth >= 0 && bounds.outHeight >= 0
                && (bounds.outWidth < mMinWidth || bounds.outHeight < mMinHeight);
        // Example with limits of 200×200: a 150×300 GIF is too small because its width is under
        // 200. A size over mMaxSize refuses the GIF even when its bounds are unknown.
        if (tooSmall || item.size > mMaxSize) {
            return new IncapableCause("GIF图片需不小于" + mMinWidth + "×" + mMinHeight + "像素，且不超过"
                    + (mMaxSize / K / K) + "M");
        }
        return null;
    }

    private static BitmapFactory.Options readBounds(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, so no bitmap memory is taken. -1 is preset so that a stream
        // that cannot be decoded leaves them unknown.
        options.inJustDecodeBounds = true;
        options.outWidth = -1;
        options.outHeight = -1;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in != null) {
                BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception ignored) {
            // Unreadable: leave the dimensions unknown.
        }
        return options;
    }
}
