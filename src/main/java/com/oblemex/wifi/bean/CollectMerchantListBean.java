/*
 * Wraps a response holding an ArrayList of CollectMerchantItemBean tagged with the JSON name list;
 * setList stores the caller's list without copying it.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class CollectMerchantListBean extends BaseBean {

	@JsonName("list")
	private ArrayList<CollectMerchantItemBean> list;

	public ArrayList<CollectMerchantItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<CollectMerchantItemBean> list) {
		this.list = list;
	}
}
