/*
 * Builds a fixed label and a count badge in code, layered in one FrameLayout, and exposes a single
 * setter that updates the badge. All three constructors run init, so the view works whether it is
 * created in code or inflated from XML. The view itself is made clickable, so a click listener set
 * on it receives the taps.
 */
package com.welneza.zhongyi.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welneza.zhongyi.R;

/**
 * The shopping cart button: the label "购物车" with a red badge at its top right showing how many
 * items the cart holds; the badge is hidden while the cart is empty.
 */
public class CartView extends FrameLayout {
    private TextView label;
    private TextView badge;

    public CartView(Context context) {
        super(context);
        init();
    }

    public CartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init() {
        setClickable(true);
        label = new TextView(getContext());
        label.setText("购物车");
        label.setTextColor(getResources().getColor(R.color.text_black));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setGravity(Gravity.CENTER);
        label.setPadding(dp(8), dp(8), dp(8), dp(8));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        badge = new TextView(getContext());
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(3), 0, dp(3), 0);
        // A corner radius of 8 dp, half the badge's 16 dp height, rounds a one-digit badge into a
        // circle and a longer count into a pill.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getResources().getColor(R.color.alert_red));
        bg.setCornerRadius(dp(8));
        badge.setBackgroundDrawable(bg);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.RIGHT));
        // Starts hidden, as for an empty cart.
        setCartCount(0);
    }

    /**
     * Shows the raw number with no cap: 120 reads "120", and the wrap-content badge widens past
     * its 16 dp minimum. Zero and negative counts hide the badge.
     */
    public void setCartCount(int count) {
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
