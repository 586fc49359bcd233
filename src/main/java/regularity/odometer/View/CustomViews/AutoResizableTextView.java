/*
 * Text view that picks a pixel text size so its text fills the available box on one line. When the
 * layout or text changes, it starts from the stored original size, capped by maxTextSize when that
 * is set. It grows the size 1 px at a time while a StaticLayout of the text stays on one line and
 * below the height. It then shrinks 1 px at a time until the text takes one line and its glyph
 * bounds fit the width. needsResize stops repeated layouts from redoing the work, and every
 * setTextSize call stores the new size as the original.
 */
package regularity.odometer.View.CustomViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizableTextView extends TextView {
    public interface OnResizeListener {
        void onResize(TextView textView, float oldSize, float newSize);
    }

    private boolean needsResize = true;
    /**
     * A maxTextSize of 0 means the starting size has no cap. restoreOriginalSize sets the cap to
     * the current original size.
     */
    private float maxTextSize = 0, minTextSize = 20;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private boolean addEllipsis = true;
    private OnResizeListener resizeListener;
    /**
     * The pixel size the next resize starts from. It is updated by every setTextSize call,
     * including the one autoResize makes.
     */
    private float originalTextSize;
    TextPaint textPaint;

    public AutoResizableTextView(Context context) {
        this(context, null);
        setTextColor(Color.WHITE);
        // Only the one-argument constructor forces single-line mode. The other fields are set by
        // the three-argument constructor, which both shorter constructors reach by chaining.
        setSingleLine();
        textPaint = this.getPaint();
    }

    public AutoResizableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setTextColor(Color.WHITE);
        textPaint = this.getPaint();
    }

    public AutoResizableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextColor(Color.WHITE);
        originalTextSize = this.getTextSize();
        textPaint = this.getPaint();
    }

    /**
     * Measures the tight pixel bounds of the current text at the given size, using a copy of the
     * paint so the view's own paint keeps its size.
     */
    private int measureTextWidth(float size) {
        Rect textBounds = new Rect();
        TextPaint tp = new TextPaint(getPaint());
        tp.setTextSize(size);
        tp.getTextBounds(getText().toString(), 0, getText().length(), textBounds);
        return textBounds.width();
    }

    /**
     * Lays the text out at targetWidth with this view's line spacing and returns {line count,
     * height in px}. A copy of the paint carries the trial size.
     */
    private int[] measureLayoutLines(final CharSequence text, final TextPaint workingPaint, final int targetWidth, final float textSize) {
        TextPaint tp = new TextPaint(workingPaint);
        tp.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, tp, targetWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true);
        return new int[] { layout.getLineCount(), layout.getHeight() };
    }

    public void restoreOriginalSize() {
        if (originalTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            maxTextSize = originalTextSize;
        }
    }

    public void autoResize(int width, int height) {
        CharSequence cs = getText();
        if (cs == null || cs.length() == 0)
            return;
        // Skips the resize for an empty box, when no original size is known, or when nothing has
        // marked the view as needing a resize.
        if (height <= 0 || width <= 0 || originalTextSize == 0 || !needsResize)
            return;
        float oldTextSize = textPaint.getTextSize();
        // The starting size is the original, capped by the max when one is set. For example, an
        // original of 40 px with a max of 30 starts at 30, and with a max of 0 it starts at 40.
        float textSize = (maxTextSize > 0 ? Math.min(originalTextSize, maxTextSize): originalTextSize);
        int[] size = measureLayoutLines(cs, textPaint, width, textSize);
        int lines = size[0];
        int textHeight = size[1];
        /**
         * grow while the text stays on one line and below the available height
         */
        while (lines < 2 && textHeight < height) {
            // Growing stops at the first size that either wraps to two lines or reaches the
            // available height.
            textSize += 1;
            size = measureLayoutLines(cs, textPaint, width, textSize);
            lines = size[0];
            textHeight = size[1];
        }
        size = measureLayoutLines(cs, textPaint, width, textSize);
        lines = size[0];
        textHeight = size[1];
        // The width is taken from the glyph bounds of the whole string, separately from the
        // layout's line count.
        float textWidth = measureTextWidth(textSize);
        /**
         * shrink until the text fits on one line within the available width
         */
        while (lines >= 2 || textWidth > width) {
            // Both checks are measured again at each step. For example, text on two lines at 41 px
            // drops to 40, and if it fits on one line within the width there, the loop stops.
            textSize -= 1;
            lines = measureLayoutLines(cs, textPaint, width, textSize)[0];
            textWidth = measureTextWidth(textSize);
        }
        // This call goes through the overridden setTextSize, so the fitted size also becomes
        // originalTextSize and the next resize starts from it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        if (resizeListener != null) {
            // The listener receives the paint's size from before the resize and the new size.
            resizeListener.onResize(this, oldTextSize, textSize);
        }
        // Cleared so that later layouts skip the work until a size or text change marks the view
        // again.
        needsResize = false;
    }

    public void resizeToFit() {
        int height = getHeight();
        height -= getPaddingBottom();
        height -= getPaddingTop();
        // The box is the view's current size minus its padding on each side.
        autoResize(getWidth() - getPaddingLeft() - getPaddingRight(), height);
    }

    public boolean getAddEllipsis(){
        return addEllipsis;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    @Override
    protected void onLayout(boolean changed, final int left, final int top, final int right, final int bottom) {
        if (changed || needsResize) {
            // needsResize is set to changed before autoResize reads it, so the resize goes ahead
            // in this pass only when the bounds changed.
            needsResize = changed;
            // Compound padding is subtracted so that padding and compound drawables are not
            // counted as room for the text.
            int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            autoResize(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            // This only marks the view for a resize; no measuring happens here.
            needsResize = true;
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        needsResize = true;
        // The size is put back to the stored original before fitting, so each text change starts
        // from that size and not from a size left over from the last fit.
        restoreOriginalSize();
        resizeToFit();
    }

    public void setAddEllipsis(boolean addEllipsis){
        this.addEllipsis = addEllipsis;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // The spacing values are kept so that trial layouts use the same spacing as the view.
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        // The new cap is read the next time autoResize runs, and the requested layout can start
        // that run.
        requestLayout();
        invalidate();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    public void setOnResizeListener(OnResizeListener onResizeListener) {
        resizeListener = onResizeListener;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // getTextSize returns pixels, so the stored original is in px whatever unit the caller
        // used.
        originalTextSize = this.getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        originalTextSize = this.getTextSize();
    }
}
