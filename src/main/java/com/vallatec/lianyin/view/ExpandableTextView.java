/*
 * A TextView that cuts long text down to its first trimLength characters plus a blue tap label,
 * and expands it when tapped. Each public setText call stores the incoming text in originalText
 * and caches the collapsed form in trimmedText. The private setText then shows either that cache
 * or, when expanded, the full text with a collapse label. Tapping flips the trim flag, swaps the
 * label and redisplays. Text no longer than trimLength is shown unchanged, with no label.
 */
package com.vallatec.lianyin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vallatec.lianyin.R;

@SuppressLint("AppCompatCustomView")
public class ExpandableTextView extends TextView {

    /**
     * Used when the layout gives no trim-length attribute.
     */
    private static final int DEFAULT_TRIM_LENGTH = 500;
    /**
     * Per instance, so the label set by tapping one instance is used only when that instance
     * builds its text.
     */
    private String ELLIPSIS = "...展开";

    private CharSequence originalText;
    private CharSequence trimmedText;
    private BufferType bufferType;
    /**
     * True while collapsed; a new view starts collapsed.
     */
    private boolean trim = true;
    private int trimLength;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Index 0 is the first attribute declared in the ExpandableTextView styleable.
        this.trimLength = typedArray.getInt(0, DEFAULT_TRIM_LENGTH);
        typedArray.recycle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state, then rebuilds. When collapsed, the cached trimmedText is
                // rebuilt first; when expanded, the text is built again from originalText.
                trim = !trim;
                if (trim) {
                    ELLIPSIS = "...展开";
                    trimmedText = getTrimmedText(originalText, true);
                } else {
                    ELLIPSIS = "...收起";
                }
                setText();
                requestFocusFromTouch();
            }
        });
    }

    private void setText() {
        // Calls the superclass directly, so the decorated text does not overwrite the stored
        // originalText.
        super.setText(getDisplayableText(), bufferType);
    }

    private CharSequence getDisplayableText() {
        // The expanded form is rebuilt on each call rather than cached.
        return trim ? trimmedText : getTrimmedText(originalText, true);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Must be assigned before getTrimmedText, which reads the originalText field, not its
        // argument, when isContain is true.
        originalText = text;
        trimmedText = getTrimmedText(text, true);
        bufferType = type;
        setText();
    }

    /**
     * 超过trimLength时在末尾追加带颜色的展开/收起提示
     */
    private CharSequence getTrimmedText(CharSequence text, boolean isContain) {


        // With isContain true, the result depends only on originalText, trim and ELLIPSIS. For
        // example, with trimLength 500 and a 620-character text, the collapsed form is characters
        // 0 to 499 plus the 5-character label, colored from index 500 to 505. The expanded form is
        // all 620 characters plus the label, colored from 620 to 625.
        if (isContain){
            if (originalText != null && originalText.length() > trimLength) {

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                if (originalText!=null){
                    if (trim){
                        spannableStringBuilder.append(originalText,0,trimLength);
                    }else {
                        spannableStringBuilder.append(originalText,0,originalText.length());
                    }

                    int i = spannableStringBuilder.length();

                    spannableStringBuilder.append(ELLIPSIS);
                    // INCLUSIVE_EXCLUSIVE means text inserted at the label's start would take the
                    // color, while text appended after it would not.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")),i,spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                return spannableStringBuilder;
            } else {
                // Reached for null or short text: returns an empty builder for null, and otherwise
                // the text unchanged with no label.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

                if (originalText!=null){

                    if (originalText.length()>trimLength) {

                        spannableStringBuilder.append(originalText,0,originalText.length());
                        int i = spannableStringBuilder.length();
                        spannableStringBuilder.append(ELLIPSIS);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")),i,spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    }else {
                        spannableStringBuilder.append(originalText);
                    }
                }

                return spannableStringBuilder;
            }

        }else {

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            if (text!=null){

                if (text.length()>trimLength) {
                    spannableStringBuilder.append(text,0,text.length());
                    int i = spannableStringBuilder.length();
                    spannableStringBuilder.append(ELLIPSIS);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")),i,spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                }else {
                    spannableStringBuilder.append(text);
                }
            }

            return spannableStringBuilder;
        }
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    /**
     * Rebuilds the collapsed cache so the new length shows at once, whichever state the view is
     * in.
     */
    public void setTrimLength(int trimLength) {
        this.trimLength = trimLength;
        trimmedText = getTrimmedText(originalText, true);
        setText();
    }

    public int getTrimLength() {
        return trimLength;
    }

}
