/*
 * Immutable id and name pair, both fixed by the constructor with no setters.
 */
package cn.com.tx.aus.dao.domain;

/** 地区：省、市、区县 */
public class LocationDo {
	private int id;
	private String name;

	public LocationDo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
