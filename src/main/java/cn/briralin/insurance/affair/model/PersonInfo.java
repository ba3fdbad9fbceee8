/*
 * Holds one person's record as plain strings: a name, an idCard and thirty-three fields, js1 to
 * js26 and js31 to js37, each read and written only through its own getter and setter. An object
 * starts either empty through the no-argument constructor, with every field null, or full through
 * the positional constructor, which defaultFactory uses to set every field to an empty string. The
 * class can travel through Java serialization, which covers every field since none is transient,
 * and it declares the Android Parcelable interface. toString renders all fields in declaration
 * order.
 */
package cn.briralin.insurance.affair.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the runtime computes one from
 * the class shape; adding, removing or renaming any field changes that value, and instances
 * serialized before the change will then fail to read back.
 */
public class PersonInfo implements Serializable,Parcelable {
	private String name;
	private String idCard;
	/**
	 * These fields are plain strings with no format check; the setters and the constructor store
	 * any value as given, null included.
	 */
	private String js1;
	private String js2;
	private String js3;
	private String js4;
	private String js5;
	private String js6;
	private String js7;
	private String js8;
	private String js9;
	private String js10;

	private String js11;
	private String js12;
	private String js13;
	private String js14;
	private String js15;
	private String js16;
	private String js17;
	private String js18;
	private String js19;
	private String js20;
	private String js21;
	private String js22;
	private String js23;
	private String js24;
	private String js25;

