/*
 * Defines the integer IDs that name each server request. A caller passes one to the HTTP manager's
 * send, whose subclass maps it to a URL and a request method. The same ID comes back unchanged in
 * the success or failure callback, so a listener can tell which request answered. IDs are compared
 * with ==, so every one must be distinct.
 */
package com.welneza.zhongyi.http;

public class HttpAction {
    public interface ActionID {
        /**
         * All IDs count up from Integer.MIN_VALUE, so each is a large negative number:
         * ACTION_LOGIN is -2147483648 + 1001 = -2147482647. The offsets used here reach only 1110,
         * so the additions cannot overflow.
         */
        int BASE = Integer.MIN_VALUE;

        /**
         * Login, register and password reset are the three IDs for which the HTTP manager discards
         * its shared client and sends on a fresh one with a fixed citycode header and no stored
         * mobile and password.
         */
        int ACTION_LOGIN = BASE + 1001;//登录
        int ACTION_REGIST = BASE + 1002;//注册
        int ACTION_PROFILE_UPDATE = BASE + 1003;//我的资料更新
        int ACTION_PROFILE_GET = BASE + 1004;//我的资料
        int ACTION_QINIU_TOKEN = BASE + 1005;//七牛Token
        int ACTION_ADDRESS_ADD = BASE + 1006;//添加地址
        int ACTION_ADDRESS_DELETE = BASE + 1007;//删除地址
        int ACTION_ADDRESS_EDIT = BASE + 1008;//编辑地址
        int ACTION_ADDRESS_LIST = BASE + 1009;//地址列表
        /**
         * No ID uses offset 1011; the next one, for the shop application, takes 1012. A new ID
         * needs an offset not already taken so that no two IDs compare equal.
         */
        int ACTION_DISTRICT_LIST = BASE + 1010;//地区列表

