/*
 * Getter-only boxed bounds that UserWantDao stores whole as JSON under a uid: min and max for age
 * and height, a minimum only for education and income, and one province.
 */
package cn.com.tx.aus.dao.domain;

/** 择偶条件 */
public class UserWantDo {
	private Integer province;
	private Integer minEdu;
	private Integer minIncome;
	private Integer minAge;
	private Integer maxAge;
	private Integer minHeight;
	private Integer maxHeight;

	public Integer getProvince() {
		return province;
	}

	public Integer getMinEdu() {
		return minEdu;
	}

	public Integer getMinIncome() {
		return minIncome;
	}

	public Integer getMinAge() {
		return minAge;
	}

	public Integer getMaxAge() {
		return maxAge;
	}

	public Integer getMinHeight() {
		return minHeight;
	}

	public Integer getMaxHeight() {
		return maxHeight;
	}
}
