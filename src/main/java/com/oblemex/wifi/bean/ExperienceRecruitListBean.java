/*
 * Wraps a response holding an ArrayList of ExperienceRecruitItemBean tagged experience_list, while
 * the Java field is still called list.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class ExperienceRecruitListBean extends BaseBean{

	@JsonName("experience_list")
	private ArrayList<ExperienceRecruitItemBean> list;

	/**
	 * Delegates to ArrayList.toString, which prints each element's toString in order, or null when
	 * the list is unset.
	 */
	@Override
	public String toString() {
		return "ExperienceRecruitListBean [list=" + list + "]";
	}

	public ArrayList<ExperienceRecruitItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<ExperienceRecruitItemBean> list) {
		this.list = list;
	}
}
