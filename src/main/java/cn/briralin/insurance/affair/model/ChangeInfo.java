/*
 * Holds one record as 21 String fields, each read and written through its own getter and setter. A
 * record is built empty through the no-argument constructor, filled all at once through the
 * 21-argument constructor, or made with every field blank by defaultFactory. The class declares
 * Serializable and Parcelable, and toString prints each field by name. Every id field sits beside
 * a Dmfy field that the class never derives from it, so whoever builds a record has to fill both.
 */
package cn.briralin.insurance.affair.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 信息变更entity
 */
public class ChangeInfo implements Serializable,Parcelable {

        /**
         * Under the no-argument constructor every field starts as null. Only defaultFactory sets
         * them to empty strings, and no setter rejects null or blank input.
         */
        private String sjId; // 更新id
        private String pid; // 更新用户标识号
        private String qxId; // 区县
        private String jdId; // 街道
        private String lwId; // 乡镇
        private String lxDz; //联系地址
        private String lxDh; // 联系电话

        private String lxDzYb; // 邮编
        private String ssqxShbxjbjgId; // 所属社会保险经办机构
        private String bpJh; // 寻呼
        private String sJh; // 手机

        private String jfyhId; // 缴费银行
        private String jnxsId; // 缴纳形式
        private String tsgLdx;
        private String clSj;

    //---------代码翻译----------------------------------------------------
      private String qxIdDmfy ;//--区县
              /**
               * This and the other Dmfy fields are stored apart from the id fields next to them.
               * setQxId does not touch qxIdDmfy, so after an id changes, the matching Dmfy value
               * stays as it was until its own setter is called.
               */
              private String jdIdDmfy ; // --街道
       private String lwIdDmfy ;//--乡镇
        private String ssqxShbxjbjgIdDmfy ; //--所属社会保险经办机构
        private String jfyhIdDmfy ; //--缴费银行

          private String jnxsIdDmfy ; //缴纳形式

        public String getSjId() {
            return sjId;
        }

