/*
 * Holds an update-check response and compares its version_code with the installed app's version
 * code from SystemParamsUtils. isNeedUpdate returns the result as a boolean, while checkUpdate
 * opens a dialog through showUpdateDialog when the server version is higher. The dialog either
 * opens the download URL in a viewer or launches an installer for a local apk under Constants.DIR.
 * The choice depends on whether that file exists.
 */
package com.oblemex.wifi.bean;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.oblemex.wifi.R;
import com.oblemex.wifi.base.Constants;
import com.oblemex.wifi.utils.IntentUtils;
import com.oblemex.wifi.utils.SystemParamsUtils;
import com.oblemex.wifi.view.CustomDialog;
import com.belvebex.library.json.annotation.JsonName;

import java.io.File;

/**
 * 
 * <b>更新</b>
 * <p>
 *
 */
public class UpdateBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	public static final String APP_TYPE = "android";
	/**
	 * Check-update endpoint, built by appending "other/check_update" to Constants.IP.
	 */
	public static final String URL = Constants.IP+"other/check_update";
	private String name;
	@JsonName("version_code")
	private int version;
	@JsonName("download_url")
	private String downurl;
	@JsonName("version_name")
	private String version_name;
	@JsonName("content")
	private String info;
	/**
	 * Filled from the key "file_id" despite the field name orderid.
	 */
	@JsonName("file_id")
	private String orderid;
	@JsonName("update_date")
	private String update;

	public String getName() {
		return name;

	}

	public void setName(String name) {
		this.name = name;

	}

	public int getVersion() {
		return version;

	}

	public void setVersion(int version) {
		this.version = version;

	}

	public String getDownurl() {
		return downurl;

	}

	public void setDownurl(String downurl) {
		this.downurl = downurl;

	}

	public String getVersion_name() {
		return version_name;
	}

	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}

	public String getInfo() {
		return info;

	}

	public void setInfo(String info) {
		this.info = info;

	}

	public String getOrderid() {
		return orderid;

	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;

	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	/**
	 * 根据服务端返回版本号与当前版本号之比较
	 * @param mContext
	 * @return
	 */
	public boolean isNeedUpdate(Context mContext){
		// Returns true only for a strictly higher server version: server 12 against installed 11
		// gives true, while 11 against 11 gives false.
		if (this.getVersion()>SystemParamsUtils.getAPPVersonCode(mContext)) {
			 return true;
		}
		return false;
	}
	
	
	/**
	 * 根据服务端返回版本号与当前版本号之比较做弹出对话框操作
	 * @param mContext
	 */
	public void checkUpdate(final Context mContext,boolean showToast) {
		// Uses the same strict comparison as isNeedUpdate; the showToast argument does not affect
		// the outcome.
		if (this.getVersion()>SystemParamsUtils.getAPPVersonCode(mContext)) {
			showUpdateDialog(mContext);
		}
	}
	
	private void showUpdateDialog(final Context mContext){
		CustomDialog.Builder builder = new CustomDialog.Builder(
				mContext);
		final String filePath=Constants.DIR;
		// File name is the app name, "V", the version name and ".apk"; for example, version name
		// 2.1 gives "<app name>V2.1.apk".
		final String fileName=mContext.getResources().getString(R.string.app_name)+"V"+this.getVersion_name()+".apk";
		File file = new File(filePath + fileName);
		// Removes any file already at that path before the branch below checks whether the file
		// exists.
		if (file.exists()) {
			file.delete();
		}
		DialogInterface.OnClickListener listener;
		// When no local file is present, the positive button opens the download URL through
		// IntentUtils.ViewUrl.
		if (!file.exists()) {// 文件不存在
			builder.setTitle("检测到新版本！");
			builder.setMessage("最新版本号：" + this.getVersion_name() + "\n\n更新内容\n" + this.getInfo());
			listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					IntentUtils.ViewUrl(mContext, getDownurl());
					Log.e("getVersion_name()","getVersion_name() == "+getVersion_name());
					Log.e("getDownurl()","getDownurl() == "+getDownurl());
				}
			};
		} else {
			builder.setTitle("检测到新版本！");
			// This message shows the numeric version code, while the other branch shows the
			// version name.
			builder.setMessage("最新版本号：" + this.getVersion()
					+ "\n最新版本已下载，是否安装？\n\n更新内容：\n" + this.getInfo());
			listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Starts an install view for the local apk by using the package-archive MIME
					// type.
					intent.setDataAndType(Uri.fromFile(new File(filePath
							+ fileName)), "application/vnd.android.package-archive");
					mContext.startActivity(intent);
				}
			};
		}
		// The positive button runs whichever listener the branch above chose.
		builder.setPositiveButton("立即更新", listener);
		builder.setNegativeButton("以后再说", null);
		builder.create().show();
	
	}
	
	
}
