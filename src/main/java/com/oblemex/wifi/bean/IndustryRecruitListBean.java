/*
 * Wraps a response whose ArrayList of IndustryRecruitItemBean is tagged position_list, while the
 * Java field keeps the name list.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class IndustryRecruitListBean extends BaseBean {

	@JsonName("position_list")
	private ArrayList<IndustryRecruitItemBean> list;

	public ArrayList<IndustryRecruitItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<IndustryRecruitItemBean> list) {
		this.list = list;
	}
}
