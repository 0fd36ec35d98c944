/*
 * Fills a grid of share targets, each cell showing a ShareItem's icon from its drawable resource
 * id and its name; the adapter keeps no state beyond the list passed to HolderAdapter.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.model.ShareItem;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

public class ShareGridAdapter extends HolderAdapter<ShareItem, ShareGridAdapter.HomeGridHolder> {

    public ShareGridAdapter(Context context, List<ShareItem> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, ShareItem category, int position) {
        return layoutInflater.inflate(R.layout.grid_item_share, null);
    }

    @Override
    public HomeGridHolder buildHolder(View convertView, ShareItem category, int position) {
        HomeGridHolder holder = new HomeGridHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.grid_image);
        holder.name = (TextView) convertView.findViewById(R.id.grid_name);
        return holder;
    }

    @Override
    public void bindViewDatas(HomeGridHolder holder, ShareItem obj, int position) {
        // iconResId must be a valid drawable resource id, since setImageResource resolves it from
        // the app's resources.
        holder.image.setImageResource(obj.iconResId);
        holder.name.setText(obj.name);
    }

    public class HomeGridHolder {
        ImageView image;
        TextView name;
    }
}
