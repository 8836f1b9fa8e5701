/*
 * Wraps a Serializable response whose ArrayList of AppInfonBean is tagged app_list.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeAppListBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonName("app_list")
	private ArrayList<AppInfonBean> list;

	/**
	 * Uses ArrayList.toString, so the output depends on each AppInfonBean's toString; an unset
	 * list prints list=null.
	 */
	@Override
	public String toString() {
		return "HomeAppListBean [list=" + list + "]";
	}

	public ArrayList<AppInfonBean> getList() {
		return list;
	}

	public void setList(ArrayList<AppInfonBean> list) {
		this.list = list;
	}

}
