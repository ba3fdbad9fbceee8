/*
 * Holds six text fields for one saved entry and declares Android's Parcelable interface. It is set
 * either through the six-argument constructor or through the no-argument constructor plus setters,
 * and read back through matching getters.
 */
package cn.briralin.insurance.affair.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ShouCangModle  implements  Parcelable{
    private String  textTitle; //标题内容
    private String  textTime; //时间内容
    private String  picSmall; //小图片
    private String  picBig; //大图片
    private String  contentShouCang; //收藏内容
    private String wenNum; //资讯编号
    
    public String getTextTitle() {
		return textTitle;
	}


	public void setTextTitle(String textTitle) {
		this.textTitle = textTitle;
	}


	public String getTextTime() {
		return textTime;
	}


	public void setTextTime(String textTime) {
		this.textTime = textTime;
	}


	public String getPicSmall() {
		return picSmall;
	}


	public void setPicSmall(String picSmall) {
		this.picSmall = picSmall;
	}


	public String getPicBig() {
		return picBig;
	}


	public void setPicBig(String picBig) {
		this.picBig = picBig;
	}


	public String getContentShouCang() {
		return contentShouCang;
	}


	public void setContentShouCang(String contentShouCang) {
		this.contentShouCang = contentShouCang;
	}


	public String getWenNum() {
		return wenNum;
	}


	public void setWenNum(String wenNum) {
		this.wenNum = wenNum;
	}

	


	/**
	 * Arguments map in order to textTitle, textTime, picSmall, picBig, contentShouCang and wenNum;
	 * all are Strings, so swapped arguments compile and land in the wrong fields.
	 */
	public ShouCangModle(String textTitle, String textTime, String picSmall,
			String picBig, String contentShouCang, String wenNum) {
		super();
		this.textTitle = textTitle;
		this.textTime = textTime;
		this.picSmall = picSmall;
		this.picBig = picBig;
		this.contentShouCang = contentShouCang;
		this.wenNum = wenNum;
	}


	public ShouCangModle() {
		super();
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
}
