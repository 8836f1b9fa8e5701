/*
 * Wraps a response body whose single ArrayList of AppItemBean entries is tagged with the JSON name
 * list; the list stays null until it is set.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class AppListBean extends BaseBean {
	@JsonName("list")
	private ArrayList<AppItemBean> list;

	public ArrayList<AppItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<AppItemBean> list) {
		this.list = list;
	}
}
