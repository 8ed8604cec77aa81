/*
 * No constructor arguments or accessors, so every instance holds only the fixed type tag.
 */
package cn.com.tx.aus.dao.domain;

/** 心动消息内容 */
public class ChatHeartDo {
	private String type = "heart";
}
