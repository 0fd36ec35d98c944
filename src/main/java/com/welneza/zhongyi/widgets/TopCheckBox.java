/*
 * A check box that, at construction, resizes its top compound drawable to a square of the
 * title_icon_size dimension and clears the drawables on the other sides. If no top drawable is
 * set, it changes nothing.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.welneza.zhongyi.R;

public class TopCheckBox extends CheckBox {
	
	public TopCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TopCheckBox(Context context) {
		super(context);
		init();
	}
	public TopCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		int mIconSize = getContext().getResources().getDimensionPixelSize(R.dimen.title_icon_size);
		
		Drawable icon = getCompoundDrawables()[1];
		// Without a top drawable from the attributes, the other compound drawables stay untouched.
		if (icon == null) {
			return;
		}
		icon.setBounds(0, 0,mIconSize, mIconSize);
		setCompoundDrawables(null, icon, null, null);
	}

}
