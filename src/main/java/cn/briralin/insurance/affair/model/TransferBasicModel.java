/*
 * Holds thirteen String fields, read and written only through matching getters and setters. No
 * constructor is declared, so Java's default no-argument constructor creates it with every field
 * null until set.
 */
package cn.briralin.insurance.affair.model;

/**
 * 转移基本信息表
 */
public class TransferBasicModel {
	
    private String xm;
    private String xb;
    private String pid;
    private String zjhm;
    private String hjdz;
    private String jbsj;
    private String jfys;
    private String cgrzhcce;
    private String xzqh;
    private String compname;
    private String phone;
    private String address;
    private String postcode;
	/**
	 * All accessors pass values straight through, with no trimming, format checks or null
	 * handling, so whatever a caller stores is returned unchanged.
	 */
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getXb() {
		return xb;
	}
	public void setXb(String xb) {
		this.xb = xb;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getZjhm() {
		return zjhm;
	}
	public void setZjhm(String zjhm) {
		this.zjhm = zjhm;
	}
	public String getHjdz() {
		return hjdz;
	}
	public void setHjdz(String hjdz) {
		this.hjdz = hjdz;
	}
	public String getJbsj() {
		return jbsj;
	}
	public void setJbsj(String jbsj) {
		this.jbsj = jbsj;
	}
	public String getJfys() {
		return jfys;
	}
	public void setJfys(String jfys) {
		this.jfys = jfys;
	}
	public String getCgrzhcce() {
		return cgrzhcce;
	}
	public void setCgrzhcce(String cgrzhcce) {
		this.cgrzhcce = cgrzhcce;
	}
	public String getXzqh() {
		return xzqh;
	}
	public void setXzqh(String xzqh) {
		this.xzqh = xzqh;
	}
	public String getCompname() {
		return compname;
	}
	public void setCompname(String compname) {
		this.compname = compname;
	}
	public String getPhone() {
		return phone;
	}
	/**
	 * Kept as a String like every field here, so leading zeros, spaces or other non-digit
	 * characters stay exactly as given.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getPostcode() {
		return postcode;
	}
	/**
	 * The class declares no equals, hashCode or toString, so two instances with identical fields
	 * still compare as different objects.
	 */
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
}
