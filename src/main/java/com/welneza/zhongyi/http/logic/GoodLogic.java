/*
 * Builds the request parameters for product search, product detail, favourites, cart,
 * recommendation and technician-service calls, and hands each request to the shared Transaction
 * singleton under a fixed integer action code. Each public method creates a fresh HashMap, adds
 * the parameters it needs, then calls send with an anonymous HttpCallback. That callback relays
 * onSuccess and onFail unchanged to the caller's listener, but only when the listener is non-null.
 * Callers reach the single instance through getInstance. The only state it holds is the
 * Transaction reference captured at construction. No method returns a value, so results reach the
 * caller only through the listener.
 */
package com.welneza.zhongyi.http.logic;

import com.welneza.zhongyi.commercial.model.Good;
import com.welneza.zhongyi.http.HttpCallback;
import com.welneza.zhongyi.http.Transaction;
import com.welneza.zhongyi.log.Logger;
import com.welneza.zhongyi.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless request builder apart from the Transaction handle. Every method builds a new map per
 * call, so calls never share parameter data with each other.
 */
public class GoodLogic {
  /**
   * Log tag passed to every Logger.d and Logger.w call below.
   */
  private static final String TAG = GoodLogic.class.getSimpleName();
  /**
   * Null until the first getInstance call, then holds that same object for the rest of the
   * process.
   */
  private static GoodLogic _instance;
  /**
   * Captured once in the constructor, and every request in this class is sent through it.
   */
  private Transaction mHttpTransaction;
  /**
   * Private so that getInstance is the only way to obtain an instance.
   */
  private GoodLogic() {
    mHttpTransaction = Transaction.getInstance();
  }

  /**
   * Creates the instance on the first call and returns the stored one on every later call. This
   * means the Transaction fetched by that first construction is the one all later requests use.
   */
  public static GoodLogic getInstance() {
    if (_instance == null) {
      _instance = new GoodLogic();
    }
    return _instance;
  }

