/*
 * Builds a title bar entirely in code: an inner RelativeLayout of title_height holds a back
 * TextView on the left, a centred ellipsized title, and a right-hand TextView that starts
 * invisible, with a 1 dp divider added to this view below it. Clicks on all three children come to
 * onClick, which forwards them to a single OnTitleClickListener; the public setters only change
 * the children's text, drawables, colours and visibility. init computes the sizes before calling
 * initChilds because the children's padding, heights and drawable bounds use them. It attaches the
 * listeners afterwards because the children exist only then.
 */
package com.welneza.zhongyi.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.utils.Utils;

public class TitleLayout extends RelativeLayout implements View.OnClickListener {

	private TextView mBack, mTitle, mOther;
	private OnTitleClickListener mListener;
	public static final int NO_DRAWABLE = -1;
	private Drawable mBackDrawable = null, mOtherDrawable = null;
	/* 图标距离 */
	private int mDrawablePadding;
	private int mTitleHeight;
	private int mBtnHeight;
	private int dividerHeight;
	/**
	 * 图标高度
	 */
	private int mDrawableIconHeight;
	private int mMargin;

	/**
	 * The inner bar; setTitleColor changes its background, not the background of this view.
	 */
	RelativeLayout parent;

	public interface OnTitleClickListener {
		void onTitleClicked();
		void onTitleBackClicked();
		void onTitleRightClicked();
	}

	public TitleLayout(Context context) {
		super(context);
		init(context);
	}

	public TitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	private void init(Context context) {
		mTitleHeight = context.getResources().getDimensionPixelSize(
				R.dimen.title_height);
		mBtnHeight = dip2px(32);

		mDrawablePadding = dip2px(5);
		mMargin = dip2px(10);
		dividerHeight = dip2px(1);
		mDrawableIconHeight = context.getResources().getDimensionPixelSize(
				R.dimen.title_icon_size);
		initChilds();
		mBack.setOnClickListener(this);
		
		mTitle.setOnClickListener(this);
		mOther.setOnClickListener(this);

	}

	private void initChilds() {

		parent = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams refreshparams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);

		parent.setLayoutParams(refreshparams);
		parent.setGravity(Gravity.CENTER_VERTICAL);
		parent.setBackgroundColor(Color.WHITE);

		mBack = new TextView(getContext());
		mBack.setTextColor(Color.WHITE);
		mBack.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		mBack.setClickable(true);
		mBack.setSingleLine(true);
		mBack.setPadding(mMargin, 0, mMargin, 0);
		mBack.setGravity(Gravity.CENTER_VERTICAL);
		mBack.setCompoundDrawablePadding(mDrawablePadding);
		// mBack must already exist here, because setBackDrawable sets its compound drawables.
		setBackDrawable(R.drawable.icon_back);
		RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mBack.setLayoutParams(blp);
		parent.addView(mBack);


		mTitle = new TextView(getContext());
		mTitle.setClickable(true);
		mTitle.setSingleLine(true);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setEllipsize(TextUtils.TruncateAt.END);
		// Caps the title at the screen width minus 90 dp, so a long title is cut with an ellipsis
		// at that width.
		mTitle.setMaxWidth(getContext().getResources().getDisplayMetrics().widthPixels - Utils.DensityUtils.dip2px(90));
		mTitle.setLines(1);
		mTitle.setTextColor(getContext().getResources().getColor(R.color.text_black));
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// -1 is RelativeLayout.TRUE, the value addRule takes to turn on a rule that has no anchor
		// view.
		clp.addRule(CENTER_IN_PARENT, -1);
		mTitle.setLayoutParams(clp);
		parent.addView(mTitle);