	private String js26;
	/**
	 * Numbering continues at js31 directly after js26, and the positional constructor and toString
	 * follow this same order, so a new field must be added at the matching position in all three
	 * places.
	 */
	private String js31;
	private String js32;
	private String js33;
	private String js34;
	private String js35;
	private String js36;
	private String js37;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIdCard() {
		return idCard;
	}
	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
	public String getJs1() {
		return js1;
	}
	public void setJs1(String js1) {
		this.js1 = js1;
	}
	public String getJs2() {
		return js2;
	}
	public void setJs2(String js2) {
		this.js2 = js2;
	}
	public String getJs3() {
		return js3;
	}
	public void setJs3(String js3) {
		this.js3 = js3;
	}
	public String getJs4() {
		return js4;
	}
	public void setJs4(String js4) {
		this.js4 = js4;
	}
	public String getJs5() {
		return js5;
	}
	public void setJs5(String js5) {
		this.js5 = js5;
	}
	public String getJs6() {
		return js6;
	}
	public void setJs6(String js6) {
		this.js6 = js6;
	}
	public String getJs7() {
		return js7;
	}
	public void setJs7(String js7) {
		this.js7 = js7;
	}
	public String getJs8() {
		return js8;
	}
	public void setJs8(String js8) {
		this.js8 = js8;
	}
	public String getJs9() {
		return js9;
	}
	public void setJs9(String js9) {
		this.js9 = js9;
	}
	public String getJs10() {
		return js10;
	}
	public void setJs10(String js10) {
		this.js10 = js10;
	}
	public String getJs11() {
		return js11;
	}
	public void setJs11(String js11) {
		this.js11 = js11;
	}
	public String getJs12() {
		return js12;
	}
	public void setJs12(String js12) {
		this.js12 = js12;
	}
	public String getJs13() {
		return js13;
	}
	public void setJs13(String js13) {
		this.js13 = js13;
	}
	public String getJs14() {
		return js14;
	}
	public void setJs14(String js14) {
		this.js14 = js14;
	}
	public String getJs15() {
		return js15;
	}
	public void setJs15(String js15) {
		this.js15 = js15;
	}
	public String getJs16() {
		return js16;
	}
	public void setJs16(String js16) {
		this.js16 = js16;
	}
	public String getJs17() {
		return js17;
	}
	public void setJs17(String js17) {
		this.js17 = js17;
	}
	public String getJs18() {
		return js18;
	}
	public void setJs18(String js18) {
		this.js18 = js18;
	}
	public String getJs19() {
		return js19;
	}
	public void setJs19(String js19) {
		this.js19 = js19;
	}
	public String getJs20() {
		return js20;
	}
	public void setJs20(String js20) {
		this.js20 = js20;
	}
	public String getJs21() {
		return js21;
	}
	public void setJs21(String js21) {
		this.js21 = js21;
	}
	public String getJs22() {
		return js22;
	}
	public void setJs22(String js22) {
		this.js22 = js22;
	}
	public String getJs23() {
		return js23;
	}
	public void setJs23(String js23) {
		this.js23 = js23;
	}
	public String getJs24() {
		return js24;
	}
	public void setJs24(String js24) {
		this.js24 = js24;
	}
	public String getJs25() {
		return js25;
	}
	public void setJs25(String js25) {
		this.js25 = js25;
	}
	public String getJs26() {
		return js26;
	}
	public void setJs26(String js26) {
		this.js26 = js26;
	}
	public String getJs31() {
		return js31;
	}
	public void setJs31(String js31) {
		this.js31 = js31;
	}
	public String getJs32() {
		return js32;
	}
	public void setJs32(String js32) {
		this.js32 = js32;
	}
	public String getJs33() {
		return js33;
	}
	public void setJs33(String js33) {
		this.js33 = js33;
	}
	public String getJs34() {
		return js34;
	}
	public void setJs34(String js34) {
		this.js34 = js34;
	}
	public String getJs35() {
		return js35;
	}
	public void setJs35(String js35) {
		this.js35 = js35;
	}
	public String getJs36() {
		return js36;
	}
	public void setJs36(String js36) {
		this.js36 = js36;
	}
	public String getJs37() {
		return js37;
	}
	public void setJs37(String js37) {
		this.js37 = js37;
	}
	/**
	 * Leaves every field null, so toString prints the word null for each one, and a caller that
	 * calls String methods on a getter's result must check for null first.
	 */
	public PersonInfo() {
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * All arguments are positional and of type String, so the compiler cannot catch two swapped
	 * values; the order is name, idCard, js1 to js26, then js31 to js37, matching the field
	 * declarations.
	 */
	public PersonInfo(String name, String idCard, String js1, String js2,
			String js3, String js4, String js5, String js6, String js7,
			String js8, String js9, String js10, String js11, String js12,
			String js13, String js14, String js15, String js16, String js17,
			String js18, String js19, String js20, String js21, String js22,
			String js23, String js24, String js25, String js26, String js31,
			String js32, String js33, String js34, String js35, String js36,
			String js37) {
		super();
		this.name = name;
		this.idCard = idCard;
		this.js1 = js1;
		this.js2 = js2;
		this.js3 = js3;
		this.js4 = js4;
		this.js5 = js5;
		this.js6 = js6;
		this.js7 = js7;
		this.js8 = js8;
		this.js9 = js9;
		this.js10 = js10;
		this.js11 = js11;
		this.js12 = js12;
		this.js13 = js13;
		this.js14 = js14;
		this.js15 = js15;
		this.js16 = js16;
		this.js17 = js17;
		this.js18 = js18;
		this.js19 = js19;
		this.js20 = js20;
		this.js21 = js21;
		this.js22 = js22;
		this.js23 = js23;
		this.js24 = js24;
		this.js25 = js25;
		this.js26 = js26;
		this.js31 = js31;
		this.js32 = js32;
		this.js33 = js33;
		this.js34 = js34;
		this.js35 = js35;
		this.js36 = js36;
		this.js37 = js37;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
	/**
	 * Builds a record with all 35 fields set to empty strings rather than null, so no getter
	 * returns null until a setter stores one. Example: defaultFactory().getJs5().length() returns
	 * 0, while new PersonInfo().getJs5().length() throws NullPointerException.
	 */
	public static PersonInfo defaultFactory(){
		PersonInfo p=new PersonInfo("","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","","");
		return p;
	}
	@Override
	public String toString() {
		// String concatenation renders a null field as the text null and an empty one as nothing,
		// so "js1=" followed directly by a comma means js1 holds an empty string, not null.
		return "PersonInfo [name=" + name + ", idCard=" + idCard + ", js1="
				+ js1 + ", js2=" + js2 + ", js3=" + js3 + ", js4=" + js4
				+ ", js5=" + js5 + ", js6=" + js6 + ", js7=" + js7 + ", js8="
				+ js8 + ", js9=" + js9 + ", js10=" + js10 + ", js11=" + js11
				+ ", js12=" + js12 + ", js13=" + js13 + ", js14=" + js14
				+ ", js15=" + js15 + ", js16=" + js16 + ", js17=" + js17
				+ ", js18=" + js18 + ", js19=" + js19 + ", js20=" + js20
				+ ", js21=" + js21 + ", js22=" + js22 + ", js23=" + js23
				+ ", js24=" + js24 + ", js25=" + js25 + ", js26=" + js26
				+ ", js31=" + js31 + ", js32=" + js32 + ", js33=" + js33
				+ ", js34=" + js34 + ", js35=" + js35 + ", js36=" + js36
				+ ", js37=" + js37 + "]";
	}
	

}
