/*
 * Holds one record as seventeen String fields plus a double distance, each with its own getter and
 * setter. The seventeen-argument constructor sets every String but not distance, which stays 0.0
 * until setDistance is called. Nothing here computes distance from jingd and weid, so whatever
 * sorts or filters records by distance has to set it first. The class shares many field names with
 * GrantInfo but has no conversion to or from it, and it implements neither Serializable nor
 * Parcelable.
 */
package cn.briralin.insurance.affair.model;

public class MapClass {

    private String leibi;
    private String yinhfl;
    private String quxx;
    private String name;
    private String address;
    private String postCode;
    private String lianxdh;
    private String baiddtym;

    private String leibi_dmfy;
    private String yinhfl_dmfy;
    private String quxx_dmfy;
    private String sj_href;
    private String sj_href1;

    /**
     * jingd and weid are kept as text, so a blank or non-numeric value passes through unchecked,
     * and any numeric use needs the caller to parse it.
     */
    private String jingd;
    private String weid;

    /**
     * Both page fields are plain Strings that the class never compares, increments or parses.
     */
    private String sjbdz_pageno;
    private String sjbdz_pageno_yms;

    /**
     * A primitive double cannot be null, so a record whose distance was never set reads 0.0, which
     * looks the same as a real distance of zero.
     */
    private double distance;

    public String getLeibi() {
        return leibi;
    }

    public void setLeibi(String leibi) {
        this.leibi = leibi;
    }

    public String getYinhfl() {
        return yinhfl;
    }

    public void setYinhfl(String yinhfl) {
        this.yinhfl = yinhfl;
    }

    public String getQuxx() {
        return quxx;
    }

    public void setQuxx(String quxx) {
        this.quxx = quxx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getLianxdh() {
        return lianxdh;
    }

    public void setLianxdh(String lianxdh) {
        this.lianxdh = lianxdh;
    }

    public String getBaiddtym() {
        return baiddtym;
    }

    public void setBaiddtym(String baiddtym) {
        this.baiddtym = baiddtym;
    }

    public String getLeibi_dmfy() {
        return leibi_dmfy;
    }

    public void setLeibi_dmfy(String leibi_dmfy) {
        this.leibi_dmfy = leibi_dmfy;
    }

    public String getYinhfl_dmfy() {
        return yinhfl_dmfy;
    }

    public void setYinhfl_dmfy(String yinhfl_dmfy) {
        this.yinhfl_dmfy = yinhfl_dmfy;
    }

    public String getQuxx_dmfy() {
        return quxx_dmfy;
    }

    public void setQuxx_dmfy(String quxx_dmfy) {
        this.quxx_dmfy = quxx_dmfy;
    }

    public String getSj_href() {
        return sj_href;
    }

    public void setSj_href(String sj_href) {
        this.sj_href = sj_href;
    }

    public String getSj_href1() {
        return sj_href1;
    }

    public void setSj_href1(String sj_href1) {
        this.sj_href1 = sj_href1;
    }

    public String getJingd() {
        return jingd;
    }

    public void setJingd(String jingd) {
        this.jingd = jingd;
    }

    public String getWeid() {
        return weid;
    }

    public void setWeid(String weid) {
        this.weid = weid;
    }

    public String getSjbdz_pageno() {
        return sjbdz_pageno;
    }

    public void setSjbdz_pageno(String sjbdz_pageno) {
        this.sjbdz_pageno = sjbdz_pageno;
    }

    public String getSjbdz_pageno_yms() {
        return sjbdz_pageno_yms;
    }

    public void setSjbdz_pageno_yms(String sjbdz_pageno_yms) {
        this.sjbdz_pageno_yms = sjbdz_pageno_yms;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Follows field declaration order, so jingd and weid come fourteenth and fifteenth, after
     * sj_href1, where GrantInfo's constructor puts them eighth and ninth. Since all seventeen are
     * Strings, a misplaced argument compiles.
     */
    public MapClass(String leibi, String yinhfl, String quxx, String name, String address,
                    String postCode, String lianxdh, String baiddtym, String leibi_dmfy,
                    String yinhfl_dmfy, String quxx_dmfy, String sj_href, String sj_href1,
                    String jingd, String weid, String sjbdz_pageno, String sjbdz_pageno_yms) {
        this.leibi = leibi;
        this.yinhfl = yinhfl;
        this.quxx = quxx;
        this.name = name;
        this.address = address;
        this.postCode = postCode;
        this.lianxdh = lianxdh;
        this.baiddtym = baiddtym;
        this.leibi_dmfy = leibi_dmfy;
        this.yinhfl_dmfy = yinhfl_dmfy;
        this.quxx_dmfy = quxx_dmfy;
        this.sj_href = sj_href;
        this.sj_href1 = sj_href1;
        this.jingd = jingd;
        this.weid = weid;
        this.sjbdz_pageno = sjbdz_pageno;
        this.sjbdz_pageno_yms = sjbdz_pageno_yms;
    }

    /**
     * Leaves every String null and distance at 0.0.
     */
    public MapClass(){}
}
