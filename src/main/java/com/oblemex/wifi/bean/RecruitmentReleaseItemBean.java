/*
 * Holds one job posting as a flat set of String fields, each tagged with the key given in
 * @JsonName, and exposes a getter and setter per field. Most coded attributes (position, job type,
 * education, experience, salary) come as an id field plus a matching name field. Audit and status
 * values likewise have a desc field next to them. The share fields group the text, link and image
 * used when the posting is shared. toString concatenates every field for logging, and nothing here
 * checks or converts any value.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 
 * <b>职位</b>
 * <p>
 *
 */
public class RecruitmentReleaseItemBean extends BaseBean implements Serializable{
	
	/**
	 * A fixed serial version keeps data written by Java serialization readable as long as the
	 * field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field is a String, including counts, flags and timestamps, so callers must parse
	 * values such as num or view_num themselves and handle null when a key is absent.
	 */
	@JsonName("user_id")
	private String user_id;//用戶id
	@JsonName("province_id")
	private String province_id;
	@JsonName("city_id")
	private String city_id;
	@JsonName("title")
	private String title;//标题
	/**
	 * Raw id for the position; its display label arrives separately in position_name, and the two
	 * are not tied together by this class.
	 */
	@JsonName("position_id")
	private String position_id;
	@JsonName("joy_type_id")
	private String joy_type_id;
	@JsonName("education_id")
	private String education_id;
	@JsonName("experience_id")
	private String experience_id;
	@JsonName("salary_id")
	private String salary_id;
	/**
	 * Number of openings kept as text exactly as received, for example "3"; no numeric check is
	 * done.
	 */
	@JsonName("num")
	private String num;
	@JsonName("company_name")
	private String company_name;
	@JsonName("company_address")
	private String company_address;
	@JsonName("company_info")
	private String company_info;//介绍
	@JsonName("contact_info")
	private String contact_info;
	@JsonName("content")
	private String content;//内容
	@JsonName("view_num")
	private String view_num;
	/**
	 * Favourite flag held as a String, so callers compare its text rather than a boolean.
	 */
	@JsonName("is_fav")
	private String is_fav;//是否收藏
	
	/**
	 * Raw audit state; its readable text is carried separately in audit_status_desc.
	 */
	@JsonName("audit_status")
	private String audit_status;
	@JsonName("is_delete")
	private String is_delete;
	@JsonName("edit_time")
	private String edit_time;
	@JsonName("create_time")
	private String create_time;
	
	
	/**
	 * The JSON key is "status" while the field is RecruimentStatus, so searching for the key name
	 * will not find this field by name.
	 */
	@JsonName("status")
	private String RecruimentStatus;//招聘状态
	@JsonName("recruit_id")
	private String recruit_id;
	@JsonName("position_name")
	private String position_name;
	@JsonName("joy_type_name")
	private String joy_type_name;
	@JsonName("education_name")
	private String education_name;
	@JsonName("experience_name")
	private String experience_name;
	@JsonName("salary_name")
	private String salary_name;
	
	/**
	 * Readable counterpart of audit_status, supplied by the payload rather than derived here.
	 */
	@JsonName("audit_status_desc")
	private String audit_status_desc;
	/**
	 * Two release fields are kept side by side, release_date and release_dtime, each stored as
	 * received with no parsing.
	 */
	@JsonName("release_date")
	private String release_date;
	@JsonName("release_dtime")
	private String release_dtime;
	@JsonName("status_desc")
	private String status_desc;
	
