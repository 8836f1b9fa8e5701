/*
 * Wraps a response holding an ArrayList of IntegralItemBean tagged with the JSON name list, null
 * until set.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class IntegralListBean extends BaseBean {

	@JsonName("list")
	private ArrayList<IntegralItemBean> list;

	public ArrayList<IntegralItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<IntegralItemBean> list) {
		this.list = list;
	}

}
