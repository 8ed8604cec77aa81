/*
 * Fixed type tag plus a local path and a remote url; url can be set but has no getter.
 */
package cn.com.tx.aus.dao.domain;

/** 图片消息 */
public class ChatPhotoDo {
	private String type = "photo";
	private String local;
	private String url;

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
