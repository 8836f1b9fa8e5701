/*
 * Wraps a response holding an ArrayList of GoodPhotoItemBean tagged with the JSON name list, which
 * getList returns by reference.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class GoodPhotoListBean extends BaseBean {

	@JsonName("list")
	private ArrayList<GoodPhotoItemBean> list;

	public ArrayList<GoodPhotoItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<GoodPhotoItemBean> list) {
		this.list = list;
	}

}
