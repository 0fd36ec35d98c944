/*
 * Base for screens that opt out of the clipboard short-link check and have no views of their own
 * to set up.
 */
package com.welneza.zhongyi.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

public class IgnoreClipActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before the first onResume, where checkClip is read.
        checkClip = false;
    }

    @Override
    protected void initialViews() {

    }
}
