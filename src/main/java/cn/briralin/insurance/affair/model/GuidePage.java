/*
 * Holds a guide page's int id and name, both set through setters.
 */
package cn.briralin.insurance.affair.model;

/**
 * 引导页的编号和名称
 */
public class GuidePage {

	private int id;
	private String name;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
