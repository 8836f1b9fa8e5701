/*
 * Wraps a response with an ArrayList of MerchantItemBean tagged shop_list. It is exposed through
 * shoplist accessors rather than the getList name most other wrappers here use.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class HomeMerchantListBean extends BaseBean{

	@JsonName("shop_list")
	private ArrayList<MerchantItemBean> shoplist;

	/**
	 * Prints the list through ArrayList.toString, or null when it is unset.
	 */
	@Override
	public String toString() {
		return "HomeMerchantListBean [shoplist=" + shoplist + "]";
	}

	public ArrayList<MerchantItemBean> getShoplist() {
		return shoplist;
	}

	public void setShoplist(ArrayList<MerchantItemBean> shoplist) {
		this.shoplist = shoplist;
	}
	
}
