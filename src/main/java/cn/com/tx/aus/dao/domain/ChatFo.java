/*
 * Immutable: the constructor fixes the friend id, the unread count news and the last content, and
 * only getters follow; fuid and news are primitives, so never null.
 */
package cn.com.tx.aus.dao.domain;

/** 会话：与某好友的最后一条消息及未读数 */
public class ChatFo {
	private int fuid;
	private int news;
	private String content;

	public ChatFo(int fuid, int news, String content) {
		this.fuid = fuid;
		this.news = news;
		this.content = content;
	}

	public int getFuid() {
		return fuid;
	}

	public int getNews() {
		return news;
	}

	public String getContent() {
		return content;
	}
}
