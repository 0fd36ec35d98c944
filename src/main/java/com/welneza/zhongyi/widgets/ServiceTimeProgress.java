/*
 * Draws a horizontal strip of equal cells and fills the cell of each "available" ServiceTime in
 * the list passed to setServiceTimes. That setter stores the list and calls invalidate. onDraw
 * then walks the list, maps each available entry's displayTime to a cell index through
 * ServiceTime.getIndex, and fills that cell with the lazily created available-colour paint. The
 * colours are read from resources once, at construction.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.ServiceTime;

import java.util.List;

public class ServiceTimeProgress extends View {

	private static final String TAG=ServiceTimeProgress.class.getSimpleName();
	private Paint paint;
	private Paint unablePaint;
	private int avaliableColor;
	private int reservedColor;
	private int unAvaliableColor;
	private int cellWidth;
	
	/**
	 * The list is stored as passed, not copied; when it is null or empty, onDraw draws nothing
	 * beyond the super call.
	 */
	List<ServiceTime> times;
	
	public ServiceTimeProgress(Context context) {
        super(context);
		init(context,null);
    }

    public ServiceTimeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ServiceTimeProgress(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(times==null||times.isEmpty()){
			return;
		}
		// the view is split into 32 cells; each available slot fills its cell
		for(int i=0;i<times.size();i++){
			ServiceTime time = times.get(i);
			if(time.type.equals("available")){
				int temp = ServiceTime.getIndex(time.displayTime);
				// Each cell spans the full height; e.g. with 10 px cells, index 3 fills x from 30
				// to 40.
				canvas.drawRect(getCellWidth()*temp, 0, (temp+1)*getCellWidth(), getHeight(), getPaint());
			}
		}
	}

	private void init(Context context, AttributeSet attrs) {
		avaliableColor = context.getResources().getColor(R.color.yuyue);
		unAvaliableColor = context.getResources().getColor(R.color.divider_area);
		reservedColor = unAvaliableColor;
	}
	
	private int getCellWidth(){
		if (cellWidth == 0) {
			// Integer division: widths of 320 and 330 px both give 10 px cells, so with 330 px the
			// last 10 px are never filled. Once the width is nonzero, the value is cached and not
			// computed again.
			cellWidth = getWidth() / 32;
		}
		return cellWidth;
	}

	private Paint getPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			paint.setColor(avaliableColor);
		}
		return paint;
	}
	
	private Paint getUnPaint() {
		if (unablePaint == null) {
			unablePaint = new Paint();
			unablePaint.setStyle(Paint.Style.FILL);
			unablePaint.setAntiAlias(true);
			unablePaint.setColor(unAvaliableColor);
		}
		return unablePaint;
	}
	
	public void setServiceTimes(List<ServiceTime> times){
		this.times = times;
		invalidate();
	}

}
