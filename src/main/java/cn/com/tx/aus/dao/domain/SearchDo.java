/*
 * Mutable set of search filters, each boxed so it can stay null.
 */
package cn.com.tx.aus.dao.domain;

/** 搜索条件 */
public class SearchDo {
	/**
	 * Byte here, whereas UserDo keeps sex as an Integer, so comparing the two needs a conversion.
	 */
	private Byte sex;
	private Integer locate;
	private Integer city;
	private Integer minAge;
	private Integer maxAge;

	public Byte getSex() {
		return sex;
	}

	public void setSex(Byte sex) {
		this.sex = sex;
	}

	public Integer getLocate() {
		return locate;
	}

	public void setLocate(Integer locate) {
		this.locate = locate;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}

	public Integer getMinAge() {
		return minAge;
	}

	public void setMinAge(Integer minAge) {
		this.minAge = minAge;
	}

	public Integer getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(Integer maxAge) {
		this.maxAge = maxAge;
	}
}
