/*
 * Wraps the salary options list received under the key "salary_list".
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

/**
 * 
 * <b>薪资列表</b>
 * <p>
 *
 */
public class SalaryRecruitListBean extends BaseBean {
	

	/**
	 * The JSON key is "salary_list" though the field is named list; it stays null when the key is
	 * absent.
	 */
	@JsonName("salary_list")
	private ArrayList<SalaryRecruitItemBean> list;

	public ArrayList<SalaryRecruitItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<SalaryRecruitItemBean> list) {
		this.list = list;
	}
	
	
}
