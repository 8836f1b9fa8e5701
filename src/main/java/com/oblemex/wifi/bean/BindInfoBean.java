/*
 * Holds three binding indicators as plain strings, one each for weibo, weixin and qq. The fields
 * are package-private and carry no JsonName annotations.
 */
package com.oblemex.wifi.bean;

public class BindInfoBean extends BaseBean {
	/**
	 * Kept as text, so any true or false meaning depends on the string the caller compares
	 * against.
	 */
	String is_bind_weibo;
	String is_bind_weixin;
	String is_bind_qq;

	public String getIs_bind_weibo() {
		return is_bind_weibo;
	}

	public void setIs_bind_weibo(String is_bind_weibo) {
		this.is_bind_weibo = is_bind_weibo;
	}

	public String getIs_bind_weixin() {
		return is_bind_weixin;
	}

	public void setIs_bind_weixin(String is_bind_weixin) {
		this.is_bind_weixin = is_bind_weixin;
	}

	public String getIs_bind_qq() {
		return is_bind_qq;
	}

	public void setIs_bind_qq(String is_bind_qq) {
		this.is_bind_qq = is_bind_qq;
	}

}