        int ACTION_SHOP_ADD = BASE + 1012;//言商店铺申请
        int ACTION_SHOP_CATEGORIES = BASE + 1013;//店铺分类
        int ACTION_SHOP_LIST = BASE + 1014;//言商店铺列表
        int ACTION_SHOP_DETAIL = BASE + 1015;//言商店铺信息
        int ACTION_GOOD_LIST = BASE + 1016;//产品列表
        int ACTION_GOOD_DETAIL = BASE + 1017;//产品信息
        int ACTION_CART_INFO = BASE + 1018;
        int ACTION_ADD_CART = BASE + 1019;
        int ACTION_GET_CART_LIST = BASE + 1020;
        int ACTION_GOOD_CATEGORIES = BASE + 1021;
        int ACTION_GOOD_FAVOURITE_ADD = BASE + 1022;//添加言商收藏
        int ACTION_IS_GOOD_FAVOURITED = BASE + 1023;//是否收藏
        int ACTION_GOOD_FAVOURITE_LIST = BASE + 1024;//言商收藏页面
        int ACTION_SHOPS_NEARBY = BASE + 1025;//附近的店铺
        int ACTION_GET_CART_SHIPPING = BASE + 1026;//获取购物车最后一步提交的数据
        int ACTION_SUBMIT_ORDER = BASE + 1027;//提交购物车
        int ACTION_ADS = BASE + 1028;//广告
        int ACTION_FEATURED = BASE + 1029;
        int ACTION_GET_ORDERS = BASE + 1030;
        int ACTION_ORDER_DETAIL = BASE + 1031;
        int ACTION_SEARCH_GOODS = BASE + 1032;
        int ACTION_SEARCH_SHOPS = BASE + 1033;
        int ACTION_GOODS_IN_SHOP = BASE + 1034;
        int ACTION_NOTIFICATIONS = BASE + 1035;
        int ACTION_SUBMIT_COMMENT = BASE + 1036;//提交评论
        int ACTION_GET_COMMENTS = BASE + 1037;
        int ACTION_GOODS_IN_ORDER = BASE + 1038;
        int ACTION_RESET_PASSWORD = BASE + 1039;//忘记密码
        int ACTION_GOOD_FAVOURITE_REMOVE = BASE + 1040;//删除商品收藏
        int ACTION_BEST_SELLERS = BASE + 1041;
        //推荐商品
        int ACTION_RECOMMEND_GOODS = BASE + 1042;
        //推荐商家
        int ACTION_RECOMMEND_SHOP = BASE + 1043;
        int ACTION_SPLASH = BASE + 1044;
        int ACTION_GET_SHOP_COMMENTS = BASE + 1045;
        int ACTION_GET_GOOD_COMMENTS = BASE + 1046;
        //今日热点
        int ACTION_HOT_GOODS = BASE + 1047;
        int ACTION_FEATURED_TOUR = BASE + 1048;
        int ACTION_INSURANCE_LIST = BASE + 1049;
        int ACTION_TOUR_LIST = BASE + 1050; //巡回义诊列表
        int ACTION_SUBMIT_SERVICE_ORDER = BASE + 1051;
        int ACTION_DELETE_ORDER = BASE + 1052;
        int ACTION_GET_PAY_PARAMS = BASE + 1053;
        int ACTION_CONFIRM_ORDER_RECEIVE = BASE + 1054;
        int ACTION_MSG_UNREAD = BASE + 1055;
        /**
         * These fetch-by-ID requests are separate IDs from the plain good and shop detail requests
         * at offsets 1017 and 1015, so a callback carries whichever of the two was sent.
         */
        int ACTION_GOOD_DETAIL_BY_ID = BASE + 1056;
        int ACTION_SHOP_DETAIL_BY_ID = BASE + 1057;
        int ACTION_GET_MY_SHOP = BASE + 1058;
        int ACTION_GET_FEATURED_HEALTH = BASE + 1059;
        int ACTION_GET_TOUR_BANNERS = BASE + 1060;
        int ACTION_GET_INSURANCE_BANNERS = BASE + 1061;
        int ACTION_CHARGE = BASE + 1062;
        int ACTION_PAY_BY_CHANGE = BASE + 1063;
        int ACTION_GET_MEMBER_INFO = BASE + 1064;
        int ACTION_CHARGE_CARD = BASE + 1065;
        /**
         * Shop favourites use four IDs for add, remove, list and check, the same set the good
         * favourites use at 1022 to 1024 plus 1040, and the technician favourites use at 1079 to
         * 1082.
         */
        int ACTION_SHOP_FAVOURITE_ADD = BASE + 1066;
        int ACTION_SHOP_FAVOURITE_REMOVE = BASE + 1067;
        int ACTION_SHOP_FAVOURITE_LIST = BASE + 1068;
        int ACTION_IS_SHOP_FAVOURITE = BASE + 1069;
        int ACTION_HOME_FEATURED_CM = BASE + 1070;
        int ACTION_HOME_FEATURED_STORE = BASE + 1071;
        int ACTION_YANGSHENG_FEATURED = BASE + 1072;
        int ACTION_RECOMMEND = BASE + 1073;
        int ACTION_TECHNICIAN_LIST = BASE + 1074;//技工列表
        int ACTION_TECHNICIAN_COMMENTS = BASE + 1075;//技工评论
        int ACTION_TECHNICIAN_SERVICES = BASE + 1076;//技师服务
        int ACTION_TECHNICIAN_TIMES = BASE + 1077;
        int ACTION_SERVICE_TIMES = BASE + 1078;
        int ACTION_TECH_FAVOURITE_ADD = BASE + 1079;//添加喜欢用户
        int ACTION_TECH_FAVOURITE_REMOVE = BASE + 1080;//取消喜欢用户
        int ACTION_IS_TECH_FAVOURITED = BASE + 1081;//是否被喜欢
        int ACTION_TECH_FAVOURITE_LIST = BASE + 1082;//喜欢收藏页面
        int ACTION_TECH_CATEGORIES = BASE + 1083;//技师类型
        int ACTION_TECHS_SEARCH = BASE + 1084;//搜索技师
        int ACTION_TECHNICIAN_JOIN = BASE + 1085;
        /**
         * The HTTP manager sends this ID unlike any other: it builds a JSON body from the
         * "available" and "unavailable" time lists in the send map and posts it on a client of its
         * own.
         */
        int ACTION_TECHNICIAN_TIME_MGR = BASE + 1086;
        int ACTION_MY_TECHNICIAN = BASE + 1087;
        int ACTION_HEALTH_PROFILE_GET = BASE + 1088;
        int ACTION_HEALTH_PROFILE_SET = BASE + 1089;
        int ACTION_NEWS = BASE + 1090;
        int ACTION_SYSTEM_NOTIFICATIONS = BASE + 1091;
        int ACTION_PROMOTION_NOTIFICATIONS = BASE + 1092;
        int ACTION_USER_PROFILE = BASE + 1093;//其他用户数据
        int ACTION_QUICK_RESERVE = BASE + 1094; //立即预约
        int ACTION_RESERVE_CATEGORY = BASE + 1095;
        int ACTION_HOME_FEATURED_ZULIAO = BASE + 1096;
        int ACTION_TECHNICIAN_ORDERS = BASE + 1097;
        int ACTION_TECHNICIANS_NEARBY = BASE + 1098;//附近的技师
        int ACTION_SHOP_TECHNICIANS = BASE + 1099;//店铺技工列表
        int ACTION_TECHNICIAN_BY_ID = BASE + 1100;
        int ACTION_ORDER_REFUND = BASE + 1101;//售后服务添加
        int ACTION_HOME_FEATURED_LEFT = BASE + 1102;//首页左上角
        int ACTION_HOME_FEATURED_RIGHGT = BASE + 1103;//首页右上角
        int ACTION_HOME_FEATURED_UNSPECIFIC = BASE + 1104;//首页非特定页面
        int ACTION_HOME = BASE + 1105;//首页数据
        int ACTION_TECH_ORDER = BASE + 1106;//上门服务预约订单
        int ACTION_CXZK = BASE + 1107;
        int ACTION_TECH_DATA = BASE + 1108;//技师数据
        int ACTION_HOME_FEATURED = BASE + 1109;
        /**
         * Offset 1110 is the highest in use, so the next free offset at the end of the list is
         * 1111.
         */
        int ACTION_GOOD_LISTS = BASE + 1110;//商品列表
    }
}
