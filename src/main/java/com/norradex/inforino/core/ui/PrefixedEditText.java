/*
 * EditText that draws a prefix string as a left compound drawable and marks required fields by
 * adding an asterisk to the hint. Text edits, focus changes, setPrefix and setAlwaysShowPrefix all
 * route through onTextChanged, which decides whether the prefix shows and, if so, builds a fresh
 * TextDrawable from the current prefix. The plain hint is kept in mHintHolder, so setRequired can
 * switch between the plain and starred forms without stacking asterisks.
 */
package com.norradex.inforino.core.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.norradex.inforino.core.R;

public class PrefixedEditText extends EditText {
    private String mPrefixText = " ";
    /**
     * Field initialisers run after the super constructor, so getTextColors() is already valid here
     * and the prefix defaults to the field's own text colours.
     */
    private ColorStateList mPrefixTextColor = this.getTextColors();
    private String mHintHolder = "";
    private boolean mRequired = false;
    private boolean mAlwaysShowPrefix;
    private boolean mShowOnFocus;

    public PrefixedEditText(Context context) {
        this(context, null);
    }

    public PrefixedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PrefixedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitledTextView);
            mRequired = array.getBoolean(R.styleable.TitledTextView_core_required, false);
            array.recycle();
        }
        // Captures the XML hint into mHintHolder before setRequired reads it; in the other order a
        // required field would show " *" instead of "Name *", because mHintHolder would still be
        // empty.
        this.setHintCompat(this.getHint());
        setRequired(mRequired);
        // The super constructor set the XML text before mPrefixText had its value.
        this.onTextChanged(this.getText(), 0, 0, 0);
    }

    public void setPrefix(String prefix) {
        mPrefixText = prefix;
        this.onTextChanged(this.getText(), 0, 0, 0);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        onTextChanged(getText(), 0, 0, 0);
    }

    public void setPrefixTextColor(int color) {
        mPrefixTextColor = ColorStateList.valueOf(color);
    }

    public void setPrefixTextColor(ColorStateList colors) {
        mPrefixTextColor = colors;
    }

    /**
     * The prefix is removed only when all three hold: it is not forced on, the text is empty, and
     * the field is not focused in show-on-focus mode. If the prefix is null in the show case, the
     * existing drawables are left unchanged.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before,
                                 int after) {
        super.onTextChanged(text, start, before, after);
        if (!mAlwaysShowPrefix && TextUtils.isEmpty(text) && !(mShowOnFocus && hasFocus())) {
            this.setCompoundDrawables(null, null, null, null);
        }
        else if (mPrefixText != null) {
            this.setCompoundDrawables(new TextDrawable(mPrefixText), null, null, null);
        }
    }

    public void setVisibility(boolean visible) {
        super.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHintCompat(int resid) {
        setHintCompat(getResources().getString(resid));
    }

    /**
     * Sets the hint without the asterisk, so on a required field setRequired must be called again
     * afterwards. A null hint clears the shown hint but keeps the old mHintHolder.
     */
    public void setHintCompat(CharSequence hint) {
        if (hint != null)
            this.mHintHolder = hint.toString();

        super.setHint(hint);
    }

    public void setRequired(boolean required) {
        mRequired = required;
        if (required)
            this.setHint(String.format("%s *", mHintHolder));
        else
            this.setHint(mHintHolder);
    }

    public boolean isRequired() {
        return mRequired;
    }

    public void setAlwaysShowPrefix(boolean show) {
        mAlwaysShowPrefix = show;
        this.onTextChanged(this.getText(), 0, 0, 0);
    }

    /**
     * Does not refresh the drawable; the new setting applies at the next text or focus change.
     */
    public void setShowOnFocus(boolean showOnFocus) {
        mShowOnFocus = showOnFocus;
    }

    private class TextDrawable extends Drawable {
        private String mText;

        public TextDrawable(String text) {
            this.mText = text;
            // Bounds are the measured prefix width plus 2 px, by one text size tall, and they set
            // the space kept before the text.
            this.setBounds(0, 0,
                    (int) getPaint().measureText(mText) + 2,
                    (int) getTextSize());
        }

        @Override
        public void draw(Canvas canvas) {
            Paint paint = getPaint();
            // The colour follows the field's current drawable state, such as focused or disabled,
            // and is transparent when the state list has no match.
            paint.setColor(mPrefixTextColor.getColorForState(getDrawableState(), Color.TRANSPARENT));
            // getLineBounds returns the first line's baseline, so the prefix sits on the same
            // baseline as the typed text.
            int line_base = getLineBounds(0, null);
            canvas.drawText(mText, 0, canvas.getClipBounds().top + line_base, paint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
