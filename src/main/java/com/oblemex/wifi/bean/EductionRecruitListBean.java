/*
 * Wraps a response whose list field is tagged education_list rather than list and holds
 * EductionRecruitItemBean entries.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class EductionRecruitListBean extends BaseBean{

	@JsonName("education_list")
	private ArrayList<EductionRecruitItemBean> list;

	/**
	 * Prints the list through ArrayList.toString, or list=null when it is unset.
	 */
	@Override
	public String toString() {
		return "EductionRecruitListBean [list=" + list + "]";
	}

	public ArrayList<EductionRecruitItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<EductionRecruitItemBean> list) {
		this.list = list;
	}
}
