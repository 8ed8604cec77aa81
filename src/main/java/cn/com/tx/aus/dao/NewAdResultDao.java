/*
 * Holds an ad request's success flag and tip text.
 */
package cn.com.tx.aus.dao;

/** 广告接口返回 */
public class NewAdResultDao {
	private boolean ok;
	private String tips;

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}
}
