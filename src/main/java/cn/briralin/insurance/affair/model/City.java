/*
 * Value type for a district, street or bank code entry. Two entries are equal only when all three
 * fields match.
 */
package cn.briralin.insurance.affair.model;

import java.util.Objects;

/**
 * 区县、街道、银行代码：id、上级代码 fid（区县为"000"）和名称
 */
public class City {

	public String id;
	public String fid;
	public String name;

	public City() {
	}

	public City(String id, String fid, String name) {
		this.id = id;
		this.fid = fid;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// 代码和名称都相同即同一项（列表去重用）
	@Override
	public boolean equals(Object o) {
		// Anything that is not a City, including null, is unequal. Objects.equals treats two null
		// fields as matching.
		if (!(o instanceof City)) {
			return false;
		}
		City c = (City) o;
		return Objects.equals(id, c.id) && Objects.equals(fid, c.fid) && Objects.equals(name, c.name);
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields that equals compares, so HashSet and HashMap lookups stay
		// consistent when deduplicating.
		return Objects.hash(id, fid, name);
	}
}
