package com.oblemex.wifi.bean;

/**
 * A recruitment record: the same record as RecruitmentReleaseItemBean.
 */
public class RecruitItemBean extends RecruitmentReleaseItemBean {

	private static final long serialVersionUID = 1L;

}
