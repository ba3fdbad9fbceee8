/*
 * Two static methods turn an XML stream into a list of model objects by walking XmlPull events
 * once from start to end. Each method builds the list when the document starts and makes a new
 * model object at each jfpz start tag. Each recognised child element's text is copied into that
 * object through its setter, and the object is appended to the list at the matching jfpz end tag.
 * The two methods differ only in the model type they fill and the set of child names they
 * recognise.
 */
package cn.briralin.insurance.affair.util;

import cn.briralin.insurance.affair.model.QueryInfo;
import cn.briralin.insurance.affair.model.TransferBasicModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A stateless helper with no fields, so concurrent calls share nothing: each call makes its own
 * factory and parser.
 */
public class PullXml {

	/**
	 * 解析xml中的jfpz节点为TransferBasicModel集合
	 * 
	 * @param in xml输入流
	 * @param encode 输入流编码
	 * @return 解析得到的集合
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	@SuppressWarnings({ "deprecation", "null" })
	public static List<TransferBasicModel> parseTransferBasicXml(InputStream in, String encode)
			throws XmlPullParserException, IOException {
		// Stays null until the START_DOCUMENT case runs; a freshly set-up XmlPull parser reports
		// START_DOCUMENT first, so the list exists before any tag is handled.
		List<TransferBasicModel> listQueryInfo = null;
		// Holds the record for the jfpz element being read; every field setter below writes into
		// whatever object this currently points to.
		TransferBasicModel queryInfo = null;
		// 创建一个XmlPullParserFactory
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// 通过XmlPullParserFactory来实例化一个XmlPullParser
		XmlPullParser parser = factory.newPullParser();
		// The stream is read lazily as next() and nextText() advance, and it is left open; the
		// caller owns it and closes it after this returns.
		parser.setInput(in, encode);
		// The loop handles this first event itself, which is why list creation sits in the switch
		// rather than before the loop.
		int eventType = parser.getEventType();

		// The END_DOCUMENT event ends the loop unprocessed. Malformed XML makes next() or
		// nextText() throw XmlPullParserException, so no partial list is returned.
		while (eventType != XmlPullParser.END_DOCUMENT) {

			// Only START_DOCUMENT, START_TAG and END_TAG events do work; text, whitespace and
			// other events fall to default.
			switch (eventType) {

			// 文档开始事件,可以进行数据初始化
			case XmlPullParser.START_DOCUMENT:
				// 初始化List集合
				listQueryInfo = new ArrayList<TransferBasicModel>();
				break;

			// 开始元素事件
			case XmlPullParser.START_TAG:
				// 根节点和列表节点不含数据,直接跳过
				if ("xml".equals(parser.getName())) {
				} else if ("jfpzlist".equals(parser.getName())) {
				} else if ("jfpz".equals(parser.getName())) {
					// A new object per jfpz start keeps records separate; the previous one is
					// already in the list, added at its own end tag.
					queryInfo = new TransferBasicModel();
				} else if ("xm".equals(parser.getName())) {
					// nextText() returns the element's text, or "" for an empty element, and
					// leaves the parser on that element's END_TAG, so the next() at the loop
					// bottom moves past it. An element with child elements makes nextText() throw.
					String xm = parser.nextText();
					// Precondition: field elements must come after a jfpz start tag, since the
					// setter acts on the object created there. If a tag repeats inside one jfpz,
					// the last value wins.
					queryInfo.setXm(xm);
				} else if ("xb".equals(parser.getName())) {
					String xb = parser.nextText();
					queryInfo.setXb(xb);
				} else if ("pid".equals(parser.getName())) {
					String pid = parser.nextText();
					queryInfo.setPid(pid);
				} else if ("zjhm".equals(parser.getName())) {
					String zjhm = parser.nextText();
					queryInfo.setZjhm(zjhm);
				} else if ("hjdz".equals(parser.getName())) {
					String hjdz = parser.nextText();
					queryInfo.setHjdz(hjdz);
				} else if ("jbsj".equals(parser.getName())) {
					String jbsj = parser.nextText();
					// Values are stored as raw strings with no trimming or conversion; any number
					// or date parsing is left to the model's users.
					queryInfo.setJbsj(jbsj);	
				} else if ("jfys".equals(parser.getName())) {
					String jfys = parser.nextText();
					queryInfo.setJfys(jfys);
				} else if ("cgrzhcce".equals(parser.getName())) {
					String cgrzhcce = parser.nextText();
					queryInfo.setCgrzhcce(cgrzhcce);	
				} else if ("xzqh".equals(parser.getName())) {
					String xzqh = parser.nextText();
					queryInfo.setXzqh(xzqh);
				} else if ("compname".equals(parser.getName())) {
					String compname = parser.nextText();
					queryInfo.setCompname(compname);	
				} else if ("phone".equals(parser.getName())) {
					String phone = parser.nextText();
					queryInfo.setPhone(phone);	
				} else if ("address".equals(parser.getName())) {
					String address = parser.nextText();
					queryInfo.setAddress(address);	
				} else if ("postcode".equals(parser.getName())) {
					String postcode = parser.nextText();
					// Element names match exactly and case-sensitively; any other element, such as
					// "Postcode", is skipped, and its text event falls to default.
					queryInfo.setPostcode(postcode);	
				}

				break;
			// 结束元素事件
			case XmlPullParser.END_TAG:
				// Because nextText() already consumed the field end tags, this case sees only the
				// end tags of jfpz, jfpzlist, xml and unrecognised elements. For
				// <jfpzlist><jfpz><xm>A</xm></jfpz><jfpz><xm>B</xm></jfpz></jfpzlist> it adds
				// twice, giving two records with xm "A" and "B" in document order.
				if ("jfpz".equals(parser.getName())) {
					// The object is added once, at its close. A jfpz start with no matching end is
					// never added, because the parser throws on the unclosed element first.
					listQueryInfo.add(queryInfo);
				}
				break;
			default:
				break;
			}
			// 进入下一个元素并触发相应事件
			eventType = parser.next();
		}
		// Holds one entry per closed jfpz element, in document order; a document with no jfpz
		// elements yields an empty list.
		return listQueryInfo;
	}

	/**
	 * 解析xml中的jfpz节点为QueryInfo集合
	 * 
	 * @param in xml输入流
	 * @param encode 输入流编码
	 * @return 解析得到的集合
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	@SuppressWarnings({ "deprecation", "null" })
	public static List<QueryInfo> parseQueryInfoXml(InputStream in, String encode)
			throws XmlPullParserException, IOException {
		// Like the other method: null until the START_DOCUMENT event, which is the first one
		// handled.
		List<QueryInfo> listQueryInfo = null;
		// Target for the field setters below, replaced at each jfpz start tag.
		QueryInfo queryInfo = null;
		// 创建一个XmlPullParserFactory
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		// 通过XmlPullParserFactory来实例化一个XmlPullParser
		XmlPullParser parser = factory.newPullParser();
		// The stream stays open; the caller closes it.
		parser.setInput(in, encode);
		int eventType = parser.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {

			// 文档开始事件,可以进行数据初始化
			case XmlPullParser.START_DOCUMENT:
				// 初始化List集合
				listQueryInfo = new ArrayList<QueryInfo>();
				break;

			// 开始元素事件
			case XmlPullParser.START_TAG:
				// 根节点和列表节点不含数据,直接跳过
				if ("xml".equals(parser.getName())) {
				} else if ("jfpzlist".equals(parser.getName())) {
				} else if ("jfpz".equals(parser.getName())) {
					// Starts a fresh record with every field unset, so a field missing from this
					// jfpz stays at the model's default rather than keeping the previous record's
					// value.
					queryInfo = new QueryInfo();
				} else if ("xm".equals(parser.getName())) {
					// As in the other method, nextText() consumes the text and the field's end
					// tag, so only the outer end tags reach the END_TAG case.
					String xm = parser.nextText();
					queryInfo.setXm(xm);
				} else if ("zjhm".equals(parser.getName())) {
					String zjhm = parser.nextText();
					queryInfo.setZjhm(zjhm);
				} else if ("ljgrys".equals(parser.getName())) {
					String ljgrys = parser.nextText();
					queryInfo.setLjgrys(ljgrys);
				} else if ("ljbxccze".equals(parser.getName())) {
					String ljbxccze = parser.nextText();
					queryInfo.setLjbxccze(ljbxccze);
				} else if ("ljgrbfbxccze".equals(parser.getName())) {
					String ljgrbfbxccze = parser.nextText();
					queryInfo.setLjgrbfbxccze(ljgrbfbxccze);
				} else if ("ljjfys".equals(parser.getName())) {
					String ljjfys = parser.nextText();
					queryInfo.setLjjfys(ljjfys);
				} else if ("jfny1".equals(parser.getName())) {
					String jfny1 = parser.nextText();
					queryInfo.setJfny1(jfny1);
				} else if ("jfny2".equals(parser.getName())) {
					String jfny2 = parser.nextText();
					queryInfo.setJfny2(jfny2);
				} else if ("jfny3".equals(parser.getName())) {
					String jfny3 = parser.nextText();
					queryInfo.setJfny3(jfny3);
				} else if ("jfny4".equals(parser.getName())) {
					String jfny4 = parser.nextText();
					queryInfo.setJfny4(jfny4);
				} else if ("jfny5".equals(parser.getName())) {
					String jfny5 = parser.nextText();
					queryInfo.setJfny5(jfny5);
				} else if ("jfny6".equals(parser.getName())) {
					String jfny6 = parser.nextText();
					queryInfo.setJfny6(jfny6);
				} else if ("jfny7".equals(parser.getName())) {
					String jfny7 = parser.nextText();
					queryInfo.setJfny7(jfny7);
				} else if ("jfny8".equals(parser.getName())) {
					String jfny8 = parser.nextText();
					queryInfo.setJfny8(jfny8);
				} else if ("jfny9".equals(parser.getName())) {
					String jfny9 = parser.nextText();
					queryInfo.setJfny9(jfny9);
				} else if ("jfny10".equals(parser.getName())) {
					String jfny10 = parser.nextText();
					queryInfo.setJfny10(jfny10);
				} else if ("jfny11".equals(parser.getName())) {
					String jfny11 = parser.nextText();
					queryInfo.setJfny11(jfny11);
				} else if ("jfny12".equals(parser.getName())) {
					String jfny12 = parser.nextText();
					queryInfo.setJfny12(jfny12);
				} else if ("jfny13".equals(parser.getName())) {
					String jfny13 = parser.nextText();
					queryInfo.setJfny13(jfny13);
				} else if ("jfny14".equals(parser.getName())) {
					String jfny14 = parser.nextText();
					queryInfo.setJfny14(jfny14);
				} else if ("jfny15".equals(parser.getName())) {
					String jfny15 = parser.nextText();
					queryInfo.setJfny15(jfny15);
				} else if ("jfny16".equals(parser.getName())) {
					String jfny16 = parser.nextText();
					queryInfo.setJfny16(jfny16);
				} else if ("jfny17".equals(parser.getName())) {
					String jfny17 = parser.nextText();
					queryInfo.setJfny17(jfny17);
				} else if ("jfny18".equals(parser.getName())) {
					String jfny18 = parser.nextText();
					queryInfo.setJfny18(jfny18);
				} else if ("jfny19".equals(parser.getName())) {
					String jfny19 = parser.nextText();
					queryInfo.setJfny19(jfny19);
				} else if ("jfny20".equals(parser.getName())) {
					String jfny20 = parser.nextText();
					queryInfo.setJfny20(jfny20);
				} else if ("jfny21".equals(parser.getName())) {
					String jfny21 = parser.nextText();
					queryInfo.setJfny21(jfny21);
				} else if ("jfny22".equals(parser.getName())) {
					String jfny22 = parser.nextText();
					queryInfo.setJfny22(jfny22);
				} else if ("jfny23".equals(parser.getName())) {
					String jfny23 = parser.nextText();
					queryInfo.setJfny23(jfny23);
				} else if ("jfny24".equals(parser.getName())) {
					String jfny24 = parser.nextText();
					queryInfo.setJfny24(jfny24);
				} else if ("jfzt1".equals(parser.getName())) {
					String jfzt1 = parser.nextText();
					queryInfo.setJfzt1(jfzt1);
				} else if ("jfzt2".equals(parser.getName())) {
					String jfzt2 = parser.nextText();
					queryInfo.setJfzt2(jfzt2);
				} else if ("jfzt3".equals(parser.getName())) {
					String jfzt3 = parser.nextText();
					queryInfo.setJfzt3(jfzt3);
				} else if ("jfzt4".equals(parser.getName())) {
					String jfzt4 = parser.nextText();
					queryInfo.setJfzt4(jfzt4);
				} else if ("jfzt5".equals(parser.getName())) {
					String jfzt5 = parser.nextText();
					queryInfo.setJfzt5(jfzt5);
				} else if ("jfzt6".equals(parser.getName())) {
					String jfzt6 = parser.nextText();
					queryInfo.setJfzt6(jfzt6);
				} else if ("jfzt7".equals(parser.getName())) {
					String jfzt7 = parser.nextText();
					queryInfo.setJfzt7(jfzt7);
				} else if ("jfzt8".equals(parser.getName())) {
					String jfzt8 = parser.nextText();
					queryInfo.setJfzt8(jfzt8);
				} else if ("jfzt9".equals(parser.getName())) {
					String jfzt9 = parser.nextText();
					queryInfo.setJfzt9(jfzt9);
				} else if ("jfzt10".equals(parser.getName())) {
					String jfzt10 = parser.nextText();
					queryInfo.setJfzt10(jfzt10);
				} else if ("jfzt11".equals(parser.getName())) {
					String jfzt11 = parser.nextText();
					queryInfo.setJfzt11(jfzt11);
				} else if ("jfzt12".equals(parser.getName())) {
					String jfzt12 = parser.nextText();
					queryInfo.setJfzt12(jfzt12);
				} else if ("jfzt13".equals(parser.getName())) {
					String jfzt13 = parser.nextText();
					queryInfo.setJfzt13(jfzt13);
				} else if ("jfzt14".equals(parser.getName())) {
					String jfzt14 = parser.nextText();
					queryInfo.setJfzt14(jfzt14);
				} else if ("jfzt15".equals(parser.getName())) {
					String jfzt15 = parser.nextText();
					queryInfo.setJfzt15(jfzt15);
				} else if ("jfzt16".equals(parser.getName())) {
					String jfzt16 = parser.nextText();
					queryInfo.setJfzt16(jfzt16);
				} else if ("jfzt17".equals(parser.getName())) {
					String jfzt17 = parser.nextText();
					queryInfo.setJfzt17(jfzt17);
				} else if ("jfzt18".equals(parser.getName())) {
					String jfzt18 = parser.nextText();
					queryInfo.setJfzt18(jfzt18);
				} else if ("jfzt19".equals(parser.getName())) {
					String jfzt19 = parser.nextText();
					queryInfo.setJfzt19(jfzt19);
				} else if ("jfzt20".equals(parser.getName())) {
					String jfzt20 = parser.nextText();
					queryInfo.setJfzt20(jfzt20);
				} else if ("jfzt21".equals(parser.getName())) {
					String jfzt21 = parser.nextText();
					queryInfo.setJfzt21(jfzt21);
				} else if ("jfzt22".equals(parser.getName())) {
					String jfzt22 = parser.nextText();
					queryInfo.setJfzt22(jfzt22);
				} else if ("jfzt23".equals(parser.getName())) {
					String jfzt23 = parser.nextText();
					queryInfo.setJfzt23(jfzt23);
				} else if ("jfzt24".equals(parser.getName())) {
					String jfzt24 = parser.nextText();
					queryInfo.setJfzt24(jfzt24);
				} else if ("bjsqny1".equals(parser.getName())) {
					String bjsqny1 = parser.nextText();
					queryInfo.setBjsqny1(bjsqny1);
				} else if ("bjsqny2".equals(parser.getName())) {
					String bjsqny2 = parser.nextText();
					queryInfo.setBjsqny2(bjsqny2);
				} else if ("bjsqny3".equals(parser.getName())) {
					String bjsqny3 = parser.nextText();
					queryInfo.setBjsqny3(bjsqny3);
				} else if ("bjsqny4".equals(parser.getName())) {
					String bjsqny4 = parser.nextText();
					queryInfo.setBjsqny4(bjsqny4);
				} else if ("bjsqny5".equals(parser.getName())) {
					String bjsqny5 = parser.nextText();
					queryInfo.setBjsqny5(bjsqny5);
				} else if ("bjsqny6".equals(parser.getName())) {
					String bjsqny6 = parser.nextText();
					queryInfo.setBjsqny6(bjsqny6);
				} else if ("bjsqny7".equals(parser.getName())) {
					String bjsqny7 = parser.nextText();
					queryInfo.setBjsqny7(bjsqny7);
				} else if ("bjsqny8".equals(parser.getName())) {
					String bjsqny8 = parser.nextText();
					queryInfo.setBjsqny8(bjsqny8);
				} else if ("bjsqny9".equals(parser.getName())) {
					String bjsqny9 = parser.nextText();
					queryInfo.setBjsqny9(bjsqny9);
				} else if ("bjsqny10".equals(parser.getName())) {
					String bjsqny10 = parser.nextText();
					queryInfo.setBjsqny10(bjsqny10);
				} else if ("bjsqny11".equals(parser.getName())) {
					String bjsqny11 = parser.nextText();
					queryInfo.setBjsqny11(bjsqny11);
				} else if ("bjsqny12".equals(parser.getName())) {
					String bjsqny12 = parser.nextText();
					queryInfo.setBjsqny12(bjsqny12);
				} else if ("bjsqny13".equals(parser.getName())) {
					String bjsqny13 = parser.nextText();
					queryInfo.setBjsqny13(bjsqny13);
				} else if ("bjsqny14".equals(parser.getName())) {
					String bjsqny14 = parser.nextText();
					queryInfo.setBjsqny14(bjsqny14);
				} else if ("bjsqny15".equals(parser.getName())) {
					String bjsqny15 = parser.nextText();
					queryInfo.setBjsqny15(bjsqny15);
				} else if ("bjsqny16".equals(parser.getName())) {
					String bjsqny16 = parser.nextText();
					queryInfo.setBjsqny16(bjsqny16);
				} else if ("bjsqny17".equals(parser.getName())) {
					String bjsqny17 = parser.nextText();
					queryInfo.setBjsqny17(bjsqny17);
				} else if ("bjsqny18".equals(parser.getName())) {
					String bjsqny18 = parser.nextText();
					queryInfo.setBjsqny18(bjsqny18);
				} else if ("bjsqny19".equals(parser.getName())) {
					String bjsqny19 = parser.nextText();
					queryInfo.setBjsqny19(bjsqny19);
				} else if ("bjsqny20".equals(parser.getName())) {
					String bjsqny20 = parser.nextText();
					queryInfo.setBjsqny20(bjsqny20);
				} else if ("bjsqny21".equals(parser.getName())) {
					String bjsqny21 = parser.nextText();
					queryInfo.setBjsqny21(bjsqny21);
				} else if ("bjsqny22".equals(parser.getName())) {
					String bjsqny22 = parser.nextText();
					queryInfo.setBjsqny22(bjsqny22);
				} else if ("bjsqny23".equals(parser.getName())) {
					String bjsqny23 = parser.nextText();
					queryInfo.setBjsqny23(bjsqny23);
				} else if ("bjsqny24".equals(parser.getName())) {
					String bjsqny24 = parser.nextText();
					queryInfo.setBjsqny24(bjsqny24);
				}
				// Skipping unrecognised names lets the input carry extra elements without breaking
				// the parse.
				break;
			// 结束元素事件
			case XmlPullParser.END_TAG:
				if ("jfpz".equals(parser.getName())) {
					// One record per closed jfpz, in document order; the record is added with
					// whatever fields were set inside it.
					listQueryInfo.add(queryInfo);
				}
				break;
			default:
				break;
			}
			// 进入下一个元素并触发相应事件
			eventType = parser.next();
		}
		// Returns an empty list if the document has no jfpz elements.
		return listQueryInfo;
	}

}
