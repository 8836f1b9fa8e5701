/*
 * Wraps a response holding an ArrayList of CollectRecruitItemBean tagged with the JSON name list;
 * the getter returns null until a list is set.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class CollectRecruitListBean extends BaseBean {

	@JsonName("list")
	private ArrayList<CollectRecruitItemBean> list;

	public ArrayList<CollectRecruitItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<CollectRecruitItemBean> list) {
		this.list = list;
	}
}
