package com.welneza.zhongyi.ui.fragments;

import com.welneza.zhongyi.ui.BaseFragment;

/**
 * 地图
 */
public class MapFragment extends BaseFragment {
}
