/*
 * Builds styled text by appending segments one after another, optionally applying spans to each
 * segment as it is appended.
 */
package com.vallatec.lianyin.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 多段不同样式的文本显示
 * 选择初始化方法
 * 选择添加方式
 */
public class SpannableBuilder {
    private TextView textView;
    private SpannableStringBuilder builder = new SpannableStringBuilder();

    public SpannableBuilder(TextView textView) {
        this.textView = textView;
    }

    public SpannableBuilder append(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            return this;
        }
        builder.append(s);
        return this;
    }

    public SpannableBuilder append(CharSequence s, Object... what) {
        if (TextUtils.isEmpty(s)) {
            return this;
        }
        int star = builder.length();
        builder.append(s);
        for (int i = 0; i < what.length; i++) {
            if (what[i] != null) {
                // The span covers only the segment just appended. For example, after "ab",
                // appending "cd" spans [2, 4). Text inserted at the start takes the style, but
                // text at the end does not.
                builder.setSpan(what[i], star, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableStringBuilder build() {
        // This is the live builder, so any later append also changes text already handed out.
        return builder;
    }
}
