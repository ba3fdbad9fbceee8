/*
 * Holds fifteen String fields with one getter and setter each, built either empty or through a
 * constructor that takes every field. Nothing is checked or converted, so values come back exactly
 * as set, and the three _dmfy fields are stored apart from leibi, yinhfl and quxx. Unlike
 * ChangeInfo and GuSuanInfo, it implements neither Serializable nor Parcelable.
 */
package cn.briralin.insurance.affair.model;

public class GrantInfo {
    private String leibi;
    private String yinhfl;
    private String quxx;
    private String danwmc;
    private String lianxdz;
    private String youb;
    private String lianxdh;
    /**
     * Kept as text with no range or number check, so an empty or non-numeric value passes through
     * unchanged.
     */
    private String jingd;
    private String weid;
    private String baiddtym;

    /**
     * Setting leibi, yinhfl or quxx leaves its _dmfy counterpart unchanged, so each must be set on
     * its own.
     */
    private String leibi_dmfy;
    private String yinhfl_dmfy;
    private String quxx_dmfy;
    private String sj_href;
    private String sj_href1;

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

    public String getDanwmc() {
        return danwmc;
    }

    public void setDanwmc(String danwmc) {
        this.danwmc = danwmc;
    }

    public String getLianxdz() {
        return lianxdz;
    }

    public void setLianxdz(String lianxdz) {
        this.lianxdz = lianxdz;
    }

    public String getYoub() {
        return youb;
    }

    public void setYoub(String youb) {
        this.youb = youb;
    }

    public String getLianxdh() {
        return lianxdh;
    }

    public void setLianxdh(String lianxdh) {
        this.lianxdh = lianxdh;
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

    /**
     * Follows field declaration order, with jingd and weid eighth and ninth, just before baiddtym.
     * MapClass puts them fourteenth and fifteenth, so arguments copied by position between the two
     * constructors end up in the wrong fields. Because all are Strings, the mistake still
     * compiles.
     */
    public GrantInfo(String leibi, String yinhfl, String quxx, String danwmc, String lianxdz,
                     String youb, String lianxdh, String jingd, String weid, String baiddtym,
                     String leibi_dmfy, String yinhfl_dmfy, String quxx_dmfy, String sj_href, String sj_href1) {
        this.leibi = leibi;
        this.yinhfl = yinhfl;
        this.quxx = quxx;
        this.danwmc = danwmc;
        this.lianxdz = lianxdz;
        this.youb = youb;
        this.lianxdh = lianxdh;
        this.jingd = jingd;
        this.weid = weid;
        this.baiddtym = baiddtym;
        this.leibi_dmfy = leibi_dmfy;
        this.yinhfl_dmfy = yinhfl_dmfy;
        this.quxx_dmfy = quxx_dmfy;
        this.sj_href = sj_href;
        this.sj_href1 = sj_href1;
    }

    /**
     * All fifteen fields stay null until their setters run.
     */
    public GrantInfo() {
    }
}
