/*
 * A read-only holder for one feed ad's link, app name, download count and image URL.
 */
package cn.com.tx.aus.dao;

/** 信息流广告 */
public class AdvertsDo {
	private String linkUrl;
	private String appName;
	private Integer downloads;
	private String imageUrl;

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getAppName() {
		return appName;
	}

	public Integer getDownloads() {
		return downloads;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
