/*
 * Reports whether getting a VCode succeeded, with a message on failure.
 */
package com.welneza.zhongyi.ui.presenters.callback;

public interface VCodeListener {

    void onGetVCodeSuccess();

    void onGetVCodeFailed(String msg);

}
