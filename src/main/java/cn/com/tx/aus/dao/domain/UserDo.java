/*
 * Boxed profile fields for one user. UserDao stores a whole instance as the JSON column of the
 * user table and parses it back into this type. Many fields have only getters, so they are filled
 * by that parsing rather than by code here. Serializable, so an instance can also be passed in an
 * Intent or Bundle.
 */
package cn.com.tx.aus.dao.domain;

import java.io.Serializable;

/** 用户资料 */
public class UserDo implements Serializable {
	/**
	 * UserDao keys every lookup, delete and update on this; a null uid becomes the text "null" via
	 * String.valueOf in those queries.
	 */
	private Integer uid;
	private String skey;
	private String password;
	private String nick;
	private String summary;
	/**
	 * Like summary and most fields below, it can be filled only by parsing, as no setter exists.
	 */
	private Long birth;
	private Integer sex;
	private Integer province;
	private Integer city;
	/**
	 * district and bright can be set but not read back through this class.
	 */
	private Integer district;
	private Integer bright;
	/**
	 * Boxed Booleans, so null is possible besides true and false; unboxing a null throws
	 * NullPointerException.
	 */
	private Boolean vId;
	private Boolean vPhone;
	private String phone;
	private String face;
	/**
	 * Local image path: NewFastRegisterHandler puts the chosen picture here on a UserDo holding
	 * only uid, then hands it to AmUserInfoRunnable.
	 */
	private String faceLocal;
	private Integer vip;
	private Integer height;
	private Integer weight;
	private Integer income;
	private Long lastLogin;
	private Integer blood;
	private Integer edu;
	private Integer job;
	private Integer beauty;
	private Integer house;
	private Integer marry;
	private Integer wantBaby;
	private Integer rmtLove;
	private Integer msex;
	private Integer withFamily;
	private Integer like;
	private Integer interest;
	private Integer personal;

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getSummary() {
		return summary;
	}

	public Long getBirth() {
		return birth;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Integer getProvince() {
		return province;
	}

	public void setProvince(Integer province) {
		this.province = province;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}

	public void setDistrict(Integer district) {
		this.district = district;
	}

	public void setBright(Integer bright) {
		this.bright = bright;
	}

	public Boolean getVId() {
		return vId;
	}

	public Boolean getVPhone() {
		return vPhone;
	}

	public void setVId(Boolean vId) {
		this.vId = vId;
	}

	public void setVPhone(Boolean vPhone) {
		this.vPhone = vPhone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getFaceLocal() {
		return faceLocal;
	}

	public void setFaceLocal(String faceLocal) {
		this.faceLocal = faceLocal;
	}

	public Integer getVip() {
		return vip;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}

	public Integer getHeight() {
		return height;
	}

	public Integer getWeight() {
		return weight;
	}

	public Integer getIncome() {
		return income;
	}

	public Long getLastLogin() {
		return lastLogin;
	}

	public Integer getBlood() {
		return blood;
	}

	public Integer getEdu() {
		return edu;
	}

	public Integer getJob() {
		return job;
	}

	public Integer getBeauty() {
		return beauty;
	}

	public Integer getHouse() {
		return house;
	}

	public Integer getMarry() {
		return marry;
	}

	public Integer getWantBaby() {
		return wantBaby;
	}

	public Integer getRmtLove() {
		return rmtLove;
	}

	public Integer getMsex() {
		return msex;
	}

	public Integer getWithFamily() {
		return withFamily;
	}

	public Integer getLike() {
		return like;
	}

	public Integer getInterest() {
		return interest;
	}

	public Integer getPersonal() {
		return personal;
	}
}
