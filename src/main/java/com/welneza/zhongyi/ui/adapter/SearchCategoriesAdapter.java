/*
 * Lists Category names as FilterTextView rows and marks the one whose name matches the selected
 * category. Selection is matched by name, not by object identity, so two categories with the same
 * name both show as selected.
 */
package com.welneza.zhongyi.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.ui.HolderAdapter;
import com.welneza.zhongyi.widgets.FilterTextView;

import java.util.List;

public class SearchCategoriesAdapter extends HolderAdapter<Category, SearchCategoriesAdapter.SearchResultViewHolder> {

    private Category selectedCategory = null;

    public SearchCategoriesAdapter(Context context, List<Category> listData) {
        super(context, listData);
    }

    /**
     * Only stores the choice; rows change when they are next bound, so the caller has to trigger a
     * redraw.
     */
    public void setSelectedCategory(Category cat) {
        selectedCategory = cat;
    }

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, Category result, int position) {
        return layoutInflater.inflate(R.layout.list_item_search_filter, null);
    }

    @Override
    public SearchResultViewHolder buildHolder(View convertView, Category result, int position) {
        SearchResultViewHolder holder = new SearchResultViewHolder();
        holder.name = (FilterTextView) convertView.findViewById(R.id.search_history_name);
        return holder;
    }

    @Override
    public void bindViewDatas(SearchResultViewHolder holder, Category result, int position) {
        holder.name.setText(result.name);
        // Both branches set the flag so a reused row drops an earlier selection.
        // selectedCategory.name must be non-null whenever a category is selected, since equals is
        // called on it.
        if (selectedCategory != null && selectedCategory.name.equals(result.name))
            holder.name.setCurrentSelected(true);
        else
            holder.name.setCurrentSelected(false);
    }

    public class SearchResultViewHolder {
        FilterTextView name;
    }
}
