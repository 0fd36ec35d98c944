/*
 * Supplies rows for a filter list of Baidu map SearchResult items, inflating
 * list_item_search_filter for each one. bindViewDatas writes nothing, so each row shows the layout
 * as inflated, independent of its result.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

/**
 * 搜索过滤列表
 */

public class SearchFilterListAdapter extends HolderAdapter<SearchResult,SearchFilterListAdapter.SearchResultViewHolder>{
    public SearchFilterListAdapter(Context context, List<SearchResult> listData) {
        super(context, listData);
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, SearchResult searchResult, int i) {
        // Inflating with a null parent means the layout's root attributes are not applied, and the
        // list assigns default parameters.
        return layoutInflater.inflate(R.layout.list_item_search_filter,null);
    }

    @Override
    public SearchResultViewHolder buildHolder(View view, SearchResult searchResult, int i) {
        // The holder comes back with no views found from the inflated row.
        SearchResultViewHolder holder=new SearchResultViewHolder();

        return holder;
    }

    @Override
    public void bindViewDatas(SearchResultViewHolder searchResultViewHolder, SearchResult searchResult, int i) {

    }



    public class SearchResultViewHolder{
        TextView name;
    }
}
