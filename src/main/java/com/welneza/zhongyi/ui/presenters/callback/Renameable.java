/*
 * Lets a view take a new section title, identified by one of the type constants below.
 */
package com.welneza.zhongyi.ui.presenters.callback;

public interface Renameable {

    int RENAMEABLE_TYPE_FEATURERD_TOUR = 0;
    int RENAMEABLE_TYPE_FEATURERD_INSURANCE = 1;
    int RENAMEABLE_TYPE_FEATURE_CM = 2;
    int RENAMEABLE_TYPE_FEATURE_ZULIAO = 3;
    int RENAMEABLE_TYPE_FEATURE_MALL = 4;

    void onRename(int type, String newName);

}
