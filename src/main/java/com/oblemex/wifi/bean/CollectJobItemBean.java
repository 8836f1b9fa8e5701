/*
 * One job-wanted row of the favourites list, all text and without setters. JSON.parseObject fills
 * each field from the key with its name. A JSON null or an absent key leaves the field null, so
 * every getter can return null.
 */
package com.oblemex.wifi.bean;

import java.io.Serializable;

/**
 * A favourite job-wanted row; sex_desc is already text (男/女).
 */
public class CollectJobItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String job_id;
	private String realname;
	private String sex_desc;
	private String education_name;
	private String experience_name;
	private String position_name;

	public String getJob_id() {
		return job_id;
	}

	public String getRealname() {
		return realname;
	}

	public String getSex_desc() {
		return sex_desc;
	}

	public String getEducation_name() {
		return education_name;
	}

	public String getExperience_name() {
		return experience_name;
	}

	public String getPosition_name() {
		return position_name;
	}

}
