/*
 * Builds the detail view for a good. getGoodDiffView always takes the web path: it inflates a
 * layout holding a WebView and loads the good's HTML content into it, wrapped in a page whose
 * viewport and image styles fit the screen width. One instance is created on first request and
 * then reused. The class also holds a builder for a product view filled from the good's attribute
 * map and one for a three-row service schedule list, both inflating layouts through the init
 * manager's shared inflater.
 */
package com.welneza.zhongyi.commercial.ui.viewmgr;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneza.zhongyi.InitManager;
import com.welneza.zhongyi.R;
import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.utils.Utils;

public class GoodTypedInfoMgr {
    private static final String TAG = GoodTypedInfoMgr.class.getSimpleName();
    private static GoodTypedInfoMgr _instance;

    private GoodTypedInfoMgr() {}

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static GoodTypedInfoMgr getInstance() {
        if (_instance == null) {
            _instance = new GoodTypedInfoMgr();
        }

        return _instance;
    }

    /**
     * Ignores the good's kind and always returns the web-based view; the context is passed on but
     * not read by that builder.
     */
    public View getGoodDiffView(Context ctx, Good info) {
        return generateServicetView(ctx, info);
    }

    private View generateProductView(Context ctx, Good info) {
        View v = InitManager.getInstance().getInflater().inflate(R.layout.view_good_product, null);
        TextView productService = (TextView) v.findViewById(R.id.good_info_product_service);
        TextView productPay = (TextView) v.findViewById(R.id.good_info_product_paytype);

        String serviceStr;
        String payStr;
        // When the good has no attribute map, both labels keep the layout's own text; a missing or
        // empty "服务" or "支付" entry shows "未知" instead.
        if (info.attributes != null) {
            // 服务提供
            serviceStr = info.attributes.get("服务");
            if (Utils.StringUtils.isNullOrEmpty(serviceStr)) {
                serviceStr = "未知";
            }
            productService.setText(serviceStr);

            payStr = info.attributes.get("支付");
            if (Utils.StringUtils.isNullOrEmpty(payStr)) {
                payStr = "未知";
            }
            productPay.setText(payStr);
        }

        return v;
    }

    private View generateServicetView(Context ctx, Good info) {
        View v = InitManager.getInstance().getInflater().inflate(R.layout.view_good_service_web, null);
        WebView web = (WebView) v.findViewById(R.id.service_web);
        // The branch below sets the layout algorithm again, so the setting that stays is
        // TEXT_AUTOSIZING from KitKat on and NORMAL before it.
        web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web.setVerticalScrollBarEnabled(false);//垂直
        web.setVerticalScrollbarOverlay(false);
        web.setHorizontalScrollBarEnabled(false);//水平
        web.setHorizontalScrollbarOverlay(false);

        //指定Webview的默认编码
        web.getSettings().setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        // The encoding is given as UTF-8 so non-ASCII HTML decodes correctly; the data is passed
        // as-is, not URL-encoded.
        web.loadDataWithBaseURL(null, getFixHtmlContent(info.htmlContent), "text/html", "UTF-8", null);
        return v;
    }

    private String getFixHtmlContent(String body) {
        StringBuilder sb = new StringBuilder();
        // Wraps the body in a full page: the viewport fixes the width to the device with zoom off,
        // and the style caps each image at the page width, so a 1200px-wide image on a 360px-wide
        // page shows 360px wide with its ratio kept. A null body is appended as the text "null".
        sb.append("<html>");

        //Head里面的布局样式
        String head = "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head>";
        sb.append(head);
        sb.append("<body>");
        sb.append(body);
        sb.append("</body></html>");
        return sb.toString();
    }

    private void addServiceScheduleItems(LinearLayout container, Good info) {
        // Clearing first keeps repeated calls from stacking rows; exactly three rows follow,
        // labelled today, tomorrow and the day after, and each row's time container is left empty
        // here. info.shop must be non-null because its open time is read first.
        container.removeAllViews();
        Utils.AppUtil.getServiceAvaliableIndex(info.shop.openTime);
        for (int i = 0; i < 3; i ++) {
            View v = InitManager.getInstance().getInflater().inflate(R.layout.view_item_service_time, null);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.time_container);
            TextView label = (TextView) v.findViewById(R.id.service_date_label);

            switch (i) {
                case 0:
                    label.setText("今天");
                    break;
                case 1:
                    label.setText("明天");
                    break;
                case 2:
                    label.setText("后天");
                    break;
                default:
                    break;
            }

            container.addView(v);
        }
    }
}
