/*
 * Holds an article detail's body text zw, number wh and picture path pic, each set through its
 * setter.
 */
package cn.briralin.insurance.affair.model;

/**
 * 文章详情：正文 zw、文号 wh、图片 pic
 */
public class DetailsInfo {

	private String zw;
	private String wh;
	private String pic;

	public void setZw(String zw) {
		this.zw = zw;
	}

	public void setWh(String wh) {
		this.wh = wh;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
