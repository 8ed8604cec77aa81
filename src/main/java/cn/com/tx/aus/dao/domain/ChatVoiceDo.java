/*
 * Same shape as the photo message: a fixed voice tag, a readable local path and a write-only url.
 */
package cn.com.tx.aus.dao.domain;

/** 语音消息 */
public class ChatVoiceDo {
	private String type = "voice";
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
