/*
 * Holds the backend endpoints for the HTTP layer as string constants. Most ACTION_ values are
 * relative suffixes that Transaction.getUrl puts after SERVER. Others are already complete URLs,
 * either built as SERVER plus a path or written out in full, and must not be prefixed again.
 * Several constants share one path, such as addresses/ for list, add, edit and delete, and only
 * the verb that Transaction.getMethod picks tells them apart. Values containing %s are
 * String.format templates whose single placeholder getUrl fills from the request map.
 */
package com.welneza.zhongyi.http;

/**
 *
 * protocol definition
 */
public class Protocol {
    /**
     * Root that getUrl puts before every relative suffix; it ends with a slash, so suffixes are
     * written without a leading one, and a suffix starting with a slash would give a double slash
     * in the URL. Constants built as SERVER plus a path follow any edit to this value, while those
     * spelled out literally do not. Example: action code -2147482647 picks ACTION_LOGIN, and
     * getUrl returns SERVER followed by login/.
     */
    public static final String SERVER = "http://backend.example/api/";
    /**
     * Written as a full literal URL rather than built from SERVER, so editing SERVER leaves this
     * constant and the three studio constants after it unchanged. getUrl's switch references none
     * of the four.
     */
    public static final String STUDIO_LIST = "http://backend.example/api/studio-list/";
    public static final String STUDIO_TAGS = "http://backend.example/api/studio-tags/";
    /**
     * Same literal form as STUDIO_LIST and STUDIO_TAGS; only the final path segment differs, and
     * like them it already carries the host and must not be appended to SERVER.
     */
    public static final String STUDIO_RECOMMEND = "http://backend.example/api/studio-recommend/";
    public static final String STUDIO_OTHERS = "http://backend.example/api/studio-others/";
    /**
     * Built from SERVER, so it already holds the host and must be used as a whole URL; appending
     * it to SERVER again would repeat the host part.
     */
    public static final String TECHNICIANS_LIST = SERVER + "partners/";
    /**
     * Resolves to exactly the same string as TECHNICIANS_LIST and as SERVER plus ACTION_SHOP_LIST,
     * so requests sent to any of the three differ only by what the request itself carries, not by
     * path.
     */
    public static final String PRODUCTS_LIST = SERVER + "partners/";
    /**
     * Full URL built from SERVER, so like TECHNICIANS_LIST it is used as is and not appended
     * again.
     */
    public static final String CITY_AVALIABLE = SERVER + "city-avaliable-list/";
    /**
     * Ends with an open ?username= query, so the user name is concatenated straight after it, for
     * example u1 giving SERVER followed by consume/?username=u1; any further parameter must then
     * begin with & rather than ?.
     */
    public static final String DETAILS_CONSUME = SERVER + "consume/?username=";
    /**
     * Same open ?username= form as DETAILS_CONSUME, pointing at recharge_giving/; the identifier's
     * mixed case must be matched exactly wherever it is referenced.
     */
    public static final String DeTAILS_CHARGE = SERVER + "recharge_giving/?username=";
    //非会员充值入口
    public static final String ACTION_CHARGE = "top-up/";
    //获取app启动页
    public static final String ACTION_SPLASH = "ads/";
    //获取业主id
    public static final String ACTION_MY_TECHNICIAN = "my-technician/";
    //通过用户ID 获取档案资料
    public static final String ACTION_TECH_DATA = SERVER + "technician-data/";
    //通过业主的用户信息,获取当前业主的设备的相关信息
    public static final String ACTION_TECH_ORDER = SERVER + "orderconsume/";
    //登陆
    public static final String ACTION_LOGIN = "login/";
    //用户注册
    public static final String ACTION_REGIST = "register/";
    //商品分类列表
    public static final String ACTION_GOOD_CATEGORIES = "categories/";
    //商品排行榜
    public static final String ACTION_RECOMMEND = "recommended/";
    //通过分类id和当前页码参数，搜索对应分类的商品列表
    public static final String ACTION_GOOD_LISTS = "product-search/";
    //通过分类id和当前页码参数，搜索对应分类的商品列表
    public static final String ACTION_GOOD_LIST = "products/";
    //获取精选商城数据
    public static final String ACTION_FEATURED = "featured/";
    //精选养生
    public static final String ACTION_FEATURED_TOUR = "featured-tourisms/";
    //获取教育专栏
    public static final String ACTION_HOME_FEATURED_STORE = "featured/";
    //获取非专属资料的数据
    public static final String ACTION_HOME_FEATURED_UNSPECIFIC = "featured/";
    //获取养生专栏
    public static final String ACTION_HOME_FEATURED_CM = "featured/";
    //获取智能资料
    public static final String ACTION_HOME_FEATURED_ZULIAO = "featured/";
    //获取精选专属资料
    public static final String ACTION_HOME_FEATURED = "featured/";
    //用户登陆成功后返回的用户数据ID和用户名称用于获取专属资料
    public static final String ACTION_HOME_FEATURED_ZULIAOS = SERVER + "featured/";
    //获取精选养生
    public static final String ACTION_YANGSHENG_FEATURED = "categories/";
    //分词查询
    public static final String ACTION_SEARCH_GOOD = SERVER + "product-search/";
    //右侧分类栏
    public static final String ACTION_HOME_FEATURED_RIGHGT = SERVER + "featured/";
    //左侧分类栏
    public static final String ACTION_HOME_FEATURED_LEFT = SERVER + "featured/";
    //地区列表
    public static final String ACTION_DISTRICT_LIST = "districts/";
    //医生列表
    public static final String ACTION_TECHNICIAN_LIST = "technicians/";
    //用户地址列表
    public static final String ACTION_ADDRESS_LIST = "addresses/";
    //添加收货地址
    public static final String ACTION_ADDRESS_ADD = "addresses/";
    //更新用户地址
    public static final String ACTION_ADDRESS_EDIT = "addresses/";
    //删除用户地址
    public static final String ACTION_ADDRESS_DELETE = "addresses/";
    //提交圈子数据
    public static final String ACTION_SHOP_ADD = "applications/";
    //技师加入
    public static final String ACTION_TECHNICIAN_JOIN = "technicians/";
    //商家分类
    public static final String ACTION_SHOP_CATEGORIES = "partner-categories/";
    //商家列表
    public static final String ACTION_SHOP_LIST = "partners/";
    //通过商品ID查询商品详情
    public static final String ACTION_GOOD_DETAIL_BY_ID = "products/%s/";
    //通过商家ID获取商家信息
    public static final String ACTION_SHOP_DETAIL_BY_ID = "partners/%s/";
    //圈子头部信息
    public static final String ACTION_HOME = "partners/";
    //获取商品列表
    public static final String ACTION_GOODS_IN_SHOP = "partners/%s/products/";
    //添加商品收藏
    public static final String ACTION_GOOD_FAVOURITE_ADD = "wishlist-add-product/";
    //判断商品是否被收藏
    public static final String ACTION_IS_GOOD_FAVOURITED = "wishlist-is-product-added/";
    //商品收藏列表
    public static final String ACTION_GOOD_FAVOURITE_LIST = "wishlist/";
    //商品取消收藏
    public static final String ACTION_GOOD_FAVOURITE_REMOVE = "wishlist-remove-product/";
    //获取推荐商城列表
    public static final String ACTION_HOT_GOODS = "most-reviewed-products/";
    //添加商品评论
    public static final String ACTION_SUBMIT_COMMENT = "products/%s/reviews/";
    //添加商品到购物车
    public static final String ACTION_ADD_CART = "basket-add-product/";
    //获取购物车列表
    public static final String ACTION_CART_INFO = "basket/";
    //获取购物车lines
    public static final String ACTION_GET_CART_LIST = "basket-lines/";
    //获取购物车运费
    public static final String ACTION_GET_CART_SHIPPING = "basket-shipping-methods/";
    //提交订单
    public static final String ACTION_SUBMIT_ORDER = "checkout/";
    //提交服务订单
    public static final String ACTION_SUBMIT_SERVICE_ORDER = "immediately-checkout/";
    //app启动图
    public static final String ACTION_ADS = "ads/";
    //热门商品分类
    public static final String ACTION_BEST_SELLERS = "best-sellers/";
    //订单列表
    public static final String ACTION_GET_ORDERS = "orders/";
    //订单详情
    public static final String ACTION_ORDER_DETAIL = "orderlines/";
    //搜索商品
    public static final String ACTION_SEARCH_GOODS = "product-search/";
    //搜索商家信息
    public static final String ACTION_SEARCH_SHOPS = "partner-search/";
    //获取附近的商家
    public static final String ACTION_SHOPS_NEARBY = "stores/";
    //获取商品评论
    public static final String ACTION_GET_COMMENTS = "reviews/";
    //获取最新资讯
    public static final String ACTION_NEWS = "news/";
    //更新用户信息
    public static final String ACTION_USER_PROFILE = "users/%s/";
    //用户信息
    public static final String ACTION_GET_MEMBER_INFO = "account/";
    //商家评论
    public static final String ACTION_GET_SHOP_COMMENTS = "partners/%s/reviews/";
    //商品评论
    public static final String ACTION_GET_GOOD_COMMENTS = "products/%s/reviews/";
    //添加商家收藏
    public static final String ACTION_SHOP_FAVOURITE_ADD = "partner-wishlist/";
    //判断商家是否被收藏
    public static final String ACTION_IS_SHOP_FAVOURITE = "wishlist-is-partner-added/";
    //商家收藏列表
    public static final String ACTION_SHOP_FAVOURITE_LIST = "partner-wishlist/";
    //商家取消收藏
    public static final String ACTION_SHOP_FAVOURITE_REMOVE = "partner-wishlist/%s/";
    //添加技师收藏
    public static final String ACTION_TECH_FAVOURITE_ADD = "technician-wishlist/";
    //判断技师是否被收藏
    public static final String ACTION_IS_TECH_FAVOURITED = "wishlist-is-technician-added/";
    //技师收藏列表
    public static final String ACTION_TECH_FAVOURITE_LIST = "technician-wishlist/";
    //技师取消收藏
    public static final String ACTION_TECH_FAVOURITE_REMOVE = "technician-wishlist/%s/";
    //修改用户信息
    public static final String ACTION_PROFILE_UPDATE = "profile/";
    //帐户信息
    public static final String ACTION_PROFILE_GET = "profile/";
    //七牛上传凭证
    public static final String ACTION_QINIU_TOKEN = "qiniu-token/";
    //发送手机验证码
    public static final String ACTION_SMS = SERVER + "sms/";
    //充值卡充值
    public static final String ACTION_CHARGE_CARD = "top-up-cards/";
    //余额支付
    public static final String ACTION_PAY_BY_CHANGE = "%spayment-with-account/";
    //查询技师分类
    public static final String ACTION_TECH_CATEGORIES = "technician-categories/";
    //查询专业技师
    public static final String ACTION_TECHS_SEARCH = "technician-search/";
    //查询附近技师
    public static final String ACTION_TECHNICIANS_NEARBY = "technicians-nearby/";
    //查询商家推荐
    public static final String ACTION_RECOMMEND_SHOP = "partners/%s/recommended-partners/";
    //查询技师详情
    public static final String ACTION_TECHNICIAN_BY_ID = "technicians/%s/";
    //查询商品推荐
    public static final String ACTION_RECOMMEND_GOODS = "products/%s/recommended-products/";
    //查询技师服务项目
    public static final String ACTION_TECHNICIAN_SERVICES = "technicians/%s/products/";
    //查询技师评论项目
    public static final String ACTION_TECHNICIAN_COMMENTS = "technicians/%s/reviews/";
    //查询商家技师项目
    public static final String ACTION_SHOP_TECHNICIANS = "partners/%s/technicians/";
    //查询商家具体服务项目的技师时间安排
    public static final String ACTION_SERVICE_TIMES = "products/%s/time-points/";
    //查询技师时间安排
    public static final String ACTION_TECHNICIAN_TIMES = "technicians/%s/time-points/";
    //个人档案
    public static final String ACTION_HEALTH_PROFILE = "my-archive/";
    //查询系统通知数
    public static final String ACTION_MSG_UNREAD = "notification-unread-count/";
    //查询通知列表
    public static final String ACTION_NOTIFICATIONS = "notifications/";
    //查询系统通知列表
    public static final String ACTION_SYSTEM_NOTIFICATIONS = "notifications/?category=system";
    //查询营销推广通知列表
    public static final String ACTION_PROMOTION_NOTIFICATIONS = "notifications/?category=promotion";
    //查询首页养生
    public static final String ACTION_GET_FEATURED_HEALTH = "featured-health/";
    //快速预约类型
    public static final String ACTION_RESERVE_CATEGORY = "quick-reservation-categories/";
    //发起快速预约
    public static final String ACTION_QUICK_RESERVE = "quick-reservation/";
    //预约订单
    public static final String ACTION_TECHNICIAN_ORDERS = "technician-orders/";
    //管理技师预约时间
    public static final String ACTION_TECHNICIAN_TIME_MGR = "technicians/%s/time-points/";
    //查询顶部广告条
    public static final String ACTION_GET_TOUR_BANNERS = "ads/tourism/";
    //查询顶部广告条
    public static final String ACTION_GET_INSURANCE_BANNERS = "ads/insurance/";
    //查询保险列表
    public static final String ACTION_INSURANCE_LIST = "insurances/";
    //查询旅游列表
    public static final String ACTION_TOUR_LIST = "tourisms/";
    //重设密码
    public static final String ACTION_RESET_PASSWORD = "password-reset/";
    //查询我的店铺
    public static final String ACTION_GET_MY_SHOP = "my-store/";
    /**
     * Relative suffix; getUrl maps action -2147482541 to it and getMethod sends that action as
     * GET.
     */
    public static final String ACTION_CXZK = "cxzk/";
    //客户端升级
    public static final String ACTION_APP_VERSION = "http://backend.example/api/version_andriod/";
    //获取推送消息
    public static final String ACTION_POST_UPDATE = "http://backend.example/api/orderupdate/";
    //确定用户预约项目
    public static final String ACTION_TECH_CLOSE = "http://backend.example/api/orderclose/";
    /**
     * Same technician-search/ path as ACTION_TECHS_SEARCH, but already prefixed with SERVER, so it
     * is a complete URL and not a suffix for getUrl.
     */
    public static final String ACTION_THCH = SERVER + "technician-search/";
    /**
     * Literal full URL for the same orders/ path that getUrl builds as SERVER plus
     * ACTION_GET_ORDERS; it is spelled out rather than derived, so it does not follow edits to
     * SERVER.
     */
    public static final String ACTION_GET_ORDER = "http://backend.example/api/orders/";
}
