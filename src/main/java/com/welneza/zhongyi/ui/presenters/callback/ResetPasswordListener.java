/*
 * Reports whether a password reset succeeded, with a message.
 */
package com.welneza.zhongyi.ui.presenters.callback;

public interface ResetPasswordListener {

    void onResetPasswordFinished(boolean success, String msg);

}
