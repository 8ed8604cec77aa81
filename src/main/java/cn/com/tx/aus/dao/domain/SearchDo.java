package cn.com.tx.aus.dao.domain;

/** 搜索条件 */
public class SearchDo {
	private Byte sex;
	private Integer locate;
	private Integer city;

	public void setSex(Byte sex) {
		this.sex = sex;
	}

	public void setLocate(Integer locate) {
		this.locate = locate;
	}

	public void setCity(Integer city) {
		this.city = city;
	}
}
