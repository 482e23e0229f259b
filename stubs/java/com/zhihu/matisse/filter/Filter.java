/* Stand-in for the Matisse library (com.zhihu.matisse): a rule that picked items of some types must pass. */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    /** One kilo, for sizes: 5 * K * K bytes is 5 MB. */
    public static final int K = 1024;

    /** The types this filter looks at; items of other types always pass. */
    protected abstract Set<MimeType> constraintTypes();

    /** Null when the item passes, otherwise the reason it does not. */
    public abstract IncapableCause filter(Context context, Item item);

    protected boolean needFiltering(Context context, Item item) {
        for (MimeType type : constraintTypes()) {
            if (type.toString().equals(item.mimeType)) return true;
        }
        return false;
    }
}
