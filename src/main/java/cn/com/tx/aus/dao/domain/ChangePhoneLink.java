/*
 * Getter-only: the other user's id, avatar, and an int state that defaults to 0.
 */
package cn.com.tx.aus.dao.domain;

/** 互换手机号记录 */
public class ChangePhoneLink {
	private Integer fuid;
	private String face;
	private int state;

	public String getFace() {
		return face;
	}

	public Integer getFuid() {
		return fuid;
	}

	public int getState() {
		return state;
	}
}
