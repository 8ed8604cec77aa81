/*
 * Getter-only advert record with id, weight, download link, picture and name;
 * NewFastRegisterHandler passes the download link to the APK download runnable after registration.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** 开屏、退出、静默广告 */
public class AppAdvertDo implements Serializable {
	private Integer id;
	private Integer weight;
	private String downloadUrl;
	private String pic;
	private String name;

	public Integer getId() {
		return id;
	}

	public Integer getWeight() {
		return weight;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getPic() {
		return pic;
	}

	public String getName() {
		return name;
	}
}
