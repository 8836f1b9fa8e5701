/*
 * Wraps a response whose single own field is an ArrayList of CollectProductItemBean, tagged with
 * the JSON name list and exposed by plain accessors.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class CollectProductListBean extends BaseBean {

	@JsonName("list")
	private ArrayList<CollectProductItemBean> list;

	public ArrayList<CollectProductItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<CollectProductItemBean> list) {
		this.list = list;
	}
	
}
