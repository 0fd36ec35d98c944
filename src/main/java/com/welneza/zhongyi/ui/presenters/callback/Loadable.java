/*
 * Lets a list view receive the URL of the next page.
 */
package com.welneza.zhongyi.ui.presenters.callback;

public interface Loadable {

    void setNextUrl(String url);

}
