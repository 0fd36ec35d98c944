/*
 * Builds and shows the search screen's drop-down pop-ups for sort order, category, search type and
 * goods type, plus one full-width Dialog for choosing a technician. Each show method inflates a
 * layout and marks the option that matches the caller's current choice, where it is given one. It
 * then wires each option so that a tap first closes the window through dismissPop and then passes
 * a sort key, a Category, a numeric type, a Sort or an option label to the caller's listener. The
 * pop-ups' dismiss listeners forward to onDismissed. Every call builds a fresh window, and most
 * methods return it so the caller can close it later.
 */
package com.welneza.zhongyi.ui.dlgs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Category;
import com.welneza.zhongyi.commercial.model.Sort;
import com.welneza.zhongyi.commercial.model.Technician;
import com.welneza.zhongyi.commercial.ui.adapter.MyListMySelfAdapter;
import com.welneza.zhongyi.ui.adapter.SearchCategoriesAdapter;
import com.welneza.zhongyi.utils.Utils;
import com.welneza.zhongyi.widgets.FilterTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances keep no per-window state, because each show method creates its own window and
 * listeners. One manager can be reused, and it can be called again while an earlier window is
 * still open.
 */
public class PopMgr {

    private static final String TAG = PopMgr.class.getSimpleName();

    /**
     * Callback for showSortTypePop. It receives one of the keys "-rating", "price" or "distance".
     * onDismissed arrives whenever the window closes, and that includes the close done just before
     * a selection is reported.
     */
    public interface OnSortTypeSelectedListener {
        public void onSortTypeSelected(String sort);

        public void onDismissed();
    }

