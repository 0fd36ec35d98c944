/*
 * Shows a titled screen with three text links; tapping any of them opens WebViewActivity with a
 * fixed title and address for that link.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.widgets.TitleLayout;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    
    @BindView(R.id.about_rules)
    TextView aboutRules;
    
    @BindView(R.id.about_resp)
    TextView aboutResp;
    
    @BindView(R.id.about_jobs)
    TextView aboutJobs;
    
    
    /**
     * Launches this screen from any Context; no extras are read.
     */
    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, AboutActivity.class));
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must follow setContentView so the three annotated TextViews resolve against the
        // inflated layout, and must precede initialViews, which attaches click listeners to them.
        ButterKnife.bind(this);
        initialViews();
    }
    
    @Override
    protected void initialViews() {
        titleLayout = (TitleLayout) findViewById(R.id.title_layout);
        // The activity is both the title bar listener and the click listener for the three links.
        titleLayout.setOnTitleClickedListener(this);
        titleLayout.setTitle("关于我们");
        
        aboutJobs.setOnClickListener(this);
        aboutResp.setOnClickListener(this);
        aboutRules.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        // Each link id maps to one title and address pair; a click from any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.about_jobs:
                switchToWebView("招聘信息", "http://www.baidu.com");
                break;
            case R.id.about_resp:
                switchToWebView("免责声明", "http://www.baidu.com");
                break;
            case R.id.about_rules:
                switchToWebView("服务条款", "http://www.baidu.com");
                break;
        }
    }
    
    
    private void switchToWebView(String title, String url) {
        WebViewActivity.start(this, title, url);
    }
}
