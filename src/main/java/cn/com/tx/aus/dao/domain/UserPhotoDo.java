/*
 * Holds only the photo URL; UserPhotoDao compares rows by this object's full JSON.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** 用户相册照片 */
public class UserPhotoDo implements Serializable {
	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
