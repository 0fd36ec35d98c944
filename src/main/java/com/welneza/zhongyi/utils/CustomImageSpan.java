/*
 * With ALIGN_FONTCENTER, getSize grows the line's font metrics so a tall image fits, and draw
 * shifts the image so its middle meets the middle of the text. Any other alignment goes straight
 * to ImageSpan.
 */
package com.welneza.zhongyi.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span that, with ALIGN_FONTCENTER, centres the image on the middle of the text line
 * instead of sitting on its baseline or bottom.
 */
public class CustomImageSpan extends ImageSpan {
    public static final int ALIGN_FONTCENTER = 2;

    private final int alignment;

    public CustomImageSpan(Context context, int resourceId, int verticalAlignment) {
        // The parent is handed ALIGN_BOTTOM in place of the custom value, while the requested
        // alignment is kept in the field.
        super(context, resourceId, verticalAlignment == ALIGN_FONTCENTER ? ALIGN_BOTTOM : verticalAlignment);
        this.alignment = verticalAlignment;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (alignment != ALIGN_FONTCENTER) {
            return super.getSize(paint, text, start, end, fm);
        }
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = bounds.bottom - bounds.top;
            // Example: ascent -30 and descent 10 give fontHeight 40 and center -10. A drawable 60
            // high then sets ascent to min(-30, -40) = -40 and descent to max(10, 20) = 20, which
            // adds 10 above and 10 below.
            int center = pfm.ascent + fontHeight / 2;
            fm.ascent = Math.min(pfm.ascent, center - drHeight / 2);
            fm.top = fm.ascent;
            fm.descent = Math.max(pfm.descent, center + drHeight / 2);
            fm.bottom = fm.descent;
        }
        // The advance is bounds.right, which is the drawable's width when its bounds start at left
        // 0.
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (alignment != ALIGN_FONTCENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: baseline y 100, ascent -30 and descent 10 put the text middle at 90. A drawable
        // 60 high then gets transY 60, so it spans 60 to 120, centred on 90.
        int transY = y + (fm.descent + fm.ascent) / 2 - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        // Save and restore keep the translation from reaching whatever is drawn after the span.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
