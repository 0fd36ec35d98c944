/*
 * A tab-bar radio button that, at construction, resizes its top compound drawable to a 24 dp
 * square. It can also overlay a small red notification dot near that icon's upper right.
 * setNotifyVisiable sets the flag and invalidates, and draw paints the dot after the normal button
 * drawing, so the dot sits on top.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TabRadioButton extends RadioButton {
	private int mNotiSize;
	
	private int mDrawableSize;
	
	private Paint mNotiPaint;
	private Drawable drawable = null;
	private boolean mShowNoti = false;

	public TabRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TabRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public TabRadioButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		if(getCompoundDrawables()[1]!=null){
			
		}
		mNotiSize = dip2px(getContext(), 4f);//小圆点的尺寸
		//drawable大小
		mDrawableSize=dip2px(getContext(), 24f);
		
		/* 重设icon大小 */
		drawable = getCompoundDrawables()[1];
		if (drawable != null) {
			drawable.setBounds(0, 0, mDrawableSize, mDrawableSize);
				setCompoundDrawables(null, drawable, null, null);
				this.setCompoundDrawablePadding(dip2px(getContext(),1.0f));
			invalidate();
		}
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);

	}
	
	/** 根据手机的分辨率从dp的单位转成为px */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel; e.g. 3 dp
		// at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mShowNoti) {
			// The centre x is half the width plus half the icon size, which is the icon's right
			// edge when the icon is centred. E.g. at density 2 with width 200, the radius is 8 and
			// the centre is (124, 14).
			canvas.drawCircle(getWidth() / 2 + mDrawableSize / 2, mNotiSize+dip2px(getContext(), 3f), mNotiSize,getNotiPaint());
		}
	}

	public void setNotifyVisiable(boolean isVisiable) {
		mShowNoti = isVisiable;
		invalidate();
	}

	private Paint getNotiPaint() {
		if (mNotiPaint == null) {
			mNotiPaint = new Paint();
			mNotiPaint.setColor(Color.RED);
			mNotiPaint.setAntiAlias(true);
			mNotiPaint.setStyle(Paint.Style.FILL);
		}
		return mNotiPaint;
	}

}