        public void setSjId(String sjId) {
            this.sjId = sjId;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getQxId() {
            return qxId;
        }

        public void setQxId(String qxId) {
            this.qxId = qxId;
        }

        public String getJdId() {
            return jdId;
        }

        public void setJdId(String jdId) {
            this.jdId = jdId;
        }

        public String getLwId() {
            return lwId;
        }

        public void setLwId(String lwId) {
            this.lwId = lwId;
        }

        public String getLxDz() {
            return lxDz;
        }

        public void setLxDz(String lxDz) {
            this.lxDz = lxDz;
        }

        public String getLxDh() {
            return lxDh;
        }

        public void setLxDh(String lxDh) {
            this.lxDh = lxDh;
        }

        public String getLxDzYb() {
            return lxDzYb;
        }

        public void setLxDzYb(String lxDzYb) {
            this.lxDzYb = lxDzYb;
        }

        public String getSsqxShbxjbjgId() {
            return ssqxShbxjbjgId;
        }

        public void setSsqxShbxjbjgId(String ssqxShbxjbjgId) {
            this.ssqxShbxjbjgId = ssqxShbxjbjgId;
        }

        public String getBpJh() {
            return bpJh;
        }

        public void setBpJh(String bpJh) {
            this.bpJh = bpJh;
        }

        /**
         * A bean introspector reads getsJh and setsJh as the property sJh, whereas getSJh would be
         * read as SJh, so renaming these accessors changes the property name that reflection-based
         * tools see.
         */
        public String getsJh() {
            return sJh;
        }

        public void setsJh(String sJh) {
            this.sJh = sJh;
        }

        public String getJfyhId() {
            return jfyhId;
        }

        public void setJfyhId(String jfyhId) {
            this.jfyhId = jfyhId;
        }

        public String getJnxsId() {
            return jnxsId;
        }

        public void setJnxsId(String jnxsId) {
            this.jnxsId = jnxsId;
        }

        public String getTsgLdx() {
            return tsgLdx;
        }

        public void setTsgLdx(String tsgLdx) {
            this.tsgLdx = tsgLdx;
        }

        public String getClSj() {
            return clSj;
        }

        public void setClSj(String clSj) {
            this.clSj = clSj;
        }

        public String getQxIdDmfy() {
            return qxIdDmfy;
        }

        public void setQxIdDmfy(String qxIdDmfy) {
            this.qxIdDmfy = qxIdDmfy;
        }

        public String getJdIdDmfy() {
            return jdIdDmfy;
        }

        public void setJdIdDmfy(String jdIdDmfy) {
            this.jdIdDmfy = jdIdDmfy;
        }

        public String getLwIdDmfy() {
            return lwIdDmfy;
        }

        public void setLwIdDmfy(String lwIdDmfy) {
            this.lwIdDmfy = lwIdDmfy;
        }

        public String getSsqxShbxjbjgIdDmfy() {
            return ssqxShbxjbjgIdDmfy;
        }

        public void setSsqxShbxjbjgIdDmfy(String ssqxShbxjbjgIdDmfy) {
            this.ssqxShbxjbjgIdDmfy = ssqxShbxjbjgIdDmfy;
        }

        public String getJfyhIdDmfy() {
            return jfyhIdDmfy;
        }

        public void setJfyhIdDmfy(String jfyhIdDmfy) {
            this.jfyhIdDmfy = jfyhIdDmfy;
        }

        public String getJnxsIdDmfy() {
            return jnxsIdDmfy;
        }

        public void setJnxsIdDmfy(String jnxsIdDmfy) {
            this.jnxsIdDmfy = jnxsIdDmfy;
        }

        /**
         * Arguments are assigned in the order the fields are declared. All 21 are Strings, so two
         * swapped arguments still compile and land in the wrong fields; callers must follow this
         * exact order.
         */
        public ChangeInfo(String sjId, String pid, String qxId, String jdId, String lwId, String lxDz, String lxDh,
                          String lxDzYb, String ssqxShbxjbjgId, String bpJh, String sJh, String jfyhId, String jnxsId,
                          String tsgLdx, String clSj, String qxIdDmfy, String jdIdDmfy, String lwIdDmfy,
                          String ssqxShbxjbjgIdDmfy, String jfyhIdDmfy, String jnxsIdDmfy) {
            this.sjId = sjId;
            this.pid = pid;
            this.qxId = qxId;
            this.jdId = jdId;
            this.lwId = lwId;
            this.lxDz = lxDz;
            this.lxDh = lxDh;
            this.lxDzYb = lxDzYb;
            this.ssqxShbxjbjgId = ssqxShbxjbjgId;
            this.bpJh = bpJh;
            this.sJh = sJh;
            this.jfyhId = jfyhId;
            this.jnxsId = jnxsId;
            this.tsgLdx = tsgLdx;
            this.clSj = clSj;
            this.qxIdDmfy = qxIdDmfy;
            this.jdIdDmfy = jdIdDmfy;
            this.lwIdDmfy = lwIdDmfy;
            this.ssqxShbxjbjgIdDmfy = ssqxShbxjbjgIdDmfy;
            this.jfyhIdDmfy = jfyhIdDmfy;
            this.jnxsIdDmfy = jnxsIdDmfy;
        }

        /**
         * Every field stays null until a setter runs.
         */
        public ChangeInfo(){}

        @Override
        public String toString() {
            // String concatenation writes null fields as the text null. A record from the
            // no-argument constructor prints sjId=null, while one from defaultFactory prints sjId=
            // followed directly by the comma.
            return "ChangeInfo [sjId=" + sjId + ", pid=" + pid + ", qxId=" + qxId + ", jdId=" + jdId + ", lwId=" + lwId
                    + ", lxDz=" + lxDz + ", lxDh=" + lxDh + ", lxDzYb=" + lxDzYb + ", ssqxShbxjbjgId=" + ssqxShbxjbjgId
                    + ", bpJh=" + bpJh + ", sJh=" + sJh + ", jfyhId=" + jfyhId + ", jnxsId=" + jnxsId + ", tsgLdx="
                    + tsgLdx + ", clSj=" + clSj + ", qxIdDmfy=" + qxIdDmfy + ", jdIdDmfy=" + jdIdDmfy + ", lwIdDmfy="
                    + lwIdDmfy + ", ssqxShbxjbjgIdDmfy=" + ssqxShbxjbjgIdDmfy + ", jfyhIdDmfy=" + jfyhIdDmfy
                    + ", jnxsIdDmfy=" + jnxsIdDmfy + "]";
        }

        @Override
        public int describeContents() {

            // Zero tells the Parcelable framework that the flattened form holds no special objects
            // such as file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {


        }

        /**
         * Passes an empty string for all 21 constructor arguments, so getters return empty text
         * instead of null, and calls like length() or isEmpty() on their results do not throw.
         * Each call returns a new, separate instance.
         */
        public static ChangeInfo defaultFactory() {
            ChangeInfo c = new ChangeInfo("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "");

            return c;


        }
    }
