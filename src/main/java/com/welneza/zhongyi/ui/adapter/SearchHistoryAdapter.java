/*
 * Shows past search strings as text rows and reports a tap on a row's text, with that row's
 * string, through OnHistoryItemClickedListener.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.ui.HolderAdapter;

import java.util.List;

public class SearchHistoryAdapter extends HolderAdapter<String, SearchHistoryAdapter.SearchHistoryViewHolder> {

    private OnHistoryItemClickedListener lis;

    public SearchHistoryAdapter(Context context, List<String> listData) {
        super(context, listData);
    }

    public void setOnHistoryItemClickedListener(OnHistoryItemClickedListener lis) {
        this.lis = lis;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, String history, int position) {
        return layoutInflater.inflate(R.layout.list_item_search_history, null);
    }

    @Override
    public SearchHistoryViewHolder buildHolder(View convertView, String history, int position) {
        SearchHistoryViewHolder holder = new SearchHistoryViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.search_history_name);
        return holder;
    }

    @Override
    public void bindViewDatas(SearchHistoryViewHolder holder, final String history, int position) {
        holder.name.setText(history);
        // The listener is attached only if one is registered when the row is bound. The click then
        // reads the current lis field, so replacing the listener later still reaches rows that
        // were bound with one. Rows bound while lis is null leave the text's click handler as it
        // was.
        if (lis != null)
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lis.onHistoryItemClicked(history);
                }
            });
    }

    public interface OnHistoryItemClickedListener {
        void onHistoryItemClicked(String history);
    }

    public class SearchHistoryViewHolder {
        TextView name;
    }
}
