/*
 * Carries eight text fields of a back-payment calculation result: zd1 to zd4 and zd16 to zd19,
 * each filled through its setter.
 */
package cn.briralin.insurance.affair.model;

/**
 * 补缴计算结果的字段 zd1-zd4、zd16-zd19
 */
public class BuJiaoModle {

	/**
	 * Every field starts null and stays null until set. Values are stored as text and never parsed
	 * here.
	 */
	private String zd1;
	private String zd2;
	private String zd3;
	private String zd4;
	private String zd16;
	private String zd17;
	private String zd18;
	private String zd19;

	public void setZd1(String zd1) {
		this.zd1 = zd1;
	}

	public String getZd2() {
		return zd2;
	}

	public void setZd2(String zd2) {
		this.zd2 = zd2;
	}

	public String getZd3() {
		return zd3;
	}

	public void setZd3(String zd3) {
		this.zd3 = zd3;
	}

	public String getZd4() {
		return zd4;
	}

	public void setZd4(String zd4) {
		this.zd4 = zd4;
	}

	public String getZd16() {
		return zd16;
	}

	public void setZd16(String zd16) {
		this.zd16 = zd16;
	}

	public String getZd17() {
		return zd17;
	}

	public void setZd17(String zd17) {
		this.zd17 = zd17;
	}

	public String getZd18() {
		return zd18;
	}

	public void setZd18(String zd18) {
		this.zd18 = zd18;
	}

	public String getZd19() {
		return zd19;
	}

	public void setZd19(String zd19) {
		this.zd19 = zd19;
	}
}
