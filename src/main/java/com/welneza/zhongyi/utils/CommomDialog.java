/*
 * The dialog's views are only bound in onCreate, which runs on the first show. setTitle and
 * setPositiveButton therefore take effect only when called before the dialog is first shown.
 */
package com.welneza.zhongyi.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welneza.zhongyi.R;

/**
 * A message dialog with a title and two buttons. Either button reports to the OnCloseListener,
 * with confirm true for the positive one; the listener decides whether to dismiss.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private final String content;
    private final OnCloseListener listener;
    private String title;
    private String positiveName;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Only stores the text for the layout's title view, and returns this for chaining. Null or
     * empty leaves the layout's own title text.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Only a touch outside is blocked; the back key still cancels, since the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        TextView titleTxt = (TextView) findViewById(R.id.commom_title);
        TextView contentTxt = (TextView) findViewById(R.id.commom_content);
        TextView submitTxt = (TextView) findViewById(R.id.commom_submit);
        TextView cancelTxt = (TextView) findViewById(R.id.commom_cancel);
        contentTxt.setText(content);
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the submit button counts as cancel.
        boolean confirm = v.getId() == R.id.commom_submit;
        if (listener != null) {
            // When a listener is set, the dialog stays open until the listener dismisses it.
            listener.onClick(this, confirm);
        } else {
            dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
