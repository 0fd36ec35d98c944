/*
 * The about page that Settings opens: the app's logo, name and version.
 */
package com.welneza.zhongyi.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.widgets.TitleLayout;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initialViews();
    }

    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("关于我们");
        // The same fixed version text that SettingsActivity shows.
        ((TextView) findViewById(R.id.about_us_version)).setText("v2.3.0321");
    }
}
