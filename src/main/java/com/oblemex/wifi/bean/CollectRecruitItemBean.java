/*
 * One favourite recruitment row, held as text fields that JSON.parseObject fills from the keys of
 * the same names.
 */
package com.oblemex.wifi.bean;

import java.io.Serializable;

/**
 * A favourite recruitment row.
 */
public class CollectRecruitItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String recruit_id;
	private String recruit_name;
	private String salary_name;
	private String company_name;
	/**
	 * fav_date keeps the server's text as it came; no date parsing happens in this bean.
	 */
	private String fav_date;

	public String getRecruit_id() {
		return recruit_id;
	}

	public String getRecruit_name() {
		return recruit_name;
	}

	public String getSalary_name() {
		return salary_name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getFav_date() {
		return fav_date;
	}

}
