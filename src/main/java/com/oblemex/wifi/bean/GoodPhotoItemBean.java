/*
 * Describes one photo of a goods entry with six string fields, each tagged with a JsonName, and a
 * toString that lists them. It is Serializable but does not extend BaseBean.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

public class GoodPhotoItemBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * photos_id, file_id and extend_id are kept as three unrelated strings; nothing here checks
	 * any link between them.
	 */
	@JsonName("photos_id")
	private String photoID;
	@JsonName("file_id")
	private String FileID;
	@JsonName("extend_id")
	private String ExtendID;
	@JsonName("create_time")
	private String PhotoCreateTime;
	@JsonName("upload_dtime")
	private String PhotoUploadDtime;
	/**
	 * file_url is stored as given; setting it does no validation or prefixing.
	 */
	@JsonName("file_url")
	private String PhotoFileUrl;

	/**
	 * Concatenates the fields in declaration order; a null value prints as null.
	 */
	@Override
	public String toString() {
		return "GoodPhotoItemBean [photoID=" + photoID + ", FileID=" + FileID
				+ ", ExtendID=" + ExtendID + ", PhotoCreateTime="
				+ PhotoCreateTime + ", PhotoUploadDtime=" + PhotoUploadDtime
				+ ", PhotoFileUrl=" + PhotoFileUrl + "]";
	}

	public String getPhotoID() {
		return photoID;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

	public String getFileID() {
		return FileID;
	}

	public void setFileID(String fileID) {
		FileID = fileID;
	}

	public String getExtendID() {
		return ExtendID;
	}

	public void setExtendID(String extendID) {
		ExtendID = extendID;
	}

	public String getPhotoCreateTime() {
		return PhotoCreateTime;
	}

	public void setPhotoCreateTime(String photoCreateTime) {
		PhotoCreateTime = photoCreateTime;
	}

	public String getPhotoUploadDtime() {
		return PhotoUploadDtime;
	}

	public void setPhotoUploadDtime(String photoUploadDtime) {
		PhotoUploadDtime = photoUploadDtime;
	}

	public String getPhotoFileUrl() {
		return PhotoFileUrl;
	}

	public void setPhotoFileUrl(String photoFileUrl) {
		PhotoFileUrl = photoFileUrl;
	}

}
