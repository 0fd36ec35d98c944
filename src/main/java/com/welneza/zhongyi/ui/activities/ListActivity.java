/*
 * Activity whose onCreate only calls the initialViews hook, which does nothing; no layout is set.
 */
package com.welneza.zhongyi.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welneza.zhongyi.ui.BaseActivity;

public class ListActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialViews();
    }

    @Override
    protected void initialViews() {

    }
}
