/*
 * A job-wanted record read from JSON as text fields. As a BaseBean subclass, parseObject also
 * fills the status fields when the record object has them. Ids come paired with their display
 * names, such as education_id with education_name and experience_id with experience_name.
 */
package com.oblemex.wifi.bean;

import java.io.Serializable;

/**
 * <b>求职</b>: a job-wanted record, the counterpart of RecruitmentReleaseItemBean.
 * sex is "1" male, "2" female.
 */
public class JobWantReleaseItemBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String job_id;
	private String realname;
	/**
	 * sex keeps the code text. Unlike CollectJobItemBean's sex_desc, turning "1" or "2" into a
	 * label is left to the reader.
	 */
	private String sex;
	/**
	 * age is text: a JSON number 25 is stored as "25", and a JSON null gives null.
	 */
	private String age;
	private String mobile;
	private String email;
	private String content;
	private String education_id;
	private String education_name;
	private String experience_id;
	private String experience_name;
	private String position_name;
	private String salary_name;
	private String audit_status_desc;
	private String status_desc;
	private String edit_time;
	private String release_date;
	private String view_num;
	/**
	 * is_fav is kept as the server's text; nothing here turns it into a boolean.
	 */
	private String is_fav;
	private String share_url;

	public String getJob_id() {
		return job_id;
	}

	public String getRealname() {
		return realname;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getContent() {
		return content;
	}

	public String getEducation_id() {
		return education_id;
	}

	public String getEducation_name() {
		return education_name;
	}

	public String getExperience_id() {
		return experience_id;
	}

	public String getExperience_name() {
		return experience_name;
	}

	public String getPosition_name() {
		return position_name;
	}

	public String getSalary_name() {
		return salary_name;
	}

	public String getAudit_status_desc() {
		return audit_status_desc;
	}

	public String getStatus_desc() {
		return status_desc;
	}

	public String getEdit_time() {
		return edit_time;
	}

	public String getRelease_date() {
		return release_date;
	}

	public String getView_num() {
		return view_num;
	}

	public String getIs_fav() {
		return is_fav;
	}

	public String getShare_url() {
		return share_url;
	}

}
