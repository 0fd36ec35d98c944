/*
 * Adds the content's left, top, right and bottom bounds to a pager title view.
 */
package com.welneza.zhongyi.third;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
