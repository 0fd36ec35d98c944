/*
 * Only stores the view it is given and a log tag; it sends no requests of its own.
 */
package com.welneza.zhongyi.ui.presenters;

import com.welneza.zhongyi.ui.presenters.callback.SimpleSuccessFailListener;

public class LauncherPresenter {
    private static final String TAG = LauncherPresenter.class.getSimpleName();
    private SimpleSuccessFailListener view;

    public LauncherPresenter(SimpleSuccessFailListener view) {
        this.view = view;
    }
}
