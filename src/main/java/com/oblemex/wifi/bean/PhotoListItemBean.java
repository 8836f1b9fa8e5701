/*
 * Holds the identifiers, timestamps and file URL of one photo as Strings, each field tagged with
 * its own @JsonName value; ProductItemBean keeps a list of these. toString prints all six fields.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

public class PhotoListItemBean implements Serializable
{
	private static final long serialVersionUID = 1L;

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

	@JsonName("file_url")
	private String PhotoFileUrl;

	@Override
	public String toString()
	{
		return "PhotoListItemBean [photoID=" + photoID + ", FileID=" + FileID + ", ExtendID=" + ExtendID + ", PhotoCreateTime=" + PhotoCreateTime + ", PhotoUploadDtime=" + PhotoUploadDtime + ", PhotoFileUrl=" + PhotoFileUrl + "]";
	}

	public String getPhotoID()
	{
		return photoID;
	}

	public void setPhotoID(String photoID)
	{
		this.photoID = photoID;
	}

	public String getFileID()
	{
		return FileID;
	}

	/**
	 * The parameter differs from the field FileID only in case, so the bare name on the left is
	 * the field. Renaming the parameter to FileID would turn this line into a self-assignment that
	 * leaves the field unchanged. The same holds for the setters below.
	 */
	public void setFileID(String fileID)
	{
		FileID = fileID;
	}

	public String getExtendID()
	{
		return ExtendID;
	}

	public void setExtendID(String extendID)
	{
		ExtendID = extendID;
	}

	public String getPhotoCreateTime()
	{
		return PhotoCreateTime;
	}

	public void setPhotoCreateTime(String photoCreateTime)
	{
		PhotoCreateTime = photoCreateTime;
	}

	public String getPhotoUploadDtime()
	{
		return PhotoUploadDtime;
	}

	public void setPhotoUploadDtime(String photoUploadDtime)
	{
		PhotoUploadDtime = photoUploadDtime;
	}

	public String getPhotoFileUrl()
	{
		return PhotoFileUrl;
	}

	public void setPhotoFileUrl(String photoFileUrl)
	{
		PhotoFileUrl = photoFileUrl;
	}
}
