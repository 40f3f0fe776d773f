package com.torveza.sdk.data;

/**
 * 一次上报的设备/渠道信息（由 DataManager 填写）
 */
public class TicketObject {
	public String certificate;
	public String android_id;
	public String imei;
	public String imsi;
	public String Mac;
	public String phonenumber;
	public String isp;
	public String aid;
	public String packagename;
	public String action_page;
	public int count;
	public String SDKVersion;
	public String platformVersion;
	public String deviceName;
	public String screenSize;
	public float scale;
}
