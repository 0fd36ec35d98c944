/*
 * Shows a vertical list of image rows with a back icon and a share icon. start opens the screen,
 * onCreate sets the layout and calls initialViews. initialViews sets up the RecyclerView, wires
 * both icons to onClick and fires requestdrawable. When the request succeeds, drawablelist is
 * filled with six fixed entries and a DrawableAdapter is attached. The adapter uses that list only
 * for its row count, shows the same remote image in every row, and sets a title only on the first
 * row.
 */
package com.welneza.zhongyi.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.BaseActivity;
import com.welneza.zhongyi.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class DrawableDetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private Context context;
    private DrawableAdapter adapter;
    private ImageView image_share, image_back;
    private List<String> drawablelist;

    /**
     * Builds an explicit intent with no extras, so the screen needs no input from the caller.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, DrawableDetailActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before initialViews, because the layout manager there and the adapter created
        // later both take this context.
        context = this;
        setContentView(R.layout.drawable_detail_activity);
        initialViews();
    }

    @Override
    protected void initialViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that adapter content changes do not change its own size, so it
        // can skip re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        image_share = (ImageView) findViewById(R.id.shop_detail_share);
        image_back = (ImageView) findViewById(R.id.icon_back);
        image_back.setOnClickListener(this);
        image_share.setOnClickListener(this);
        // Called last, so recyclerView is already assigned when the success callback attaches the
        // adapter.
        requestdrawable();
    }

    private void requestdrawable() {
        String url = "http://api.partner-shop.example/api/partners/";
        OkGo.<String>get(url)
                .tag(this)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        // The response body is only logged; nothing from it reaches the list.
                        Logger.json(body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The six entries are never read by the adapter, only counted, so
                                // they produce six identical rows.
                                drawablelist = new ArrayList<>();
                                drawablelist.add("1");
                                drawablelist.add("2");
                                drawablelist.add("3");
                                drawablelist.add("4");
                                drawablelist.add("5");
                                drawablelist.add("6");

                            }
                        });
                        adapter = new DrawableAdapter(context, drawablelist);
                        // Stops the RecyclerView from taking part in nested scrolling, so scroll
                        // gestures are not shared with an enclosing scrolling parent.
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A failed request only reaches the superclass, so no adapter is attached
                        // and the list stays empty.
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Clicks on any view other than the two icons are ignored.
        switch (view.getId()) {
            case R.id.icon_back:
                finish();
                break;
            case R.id.shop_detail_share:
                showToast("点击分享");
                break;
        }
    }

    /**
     * Binds drawablelist positions to drawableViewHolder rows, and keeps its own reference to the
     * list passed in.
     */
    public class DrawableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> drawablelist;
        private Context context;

        public DrawableAdapter(Context context, List<String> drawablelist) {
            this.context = context;
            this.drawablelist = drawablelist;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row its layout params,
            // while the RecyclerView still adds the view itself.
            drawableViewHolder drawableViewHolder = new drawableViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drawable_list, parent, false));
            // Resizes the image once when the holder is created, not again each time it is
            // rebound.
            Utils.resizeImage(drawableViewHolder._imageView);
            return drawableViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            drawableViewHolder drawableViewHolder = (drawableViewHolder) holder;
            // Only position 0 shows the title; other positions clear the holder's TextView.
            if (position == 0) {
                drawableViewHolder._textView.setText("接待大厅");
            } else {
                drawableViewHolder._textView.setText("");
            }
            String imageUrl = "http://img.partner-shop.example/o_1bhetqdpuasl18g5213fcsqdje.png";
            // Glide is tied to the activity's lifecycle; if the load fails, the grey default
            // drawable is shown.
            Glide.with(DrawableDetailActivity.this).load(imageUrl).error(R.drawable.shape_default_grey).into(drawableViewHolder._imageView);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows rather than throwing.
            return drawablelist == null ? 0 : drawablelist.size();
        }
    }

    /**
     * Looks up the row's image and title views once, so binding does not repeat findViewById.
     */
    class drawableViewHolder extends RecyclerView.ViewHolder {
        public ImageView _imageView;
        public TextView _textView;

        public drawableViewHolder(View itemView) {
            super(itemView);
            _imageView = (ImageView) itemView.findViewById(R.id.imageview);
            _textView = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