    /**
     * 显示排序方式pop
     *
     * @param ctx            上下文
     * @param anchor         anchor view
     * @param sort           当前sort
     * @param isSearchGood   是否是搜出商品
     * @param lis            回调
     */
    public void showSortTypePop(final Context ctx, View anchor, String sort, final boolean isSearchGood, final OnSortTypeSelectedListener lis) {
        // The window fills the space below the anchor, so the inflated layout itself covers the
        // area around the options. A tap there reaches the root view's click listener, which
        // closes the window.
        final PopupWindow pop = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View v = LayoutInflater.from(ctx).inflate(R.layout.pop_sort_type, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop(pop);
            }
        });
        final FilterTextView comments = (FilterTextView) v.findViewById(R.id.sort_comments);
        final FilterTextView distance = (FilterTextView) v.findViewById(R.id.sort_distance);
        // The second button keeps the same view id for both kinds of search. Only its label
        // changes here, and the key it reports is chosen in its click handler.
        if (isSearchGood) {
            distance.setText("价格排序");
        } else {
            distance.setText("距离排序");
        }
        comments.setText("评价排序");

        // sort must not be null, because equals is called on it. Any key other than the three
        // handled ones leaves both buttons unselected.
        if (sort.equals("-rating")) {
            comments.setCurrentSelected(true);
        }

        // The button is marked for either "distance" or "price". Its click handler reports "price"
        // for goods searches and "distance" otherwise.
        if (sort.equals("distance") || sort.equals("price")) {
            distance.setCurrentSelected(true);
        }

        // Each option closes the window before it reports the choice. By the time the listener
        // runs, the window is already closing and onDismissed has been triggered.
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    lis.onSortTypeSelected("-rating");
                }
            }
        });

        distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    // Goods searches sort by price; other searches sort by distance.
                    lis.onSortTypeSelected(isSearchGood ? "price" : "distance");
                }
            }
        });

        // Runs on every close path: a selection, a tap on the background area, or the back key.
        // Callers can therefore reset their filter-bar state in one place.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (lis != null) {
                    lis.onDismissed();
                }
            }
        });

        pop.setContentView(v);
        pop.setAnimationStyle(R.style.search_filter_pop_anim);
        pop.setFocusable(true);
        // PopupWindow handles outside touches and the back key as dismiss events when a background
        // drawable is set. Together with focusable and outsideTouchable, this empty background
        // lets the window close without an explicit button.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        // The window is not returned, so the caller cannot close it through code. It closes only
        // by a selection, a background tap, an outside touch or back.
        pop.showAsDropDown(anchor);
    }


    /**
     * Callback for showCategoriesFilterPop. onCategorySelected may receive the "全部" entry with id
     * -1 instead of one of the caller's categories, so callers must treat id -1 as "no category
     * filter".
     */
    public interface OnCategorySelectedListener {
        public void onCategorySelected(Category category);

        public void onDismissed();
    }

    /**
     * 显示服务分类pop
     *
     * @param ctx               上下文
     * @param categories        categories
     * @param anchor            anchor view
     * @param selectedCategory  当前选中category
     * @param lis               回调
     */
    public void showCategoriesFilterPop(final Context ctx, final List<Category> categories, View anchor,
                                        Category selectedCategory, final OnCategorySelectedListener lis) {
        final PopupWindow pop = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        View v = LayoutInflater.from(ctx).inflate(R.layout.pop_search_filter, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPop(pop);
            }
        });

        final ListView filterList = (ListView) v.findViewById(R.id.filter_list);
        // A first entry with id -1 is added, so row 0 is always this entry and row n maps to
        // categories.get(n - 1). For example, with two categories, tapping row 2 reports the
        // second category.
        Category allCategory = new Category();
        allCategory.name = "全部";
        allCategory.id = -1;
        // Uses a new list, so inserting the extra entry at the front leaves the caller's list
        // unchanged. categories must not be null, because addAll throws on a null collection.
        final List<Category> categoryList = new ArrayList<Category>();
        categoryList.add(allCategory);
        categoryList.addAll(categories);
        final SearchCategoriesAdapter adapter = new SearchCategoriesAdapter(ctx, categoryList);
        // The adapter decides which row is shown as selected, based on the Category passed in
        // here.
        adapter.setSelectedCategory(selectedCategory);
        filterList.setAdapter(adapter);
        filterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissPop(pop);
                if (lis != null) {
                    // position indexes categoryList, which includes the id -1 entry. It does not
                    // index the caller's categories list.
                    lis.onCategorySelected(categoryList.get(position));
                }
            }
        });
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (lis != null) {
                    lis.onDismissed();
                }
            }
        });

        pop.setContentView(v);
        pop.setAnimationStyle(R.style.search_filter_pop_anim);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(anchor);
    }

    /**
     * Callback for showSearchTypePop. type is 1 for products, 2 for services and 3 for
     * technicians.
     */
    public interface OnSearchTypeSelectedListener {
        public void onSearchTypeSelected(int type);

        public void onDismissed();
    }

    /**
     * 显示三类型搜索
     *
     * @param ctx    上下文
     * @param anchor anchor view
     * @param lis    回调
     */
    public PopupWindow showSearchTypePop(final Context ctx, View anchor, final OnSearchTypeSelectedListener lis) {
        // The height wraps the content, so the area below the options lies outside the window.
        // Ordinary outside-touch dismissal applies there, and this layout sets no root click
        // listener.
        final PopupWindow pop = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View v = LayoutInflater.from(ctx).inflate(R.layout.pop_search_type, null);
        LinearLayout services = (LinearLayout) v.findViewById(R.id.search_type_services);
        LinearLayout products = (LinearLayout) v.findViewById(R.id.search_type_products);
        LinearLayout technicians = (LinearLayout) v.findViewById(R.id.search_type_technicians);

        // The codes do not follow the order the views are looked up: services report 2, products
        // report 1 and technicians report 3. Keep them in step with whatever the listener switches
        // on.
        services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    lis.onSearchTypeSelected(2);
                }
            }
        });

        products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    lis.onSearchTypeSelected(1);
                }
            }
        });

        technicians.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    lis.onSearchTypeSelected(3);
                }
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (lis != null) {
                    lis.onDismissed();
                }
            }
        });

        pop.setAnimationStyle(R.style.search_filter_pop_anim);
        pop.setContentView(v);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(anchor);

        // The window is returned so the caller can close it through code, in addition to the user
        // closing it.
        return pop;
    }

    /**
     * Opens a full-screen Dialog that lists technicians. OK reports the adapter's current
     * selection and stays open while nothing is selected. The close icon dismisses the dialog
     * without any callback, and no onDismissed-style notification exists for this dialog.
     */
    public void showSearchHomePop(final Context ctx, List<Technician> technician, final DlgMgr.OnServiceTimesPickedListener lis) {
        final Dialog dialog = new Dialog(ctx, R.style.dialog_full_width);
        dialog.setContentView(R.layout.dialog_fullhome_width);
        dialog.show();
        // The window is set up after show: the content view is set on the window as well, and then
        // the window is forced to fill the screen with bottom and vertical-center gravity.
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_fullhome_width);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.BOTTOM;
        window.setAttributes(params);

        // These views are looked up through the window, which now holds the inflated dialog
        // layout.
        ImageView close = (ImageView) window.findViewById(R.id.dlg_close);
        TextView ok = (TextView) window.findViewById(R.id.dlg_ok);
        final ListView listView = (ListView) window.findViewById(R.id.listview);
        final MyListMySelfAdapter adapter = new MyListMySelfAdapter(ctx, technician);
        listView.setAdapter(adapter);
        LinearLayout.LayoutParams _params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // Fixes the list height at 7 × 32 dp + 2 × 10 dp + 6 × 8 dp = 224 + 20 + 48 = 292 dp. Each
        // dp value is converted to pixels once and then multiplied, so any rounding in dip2px is
        // multiplied as well.
        _params.height = Utils.DensityUtils.dip2px(32.f) * 7 + Utils.DensityUtils.dip2px(10.f) * 2 + Utils.DensityUtils.dip2px(8.f) * 6;
        final List<Technician> chooseTechnician = new ArrayList<Technician>();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DlgMgr.dismissDialog(dialog);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from the list's adapter when OK is tapped. It therefore
                // reflects the rows the user tapped after the dialog opened.
                MyListMySelfAdapter adapter1 = ((MyListMySelfAdapter) listView.getAdapter());
                Technician selectedName = adapter1.getSelected();
                // With nothing selected, a short toast is shown and the dialog stays open, so the
                // listener is never called with null.
                if (selectedName == null) {
                    Toast.makeText(ctx, "请选择一个顾问姓名", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is dismissed before the listener gets the chosen Technician.
                    DlgMgr.dismissDialog(dialog);
                    if (lis != null) {
                        lis.onServiceTimePicked(selectedName);
                    }
                }
            }
        });
    }

    /**
     * Callback for showGoodTypePop. type is -1 for all, 1 for goods and 2 for services.
     */
    public interface OnGoodTypeSelectedListener {
        public void onGoodTypeSelected(int type);

        public void onDismissed();
    }

    /**
     * 选择搜索类别（全部，商品，服务）
     *
     * @param ctx            上下文
     * @param anchor         anchor view
     * @param currentGood    当前类别
     * @param lis            回调
     */
    public PopupWindow showGoodTypePop(Context ctx, View anchor, int currentGood, final OnGoodTypeSelectedListener lis) {
        final PopupWindow pop = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View v = LayoutInflater.from(ctx).inflate(R.layout.pop_good_type, null);
        FilterTextView all = (FilterTextView) v.findViewById(R.id.good_all);
        FilterTextView product = (FilterTextView) v.findViewById(R.id.good_product);
        FilterTextView service = (FilterTextView) v.findViewById(R.id.good_service);
        all.setText("全部");
        product.setText("商品");
        service.setText("服务");

        // Any value other than 1 or 2 highlights "全部", and that includes the -1 that option
        // reports. Passing the last reported type back in restores the same highlight. For
        // example, currentGood 0 or -1 selects all, and 2 selects services.
        if (currentGood == 2) {
            service.setCurrentSelected(true);
        } else if (currentGood == 1) {
            product.setCurrentSelected(true);
        } else {
            all.setCurrentSelected(true);
        }

        // "全部" reports -1, which is different from the codes the highlight check above looks for.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    lis.onGoodTypeSelected(-1);
                }
            }
        });

        product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    lis.onGoodTypeSelected(1);
                }
            }
        });

        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    lis.onGoodTypeSelected(2);
                }
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (lis != null) {
                    lis.onDismissed();
                }
            }
        });

        pop.setAnimationStyle(R.style.search_filter_pop_anim);
        pop.setContentView(v);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(anchor);

        return pop;
    }

    /**
     * Callback for showProductSortPop. The sort string is the visible label of the tapped option,
     * not a key.
     */
    public interface onProductSortPickedListener {
        public void onProudctSortPicked(String sort);

        public void onDismissed();
    }

    /**
     * Callback for showProductPriceSortPop. Like the product sort callback, it receives the tapped
     * option's label text.
     */
    public interface onPriceSortPickedListener {
        public void onPriceSortPicked(String sort);

        public void onDismissed();
    }

    /**
     * 选择商品排序类别（销量，评价）
     *
     * @param ctx    上下文
     * @param anchor anchor view
     * @param lis    回调
     */
    public PopupWindow showProductSortPop(Context ctx, View anchor, final onProductSortPickedListener lis) {
        final PopupWindow pop = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View v = LayoutInflater.from(ctx).inflate(R.layout.pop_product_sort, null);
        final FilterTextView sales = (FilterTextView) v.findViewById(R.id.sort_sales);
        final FilterTextView comments = (FilterTextView) v.findViewById(R.id.sort_comments);

        sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    // Reports the button's displayed text, which comes from the layout because
                    // this method sets none. Changing that text changes the string the listener
                    // must match.
                    lis.onProudctSortPicked(sales.getText().toString());
                }
            }
        });

        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    // Same as the sales option: the label text is the reported value.
                    lis.onProudctSortPicked(comments.getText().toString());
                }
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (lis != null) {
                    lis.onDismissed();
                }
            }
        });

        pop.setAnimationStyle(R.style.search_filter_pop_anim);
        pop.setContentView(v);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(anchor);

        return pop;
    }

    /**
     * 选择商品价格排序（递减，递增）
     *
     * @param ctx    上下文
     * @param anchor anchor view
     * @param lis    回调
     */
    public PopupWindow showProductPriceSortPop(Context ctx, View anchor, final onPriceSortPickedListener lis) {
        final PopupWindow pop = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View v = LayoutInflater.from(ctx).inflate(R.layout.pop_product_price, null);
        final FilterTextView asc = (FilterTextView) v.findViewById(R.id.price_asc);
        final FilterTextView desc = (FilterTextView) v.findViewById(R.id.price_desc);

        // The ascending and descending options have no preset highlight here. Each one only
        // reports its own label text after closing the window.
        asc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    // The value is the label text from pop_product_price, so callers compare
                    // strings, not an order constant.
                    lis.onPriceSortPicked(asc.getText().toString());
                }
            }
        });

        desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    lis.onPriceSortPicked(desc.getText().toString());
                }
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (lis != null) {
                    lis.onDismissed();
                }
            }
        });

        pop.setAnimationStyle(R.style.search_filter_pop_anim);
        pop.setContentView(v);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(anchor);

        return pop;
    }

    /**
     * Callback for showServiceSortPop. The sort string is the label text of the sales, rating or
     * distance option that was tapped.
     */
    public interface onServiceSortPickedListener {
        public void onServiceSortPicked(String sort);

        public void onDismissed();
    }

    /**
     * 选择服务排序（销量，评价，距离）
     *
     * @param ctx    上下文
     * @param anchor anchor view
     * @param lis    回调
     */
    public PopupWindow showServiceSortPop(Context ctx, View anchor, final onServiceSortPickedListener lis) {
        final PopupWindow pop = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View v = LayoutInflater.from(ctx).inflate(R.layout.pop_service_sort, null);
        // None of the three options is marked as the current selection, because this method takes
        // no current-sort argument.
        final FilterTextView sales = (FilterTextView) v.findViewById(R.id.sort_sales);
        final FilterTextView comments = (FilterTextView) v.findViewById(R.id.sort_comments);
        final FilterTextView distance = (FilterTextView) v.findViewById(R.id.sort_distance);

        sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    // Each of the three handlers reports its own view's text. The listener
                    // therefore receives one of the three label strings in the layout.
                    lis.onServiceSortPicked(sales.getText().toString());
                }
            }
        });

        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    lis.onServiceSortPicked(comments.getText().toString());
                }
            }
        });

        distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    lis.onServiceSortPicked(distance.getText().toString());
                }
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (lis != null) {
                    lis.onDismissed();
                }
            }
        });

        pop.setAnimationStyle(R.style.search_filter_pop_anim);
        pop.setContentView(v);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(anchor);

        return pop;
    }

    /**
     * Callback for showTechnicianSortPop. The sort string is the label text of the level, rating
     * or distance option.
     */
    public interface onTechnicianSortPickedListener {
        public void onTechnicianSortPicked(String sort);

        public void onDismissed();
    }

    /**
     * 选择顾问类别排序（级别，评价，距离）
     *
     * @param ctx    上下文
     * @param anchor anchor view
     * @param lis    回调
     */
    public PopupWindow showTechnicianSortPop(Context ctx, View anchor, final onTechnicianSortPickedListener lis) {
        final PopupWindow pop = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View v = LayoutInflater.from(ctx).inflate(R.layout.pop_technician_sort, null);
        // Like the service sort pop-up, no option is shown as current, and each tap reports its
        // view's text.
        final FilterTextView level = (FilterTextView) v.findViewById(R.id.sort_level);
        final FilterTextView comments = (FilterTextView) v.findViewById(R.id.sort_comments);
        final FilterTextView distance = (FilterTextView) v.findViewById(R.id.sort_distance);

        level.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    // Label text is passed through unchanged, so layout text and listener matching
                    // must stay in step.
                    lis.onTechnicianSortPicked(level.getText().toString());
                }
            }
        });

        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    lis.onTechnicianSortPicked(comments.getText().toString());
                }
            }
        });

        distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop(pop);
                if (lis != null) {
                    lis.onTechnicianSortPicked(distance.getText().toString());
                }
            }
        });

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (lis != null) {
                    lis.onDismissed();
                }
            }
        });
        pop.setAnimationStyle(R.style.search_filter_pop_anim);
        pop.setContentView(v);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(anchor);

        return pop;
    }

    /**
     * Callback for showSortPop. It receives the tapped Sort object from the caller's list, and
     * onDismissed on every close.
     */
    public interface onSortChangedListener {
        public void onSortChanged(Sort sort);

        public void onDismissed();
    }

    /**
     * 商品店铺状态顾问排序
     *
     * @param ctx         上下文
     * @param anchor      anchor view
     * @param items       items
     * @param currentSort current sort
     * @param lis         回调
     */
    public PopupWindow showSortPop(Context ctx, View anchor, List<Sort> items, Sort currentSort, final onSortChangedListener lis) {

        // For a null or empty list it returns null without showing anything. Callers that keep the
        // returned window must check for null.
        if (items == null || items.isEmpty()) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(ctx);
        final PopupWindow pop = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View v = LayoutInflater.from(ctx).inflate(R.layout.pop_sort, null);
        LinearLayout container = (LinearLayout) v.findViewById(R.id.sort_container);
        // Builds one row per Sort in list order. Each row's click handler captures its own Sort
        // through the final local variable.
        for (int i = 0; i < items.size(); i++) {
            final Sort sort = items.get(i);
            View itemView = inflater.inflate(R.layout.list_item_sort, null);

            final FilterTextView label = (FilterTextView) itemView.findViewById(R.id.sort_label);
            View divider = itemView.findViewById(R.id.sort_divider);
            // Every row except the last gets an explicit VISIBLE divider. The last row keeps
            // whatever visibility its row layout declares. For example, three items set dividers
            // on rows 0 and 1.
            if (i != items.size() - 1) {
                divider.setVisibility(View.VISIBLE);
            }

            label.setText(items.get(i).name);
            // Compares sort keys with equals, not object identity, so a currentSort rebuilt from
            // the same key still marks its row. Each item's sort key must not be null. A null
            // currentSort leaves every row unselected.
            if (currentSort != null && items.get(i).sort.equals(currentSort.sort)) {
                label.setCurrentSelected(true);
            } else {
                // Sets false explicitly, so a freshly inflated row does not rely on the default
                // state of FilterTextView.
                label.setCurrentSelected(false);
            }

            final PopupWindow window = pop;
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPop(window);
                    if (lis != null) {
                        lis.onSortChanged(sort);
                    }
                }
            });

            // Rows are added in the same order as items, so the on-screen order matches the list.
            container.addView(itemView);
        }

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (lis != null) {
                    lis.onDismissed();
                }
            }
        });

        pop.setAnimationStyle(R.style.search_filter_pop_anim);
        pop.setContentView(v);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.showAsDropDown(anchor);

        return pop;
    }

    /**
     * Does nothing for null or for a window that is no longer showing, so a second tap after the
     * window has closed does not call dismiss again. An actual dismiss runs the window's dismiss
     * listener, which is how onDismissed follows each selection.
     */
    private void dismissPop(PopupWindow window) {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
