/*
 * Maps raw server order status strings to display labels. The English constants are the values
 * compared against Order.status, and the label constants are the texts shown for them.
 * getStatusDisplayString chains equality checks to pick a label. It switches to the service labels
 * when the order's first good has a productClass other than 商品.
 */
package com.welneza.zhongyi.commercial.model;

import java.io.Serializable;

public class OrderStatus implements Serializable {
    // 待付款
    public static final String PRODUCT_STATUS_WAITING_FOR_PAY = "Waiting for payment";
    // 待送货
    public static final String PRODUCT_STATUS_WAITING_FOR_DELIVER = "Waiting for delivery";
    // 待收货
    public static final String PRODUCT_STATUS_WAITING_FOR_RECEIVE = "Waiting for receive";
    // 已完成
    public static final String PRODUCT_STATUS_FINISHED = "Complete";
    // 申请退款
    public static final String PRODUCT_STATUS_REFUND = "Waiting for agree refund";
    // 取消
    public static final String PRODUCT_STATUS_CANCELLED = "Cancelled";
    // 同意退款，等待
    public static final String PRODUCT_STATUS_REFUND_AGREED = "Refund agreed";
    // 已退款
    public static final String PRODUCT_STATUS_REFUNDED = "Refunded";

    /**
     * Display labels for each status, paired by name suffix with the status constants above.
     */
    public static final String PRODUCT_STATUS_LABEL_CANCELLED = "交易取消";
    public static final String PRODUCT_STATUS_LABEL_WAITING_FOR_DELIVER = "待服务";
    public static final String PRODUCT_STATUS_LABEL_WAITING_FOR_PAY = "待付款";
    public static final String PRODUCT_STATUS_LABEL_WAITING_FOR_RECEIVE = "服务完成";
    public static final String PRODUCT_STATUS_LABEL_FINISHED = "交易成功";
    public static final String PRODUCT_STATUS_LABEL_REFUNDED = "已退款";
    public static final String PRODUCT_STATUS_LABEL_REFUND = "已申请退款";
    public static final String PRODUCT_STATUS_LABEL_REFUND_AGREED = "已同意退款,请等待";

    /**
     * These replace the product labels for the waiting-for-delivery and waiting-for-receive
     * statuses when the first good's productClass is not 商品.
     */
    public static final String SERVICE_STATUS_LABEL_WAITING_FOR_DELIVER = "等待消费";
    public static final String SERVICE_STATUS_LABEL_WAITING_FOR_RECEIVE = "服务进行中";

    /**
     * Unknown statuses map to "". order and order.status must be non-null, and in the two branches
     * that inspect goods, the first good's productClass must be non-null. Example: status "Waiting
     * for delivery" with goods[0].productClass "商品" returns 待服务; any other class returns 等待消费;
     * null or empty goods also returns 待服务.
     */
    public static String getStatusDisplayString(Order order) {
        return order.status.equals(PRODUCT_STATUS_CANCELLED)
                ? PRODUCT_STATUS_LABEL_CANCELLED
                : order.status.equals(PRODUCT_STATUS_WAITING_FOR_PAY)
                ? PRODUCT_STATUS_LABEL_WAITING_FOR_PAY
                : order.status.equals(PRODUCT_STATUS_WAITING_FOR_DELIVER)
                ? (order.goods != null && order.goods.size() > 0 && !order.goods.get(0).productClass.equals("商品")
                ? SERVICE_STATUS_LABEL_WAITING_FOR_DELIVER
                : PRODUCT_STATUS_LABEL_WAITING_FOR_DELIVER)
                : order.status.equals(PRODUCT_STATUS_WAITING_FOR_RECEIVE)
                ? (order.goods != null && order.goods.size() > 0 && !order.goods.get(0).productClass.equals("商品")
                ? SERVICE_STATUS_LABEL_WAITING_FOR_RECEIVE
                : PRODUCT_STATUS_LABEL_WAITING_FOR_RECEIVE)
                : order.status.equals(PRODUCT_STATUS_FINISHED)
                ? PRODUCT_STATUS_LABEL_FINISHED
                : order.status.equals(PRODUCT_STATUS_REFUND)
                ? PRODUCT_STATUS_LABEL_REFUND
                : order.status.equals(PRODUCT_STATUS_REFUND_AGREED)
                ? PRODUCT_STATUS_LABEL_REFUND_AGREED
                : order.status.equals(PRODUCT_STATUS_REFUNDED)
                ? PRODUCT_STATUS_LABEL_REFUNDED
                : "";
    }
}