  /**
   * 获取店铺商品列表
   */
  public void getShopGoodList(int shopId, final HttpCallback listener) {
    Map<String, Object> data = new HashMap<>();
    // The shop id is stored with no -1 check, so any int, including 0 or a negative value, is sent
    // as given.
    data.put("liandaReplaceParams", shopId);
    // When the listener is null the request is still sent, but its outcome is silently dropped by
    // the null checks in both relays.
    mHttpTransaction.send(-2147482614, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (listener != null) {
          listener.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        if (listener != null) {
          listener.onFail(action, code, msg, sendData);
        }
      }
    });
  }

  /**
   * Builds an optional-filter search. Each argument is included only when it carries a value, so
   * callers pass -1 or an empty string to leave a filter out.
   */
  public void searchGoods(String key, int category, int productClass, String orderBy, final HttpCallback listener) {
    Logger.d(TAG, "searchGoods: " + category + " productClass " + productClass);
    Map<String, Object> data = new HashMap<>();
    // The title is added only for a non-null, non-empty key, so both null and "" mean "no
    // keyword".
    if (!Utils.StringUtils.isNullOrEmpty(key)) {
      data.put("title",key);
    }
    // -1 is the sentinel for "no filter". Any other value, including 0, is sent. For example,
    // category 5 with productClass -1 yields the map {categories=5}.
    if (productClass != -1) {
      data.put("product_class", productClass);
    }
    if (category != -1) {
      data.put("categories", category);
    }
    // orderBy must be non-null, because equals is called on it directly. Only the empty string
    // omits the key.
    if (!orderBy.equals("")) {
      data.put("order_by", orderBy);
    }
    // Shares action code -2147482616 with searchGoodAndThch, searchsGood, searchServiceGood,
    // searchServicesGood and searchServiceGoods. Those calls differ only in which keys they place
    // in the map.
    mHttpTransaction.send(-2147482616, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (listener != null) {
          listener.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        // Failures are logged with their code and message before being relayed, so the log holds a
        // record even when the listener is null.
        Logger.w(TAG, "login failed: " + code + " " + msg);
        if (listener != null) {
          listener.onFail(action, code, msg, sendData);
        }
      }
    });
  }

  /**
   * Applies exactly the same parameter rules as searchGoods, including the non-null requirement on
   * orderBy. It differs only in sending action code -2147482538 instead of -2147482616.
   */
  public void searchGood(String key,int category,int productClass,String orderBy, final HttpCallback listener){
      Logger.d(TAG, "searchGoods: " + category + " productClass " + productClass);
      Map<String, Object> data = new HashMap<>();
      if (!Utils.StringUtils.isNullOrEmpty(key)) {
          data.put("title",key);
      }
      if (productClass != -1) {
          data.put("product_class", productClass);
      }
      if (category != -1) {
          data.put("categories", category);
      }
      if (!orderBy.equals("")) {
          data.put("order_by", orderBy);
      }

      // The map reaches send in the same shape searchGoods builds. For example, key "tea" with the
      // other filters off gives {title=tea}.
      mHttpTransaction.send(-2147482538, data, new HttpCallback() {
          @Override
          public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
              if (listener != null) {
                  listener.onSuccess(action, code, responseBody, sendData);
              }
          }

          @Override
          public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
              Logger.w(TAG, "login failed: " + code + " " + msg);
              if (listener != null) {
                  listener.onFail(action, code, msg, sendData);
              }
          }
      });
  }
    /**
     * Narrower search that can carry only title and product_class. No categories or order_by key
     * is ever added here.
     */
    public void searchGoodAndThch(String keyword,int productClass, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();
        if (!Utils.StringUtils.isNullOrEmpty(keyword)) {
            data.put("title",keyword);
        }
        if (productClass != -1) {
            data.put("product_class", productClass);
        }
        // Both filters off (keyword null or empty and productClass -1) sends an empty map under
        // the shared search action code.
        mHttpTransaction.send(-2147482616, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int code, String msg, Map<String, Object> sendData) {
                // The parameter named msg carries whatever Transaction passes as the success body,
                // and it is relayed to the listener unchanged.
                if (listener != null) {
                    listener.onSuccess(action, code, msg, sendData);
                }
            }

            @Override
            public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
                Logger.w(TAG, "login failed: " + code + " " + msg);
                if (listener != null) {
                    listener.onFail(action, code, msg, sendData);
                }
            }
        });
    }
    /**
     * Filters by product_class alone. Passing -1 sends an empty map.
     */
    public void searchsGood(int productClass, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();
        if (productClass != -1) {
            data.put("product_class", productClass);
        }
        mHttpTransaction.send(-2147482616, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onSuccess(action, code, responseBody, sendData);
                }
            }

            @Override
            public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
                Logger.w(TAG, "login failed: " + code + " " + msg);
                if (listener != null) {
                    listener.onFail(action, code, msg, sendData);
                }
            }
        });
    }

  /**
   * Takes its product class from goodTypeService but stores it under the same "product_class" key
   * the other searches use.
   */
  public void searchServiceGood(int category, int goodTypeService, final HttpCallback listener) {
    Map<String, Object> data = new HashMap<>();
    // Worked case: category -1 with goodTypeService 3 gives {product_class=3}, and both at -1
    // gives an empty map.
    if (goodTypeService != -1) {
      data.put("product_class", goodTypeService);
    }
    if (category != -1) {
      data.put("categories", category);
    }

    mHttpTransaction.send(-2147482616, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (listener != null) {
          listener.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "login failed: " + code + " " + msg);
        if (listener != null) {
          listener.onFail(action, code, msg, sendData);
        }
      }
    });

  }

  /**
   * Follow-up search that carries only a request URL. A null or empty nextUrl leaves the map
   * empty, which is the same payload searchsGood(-1) sends.
   */
  public void searchServicesGood(String nextUrl,final HttpCallback listener){
      Map<String, Object> data = new HashMap<>();
      // The URL goes under "liandaRequestUrl", the same key getGoodList and getFavouriteGoodList
      // use for their URL argument.
      if (!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
          data.put("liandaRequestUrl", nextUrl);
      }
      mHttpTransaction.send(-2147482616, data, new HttpCallback() {
          @Override
          public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
              if (listener != null) {
                  listener.onSuccess(action, code, responseBody, sendData);
              }
          }

          @Override
          public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
              Logger.w(TAG, "login failed: " + code + " " + msg);
              if (listener != null) {
                  listener.onFail(action, code, msg, sendData);
              }
          }
      });
  }

  /**
   * Like searchServicesGood, but it also always adds a "page" entry holding the same nextUrl
   * value.
   */
  public void searchServiceGoods(String nextUrl,final HttpCallback listener) {
    Map<String, Object> data = new HashMap<>();
    if (!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
      data.put("liandaRequestUrl", nextUrl);
    }
    // This put is unconditional. A null nextUrl therefore produces {page=null}, which HashMap
    // accepts, and "" produces {page=""} with no liandaRequestUrl entry.
    data.put("page", nextUrl);
    mHttpTransaction.send(-2147482616, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (listener != null) {
          listener.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "login failed: " + code + " " + msg);
        if (listener != null) {
          listener.onFail(action, code, msg, sendData);
        }
      }
    });

  }

  /**
   * 获取商品列表
   */
  public void getGoodList(String url, final HttpCallback listener) {
    // Paged product list. With a null or empty url the map is empty, and with a url it is
    // {liandaRequestUrl=url}.
    Map<String, Object> data = new HashMap<>();
    if (!Utils.StringUtils.isNullOrEmpty(url)) {
      data.put("liandaRequestUrl", url);
    }
    // The list, detail, favourite and cart calls each use their own action code rather than the
    // shared search code.
    mHttpTransaction.send(-2147482632, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (listener != null) {
          listener.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "login failed: " + code + " " + msg);
        if (listener != null) {
          listener.onFail(action, code, msg, sendData);
        }
      }
    });
  }

  /**
   * good must be non-null, because its url field is read directly.
   */
  public void getGoodDetail(Good good, final HttpCallback listener) {
    Map<String, Object> data = new HashMap<>();
    // Unlike getGoodList, there is no emptiness check here. A null good.url is stored as a null
    // value and sent.
    data.put("liandaRequestUrl", good.url);
    mHttpTransaction.send(-2147482631, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (listener != null) {
          listener.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "login failed: " + code + " " + msg);
        if (listener != null) {
          listener.onFail(action, code, msg, sendData);
        }
      }
    });
  }

    /**
     * Detail lookup by numeric id instead of by a Good's url. The id goes under the same
     * "liandaReplaceParams" key getShopGoodList uses.
     */
    public void getGoodDetailById(int id, final HttpCallback listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("liandaReplaceParams", id);
        // Sent with action code -2147482592, separate from getGoodDetail's -2147482631.
        mHttpTransaction.send(-2147482592, data, new HttpCallback() {
            @Override
            public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
                if (listener != null) {
                    listener.onSuccess(action, code, responseBody, sendData);
                }
            }

            @Override
            public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
                Logger.w(TAG, "login failed: " + code + " " + msg);
                if (listener != null) {
                    listener.onFail(action, code, msg, sendData);
                }
            }
        });
    }

  /**
   * Requires a non-null good, because good.url is read directly.
   */
  public void isGoodInFavourite(Good good, final HttpCallback lis) {
    Map<String, Object> data = new HashMap<>();
    // The three favourite methods build the identical map {product=good.url}. Only the action code
    // passed to send tells them apart.
    data.put("product", good.url);
    mHttpTransaction.send(-2147482625, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (lis != null) {
          lis.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "isGoodInFavourite failed: " + code + " " + msg);
        if (lis != null) {
          lis.onFail(action, code, msg, sendData);
        }
      }
    });
  }

  public void addGoodToFavourite(Good good, final HttpCallback lis) {
    Map<String, Object> data = new HashMap<>();
    data.put("product", good.url);
    // Same payload as isGoodInFavourite, sent with action code -2147482626.
    mHttpTransaction.send(-2147482626, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (lis != null) {
          lis.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "isGoodInFavourite failed: " + code + " " + msg);
        if (lis != null) {
          lis.onFail(action, code, msg, sendData);
        }
      }
    });
  }

  public void removeGoodFromFavourite(Good good, final HttpCallback lis) {
    Map<String, Object> data = new HashMap<>();
    data.put("product", good.url);
    // Same payload as the other two favourite calls, sent with action code -2147482608.
    mHttpTransaction.send(-2147482608, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (lis != null) {
          lis.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "isGoodInFavourite failed: " + code + " " + msg);
        if (lis != null) {
          lis.onFail(action, code, msg, sendData);
        }
      }
    });

  }

  /**
   * good must be non-null. num is sent as "quantity" without range checks, so 0 or a negative
   * count passes straight through.
   */
  public void addGoodToCart(Good good, int num, final HttpCallback lis) {
    Map<String, Object> data = new HashMap<>();
    data.put("url", good.url);
    data.put("quantity", num);
    // Uses the same action code, -2147482629, as changeGoodNumInCart.
    mHttpTransaction.send(-2147482629, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (lis != null) {
          lis.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "isGoodInFavourite failed: " + code + " " + msg);
        if (lis != null) {
          lis.onFail(action, code, msg, sendData);
        }
      }
    });
  }

  /**
   * Builds exactly the map addGoodToCart builds and sends it with the same action code. For the
   * same good and num, the two calls therefore issue identical requests.
   */
  public void changeGoodNumInCart(Good good, int num, final HttpCallback lis) {
    Map<String, Object> data = new HashMap<>();
    data.put("url", good.url);
    data.put("quantity", num);
    mHttpTransaction.send(-2147482629, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (lis != null) {
          lis.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "isGoodInFavourite failed: " + code + " " + msg);
        if (lis != null) {
          lis.onFail(action, code, msg, sendData);
        }
      }
    });
  }

  /**
   * Paged favourites list. As with getGoodList, a null or empty nextUrl sends an empty map.
   */
  public void getFavouriteGoodList(String nextUrl, final HttpCallback lis) {
    Map<String, Object> data = new HashMap<>();
    if (!Utils.StringUtils.isNullOrEmpty(nextUrl)) {
      data.put("liandaRequestUrl", nextUrl);
    }
    mHttpTransaction.send(-2147482624, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (lis != null) {
          lis.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "isGoodInFavourite failed: " + code + " " + msg);
        if (lis != null) {
          lis.onFail(action, code, msg, sendData);
        }
      }
    });
  }

  /**
   * referId is a String stored without a null or empty check. A null referId becomes a null value
   * under "liandaReplaceParams".
   */
  public void getRecommendGoods(String referId, final HttpCallback lis) {
    Map<String, Object> data = new HashMap<>();
    data.put("liandaReplaceParams", referId);
    mHttpTransaction.send(-2147482606, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (lis != null) {
          lis.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "isGoodInFavourite failed: " + code + " " + msg);
        if (lis != null) {
          lis.onFail(action, code, msg, sendData);
        }
      }
    });
  }

  /**
   * Takes no parameters and always sends an empty map. Only the action code identifies the
   * request.
   */
  public void getHotGoods(final HttpCallback lis) {
    Map<String, Object> data = new HashMap<>();
    mHttpTransaction.send(-2147482601, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String responseBody, Map<String, Object> sendData) {
        if (lis != null) {
          lis.onSuccess(action, code, responseBody, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "isGoodInFavourite failed: " + code + " " + msg);
        if (lis != null) {
          lis.onFail(action, code, msg, sendData);
        }
      }
    });
  }

  /**
   * 获取技师的服务项目
   */
  public void getTechnicianServices(String techId, final HttpCallback listener) {
    // The technician id is passed as a String under "liandaReplaceParams", with no emptiness
    // check.
    Map<String, Object> data = new HashMap<>();
    data.put("liandaReplaceParams", techId);
    mHttpTransaction.send(-2147482572, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String msg, Map<String, Object> sendData) {
        if (listener != null) {
          listener.onSuccess(action, code, msg, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "login failed: " + code + " " + msg);
        if (listener != null) {
          listener.onFail(action, code, msg, sendData);
        }
      }
    });
  }

  /**
   * Same shape as getTechnicianServices, an id under "liandaReplaceParams", with action code
   * -2147482570.
   */
  public void getServiceTimes(String id, final HttpCallback listener) {
    Map<String, Object> data = new HashMap<>();
    data.put("liandaReplaceParams", id);
    mHttpTransaction.send(-2147482570, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String msg, Map<String, Object> sendData) {
        if (listener != null) {
          listener.onSuccess(action, code, msg, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        Logger.w(TAG, "login failed: " + code + " " + msg);
        if (listener != null) {
          listener.onFail(action, code, msg, sendData);
        }
      }
    });
  }

  /**
   * Both keys are always added. categoryId has no -1 sentinel here, and time is sent as the caller
   * formatted it, with no parsing or validation.
   */
  public void quickReserve(int categoryId, String time, final HttpCallback listener) {
    Map<String, Object> data = new HashMap<>();
    data.put("category", categoryId);
    data.put("time", time);
    mHttpTransaction.send(-2147482554, data, new HttpCallback() {
      @Override
      public void onSuccess(int action, int code, String msg, Map<String, Object> sendData) {
        if (listener != null) {
          listener.onSuccess(action, code, msg, sendData);
        }
      }

      @Override
      public void onFail(int action, int code, String msg, Map<String, Object> sendData) {
        // Failure is logged under the quickReserve label with code and message before being
        // relayed.
        Logger.w(TAG, "quickReserve: " + code + " " + msg);
        if (listener != null) {
          listener.onFail(action, code, msg, sendData);
        }
      }
    });
  }
}
