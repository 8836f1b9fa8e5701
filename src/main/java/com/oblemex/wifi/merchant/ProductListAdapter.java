package com.oblemex.wifi.merchant;

import android.content.Context;

import com.oblemex.wifi.bean.GoodListItemBean;
import com.oblemex.wifi.bean.ProductListBean;

import java.util.ArrayList;

/**
 * The goods of one merchant row, shown with the rows of the merchant's product tab.
 */
public class ProductListAdapter extends com.oblemex.wifi.merchant.detail.product.ProductListAdapter {

	public ProductListAdapter(Context context, ArrayList<GoodListItemBean> list) {
		super(context);
		mRecordList = new ProductListBean();
		mRecordList.setList(list);
	}
}
