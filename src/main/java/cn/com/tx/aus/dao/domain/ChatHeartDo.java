package cn.com.tx.aus.dao.domain;

/** 心动/招呼消息内容 */
public class ChatHeartDo {
	private String type = "heart";
	private String content;

	public void setContent(String content) {
		this.content = content;
	}
}