	/**
	 * The four share fields hold the link, title, text and image link used when the posting is
	 * shared.
	 */
	@JsonName("share_url")
	private String share_url;
	@JsonName("share_title")
	private String share_title;
	@JsonName("share_content")
	private String share_content;
	@JsonName("share_img_url")
	private String share_img_url;
	
	
	public String getShare_url() {
		return share_url;
	}
	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
	/**
	 * Lists the fields in an order that differs from their declaration (is_fav comes after
	 * status_desc); a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "RecruitmentReleaseItemBean [user_id=" + user_id
				+ ", province_id=" + province_id + ", city_id=" + city_id
				+ ", title=" + title + ", position_id=" + position_id
				+ ", joy_type_id=" + joy_type_id + ", education_id="
				+ education_id + ", experience_id=" + experience_id
				+ ", salary_id=" + salary_id + ", num=" + num
				+ ", company_name=" + company_name + ", company_address="
				+ company_address + ", company_info=" + company_info
				+ ", contact_info=" + contact_info + ", content=" + content
				+ ", view_num=" + view_num + ", audit_status=" + audit_status
				+ ", is_delete=" + is_delete + ", edit_time=" + edit_time
				+ ", create_time=" + create_time + ", RecruimentStatus="
				+ RecruimentStatus + ", recruit_id=" + recruit_id
				+ ", position_name=" + position_name + ", joy_type_name="
				+ joy_type_name + ", education_name=" + education_name
				+ ", experience_name=" + experience_name + ", salary_name="
				+ salary_name + ", audit_status_desc=" + audit_status_desc
				+ ", release_date=" + release_date + ", release_dtime="
				+ release_dtime + ", status_desc=" + status_desc
				+ ", is_fav=" + is_fav
				+ ", share_url=" + share_url
				+ ", share_title=" + share_title
				+ ", share_content=" + share_content
				+ ", share_img_url=" + share_img_url
				+ "]";
	}
	public String getShare_title() {
		return share_title;
	}
	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}
	public String getShare_content() {
		return share_content;
	}
	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}
	public String getShare_img_url() {
		return share_img_url;
	}
	public void setShare_img_url(String share_img_url) {
		this.share_img_url = share_img_url;
	}
	public String getIs_fav() {
		return is_fav;
	}
	public void setIs_fav(String is_fav) {
		this.is_fav = is_fav;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getProvince_id() {
		return province_id;
	}
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
	public String getCity_id() {
		return city_id;
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPosition_id() {
		return position_id;
	}
	public void setPosition_id(String position_id) {
		this.position_id = position_id;
	}
	public String getJoy_type_id() {
		return joy_type_id;
	}
	public void setJoy_type_id(String joy_type_id) {
		this.joy_type_id = joy_type_id;
	}
	public String getEducation_id() {
		return education_id;
	}
	public void setEducation_id(String education_id) {
		this.education_id = education_id;
	}
	public String getExperience_id() {
		return experience_id;
	}
	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}
	public String getSalary_id() {
		return salary_id;
	}
	public void setSalary_id(String salary_id) {
		this.salary_id = salary_id;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getCompany_name() {
		return company_name;
	}
	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
	public String getCompany_address() {
		return company_address;
	}
	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}
	public String getCompany_info() {
		return company_info;
	}
	public void setCompany_info(String company_info) {
		this.company_info = company_info;
	}
	public String getContact_info() {
		return contact_info;
	}
	public void setContact_info(String contact_info) {
		this.contact_info = contact_info;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getView_num() {
		return view_num;
	}
	public void setView_num(String view_num) {
		this.view_num = view_num;
	}
	public String getAudit_status() {
		return audit_status;
	}
	public void setAudit_status(String audit_status) {
		this.audit_status = audit_status;
	}
	public String getIs_delete() {
		return is_delete;
	}
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	public String getEdit_time() {
		return edit_time;
	}
	public void setEdit_time(String edit_time) {
		this.edit_time = edit_time;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getRecruimentStatus() {
		return RecruimentStatus;
	}
	/**
	 * The parameter differs from the field only in its first letter's case, so the assignment
	 * needs no this prefix.
	 */
	public void setRecruimentStatus(String recruimentStatus) {
		RecruimentStatus = recruimentStatus;
	}
	public String getRecruit_id() {
		return recruit_id;
	}
	public void setRecruit_id(String recruit_id) {
		this.recruit_id = recruit_id;
	}
	public String getPosition_name() {
		return position_name;
	}
	public void setPosition_name(String position_name) {
		this.position_name = position_name;
	}
	public String getJoy_type_name() {
		return joy_type_name;
	}
	public void setJoy_type_name(String joy_type_name) {
		this.joy_type_name = joy_type_name;
	}
	public String getEducation_name() {
		return education_name;
	}
	public void setEducation_name(String education_name) {
		this.education_name = education_name;
	}
	public String getExperience_name() {
		return experience_name;
	}
	public void setExperience_name(String experience_name) {
		this.experience_name = experience_name;
	}
	public String getSalary_name() {
		return salary_name;
	}
	public void setSalary_name(String salary_name) {
		this.salary_name = salary_name;
	}
	public String getAudit_status_desc() {
		return audit_status_desc;
	}
	public void setAudit_status_desc(String audit_status_desc) {
		this.audit_status_desc = audit_status_desc;
	}
	public String getRelease_date() {
		return release_date;
	}
	public void setRelease_date(String release_date) {
		this.release_date = release_date;
	}
	public String getRelease_dtime() {
		return release_dtime;
	}
	public void setRelease_dtime(String release_dtime) {
		this.release_dtime = release_dtime;
	}
	public String getStatus_desc() {
		return status_desc;
	}
	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}
	/**
	 * Static accessor that returns the serial version constant, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
