/*
 * The constructor fixes the auto flag, content stays settable, and no field has a getter.
 */
package cn.com.tx.aus.dao.domain;

/** 打招呼消息内容 */
public class SayHelloDo {
	private String type = "hello";
	private boolean auto;
	private String content;

	public SayHelloDo(boolean auto) {
		this.auto = auto;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
