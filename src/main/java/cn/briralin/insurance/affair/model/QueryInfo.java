/*
 * Carries a query result as 78 plain String fields: six single values, then three groups of 24
 * numbered slots (jfny, jfzt and bjsqny). A caller fills it in one of two ways: through the
 * 78-argument constructor, or through the no-argument constructor followed by individual setters.
 * Matching getters read the values back. Nothing is parsed, checked or derived: every getter
 * returns exactly what was last stored, and any field never set stays null. The numbered slots are
 * separate fields rather than arrays, so code that walks a group must name each of the 24
 * accessors in turn.
 */
package cn.briralin.insurance.affair.model;

/*
 * 个人信息交费查询的java模型
 */
public class QueryInfo {
	/**
	 * Every field is a String, counts and totals included, so a value such as a month count
	 * arrives and leaves as text and any arithmetic must parse it first.
	 */
	private String xm;//姓名
	private String zjhm;//证件号码
	private String ljgrys;//累计个人月数
	/**
	 * Stored and returned as given. Like every field here, it stays null when the no-argument
	 * constructor was used and no setter followed.
	 */
	private String ljbxccze;
	private String ljgrbfbxccze;
	private String ljjfys;//累计缴费月数
	/**
	 * First of 24 numbered slots. Slot numbers run from 1 to 24 with no slot 0, and nothing here
	 * makes a caller fill them in order, so gaps of null are possible.
	 */
	private String jfny1;//缴费年月
	private String jfny2;
	private String jfny3;
	private String jfny4;
	private String jfny5;
	private String jfny6;
	private String jfny7;
	private String jfny8;
	private String jfny9;
	private String jfny10;
	private String jfny11;
	private String jfny12;
	private String jfny13;
	private String jfny14;
	private String jfny15;
	private String jfny16;
	private String jfny17;
	private String jfny18;
	private String jfny19;
	private String jfny20;
	private String jfny21;
	private String jfny22;
	private String jfny23;
	private String jfny24;

	/**
	 * Second group of 24 slots, numbered like the jfny group. The class never links jfztN to
	 * jfnyN; any pairing by shared number is kept only by the code that fills and reads them.
	 */
	private String jfzt1;//缴费月数状态
	private String jfzt2;
	private String jfzt3;
	private String jfzt4;
	private String jfzt5;
	private String jfzt6;
	private String jfzt7;
	private String jfzt8;
	private String jfzt9;
	private String jfzt10;
	private String jfzt11;
	private String jfzt12;
	private String jfzt13;
	private String jfzt14;
	private String jfzt15;
	private String jfzt16;
	private String jfzt17;
	private String jfzt18;
	private String jfzt19;
	private String jfzt20;
	private String jfzt21;
	private String jfzt22;
	private String jfzt23;
	private String jfzt24;
	
