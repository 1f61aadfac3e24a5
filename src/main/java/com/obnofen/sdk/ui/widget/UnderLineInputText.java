/*
 * The constructor limits input to six digits and hides the EditText's own background and cursor.
 * onDraw then paints the whole control itself, one underline per cell with each typed digit
 * centred above it, in place of the normal text drawing. A TextWatcher passes each edit to the
 * listener set with setOnTextChangeListener.
 */
package com.obnofen.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * SMS code input: one underlined cell per digit. Every change is reported with whether all the
 * cells are filled.
 */
public class UnderLineInputText extends EditText {
    /**
     * Sets the filter limit, the number of cells and the completion test at once, so all three
     * change together.
     */
    private static final int CODE_LENGTH = 6;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTextChangeListener onTextChangeListener;

    public UnderLineInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps the text, so onDraw never has more characters than cells.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setBackground(null);
        setCursorVisible(false);
        // A 2 dp line: at density 3 the stroke is 6 px.
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangeListener != null) {
                    // Reported after every edit, deletions included: typing the sixth digit gives
                    // true, and deleting one afterwards gives false.
                    onTextChangeListener.onTextChange(s.toString(), s.length() == CODE_LENGTH);
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        onTextChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so only what is painted here shows. For a 600 px wide view,
        // each cell is 100 px and the gap is 100/6, about 16.7 px, so the first line runs from
        // about 16.7 to 83.3 px and its digit is centred at 50.
        float cellWidth = (float) getWidth() / CODE_LENGTH;
        float gap = cellWidth / 6;
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(getCurrentTextColor());
        CharSequence text = getText();
        // ascent is negative, so this places the middle of the glyphs at the middle of the view's
        // height.
        float baseline = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = i * cellWidth;
            // The line sits one stroke width above the bottom edge, so its lower half is not
            // clipped.
            canvas.drawLine(left + gap, getHeight() - linePaint.getStrokeWidth(),
                    left + cellWidth - gap, getHeight() - linePaint.getStrokeWidth(), linePaint);
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, left + cellWidth / 2, baseline, textPaint);
            }
        }
    }

    public interface OnTextChangeListener {
        void onTextChange(String text, boolean isInputCompleted);
    }
}
