/*
 * Check box that, while checked, paints a filled bar in the high_light_red colour, 3dp tall,
 * across its bottom edge, on top of its normal drawing.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.utils.Utils;

public class ServiceTimeCheckBox extends CheckBox {

    public ServiceTimeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceTimeCheckBox(Context context) {
        super(context);
    }

    public ServiceTimeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Paint paint;
    private Rect rect;

    /**
     * The bar is drawn after super.onDraw so it lies above the default content; nothing extra is
     * drawn while unchecked.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isChecked()) {
            canvas.drawRect(getDrawableRect(), getDrawablePaint());
        }
    }

    /**
     * Created on first use and reused for every later draw.
     */
    private Paint getDrawablePaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(getContext().getResources().getColor(R.color.high_light_red));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        return paint;
    }

    /**
     * Built once from the width and height at the first checked draw, then reused. For example, if
     * dip2px(3) returns 9 and the view is 100px tall, the bar spans y 91 to 100 across the full
     * width.
     */
    private Rect getDrawableRect() {
        if (rect == null) {
            rect = new Rect(0, getHeight() - Utils.DensityUtils.dip2px(3), getWidth(), getHeight());
        }
        return rect;
    }
}
