/*
 * Maps each integer action code to a request URL and an HTTP verb through getUrl and getMethod,
 * which override HttpManager's methods. getUrl first honours an explicit URL carried in the
 * request map. Otherwise it switches on the action to pick a Protocol suffix, fills any %s
 * placeholder from the map, and puts SERVER in front. getMethod switches on the same code and
 * falls back to POST. The two switches are separate tables keyed by the same numbers, so a new
 * action needs a case in each, or it gets the bare SERVER URL and POST. A single shared instance
 * is reached through getInstance.
 */
package com.welneza.zhongyi.http;

import com.welneza.zhongyi.utils.Utils;

import java.util.Map;

/**
 *
 * 单例模式
 */
public class Transaction extends HttpManager {
    /**
     * The one shared instance, created lazily by getInstance and kept for the life of the class.
     */
    private static Transaction _instance;
    private final static String TAG = Transaction.class.getSimpleName();

    /**
     * Private so that getInstance is the only way to obtain an object of this class.
     */
    private Transaction() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share one Transaction.
     */
    public static Transaction getInstance() {
        if (_instance == null) {
            _instance = new Transaction();
        }
        return _instance;
    }

    /**
     * Builds the URL for an action from Protocol constants and from entries in sendData, which
     * must be non-null because containsKey is called on it right away.
     */
    @Override
    protected String getUrl(int action, Map sendData) {
        // Starts empty so that an action matching no case falls to default and the method returns
        // SERVER alone.
        String suffix = "";
        // An explicit URL in the map wins over the action switch entirely, including the cases
        // that return early; the value must be non-null when the key is present, since toString is
        // called on it.
        if (sendData.containsKey("liandaRequestUrl")) {
            String url = sendData.get("liandaRequestUrl").toString();
            // An empty or null-checked override is ignored and the action switch decides instead,
            // so passing liandaRequestUrl as an empty string is the same as omitting it.
            if (!Utils.StringUtils.isNullOrEmpty(url)) {
                return url;
            }
        }
        // Each case either assigns a relative suffix and breaks to the final SERVER concatenation,
        // or returns a finished URL at once for the few endpoints that must not get the SERVER
        // prefix.
        switch (action) {
            case -2147482647:
                suffix = Protocol.ACTION_LOGIN;
                break;
            case -2147482646:
                suffix = Protocol.ACTION_REGIST;
                break;
            case -2147482645:
                suffix = Protocol.ACTION_PROFILE_UPDATE;
                break;
            case -2147482644:
                suffix = Protocol.ACTION_PROFILE_GET;
                break;
            case -2147482643:
                suffix = Protocol.ACTION_QINIU_TOKEN;
                break;
            case -2147482642:
                suffix = Protocol.ACTION_ADDRESS_ADD;
                break;
            case -2147482639:
                suffix = Protocol.ACTION_ADDRESS_LIST;
                break;
            case -2147482638:
                suffix = Protocol.ACTION_DISTRICT_LIST;
                break;
            case -2147482636:
                suffix = Protocol.ACTION_SHOP_ADD;
                break;
            case -2147482635:
                suffix = Protocol.ACTION_SHOP_CATEGORIES;
                break;
            case -2147482634:
                suffix = Protocol.ACTION_SHOP_LIST;
                break;
            case -2147482632:
                suffix = Protocol.ACTION_GOOD_LIST;
                break;
            case -2147482630:
                suffix = Protocol.ACTION_CART_INFO;
                break;
            case -2147482629:
                suffix = Protocol.ACTION_ADD_CART;
                break;
            case -2147482628:
                suffix = Protocol.ACTION_GET_CART_LIST;
                break;
            case -2147482627:
                suffix = Protocol.ACTION_GOOD_CATEGORIES;
                break;
            case -2147482626:
                suffix = Protocol.ACTION_GOOD_FAVOURITE_ADD;
                break;
            case -2147482625:
                suffix = Protocol.ACTION_IS_GOOD_FAVOURITED;
                break;
            case -2147482624:
                suffix = Protocol.ACTION_GOOD_FAVOURITE_LIST;
                break;
            //获取附近的商家
            case -2147482623:
                suffix = Protocol.ACTION_SHOPS_NEARBY;
                break;
            case -2147482622:
                suffix = Protocol.ACTION_GET_CART_SHIPPING;
                break;
            case -2147482621:
                suffix = Protocol.ACTION_SUBMIT_ORDER;
                break;
            case -2147482620:
                suffix = Protocol.ACTION_ADS;
                break;
            case -2147482619:
                suffix = Protocol.ACTION_FEATURED;
                break;
            case -2147482618:
                suffix = Protocol.ACTION_GET_ORDERS;
                break;
            case -2147482617:
                suffix = Protocol.ACTION_ORDER_DETAIL;
                break;
            case -2147482616:
                suffix = Protocol.ACTION_SEARCH_GOODS;
                break;
            case -2147482615:
                suffix = Protocol.ACTION_SEARCH_SHOPS;
                break;
            case -2147482614:
                // Templated suffixes take their single %s from liandaReplaceParams, which must be
                // present and non-null for these cases. Example: a value of 42 turns
                // partners/%s/products/ into partners/42/products/, and the method returns SERVER
                // followed by that.
                suffix = String.format(Protocol.ACTION_GOODS_IN_SHOP, sendData.get("liandaReplaceParams").toString());
                break;
            //查询通知列表
            case -2147482613:
                suffix = Protocol.ACTION_NOTIFICATIONS;
                break;
            //提交商品评价
            case -2147482612:
                // The same liandaReplaceParams entry fills the product id here, so
                // products/7/reviews/ is built from a value of 7.
                suffix = String.format(Protocol.ACTION_SUBMIT_COMMENT, sendData.get("liandaReplaceParams").toString());
                break;
            //获取商品评论
            case -2147482611:
                suffix = Protocol.ACTION_GET_COMMENTS;
                break;
            //重设密码
            case -2147482609:
                suffix = Protocol.ACTION_RESET_PASSWORD;
                break;
            case -2147482608:
                // Removing a product favourite uses a fixed path with no id, unlike removing a
                // shop or technician favourite, which embed the id.
                suffix = Protocol.ACTION_GOOD_FAVOURITE_REMOVE;
                break;
            case -2147482607:
                suffix = Protocol.ACTION_BEST_SELLERS;
                break;
            //搜索商品推荐
            case -2147482606:
                suffix = String.format(Protocol.ACTION_RECOMMEND_GOODS, sendData.get("liandaReplaceParams").toString());
                break;
            //搜索商家推荐
            case -2147482605:
                suffix = String.format(Protocol.ACTION_RECOMMEND_SHOP, sendData.get("liandaReplaceParams").toString());
                break;
            case -2147482604:
                suffix = Protocol.ACTION_SPLASH;
                break;
            case -2147482603:
                suffix = String.format(Protocol.ACTION_GET_SHOP_COMMENTS, sendData.get("liandaReplaceParams").toString());
                break;
            case -2147482602:
                suffix = String.format(Protocol.ACTION_GET_GOOD_COMMENTS, sendData.get("liandaReplaceParams").toString());
                break;
            case -2147482601:
                suffix = Protocol.ACTION_HOT_GOODS;
                break;
            case -2147482600:
                suffix = Protocol.ACTION_FEATURED_TOUR;
                break;
            //查询保险列表
            case -2147482599:
                suffix = Protocol.ACTION_INSURANCE_LIST;
                break;
            //查询旅游列表
            case -2147482598:
                suffix = Protocol.ACTION_TOUR_LIST;
                break;
            case -2147482597:
                suffix = Protocol.ACTION_SUBMIT_SERVICE_ORDER;
                break;
            //获取消息未读数
            case -2147482593:
                suffix = Protocol.ACTION_MSG_UNREAD;
                break;
            case -2147482592:
                suffix = String.format(Protocol.ACTION_GOOD_DETAIL_BY_ID, sendData.get("liandaReplaceParams").toString());
                break;
            case -2147482591:
                suffix = String.format(Protocol.ACTION_SHOP_DETAIL_BY_ID, sendData.get("liandaReplaceParams").toString());
                break;
            //查询我的店铺
            case -2147482590:
                suffix = Protocol.ACTION_GET_MY_SHOP;
                break;
            //查询首页养生
            case -2147482589:
                suffix = Protocol.ACTION_GET_FEATURED_HEALTH;
                break;
            case -2147482588:
                suffix = Protocol.ACTION_GET_TOUR_BANNERS;
                break;
            case -2147482587:
                suffix = Protocol.ACTION_GET_INSURANCE_BANNERS;
                break;
            case -2147482586:
                suffix = Protocol.ACTION_CHARGE;
                break;
            //余额支付
            case -2147482585:
                // Returns directly with no SERVER prefix, and the template begins with %s, so
                // liandaReplaceWithoutHostParams must supply everything before
                // payment-with-account/. A value of X/ yields exactly X/payment-with-account/.
                return String.format(Protocol.ACTION_PAY_BY_CHANGE, sendData.get("liandaReplaceWithoutHostParams").toString());
            //用户信息
            case -2147482584:
                suffix = Protocol.ACTION_GET_MEMBER_INFO;
                break;
            //充值卡充值
            case -2147482583:
                suffix = Protocol.ACTION_CHARGE_CARD;
                break;
            //添加商家收藏
            case -2147482582:
                suffix = Protocol.ACTION_SHOP_FAVOURITE_ADD;
                break;
            //删除商家收藏
            case -2147482581:
                suffix = String.format(Protocol.ACTION_SHOP_FAVOURITE_REMOVE, sendData.get("liandaReplaceParams").toString());
                break;
            //获取商家收藏列表
            case -2147482580:
                suffix = Protocol.ACTION_SHOP_FAVOURITE_LIST;
                break;
            //是否是商家收藏
            case -2147482579:
                suffix = Protocol.ACTION_IS_SHOP_FAVOURITE;
                break;
            case -2147482578:
                suffix = Protocol.ACTION_HOME_FEATURED_UNSPECIFIC;
                break;
            case -2147482577:
                suffix = Protocol.ACTION_HOME_FEATURED_CM;
                break;
            case -2147482576:
                suffix = Protocol.ACTION_YANGSHENG_FEATURED;
                break;
            case -2147482575:
                suffix = Protocol.ACTION_RECOMMEND;
                break;
            case -2147482574:
                suffix = Protocol.ACTION_TECHNICIAN_LIST;
                break;
            //技师评论列表
            case -2147482573:
                suffix = String.format(Protocol.ACTION_TECHNICIAN_COMMENTS, sendData.get("liandaReplaceParams").toString());
                break;
            //技师服务项目
            case -2147482572:
                suffix = String.format(Protocol.ACTION_TECHNICIAN_SERVICES, sendData.get("liandaReplaceParams").toString());
                break;
            //技师时间安排
            case -2147482571:
                suffix = String.format(Protocol.ACTION_TECHNICIAN_TIMES, sendData.get("liandaReplaceParams").toString());
                break;
            //具体服务项目的技师信息
            case -2147482570:
                suffix = String.format(Protocol.ACTION_SERVICE_TIMES, sendData.get("liandaReplaceParams").toString());
                break;
            //添加技师收藏
            case -2147482569:
                suffix = Protocol.ACTION_TECH_FAVOURITE_ADD;
                break;
            //删除技师收藏
            case -2147482568:
                suffix = String.format(Protocol.ACTION_TECH_FAVOURITE_REMOVE, sendData.get("liandaReplaceParams").toString());
                break;
            //是否是技师收藏
            case -2147482567:
                suffix = Protocol.ACTION_IS_TECH_FAVOURITED;
                break;
            //获取技师收藏列表
            case -2147482566:
                suffix = Protocol.ACTION_TECH_FAVOURITE_LIST;
                break;
            //获取专业技师分类
            case -2147482565:
                suffix = Protocol.ACTION_TECH_CATEGORIES;
                break;
            //搜索专业技师
            case -2147482564:
                suffix = Protocol.ACTION_TECHS_SEARCH;
                break;
            case -2147482563:
                suffix = Protocol.ACTION_TECHNICIAN_JOIN;
                break;
            case -2147482562:
                suffix = String.format(Protocol.ACTION_TECHNICIAN_TIME_MGR, sendData.get("liandaReplaceParams").toString());
                break;
            case -2147482561:
                suffix = Protocol.ACTION_MY_TECHNICIAN;
                break;
            //获取用户档案
            case -2147482560:
                // This case and the next share my-archive/; getMethod sends -2147482560 as GET to
                // read the record and -2147482559 as PUT to save it.
                suffix = Protocol.ACTION_HEALTH_PROFILE;
                break;
            //保存用户档案
            case -2147482559:
                suffix = Protocol.ACTION_HEALTH_PROFILE;
                break;
            //获取最新资讯
            case -2147482558:
                suffix = Protocol.ACTION_NEWS;
                break;
            case -2147482557:
                suffix = Protocol.ACTION_SYSTEM_NOTIFICATIONS;
                break;
            case -2147482556:
                suffix = Protocol.ACTION_PROMOTION_NOTIFICATIONS;
                break;
            case -2147482555:
                suffix = String.format(Protocol.ACTION_USER_PROFILE, sendData.get("liandaReplaceParams").toString());
                break;
            case -2147482554:
                suffix = Protocol.ACTION_QUICK_RESERVE;
                break;
            case -2147482553:
                suffix = Protocol.ACTION_RESERVE_CATEGORY;
                break;
            case -2147482552:
                suffix = Protocol.ACTION_HOME_FEATURED_ZULIAO;
                break;
            case -2147482551:
                suffix = Protocol.ACTION_TECHNICIAN_ORDERS;
                break;
            case -2147482550:
                suffix = Protocol.ACTION_TECHNICIANS_NEARBY;
                break;
            //商家技师列表
            case -2147482549:
                suffix = String.format(Protocol.ACTION_SHOP_TECHNICIANS, sendData.get("liandaReplaceParams").toString());
                break;
            //技师详情
            case -2147482548:
                suffix = String.format(Protocol.ACTION_TECHNICIAN_BY_ID, sendData.get("liandaReplaceParams").toString());
                break;
            // Two action codes fall through to the same featured/ suffix, and getMethod lists both
            // as GET, so they produce identical requests apart from their map contents.
            case -2147482546:
            case -2147482545:
                suffix = Protocol.ACTION_HOME_FEATURED_STORE;
                break;
            case -2147482544:
                suffix = Protocol.ACTION_HOME_FEATURED;
                break;
            case -2147482543:
                suffix = Protocol.ACTION_HOME;
                break;
            // already a full URL
            case -2147482542:
                // Returning here instead of assigning suffix keeps SERVER from being put in front
                // of a value that already contains it.
                return Protocol.ACTION_TECH_ORDER;
            case -2147482541:
                suffix = Protocol.ACTION_CXZK;
                break;
            // already a full URL
            case -2147482540:
                // Same early return as ACTION_TECH_ORDER; as a suffix, technician-data/ would
                // appear after a doubled SERVER.
                return Protocol.ACTION_TECH_DATA;
            case -2147482538:
                suffix = Protocol.ACTION_GOOD_LISTS;
                break;
            default:
                break;
        }
        // Reached by every break and by default; unmatched actions give the SERVER root with
        // nothing after it.
        return Protocol.SERVER + suffix;
    }

