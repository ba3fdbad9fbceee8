/*
 * Holds one article's fields as text. ChengZhenListAdapter reads id, document, wh and sj for each
 * list row. An instance is either built empty and filled through setters, or built by passing all
 * 13 values in field order. It is declared Parcelable, and describeContents reports no file
 * descriptors.
 */
package cn.briralin.insurance.affair.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleInfo implements Parcelable {

    /**
     * Implements Parcelable only, not Serializable. Every field, including page and rq, is a
     * String, so any paging or date handling must parse it.
     */
    private String id;
    /**
     * ChengZhenListAdapter shows this as the row title; the separate title field is not used
     * there.
     */
    private String document;
    /**
     * Shown as the row date in the article list.
     */
    private String sj;
    /**
     * Shown in the list row's wenNum view as the document number.
     */
    private String wh;
    private String pic;
    private String sc;
    private String page;
    private String title;
    private String zw;
    private String zy;
    private String lj;
    private String pdmc;
    private String rq;

    /**
     * Leaves every field null; callers fill it through setters.
     */
    public ArticleInfo(){
    }

    /**
     * The 13 String parameters follow the field order. Swapping two still compiles, so check
     * positions when calling.
     */
    public ArticleInfo(String id, String document, String sj, String wh, String pic,
                       String sc, String page, String title, String zw, String zy,
                       String lj, String pdmc, String rq) {
        this.id = id;
        this.document = document;
        this.sj = sj;
        this.wh = wh;
        this.pic = pic;
        this.sc = sc;
        this.page = page;
        this.title = title;
        this.zw = zw;
        this.zy = zy;
        this.lj = lj;
        this.pdmc = pdmc;
        this.rq = rq;
    }

    /**
     * The list adapter puts this value in each row's url text view.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getSj() {
        return sj;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public String getWh() {
        return wh;
    }

    public void setWh(String wh) {
        this.wh = wh;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZw() {
        return zw;
    }

    public void setZw(String zw) {
        this.zw = zw;
    }

    public String getZy() {
        return zy;
    }

    public void setZy(String zy) {
        this.zy = zy;
    }

    public String getLj() {
        return lj;
    }

    public void setLj(String lj) {
        this.lj = lj;
    }

    public String getPdmc() {
        return pdmc;
    }

    public void setPdmc(String pdmc) {
        this.pdmc = pdmc;
    }

    public String getRq() {
        return rq;
    }

    public void setRq(String rq) {
        this.rq = rq;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
