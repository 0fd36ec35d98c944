/*
 * Supplies square category cells for a four-column grid, each with an image and a name. The three
 * overrides give HolderAdapter a freshly inflated cell, a holder with its image and name views,
 * and the binding of one Category into that holder. Cell and icon sizes are computed once from the
 * screen width in the constructor and applied to every inflated cell.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.utils.Utils;

import java.util.List;

/**
 * 表格Adapter
 *
 */
public class YangShengGridAdapter extends HolderAdapter<Category, YangShengGridAdapter.NewsViewHolder> {
	/**
	 * 栅格的大小
	 */
	private int cellSize = 0;
	/**
	 * 图像的大小
	 */
	private int iconSize = 0;

	public YangShengGridAdapter(Context context, List<Category> listData) {
		super(context, listData);
		int itemMargin = Utils.DensityUtils.dip2px(3);
		// The screen width minus the margin is split into four columns with integer division; for
		// example, a width of 1080 and a margin of 9 give cells of 267 and icons of 133.
		cellSize = (InitManager.getInstance().getScreenWidth() - itemMargin) / 4;
		iconSize = cellSize / 2;
	}

	@Override
	public View buildConvertView(LayoutInflater layoutInflater, Category obj,
			int position) {
		View v = layoutInflater.inflate(R.layout.grid_item_category, null);
		// Sizing happens at inflation, so every cell gets the same fixed width and height before
		// it is bound.
		fixCellSize(v);
		return v;
	}

	@Override
	public NewsViewHolder buildHolder(View convertView, Category obj, int position) {
		NewsViewHolder holder = new NewsViewHolder();
		holder.image = (ImageView) convertView.findViewById(R.id.category_image);
		holder.name = (TextView) convertView.findViewById(R.id.category_name);
		return holder;
	}

	@Override
	public void bindViewDatas(NewsViewHolder holder, Category obj, int position) {
		// Glide loads the category image and shows the grey default shape if that load fails.
		Glide.with(context).load(obj.image).error(R.drawable.shape_default_grey).into(holder.image);
		holder.name.setText(obj.name);
	}

	private void fixCellSize(View v) {
		LinearLayout container = (LinearLayout) v.findViewById(R.id.category_container);
		// The cast requires category_container and category_image to sit inside LinearLayouts
		// within the cell layout; other parents would make it throw.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
		params.width = cellSize;
		params.height = cellSize;
		container.setLayoutParams(params);
		ImageView icon = (ImageView) v.findViewById(R.id.category_image);
		LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
		iconParams.width = iconSize;
		iconParams.height = iconSize;
		icon.setLayoutParams(iconParams);
	}

	public class NewsViewHolder {
		ImageView image;
		TextView name;
	}

}
