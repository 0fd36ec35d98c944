/*
 * Full-screen photo pager. start puts the photo list and starting index into the intent, and
 * onCreate reads them back, finishing at once when no photos arrive. Each photo becomes an
 * ImageDisplayFragment inside a FragmentTabAdapter, and the pager opens on the requested index.
 */
package com.welneza.zhongyi.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Photo;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.ui.adapter.FragmentTabAdapter;
import com.welneza.zhongyi.ui.fragments.ImageDisplayFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DisplayImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ArrayList<Fragment> fragments;
    private List<Photo> photos;
    private int index;

    @BindView(R.id.display_count)
    TextView count;

    @BindView(R.id.display_viewpager)
    ViewPager viewpager;
    FragmentTabAdapter adapter;

    public static void start(Activity ctx, List<Photo> photos, int defaultIndex) {
        Intent intent = new Intent(ctx, DisplayImageActivity.class);
        // The cast throws ClassCastException unless the list's runtime class is Serializable, as
        // ArrayList is.
        intent.putExtra("photos", (Serializable) photos);
        intent.putExtra("index", defaultIndex);
        ctx.startActivity(intent);
        ctx.overridePendingTransition(R.anim.zoom_to_original_expand, R.anim.translate_none);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        if (getIntent().hasExtra("photos")) {
            photos = (List<Photo>) getIntent().getSerializableExtra("photos");
        }
        // A missing index defaults to 0, the first photo.
        index = getIntent().getIntExtra("index", 0);

        // Returning before bind and initialViews means the pager is never built when there are no
        // photos.
        if (photos == null || photos.isEmpty()) {
            finish();
            return;
        }
        ButterKnife.bind(this);
        initialViews();
    }

    @Override
    protected void initialViews() {
        fragments = new ArrayList<Fragment>();

        for (int i = 0; i < photos.size(); i++) {
            fragments.add(ImageDisplayFragment.newInstance(photos.get(i)));
        }
        adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(this);
        // A limit equal to the photo count keeps every page's fragment alive once it is created;
        // for example, 5 photos means all 5 are kept.
        viewpager.setOffscreenPageLimit(photos.size());
        // ViewPager clamps an out-of-range index to the first or last page.
        viewpager.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
