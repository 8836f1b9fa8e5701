/*
 * Holds one score record in twelve string fields. Each field is tagged with a JsonName that puts a
 * short snake_case name, such as user_id, on an integral-prefixed Java field. Unlike most beans
 * here, it neither extends BaseBean nor implements Serializable.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

public class IntegralItemBean {

	public String getIntegralId() {
		return integralId;
	}

	public void setIntegralId(String integralId) {
		this.integralId = integralId;
	}

	public String getIntegralUserId() {
		return integralUserId;
	}

	public void setIntegralUserId(String integralUserId) {
		this.integralUserId = integralUserId;
	}

	public String getIntegralScore() {
		return integralScore;
	}

	public void setIntegralScore(String integralScore) {
		this.integralScore = integralScore;
	}

	public String getIntegralRole() {
		return integralRole;
	}

	public void setIntegralRole(String integralRole) {
		this.integralRole = integralRole;
	}

	public String getIntegralRoleMd5() {
		return integralRoleMd5;
	}

	public void setIntegralRoleMd5(String integralRoleMd5) {
		this.integralRoleMd5 = integralRoleMd5;
	}

	public String getIntegralAdminId() {
		return integralAdminId;
	}

	public void setIntegralAdminId(String integralAdminId) {
		this.integralAdminId = integralAdminId;
	}

	public String getIntegralYm() {
		return integralYm;
	}

	public void setIntegralYm(String integralYm) {
		this.integralYm = integralYm;
	}

	public String getIntegralYmd() {
		return integralYmd;
	}

	public void setIntegralYmd(String integralYmd) {
		this.integralYmd = integralYmd;
	}

	public String getIntegralCreateTime() {
		return integralCreateTime;
	}

	public void setIntegralCreateTime(String integralCreateTime) {
		this.integralCreateTime = integralCreateTime;
	}

	public String getIntegralTitle() {
		return integralTitle;
	}

	public void setIntegralTitle(String integralTitle) {
		this.integralTitle = integralTitle;
	}

	public String getIntegralDate() {
		return integralDate;
	}

	public void setIntegralDate(String integralDate) {
		this.integralDate = integralDate;
	}

	public String getIntegralDtim() {
		return integralDtim;
	}

	public void setIntegralDtim(String integralDtim) {
		this.integralDtim = integralDtim;
	}

	/**
	 * The fields are declared after the accessors; Java resolves members regardless of order, so
	 * this layout has no effect.
	 */
	@JsonName("id")
	private String integralId;
	
	@JsonName("user_id")
	private String integralUserId;
	
	/**
	 * score is a string, so totals need parsing: joining 5 and 10 as strings with + gives 510, not
	 * 15.
	 */
	@JsonName("score")
	private String integralScore;
	
	@JsonName("role")
	private String integralRole;
	
	/**
	 * role and role_md5 are stored independently; nothing here computes or checks one from the
	 * other.
	 */
	@JsonName("role_md5")
	private String integralRoleMd5;
	
	@JsonName("admin_id")
	private String integralAdminId;
	
	/**
	 * ym, ymd, create_time, date and dtim are five separate strings; this class never derives one
	 * from another or checks that they agree.
	 */
	@JsonName("ym")
	private String integralYm;
	
	@JsonName("ymd")
	private String integralYmd;
	
	@JsonName("create_time")
	private String integralCreateTime;
	
	@JsonName("title")
	private String integralTitle;
	
	@JsonName("date")
	private String integralDate;
	
	@JsonName("dtim")
	private String integralDtim;
	
	
}
