package com.welneza.zhongyi.commercial.ui.fragment;

import com.welneza.zhongyi.ui.BaseFragment;

/**
 * The good's detail page of GoodDisplayActivity's pager. The activity now fills its single page
 * with GoodInfoFragment and nothing creates this fragment; only its checked-in
 * GoodDetailFragment_ViewBinder names it, so it has no views to bind.
 */
public class GoodDetailFragment extends BaseFragment {
}