		mOther = new TextView(getContext());
		mOther.setTextColor(Color.WHITE);
		mOther.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		mOther.setClickable(true);
		mOther.setSingleLine(true);
		mOther.setPadding(mMargin, 0, mMargin, 0);
		mOther.setGravity(Gravity.CENTER_VERTICAL);
		mOther.setCompoundDrawablePadding(mDrawablePadding);
		// INVISIBLE keeps the button's space in the layout; onClick does not forward its clicks
		// until it is made VISIBLE.
		mOther.setVisibility(View.INVISIBLE);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				mBtnHeight);
		rlp.addRule(ALIGN_PARENT_RIGHT, -1);
		rlp.addRule(CENTER_VERTICAL, -1);
		rlp.rightMargin = mMargin;
		mOther.setLayoutParams(rlp);

		parent.addView(mOther);
		addView(parent);
		View divider = new View(getContext());
		divider.setBackgroundColor(getContext().getResources().getColor(R.color.divider));
		// -1 is MATCH_PARENT. The top margin puts the divider on the bar's last row, so it stays
		// visible when this view is exactly one bar high.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, dividerHeight);
		params.topMargin = mTitleHeight - dividerHeight;
		divider.setLayoutParams(params);
		addView(divider);
	}


	private int dip2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public void setTitleBackText(String backText) {
		mBack.setText(backText);
	}

	public void setTitleColor(int color){
		parent.setBackgroundColor(color);
	}

	
	public void setTitleBackVisibility(boolean visibility){
		// GONE rather than INVISIBLE, so a hidden back button takes no space, and onClick forwards
		// no back clicks.
		mBack.setVisibility(visibility?View.VISIBLE:View.GONE);
	}

	@SuppressWarnings("deprecation")
	private void setBackDrawable(int resId) {
		// NO_DRAWABLE removes every compound drawable from the back button.
		if (resId == NO_DRAWABLE) {
			mBack.setCompoundDrawables(null, null, null, null);
		} else {
			try {
				mBackDrawable = getContext().getResources().getDrawable(resId);
				if (mBackDrawable != null) {
					int width = mBackDrawable.getIntrinsicWidth();
					int height = mBackDrawable.getIntrinsicHeight();
					// Scales to the title_icon_size height while keeping the aspect ratio,
					// multiplying before dividing to keep integer precision; e.g. a 20 x 40
					// drawable with a 48 px icon height gets bounds 24 x 48.
					mBackDrawable.setBounds(0, 0, mDrawableIconHeight * width
							/ height,
							mDrawableIconHeight);
					mBack.setCompoundDrawables(mBackDrawable, null, null,
							null);
				}
			} catch (Resources.NotFoundException e) {
			}
		}
	}

	public void setTitleRightText(String backText) {
		mOther.setText(backText);
	}


	public void setTitleRightVisibility(boolean visibility){
		mOther.setVisibility(visibility?View.VISIBLE:View.GONE);
	}
	public void setTitleRightTextColor(int color){
		mOther.setTextColor(color);
	}
	
	public void setTitleRightBackground(int drawableResId){
		mOther.setBackgroundResource(drawableResId);
    }

	@SuppressWarnings("deprecation")
	private void setRightDrawable(int resId) {
		if (resId == NO_DRAWABLE) {
			mOther.setCompoundDrawables(null, null, null, null);
		} else {
			try {
				mOtherDrawable = getContext().getResources().getDrawable(resId);
				int width = mOtherDrawable.getIntrinsicWidth();
				int height = mOtherDrawable.getIntrinsicHeight();
				// Same aspect-preserving scaling as the back icon, but the drawable goes on the
				// right side of the text.
				mOtherDrawable.setBounds(0, 0, mDrawableIconHeight * width / height, mDrawableIconHeight);
				mOther.setCompoundDrawables(null, null, mOtherDrawable, null);

			} catch (Resources.NotFoundException e) {
			}
		}
	}

	public void setTitle(String text) {
		// Null or empty text is ignored, so the previous title stays.
		if (!Utils.StringUtils.isNullOrEmpty(text)) {
			mTitle.setText(text);
		}
	}
	
	public void setTitleVisibility(boolean visibility){
		mTitle.setVisibility(visibility?View.VISIBLE:View.GONE);
	}
	
	public void setTitleBackTextDrawable(String text,int drawableResId){
		setTitleBackText(text);
		setBackDrawable(drawableResId);
	}
	
	
	public void setTitleRightTextDrawable(String text, int drawableResId) {
		setTitleRightText(text);
		setRightDrawable(drawableResId);
	}
	
	public void setTitleTextColor(int color){
		mTitle.setTextColor(color);
	}

	public TextView getTitleBackTextView() {
		return mBack;
	}

	public TextView getTitleRightTextView() {
		return mOther;
	}

	public void setOnTitleClickedListener(OnTitleClickListener lis) {
		mListener = lis;
	}

	@Override
	public void onClick(View v) {
		// The back and right buttons forward clicks only while VISIBLE, while the title forwards
		// every click; nothing is called when no listener is set.
		if (mBack.getVisibility() == View.VISIBLE && v.equals(mBack)) {
			if (mListener != null) {
				mListener.onTitleBackClicked();
			}
		} else if (v.equals(mTitle)) {
			if (mListener != null) {
				mListener.onTitleClicked();
			}
		} else if (v.equals(mOther)) {
			if (mOther.getVisibility() == View.VISIBLE) {
				if (mListener != null) {
					mListener.onTitleRightClicked();
				}
			}
		}
	}
}
