package cn.briralin.insurance.affair.model;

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
}
