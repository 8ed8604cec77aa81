/*
 * Getter-only entry holding a photo, text content and the related user's full UserDo profile.
 */
package cn.com.tx.aus.dao.domain;

/** 爱意树 */
public class LoveTreeDo {
	private String photo;
	private String content;
	private UserDo user;

	public String getPhoto() {
		return photo;
	}

	public String getContent() {
		return content;
	}

	public UserDo getUser() {
		return user;
	}
}