    /**
     * Chooses the verb for an action. Because many Protocol paths are shared, the verb is often
     * what selects the operation. Example: -2147482639 and -2147482642 both map to addresses/; the
     * first is listed under GET, the second is listed nowhere and keeps POST, so one reads the
     * list and the other adds an address.
     */
    @Override
    protected RequestMethod getMethod(int action) {
        // POST is the fallback for every code not named in a case below, including actions such as
        // login and registration that getUrl maps.
        RequestMethod method = RequestMethod.POST;
        // action codes are the same as in getUrl; anything not listed is POST
        switch (action) {
            // PUT actions, among them the profile update and the health-record save that share a
            // path with a GET.
            case -2147482645:
            case -2147482640:
            case -2147482559:
                method = RequestMethod.PUT;
                break;
            // GET actions; the list includes codes that getUrl has no case for, and those would be
            // sent as GET to the bare SERVER root.
            case -2147482644:
            case -2147482643:
            case -2147482639:
            case -2147482638:
            case -2147482635:
            case -2147482634:
            case -2147482633:
            case -2147482632:
            case -2147482631:
            case -2147482630:
            case -2147482628:
            case -2147482627:
            case -2147482624:
            case -2147482623:
            case -2147482622:
            case -2147482620:
            case -2147482619:
            case -2147482618:
            case -2147482617:
            case -2147482616:
            case -2147482615:
            case -2147482614:
            case -2147482613:
            case -2147482611:
            case -2147482610:
            case -2147482607:
            case -2147482606:
            case -2147482605:
            case -2147482604:
            case -2147482603:
            case -2147482602:
            case -2147482601:
            case -2147482600:
            case -2147482599:
            case -2147482598:
            case -2147482595:
            case -2147482593:
            case -2147482592:
            case -2147482591:
            case -2147482590:
            case -2147482589:
            case -2147482588:
            case -2147482587:
            case -2147482586:
            case -2147482584:
            case -2147482583:
            case -2147482580:
            case -2147482578:
            case -2147482577:
            case -2147482576:
            case -2147482575:
            case -2147482574:
            case -2147482573:
            case -2147482572:
            case -2147482571:
            case -2147482570:
            case -2147482566:
            case -2147482565:
            case -2147482564:
            case -2147482561:
            case -2147482560:
            case -2147482558:
            case -2147482557:
            case -2147482556:
            case -2147482555:
            case -2147482553:
            case -2147482552:
            case -2147482551:
            case -2147482550:
            case -2147482549:
            case -2147482548:
            case -2147482546:
            case -2147482545:
            case -2147482544:
            case -2147482543:
            case -2147482542:
            case -2147482541:
            case -2147482540:
            case -2147482538:
                method = RequestMethod.GET;
                break;
            // DELETE actions; -2147482581 and -2147482568 are the shop and technician favourite
            // removals whose URLs embed the item id from liandaReplaceParams.
            case -2147482641:
            case -2147482596:
            case -2147482581:
            case -2147482568:
                method = RequestMethod.DELETE;
                break;
            // PATCH actions, matched here by code only; getUrl gives both the bare SERVER root
            // because it has no case for either.
            case -2147482594:
            case -2147482547:
                method = RequestMethod.PATCH;
                break;
            default:
                break;
        }
        return method;
    }

    /**
     * Forwards unchanged to HttpManager.send, so URL and verb selection stays entirely in getUrl
     * and getMethod.
     */
    @Override
    public void send(int action, Map<String, Object> sendData, HttpCallback httpListener) {
        super.send(action, sendData, httpListener);
    }
}
