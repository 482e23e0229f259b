/*
 * Builds one styled text. append records parts in order, the setters style the last part recorded,
 * and into finds each part in the full text and spans it there. Parts are matched left to right,
 * so they have to be appended in the order they appear in the text.
 */
package com.hospital.osdoctor.utils;

import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Styles parts of one text: create(full).append(part).setTextSize(..).setTextColor(..).append(..)
 * ... .into(textView). Each part is found in the full text after the previous one.
 */
public class MultiSpanUtil {

    private final String text;
    private final List<Part> parts = new ArrayList<>();

    private static class Part {
        final String text;
        /**
         * -1 means no size was set. color stays null until set, so a part with neither leaves its
         * text as it is.
         */
        int size = -1;
        Integer color;

        Part(String text) {
            this.text = text;
        }
    }

    private MultiSpanUtil(String text) {
        this.text = text == null ? "" : text;
    }

    public static MultiSpanUtil create(String text) {
        return new MultiSpanUtil(text);
    }

    public MultiSpanUtil append(String part) {
        parts.add(new Part(part == null ? "" : part));
        return this;
    }

    /**
     * Size of the last appended part, in sp.
     */
    public MultiSpanUtil setTextSize(int sp) {
        if (!parts.isEmpty()) parts.get(parts.size() - 1).size = sp;
        return this;
    }

    public MultiSpanUtil setTextColor(@ColorInt int color) {
        if (!parts.isEmpty()) parts.get(parts.size() - 1).color = color;
        return this;
    }

    public void into(TextView textView) {
        SpannableString span = new SpannableString(text);
        int from = 0;
        for (Part part : parts) {
            // Each search starts where the previous match ended. For "价格 12元" with the part "12",
            // indexOf finds index 3, giving a span from 3 to 5. A part that is not found is
            // skipped and leaves from where it was.
            if (part.text.isEmpty()) continue;
            int start = text.indexOf(part.text, from);
            if (start < 0) continue;
            int end = start + part.text.length();
            if (part.size > 0) {
                // True makes the size density-independent rather than raw pixels.
                span.setSpan(new AbsoluteSizeSpan(part.size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (part.color != null) {
                span.setSpan(new ForegroundColorSpan(part.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = end;
        }
        textView.setText(span);
    }
}
