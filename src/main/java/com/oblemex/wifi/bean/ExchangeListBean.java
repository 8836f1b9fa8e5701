/*
 * Wraps a response whose ArrayList of ExchangeItemBean is tagged S_CONVERT_PRO, so the Java name
 * list differs from its JSON name.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class ExchangeListBean extends BaseBean {

	@JsonName("S_CONVERT_PRO")
	private ArrayList<ExchangeItemBean> list;

	public ArrayList<ExchangeItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<ExchangeItemBean> list) {
		this.list = list;
	}
}
