/*
 * Keeps a list of recruitment search strings and persists the whole object through FileSaveHandler
 * at the cache path /search/recruitment. save creates the /search directory first. read and remove
 * rebuild the same path string, so all three must change together.
 */
package com.oblemex.wifi.bean;

import android.content.Context;

import com.belvebex.library.basis.gadget.FileSaveHandler;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class SearchRecruitmentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<String> list;

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	/**
	 * Creates the shared /search folder when it is absent, then writes this object to the
	 * recruitment file inside it.
	 */
	public void save(Context context) {
		File path = new File(context.getCacheDir().getPath() + "/search/");
		if (!path.exists()) {
			path.mkdirs();
		}

		FileSaveHandler.saveObject(path.getAbsolutePath() + "/recruitment",
				this);
	}

	/**
	 * Reads from the same recruitment path and casts the result to SearchRecruitmentBean.
	 */
	public static SearchRecruitmentBean read(Context context) {
		String path = context.getCacheDir().getPath() + "/search/recruitment";
		return (SearchRecruitmentBean) FileSaveHandler.readObject(path);
	}

	public static void remove(Context context) {
		String path = context.getCacheDir().getPath() + "/search/recruitment";
		FileSaveHandler.removeObject(path);
	}

}
