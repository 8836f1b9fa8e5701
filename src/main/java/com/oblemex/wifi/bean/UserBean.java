package com.oblemex.wifi.bean;

import android.content.Context;
import android.text.TextUtils;

import com.belvebex.library.basis.gadget.FileSaveHandler;
import com.oblemex.wifi.base.BaseApp;

import java.io.Serializable;

/**
 * The logged-in user, kept in BaseApp.mUserBean and saved across starts.
 * sex is "1" male, "2" female; shop_info is the user's shop, null when there is none.
 */
public class UserBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String token;
	private String city_id;
	private String mobile;
	private String nickname;
	private String sex;
	private String email;
	private String head_url;
	private String score;
	private String msg_unread_num;
	private MerchantItemBean shop_info;
	private BindInfoBean bind_info;

	public static boolean isLogin() {
		return BaseApp.mUserBean != null
				&& !TextUtils.isEmpty(BaseApp.mUserBean.getId());
	}

	/**
	 * The user stays in the app's files directory, not the cache, so that a login outlives
	 * restarts and cache clearing.
	 */
	public void save(Context context) {
		FileSaveHandler.saveObject(context.getFilesDir().getPath() + "/user", this);
	}

	/**
	 * Returns null when no user is saved.
	 */
	public static UserBean read(Context context) {
		return (UserBean) FileSaveHandler.readObject(context.getFilesDir().getPath() + "/user");
	}

	public static void remove(Context context) {
		FileSaveHandler.removeObject(context.getFilesDir().getPath() + "/user");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getToken() {
		return token;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHead_url() {
		return head_url;
	}

	public String getScore() {
		return score;
	}

	public String getMsg_unread_num() {
		return msg_unread_num;
	}

	public MerchantItemBean getShop_info() {
		return shop_info;
	}

	public BindInfoBean getBind_info() {
		return bind_info;
	}

}
