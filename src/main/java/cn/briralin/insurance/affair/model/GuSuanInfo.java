/*
 * Holds sixteen String fields, read and written through one getter and setter each. They are
 * filled either one by one after the empty constructor or all at once through the sixteen-argument
 * constructor. The fields fall into a group ending in 3, a group ending in 2, and four without a
 * suffix. The class treats every field as text, with no date parsing and no arithmetic, so values
 * come back exactly as set. It declares both Serializable and Parcelable.
 */
package cn.briralin.insurance.affair.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GuSuanInfo implements Serializable,Parcelable {

    /**
     * The 3 group has five fields and the 2 group seven. grypjjfgzzs2 and xzsjbxcce2 have no 3
     * counterpart, so code that handles both groups alike must allow for the extra two.
     */
    private String jrgl3;
    private String jsjfys3;
    private String txny3; //退休年月
    private String csny3; //出生年月
    private String ljbxcce3; //累计保险额（元）
    private String jrgl2;
    private String jsjfys2;
    private String txny2; //退休年月
    private String csny2; //出生年月
    private String grypjjfgzzs2;
    private String ljbxcce2; //-- --累计保险额（元）
    private String xzsjbxcce2; //-- --现折算缴费本息额（元）
    private String jcylj; //--基础养老金（元）
    /**
     * grzhylj, gdxylj and yljje, together with jcylj above, belong to neither numbered group and
     * occur once each.
     */
    private String grzhylj;
    private String gdxylj;
    private String yljje;


    public String getJrgl3() {
        return jrgl3;
    }

    public void setJrgl3(String jrgl3) {
        this.jrgl3 = jrgl3;
    }

    public String getJsjfys3() {
        return jsjfys3;
    }

    public void setJsjfys3(String jsjfys3) {
        this.jsjfys3 = jsjfys3;
    }

    public String getTxny3() {
        return txny3;
    }

    public void setTxny3(String txny3) {
        this.txny3 = txny3;
    }

    public String getCsny3() {
        return csny3;
    }

    public void setCsny3(String csny3) {
        this.csny3 = csny3;
    }

    public String getLjbxcce3() {
        return ljbxcce3;
    }

    public void setLjbxcce3(String ljbxcce3) {
        this.ljbxcce3 = ljbxcce3;
    }

    public String getJrgl2() {
        return jrgl2;
    }

    public void setJrgl2(String jrgl2) {
        this.jrgl2 = jrgl2;
    }

    public String getJsjfys2() {
        return jsjfys2;
    }

    public void setJsjfys2(String jsjfys2) {
        this.jsjfys2 = jsjfys2;
    }

    public String getTxny2() {
        return txny2;
    }

    public void setTxny2(String txny2) {
        this.txny2 = txny2;
    }

    public String getCsny2() {
        return csny2;
    }

    public void setCsny2(String csny2) {
        this.csny2 = csny2;
    }

    public String getGrypjjfgzzs2() {
        return grypjjfgzzs2;
    }

    public void setGrypjjfgzzs2(String grypjjfgzzs2) {
        this.grypjjfgzzs2 = grypjjfgzzs2;
    }

    public String getLjbxcce2() {
        return ljbxcce2;
    }

    public void setLjbxcce2(String ljbxcce2) {
        this.ljbxcce2 = ljbxcce2;
    }

    public String getXzsjbxcce2() {
        return xzsjbxcce2;
    }

    public void setXzsjbxcce2(String xzsjbxcce2) {
        this.xzsjbxcce2 = xzsjbxcce2;
    }

    public String getJcylj() {
        return jcylj;
    }

    public void setJcylj(String jcylj) {
        this.jcylj = jcylj;
    }

    public String getGrzhylj() {
        return grzhylj;
    }

    public void setGrzhylj(String grzhylj) {
        this.grzhylj = grzhylj;
    }

    public String getGdxylj() {
        return gdxylj;
    }

    public void setGdxylj(String gdxylj) {
        this.gdxylj = gdxylj;
    }

    public String getYljje() {
        return yljje;
    }

    public void setYljje(String yljje) {
        this.yljje = yljje;
    }

    /**
     * Takes the 3 group, then the 2 group, then the four unsuffixed fields, in declaration order.
     * Because all sixteen are Strings, passing txny3 where csny3 belongs compiles and silently
     * swaps the two.
     */
    public GuSuanInfo(String jrgl3, String jsjfys3, String txny3, String csny3, String ljbxcce3, String jrgl2, String jsjfys2, String txny2, String csny2, String grypjjfgzzs2, String ljbxcce2, String xzsjbxcce2, String jcylj, String grzhylj, String gdxylj, String yljje) {
        this.jrgl3 = jrgl3;
        this.jsjfys3 = jsjfys3;
        this.txny3 = txny3;
        this.csny3 = csny3;
        this.ljbxcce3 = ljbxcce3;
        this.jrgl2 = jrgl2;
        this.jsjfys2 = jsjfys2;
        this.txny2 = txny2;
        this.csny2 = csny2;
        this.grypjjfgzzs2 = grypjjfgzzs2;
        this.ljbxcce2 = ljbxcce2;
        this.xzsjbxcce2 = xzsjbxcce2;
        this.jcylj = jcylj;
        this.grzhylj = grzhylj;
        this.gdxylj = gdxylj;
        this.yljje = yljje;
    }

    /**
     * Leaves every field null. Unlike ChangeInfo, there is no factory that fills them with empty
     * strings.
     */
    public GuSuanInfo(){}

    @Override
    public int describeContents() {
        // Zero reports that the parcelled form contains no file descriptors or other special
        // objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