	/**
	 * Third group of 24 slots, also numbered 1 to 24 and independent of the other two groups in
	 * this class.
	 */
	private String bjsqny1;//补缴申请年月
	private String  bjsqny2;
	private String bjsqny3;
	private String bjsqny4;
	private String bjsqny5;
	private String bjsqny6;
	private String bjsqny7;
	private String bjsqny8;
	private String bjsqny9;
	private String bjsqny10;
	private String bjsqny11;
	private String bjsqny12;
	private String bjsqny13;
	private String bjsqny14;
	private String bjsqny15;
	private String bjsqny16;
	private String bjsqny17;
	private String bjsqny18;
	private String bjsqny19;
	private String bjsqny20;
	private String bjsqny21;
	private String bjsqny22;
	private String bjsqny23;
	private String bjsqny24;
	
	
	/**
	 * The getters and setters below are plain pass-throughs: no trimming, validation or null
	 * replacement, and each setter overwrites the previous value outright.
	 */
	public String getXm() {
		return xm;
	}
	public void setXm(String xm) {
		this.xm = xm;
	}
	public String getZjhm() {
		return zjhm;
	}
	public void setZjhm(String zjhm) {
		this.zjhm = zjhm;
	}
	public String getLjgrys() {
		return ljgrys;
	}
	public void setLjgrys(String ljgrys) {
		this.ljgrys = ljgrys;
	}
	public String getLjbxccze() {
		return ljbxccze;
	}
	public void setLjbxccze(String ljbxccze) {
		this.ljbxccze = ljbxccze;
	}
	public String getLjgrbfbxccze() {
		return ljgrbfbxccze;
	}
	public void setLjgrbfbxccze(String ljgrbfbxccze) {
		this.ljgrbfbxccze = ljgrbfbxccze;
	}
	/**
	 * Returned as text exactly as stored; this class never compares it with how many jfny slots
	 * are non-null, so the two can disagree.
	 */
	public String getLjjfys() {
		return ljjfys;
	}
	public void setLjjfys(String ljjfys) {
		this.ljjfys = ljjfys;
	}
	/**
	 * There is no array or index-based accessor, so reading slot n means calling getJfnyN by name,
	 * and a loop over the group needs reflection or a hand-written switch.
	 */
	public String getJfny1() {
		return jfny1;
	}
	public void setJfny1(String jfny1) {
		this.jfny1 = jfny1;
	}
	public String getJfny2() {
		return jfny2;
	}
	public void setJfny2(String jfny2) {
		this.jfny2 = jfny2;
	}
	public String getJfny3() {
		return jfny3;
	}
	public void setJfny3(String jfny3) {
		this.jfny3 = jfny3;
	}
	public String getJfny4() {
		return jfny4;
	}
	public void setJfny4(String jfny4) {
		this.jfny4 = jfny4;
	}
	public String getJfny5() {
		return jfny5;
	}
	public void setJfny5(String jfny5) {
		this.jfny5 = jfny5;
	}
	public String getJfny6() {
		return jfny6;
	}
	public void setJfny6(String jfny6) {
		this.jfny6 = jfny6;
	}
	public String getJfny7() {
		return jfny7;
	}
	public void setJfny7(String jfny7) {
		this.jfny7 = jfny7;
	}
	public String getJfny8() {
		return jfny8;
	}
	public void setJfny8(String jfny8) {
		this.jfny8 = jfny8;
	}
	public String getJfny9() {
		return jfny9;
	}
	public void setJfny9(String jfny9) {
		this.jfny9 = jfny9;
	}
	public String getJfny10() {
		return jfny10;
	}
	public void setJfny10(String jfny10) {
		this.jfny10 = jfny10;
	}
	public String getJfny11() {
		return jfny11;
	}
	public void setJfny11(String jfny11) {
		this.jfny11 = jfny11;
	}
	public String getJfny12() {
		return jfny12;
	}
	public void setJfny12(String jfny12) {
		this.jfny12 = jfny12;
	}
	public String getJfny13() {
		return jfny13;
	}
	public void setJfny13(String jfny13) {
		this.jfny13 = jfny13;
	}
	public String getJfny14() {
		return jfny14;
	}
	public void setJfny14(String jfny14) {
		this.jfny14 = jfny14;
	}
	public String getJfny15() {
		return jfny15;
	}
	public void setJfny15(String jfny15) {
		this.jfny15 = jfny15;
	}
	public String getJfny16() {
		return jfny16;
	}
	public void setJfny16(String jfny16) {
		this.jfny16 = jfny16;
	}
	public String getJfny17() {
		return jfny17;
	}
	public void setJfny17(String jfny17) {
		this.jfny17 = jfny17;
	}
	public String getJfny18() {
		return jfny18;
	}
	public void setJfny18(String jfny18) {
		this.jfny18 = jfny18;
	}
	public String getJfny19() {
		return jfny19;
	}
	public void setJfny19(String jfny19) {
		this.jfny19 = jfny19;
	}
	public String getJfny20() {
		return jfny20;
	}
	public void setJfny20(String jfny20) {
		this.jfny20 = jfny20;
	}
	public String getJfny21() {
		return jfny21;
	}
	public void setJfny21(String jfny21) {
		this.jfny21 = jfny21;
	}
	public String getJfny22() {
		return jfny22;
	}
	public void setJfny22(String jfny22) {
		this.jfny22 = jfny22;
	}
	public String getJfny23() {
		return jfny23;
	}
	public void setJfny23(String jfny23) {
		this.jfny23 = jfny23;
	}
	/**
	 * Slot 24 is the last of the jfny group; there is no accessor for a 25th, so this model has no
	 * place for more than 24 entries.
	 */
	public String getJfny24() {
		return jfny24;
	}
	public void setJfny24(String jfny24) {
		this.jfny24 = jfny24;
	}
	/**
	 * The status accessors mirror the jfny accessors one for one; setting jfzt3 does not touch
	 * jfny3 or any other field.
	 */
	public String getJfzt1() {
		return jfzt1;
	}
	public void setJfzt1(String jfzt1) {
		this.jfzt1 = jfzt1;
	}
	public String getJfzt2() {
		return jfzt2;
	}
	public void setJfzt2(String jfzt2) {
		this.jfzt2 = jfzt2;
	}
	public String getJfzt3() {
		return jfzt3;
	}
	public void setJfzt3(String jfzt3) {
		this.jfzt3 = jfzt3;
	}
	public String getJfzt4() {
		return jfzt4;
	}
	public void setJfzt4(String jfzt4) {
		this.jfzt4 = jfzt4;
	}
	public String getJfzt5() {
		return jfzt5;
	}
	public void setJfzt5(String jfzt5) {
		this.jfzt5 = jfzt5;
	}
	public String getJfzt6() {
		return jfzt6;
	}
	public void setJfzt6(String jfzt6) {
		this.jfzt6 = jfzt6;
	}
	public String getJfzt7() {
		return jfzt7;
	}
	public void setJfzt7(String jfzt7) {
		this.jfzt7 = jfzt7;
	}
	public String getJfzt8() {
		return jfzt8;
	}
	public void setJfzt8(String jfzt8) {
		this.jfzt8 = jfzt8;
	}
	public String getJfzt9() {
		return jfzt9;
	}
	public void setJfzt9(String jfzt9) {
		this.jfzt9 = jfzt9;
	}
	public String getJfzt10() {
		return jfzt10;
	}
	public void setJfzt10(String jfzt10) {
		this.jfzt10 = jfzt10;
	}
	public String getJfzt11() {
		return jfzt11;
	}
	public void setJfzt11(String jfzt11) {
		this.jfzt11 = jfzt11;
	}
	public String getJfzt12() {
		return jfzt12;
	}
	public void setJfzt12(String jfzt12) {
		this.jfzt12 = jfzt12;
	}
	public String getJfzt13() {
		return jfzt13;
	}
	public void setJfzt13(String jfzt13) {
		this.jfzt13 = jfzt13;
	}
	public String getJfzt14() {
		return jfzt14;
	}
	public void setJfzt14(String jfzt14) {
		this.jfzt14 = jfzt14;
	}
	public String getJfzt15() {
		return jfzt15;
	}
	public void setJfzt15(String jfzt15) {
		this.jfzt15 = jfzt15;
	}
	public String getJfzt16() {
		return jfzt16;
	}
	public void setJfzt16(String jfzt16) {
		this.jfzt16 = jfzt16;
	}
	public String getJfzt17() {
		return jfzt17;
	}
	public void setJfzt17(String jfzt17) {
		this.jfzt17 = jfzt17;
	}
	public String getJfzt18() {
		return jfzt18;
	}
	public void setJfzt18(String jfzt18) {
		this.jfzt18 = jfzt18;
	}
	public String getJfzt19() {
		return jfzt19;
	}
	public void setJfzt19(String jfzt19) {
		this.jfzt19 = jfzt19;
	}
	public String getJfzt20() {
		return jfzt20;
	}
	public void setJfzt20(String jfzt20) {
		this.jfzt20 = jfzt20;
	}
	public String getJfzt21() {
		return jfzt21;
	}
	public void setJfzt21(String jfzt21) {
		this.jfzt21 = jfzt21;
	}
	public String getJfzt22() {
		return jfzt22;
	}
	public void setJfzt22(String jfzt22) {
		this.jfzt22 = jfzt22;
	}
	public String getJfzt23() {
		return jfzt23;
	}
	public void setJfzt23(String jfzt23) {
		this.jfzt23 = jfzt23;
	}
	public String getJfzt24() {
		return jfzt24;
	}
	/**
	 * Last status slot; like jfny24, the group stops at 24.
	 */
	public void setJfzt24(String jfzt24) {
		this.jfzt24 = jfzt24;
	}
	/**
	 * The bjsqny accessors start here and follow the same pass-through pattern as the two groups
	 * above.
	 */
	public String getBjsqny1() {
		return bjsqny1;
	}
	public void setBjsqny1(String bjsqny1) {
		this.bjsqny1 = bjsqny1;
	}
	public String getBjsqny2() {
		return bjsqny2;
	}
	public void setBjsqny2(String bjsqny2) {
		this.bjsqny2 = bjsqny2;
	}
	public String getBjsqny3() {
		return bjsqny3;
	}
	public void setBjsqny3(String bjsqny3) {
		this.bjsqny3 = bjsqny3;
	}
	public String getBjsqny4() {
		return bjsqny4;
	}
	public void setBjsqny4(String bjsqny4) {
		this.bjsqny4 = bjsqny4;
	}
	public String getBjsqny5() {
		return bjsqny5;
	}
	public void setBjsqny5(String bjsqny5) {
		this.bjsqny5 = bjsqny5;
	}
	public String getBjsqny6() {
		return bjsqny6;
	}
	public void setBjsqny6(String bjsqny6) {
		this.bjsqny6 = bjsqny6;
	}
	public String getBjsqny7() {
		return bjsqny7;
	}
	public void setBjsqny7(String bjsqny7) {
		this.bjsqny7 = bjsqny7;
	}
	public String getBjsqny8() {
		return bjsqny8;
	}
	public void setBjsqny8(String bjsqny8) {
		this.bjsqny8 = bjsqny8;
	}
	public String getBjsqny9() {
		return bjsqny9;
	}
	public void setBjsqny9(String bjsqny9) {
		this.bjsqny9 = bjsqny9;
	}
	public String getBjsqny10() {
		return bjsqny10;
	}
	public void setBjsqny10(String bjsqny10) {
		this.bjsqny10 = bjsqny10;
	}
	public String getBjsqny11() {
		return bjsqny11;
	}
	public void setBjsqny11(String bjsqny11) {
		this.bjsqny11 = bjsqny11;
	}
	public String getBjsqny12() {
		return bjsqny12;
	}
	public void setBjsqny12(String bjsqny12) {
		this.bjsqny12 = bjsqny12;
	}
	public String getBjsqny13() {
		return bjsqny13;
	}
	public void setBjsqny13(String bjsqny13) {
		this.bjsqny13 = bjsqny13;
	}
	public String getBjsqny14() {
		return bjsqny14;
	}
	public void setBjsqny14(String bjsqny14) {
		this.bjsqny14 = bjsqny14;
	}
	public String getBjsqny15() {
		return bjsqny15;
	}
	public void setBjsqny15(String bjsqny15) {
		this.bjsqny15 = bjsqny15;
	}
	public String getBjsqny16() {
		return bjsqny16;
	}
	public void setBjsqny16(String bjsqny16) {
		this.bjsqny16 = bjsqny16;
	}
	public String getBjsqny17() {
		return bjsqny17;
	}
	public void setBjsqny17(String bjsqny17) {
		this.bjsqny17 = bjsqny17;
	}
	public String getBjsqny18() {
		return bjsqny18;
	}
	public void setBjsqny18(String bjsqny18) {
		this.bjsqny18 = bjsqny18;
	}
	public String getBjsqny19() {
		return bjsqny19;
	}
	public void setBjsqny19(String bjsqny19) {
		this.bjsqny19 = bjsqny19;
	}
	public String getBjsqny20() {
		return bjsqny20;
	}
	public void setBjsqny20(String bjsqny20) {
		this.bjsqny20 = bjsqny20;
	}
	public String getBjsqny21() {
		return bjsqny21;
	}
	public void setBjsqny21(String bjsqny21) {
		this.bjsqny21 = bjsqny21;
	}
	public String getBjsqny22() {
		return bjsqny22;
	}
	public void setBjsqny22(String bjsqny22) {
		this.bjsqny22 = bjsqny22;
	}
	public String getBjsqny23() {
		return bjsqny23;
	}
	public void setBjsqny23(String bjsqny23) {
		this.bjsqny23 = bjsqny23;
	}
	public String getBjsqny24() {
		return bjsqny24;
	}
	/**
	 * Closing setter of the third group. The 24-slot width is repeated in all three groups and in
	 * the constructor, so changing it means editing the fields, accessors and constructor
	 * together.
	 */
	public void setBjsqny24(String bjsqny24) {
		this.bjsqny24 = bjsqny24;
	}
	/**
	 * Parameters arrive in field order: xm, zjhm, ljgrys, ljbxccze, ljgrbfbxccze, ljjfys, then
	 * jfny1 to 24, jfzt1 to 24, and bjsqny1 to 24. For example, jfny1 is argument 7, jfzt1 is
	 * argument 31, jfzt5 is argument 35, bjsqny1 is argument 55 and bjsqny24 is argument 78.
	 * Because every parameter is a String, passing two of them in swapped positions still compiles
	 * and silently stores each value in the wrong field.
	 */
	public QueryInfo(String xm, String zjhm, String ljgrys, String ljbxccze,
			String ljgrbfbxccze, String ljjfys, String jfny1, String jfny2,
			String jfny3, String jfny4, String jfny5, String jfny6,
			String jfny7, String jfny8, String jfny9, String jfny10,
			String jfny11, String jfny12, String jfny13, String jfny14,
			String jfny15, String jfny16, String jfny17, String jfny18,
			String jfny19, String jfny20, String jfny21, String jfny22,
			String jfny23, String jfny24, String jfzt1, String jfzt2,
			String jfzt3, String jfzt4, String jfzt5, String jfzt6,
			String jfzt7, String jfzt8, String jfzt9, String jfzt10,
			String jfzt11, String jfzt12, String jfzt13, String jfzt14,
			String jfzt15, String jfzt16, String jfzt17, String jfzt18,
			String jfzt19, String jfzt20, String jfzt21, String jfzt22,
			String jfzt23, String jfzt24, String bjsqny1, String bjsqny2,
			String bjsqny3, String bjsqny4, String bjsqny5, String bjsqny6,
			String bjsqny7, String bjsqny8, String bjsqny9, String bjsqny10,
			String bjsqny11, String bjsqny12, String bjsqny13,
			String bjsqny14, String bjsqny15, String bjsqny16,
			String bjsqny17, String bjsqny18, String bjsqny19,
			String bjsqny20, String bjsqny21, String bjsqny22,
			String bjsqny23, String bjsqny24) {
		// Explicit call to Object's constructor; it does nothing beyond what Java would insert
		// anyway.
		super();
		// Each parameter is copied to the field of the same name with no checks, so null arguments
		// become null fields.
		this.xm = xm;
		this.zjhm = zjhm;
		this.ljgrys = ljgrys;
		this.ljbxccze = ljbxccze;
		this.ljgrbfbxccze = ljgrbfbxccze;
		this.ljjfys = ljjfys;
		// Arguments 7 through 30 land in the jfny slots in number order.
		this.jfny1 = jfny1;
		this.jfny2 = jfny2;
		this.jfny3 = jfny3;
		this.jfny4 = jfny4;
		this.jfny5 = jfny5;
		this.jfny6 = jfny6;
		this.jfny7 = jfny7;
		this.jfny8 = jfny8;
		this.jfny9 = jfny9;
		this.jfny10 = jfny10;
		this.jfny11 = jfny11;
		this.jfny12 = jfny12;
		this.jfny13 = jfny13;
		this.jfny14 = jfny14;
		this.jfny15 = jfny15;
		this.jfny16 = jfny16;
		this.jfny17 = jfny17;
		this.jfny18 = jfny18;
		this.jfny19 = jfny19;
		this.jfny20 = jfny20;
		this.jfny21 = jfny21;
		this.jfny22 = jfny22;
		this.jfny23 = jfny23;
		this.jfny24 = jfny24;
		// Arguments 31 through 54 fill the jfzt slots; an off-by-one in a call shifts every status
		// into its neighbour's slot.
		this.jfzt1 = jfzt1;
		this.jfzt2 = jfzt2;
		this.jfzt3 = jfzt3;
		this.jfzt4 = jfzt4;
		this.jfzt5 = jfzt5;
		this.jfzt6 = jfzt6;
		this.jfzt7 = jfzt7;
		this.jfzt8 = jfzt8;
		this.jfzt9 = jfzt9;
		this.jfzt10 = jfzt10;
		this.jfzt11 = jfzt11;
		this.jfzt12 = jfzt12;
		this.jfzt13 = jfzt13;
		this.jfzt14 = jfzt14;
		this.jfzt15 = jfzt15;
		this.jfzt16 = jfzt16;
		this.jfzt17 = jfzt17;
		this.jfzt18 = jfzt18;
		this.jfzt19 = jfzt19;
		this.jfzt20 = jfzt20;
		this.jfzt21 = jfzt21;
		this.jfzt22 = jfzt22;
		this.jfzt23 = jfzt23;
		this.jfzt24 = jfzt24;
		// Arguments 55 through 78, the end of the list, fill the bjsqny slots.
		this.bjsqny1 = bjsqny1;
		this.bjsqny2 = bjsqny2;
		this.bjsqny3 = bjsqny3;
		this.bjsqny4 = bjsqny4;
		this.bjsqny5 = bjsqny5;
		this.bjsqny6 = bjsqny6;
		this.bjsqny7 = bjsqny7;
		this.bjsqny8 = bjsqny8;
		this.bjsqny9 = bjsqny9;
		this.bjsqny10 = bjsqny10;
		this.bjsqny11 = bjsqny11;
		this.bjsqny12 = bjsqny12;
		this.bjsqny13 = bjsqny13;
		this.bjsqny14 = bjsqny14;
		this.bjsqny15 = bjsqny15;
		this.bjsqny16 = bjsqny16;
		this.bjsqny17 = bjsqny17;
		this.bjsqny18 = bjsqny18;
		this.bjsqny19 = bjsqny19;
		this.bjsqny20 = bjsqny20;
		this.bjsqny21 = bjsqny21;
		this.bjsqny22 = bjsqny22;
		this.bjsqny23 = bjsqny23;
		this.bjsqny24 = bjsqny24;
	}
	/**
	 * Leaves all 78 fields null; callers using this constructor must run the setters they need
	 * before any getter returns data.
	 */
	public QueryInfo() {
		super();
	}
	
	
}
