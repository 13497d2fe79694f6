/*
 * Builds one SpannableStringBuilder piece by piece, with chained appends that skip null or empty
 * text. The second append attaches each non-null span only to the text added in that call. build
 * returns the live builder, not a copy, so later appends still change it.
 */
package com.netease.nim.uikit.business.session.fragment;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

public class SpannableBuilder {

    private SpannableStringBuilder builder;
    private TextView textView;

    public SpannableBuilder(TextView textView) {
        builder = new SpannableStringBuilder();
        this.textView = textView;
    }

    public SpannableBuilder append(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return this;
        } else {
            builder.append(text);
        }
        return this;
    }

    public SpannableBuilder append(CharSequence text, Object... what) {
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        int index = builder.length();
        builder.append(text);
        for (int i = 0; i < what.length; i++) {
            Object object = what[i];
            if (object != null) {
                // The span covers from this call's start index to the new end. Using
                // INCLUSIVE_EXCLUSIVE means text inserted exactly at that start would also take
                // the span.
                builder.setSpan(what[i], index, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }

}
