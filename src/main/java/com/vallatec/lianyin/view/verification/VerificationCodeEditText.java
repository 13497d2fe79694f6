/*
 * Draws an EditText as a row of code boxes. The constructor fixes the box count from the layout's
 * length limit and sets input defaults, and onSelectionChanged pins the caret to the end. onDraw
 * lays out the boxes with one character per box, and the view watches its own text to repaint and
 * report changes to the listener. The box count in figures is shared by the length filter, the
 * drawing and the completion check, so all three agree.
 */
package com.vallatec.lianyin.view.verification;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.vallatec.lianyin.utils.DpUtils;

/**
 * 验证码/密码格子输入框: one box per figure, each with a bottom line that is highlighted for the
 * box being typed into. The number of figures is android:maxLength from the layout, 6 without
 * it. Digits are shown through the transformation method, so a password method shows dots.
 */
public class VerificationCodeEditText extends AppCompatEditText implements VerificationAction, TextWatcher {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_FIGURES = 6;
    private static final int NORMAL_LINE_COLOR = Color.parseColor("#CCCCCC");

    private int figures = DEFAULT_FIGURES;
    private final int boxMargin = DpUtils.dip2px(8);
    private final int lineHeight = DpUtils.dip2px(2);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnVerificationCodeChangedListener listener;

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        // Passes the platform's edit text style attribute, so the view is styled like a normal
        // EditText.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If several length filters are set, the last one with a positive maximum wins; with none,
        // figures keeps the default of 6.
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter && ((InputFilter.LengthFilter) filter).getMax() > 0) {
                figures = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        // Replaces the whole filter array with a single length filter, so typing stops at figures
        // characters and afterTextChanged can test for equality.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(figures)});
        // Layout values win: number input and an empty background are applied only when the layout
        // sets no inputType or no background.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "inputType") == null) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            setBackground(null);
        }
        setCursorVisible(false);
        setLongClickable(false);
        addTextChangedListener(this);
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // 光标始终在末尾
        int length = getText() == null ? 0 : getText().length();
        // Any caret move or selection is put back at the end, so input and deletion only touch the
        // last box; the nested call that setSelection triggers finds the caret at the end and
        // stops.
        if (selStart != length || selEnd != length) {
            setSelection(length);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only these lines and characters are drawn. Characters
        // come from the transformation method's output, so a password method draws its mask in
        // each box.
        CharSequence text = getText() == null ? "" : getText();
        TransformationMethod method = getTransformationMethod();
        CharSequence shown = method == null ? text : method.getTransformation(text, this);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // Content width minus the gaps, split evenly: with 300 px of content, boxMargin 16 and six
        // figures, each box is (300 - 5*16)/6 ≈ 36.7 px, and box i starts at left + i*52.7.
        float boxWidth = (right - left - boxMargin * (figures - 1)) / (float) figures;
        int bottom = getHeight() - getPaddingBottom();
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent+descent puts the glyphs' vertical
        // centre on the middle of the padded area.
        float baseline = (getPaddingTop() + bottom) / 2f - (metrics.ascent + metrics.descent) / 2f;
        for (int i = 0; i < figures; i++) {
            float boxLeft = left + i * (boxWidth + boxMargin);
            // The box whose index equals the text length, the next one to fill, gets the text
            // colour; once all figures are typed no index matches, so no line is highlighted.
            linePaint.setColor(i == text.length() ? getCurrentTextColor() : NORMAL_LINE_COLOR);
            canvas.drawRect(boxLeft, bottom - lineHeight, boxLeft + boxWidth, bottom, linePaint);
            if (i < shown.length()) {
                canvas.drawText(shown, i, i + 1, boxLeft + boxWidth / 2, baseline, textPaint);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (listener != null) {
            listener.onVerCodeChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Redraws the boxes after every edit. Completion fires whenever the text is exactly
        // figures long, including after each full-length replacement.
        invalidate();
        if (s.length() == figures && listener != null) {
            listener.onInputCompleted(s);
        }
    }
}
