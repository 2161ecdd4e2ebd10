package com.bradevio.ee.us.ui;

/**
 * 兑换成功碎片
 */
public class XzbGoodsSuccessFragment extends BaseFragment {

}
