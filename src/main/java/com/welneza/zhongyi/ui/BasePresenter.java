package com.welneza.zhongyi.ui;

/**
 * 所有Presenter的基类
 */
public class BasePresenter {

}
