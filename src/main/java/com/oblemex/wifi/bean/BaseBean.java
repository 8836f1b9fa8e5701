package com.oblemex.wifi.bean;

import java.io.Serializable;

/**
 * The status every reply carries: {"statusCode": "...", "statusInfo": "...", "resultData": {...}}.
 * statusCode is text: "200" ok, "401" login expired or token missing, "402" third-party (SSO)
 * account not bound; any other value is a failure. The backend stand-in uses the same values.
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public static final String CODE_OK = "200";
	public static final String CODE_TIMER_OUT = "401";
	public static final String CODE_SSO = "402";

	private String statusCode;
	/**
	 * The server's message, shown to the user.
	 */
	private String statusInfo;
	/**
	 * The payload as raw JSON text; the result bean is parsed from it.
	 */
	private String resultData;

	public boolean isCodeOk() {
		return CODE_OK.equals(statusCode);
	}

	public boolean isCodeTimerOut() {
		return CODE_TIMER_OUT.equals(statusCode);
	}

	public boolean isSsoCode() {
		return CODE_SSO.equals(statusCode);
	}

	/**
	 * Starts with "{": the login and portal screens take only such a result as parsed JSON.
	 */
	@Override
	public String toString() {
		return "{statusCode=" + statusCode + ", statusInfo=" + statusInfo
				+ ", resultData=" + resultData + "}";
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusInfo() {
		return statusInfo;
	}

	public void setStatusInfo(String statusInfo) {
		this.statusInfo = statusInfo;
	}

	public String getResultData() {
		return resultData;
	}

	public void setResultData(String resultData) {
		this.resultData = resultData;
	}

}
