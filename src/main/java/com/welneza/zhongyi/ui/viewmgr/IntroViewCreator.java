/*
 * Builds one intro page that shows a single drawable resource, loaded into its image through
 * Glide.
 */
package com.welneza.zhongyi.ui.viewmgr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;

public class IntroViewCreator {
    private int resId;
    Context context;
    private ImageView mImageView;

    public IntroViewCreator(int resId, Context context) {
        this.resId = resId;
        this.context = context;
    }

    /**
     * Inflates a new parentless layout on each call and keeps only the latest ImageView; Glide
     * shows shape_default_grey if resId fails to load.
     */
    @SuppressLint("InflateParams")
    public View getView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.layout_item_intro, null);
        mImageView = (ImageView) v.findViewById(R.id.intro_image);
        Glide.with(context)
                .load(Integer.valueOf(resId))
                .error(R.drawable.shape_default_grey)
                .into(mImageView);
        return v;
    }
}
