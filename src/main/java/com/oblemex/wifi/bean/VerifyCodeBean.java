package com.oblemex.wifi.bean;

/**
 * Reply to the SMS code request; only its status text is read.
 */
public class VerifyCodeBean extends BaseBean {
}
