/*
 * Builds a full-width menu fixed to the bottom of the screen with three stacked text buttons, and
 * sends every tap through one onClick that picks the listener for the tapped button. The two
 * labels are fixed at construction, because onCreate builds the buttons from them. A listener that
 * is set replaces the default close, so it must call dismiss itself if the menu should go away.
 */
package com.welneza.zhongyi.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneza.zhongyi.R;

/**
 * A menu at the bottom of the screen with two choices (confirm, middle) and "取消". Each button
 * runs its listener; a button without a listener just closes the menu.
 */
public class BottomMenuDialog extends Dialog implements View.OnClickListener {
    private final String confirmText;
    private final String middleText;
    /**
     * Created in onCreate; onClick compares against these by identity to pick a listener.
     */
    private TextView confirm, middle, cancel;
    private View.OnClickListener confirmListener, middleListener, cancelListener;

    public BottomMenuDialog(Context context, String confirmText, String middleText) {
        super(context);
        this.confirmText = confirmText;
        this.middleText = middleText;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setMiddleListener(View.OnClickListener listener) {
        middleListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelListener = listener;
    }

    /**
     * Converts density-independent pixels to whole pixels, truncating: at density 2.625, 3 dp
     * gives 7.875 and returns 7.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private TextView button(String text, LinearLayout parent, int topMargin) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setGravity(Gravity.CENTER);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        b.setTextColor(getContext().getResources().getColor(R.color.text_black));
        b.setBackgroundColor(Color.WHITE);
        b.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        lp.topMargin = topMargin;
        parent.addView(b, lp);
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(getContext().getResources().getColor(R.color.divider_area));
        confirm = button(confirmText, root, 0);
        // The 1-pixel top margin is raw pixels, not dp, so a thin strip of the root's divider
        // colour shows between the first two buttons; the cancel button gets a wider 6 dp gap.
        middle = button(middleText, root, 1);
        cancel = button("取消", root, dp(6));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background removes the default dialog frame, so only the
            // buttons and their gaps show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the first two buttons, which here means the cancel button, falls
        // through to cancelListener.
        View.OnClickListener listener = v == confirm ? confirmListener : v == middle ? middleListener : cancelListener;
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }
}
