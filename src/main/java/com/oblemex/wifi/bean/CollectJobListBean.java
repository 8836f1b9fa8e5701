/*
 * Wraps a response whose only own field is an ArrayList of CollectJobItemBean, tagged with the
 * JSON name list and null until set.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class CollectJobListBean extends BaseBean {

	@JsonName("list")
	private ArrayList<CollectJobItemBean> list;

	public ArrayList<CollectJobItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<CollectJobItemBean> list) {
		this.list = list;
	}
	
}
