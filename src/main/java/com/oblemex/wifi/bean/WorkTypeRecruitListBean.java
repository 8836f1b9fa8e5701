/*
 * Wraps the job type options list received under the JSON key "joy_type_list".
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

/**
 * 
 * <b>工作类型列表</b>
 * <p>
 * 
 */
public class WorkTypeRecruitListBean extends BaseBean {

	/**
	 * The key "joy_type_list" maps to the field list and holds WorkTypeRecruitItemBean entries; it
	 * stays null when absent.
	 */
	@JsonName("joy_type_list")
	private ArrayList<WorkTypeRecruitItemBean> list;

	public ArrayList<WorkTypeRecruitItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<WorkTypeRecruitItemBean> list) {
		this.list = list;
	}

}
