package com.renvonix;

/**
 * 悬浮窗菜单项
 */
public class TalsaRenMenuData {

	private int key;
	private int resourceId;
	private String url;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
