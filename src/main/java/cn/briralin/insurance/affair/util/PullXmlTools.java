/*
 * Converts XML responses into model objects with the XmlPull streaming parser, one static method
 * per response shape. Each method builds its own factory and parser over the given stream and
 * encoding, then walks parser events until END_DOCUMENT. START_DOCUMENT creates the result, and a
 * record start tag opens a fresh model object. Each recognised child tag then copies its text,
 * read with nextText, or its attributes into the open object, and for list results the record's
 * closing tag appends that object. The City, MapClass and BuJiaoModle parsers have no record
 * element, so every matching tag writes into one object and later values replace earlier ones. The
 * only state shared across calls is AppConfig.allpage, written by parseNewsTextPicXml and
 * parseXml.
 */
package cn.briralin.insurance.affair.util;

import cn.briralin.insurance.affair.config.AppConfig;
import cn.briralin.insurance.affair.model.BuJiaoModle;
import cn.briralin.insurance.affair.model.ChangeInfo;
import cn.briralin.insurance.affair.model.City;
import cn.briralin.insurance.affair.model.DetailsInfo;
import cn.briralin.insurance.affair.model.GrantInfo;
import cn.briralin.insurance.affair.model.GuSuanInfo;
import cn.briralin.insurance.affair.model.ArticleInfo;
import cn.briralin.insurance.affair.model.MapClass;
import cn.briralin.insurance.affair.model.PersonInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static methods and no fields. Each method creates its own factory and parser, so
 * calls do not depend on one another except through AppConfig.allpage.
 */
public class PullXmlTools {
	/**
	 * Parses CHANNEL records with text, image and page fields into ArticleInfo objects, in
	 * document order. As a side effect it sets AppConfig.allpage when a page element is present.
	 */
	public static List<ArticleInfo> parseNewsTextPicXml(InputStream inputstream,
			String ecode) throws XmlPullParserException,IOException {
		List<ArticleInfo> listArticles = null;
		ArticleInfo article = null;
		// 获得XmlPullParserFactory实例
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		// ecode is handed to setInput as the character encoding used to read the stream.
		parser.setInput(inputstream, ecode);
		// Right after setInput the current event is START_DOCUMENT, so the first pass through the
		// switch creates the list. A document with no CHANNEL element therefore returns an empty
		// list, not null.
		int evenType = parser.getEventType();

		// 通过循环不断获取当前节点状态
		while (evenType != XmlPullParser.END_DOCUMENT) {
			// Events with no case here, such as TEXT for whitespace between tags, pass through the
			// switch untouched, and the loop just advances.
			switch (evenType) {

			// 文档开始事件
			case XmlPullParser.START_DOCUMENT:

				// The list exists before any START_TAG is handled, so the END_TAG branch can
				// always add to it.
				listArticles = new ArrayList<ArticleInfo>();
				break;
			case XmlPullParser.START_TAG:
				// A CHANNEL start opens a new record. Any field tag seen before the first CHANNEL,
				// or after one has closed, finds article null and throws NullPointerException.
				if ("CHANNEL".equals(parser.getName())) {
					article = new ArticleInfo();
				} else if ("DOCUMENT".equals(parser.getName())) {
					// nextText returns the element's text and leaves the parser on that element's
					// END_TAG, so the following next() steps past it. That is why the END_TAG case
					// only sees closing tags of elements not read with nextText, such as CHANNEL.
					// nextText throws XmlPullParserException if the element holds child elements.
					String document = parser.nextText();
					article.setDocument(document);
				} else if ("ID".equals(parser.getName())) {
					String id = parser.nextText();
					article.setId(id);
				} else if ("sj".equals(parser.getName())) {
					String sj = parser.nextText();
					article.setSj(sj);
				} else if ("wh".equals(parser.getName())) {
					String wh = parser.nextText();
					article.setWh(wh);
				} else if ("sc".equals(parser.getName())) {
					String sc = parser.nextText();
					article.setSc(sc);
				} else if ("img".equals(parser.getName())) {
					// Attributes are read by position, not by name. Index 1 must equal 头部 for
					// index 0 to be stored as the picture. Example: an img whose attributes are,
					// in order, a path and 头部 stores the path, while the same two attributes in
					// reverse order store nothing. An img with fewer than two attributes makes
					// getAttributeValue throw IndexOutOfBoundsException. If several matching img
					// tags share one record, the last one wins.
					String head = parser.getAttributeValue(1);
					if ("头部".equals(head)) {
						String pic = parser.getAttributeValue(0);
						article.setPic(pic);
					}

				} else if("page".equals(parser.getName())){
					// page never touches article, so it may appear outside any CHANNEL. Its text
					// goes through Integer.valueOf into the shared AppConfig.allpage, and a later
					// page element overwrites an earlier one. Text such as " 3" or an empty
					// element throws NumberFormatException, which ends the parse.
					String page = parser.nextText();
					AppConfig.allpage = Integer.valueOf(page);
				}else if ("title".equals(parser.getName())) {
					String title = parser.nextText();
					article.setTitle(title);
				} else if ("zw".equals(parser.getName())) {
					String zw = parser.nextText();
					article.setZw(zw);
				} else if ("zy".equals(parser.getName())) {
					String zy = parser.nextText();
					article.setZy(zy);
				} else if ("lj".equals(parser.getName())) {
					String lj = parser.nextText();
					article.setLj(lj);
				} else if ("pdmc".equals(parser.getName())) {
					String pdmc = parser.nextText();
					article.setPdmc(pdmc);
				} else if ("rq".equals(parser.getName())) {
					String rq = parser.nextText();
					article.setRq(rq);
				}
				break;
			case XmlPullParser.END_TAG:
				// Only CHANNEL closes are acted on. Closing tags of the field elements never reach
				// here, because nextText has already consumed them.
				if ("CHANNEL".equals(parser.getName())) {
					// The record is added only when its CHANNEL closes, so a CHANNEL still open at
					// the end of the document is never returned. article is cleared to mark that no
					// record is open.
					listArticles.add(article);
					article = null;
				}
				break;
			}
			// After a nextText call this moves past the field's END_TAG. On malformed XML it
			// throws XmlPullParserException, and the partly built list is lost with it.
			evenType = parser.next();
		}
		// Records come back in the order their CHANNEL elements close.
		return listArticles;
	}

	/**
	 * Same CHANNEL loop as parseNewsTextPicXml, restricted to the DOCUMENT, ID, sj, wh, sc, img
	 * and page tags. title, zw, zy, lj, pdmc and rq are ignored here, so those ArticleInfo fields
	 * are not set by this method.
	 */
	public static List<ArticleInfo> parseXml(InputStream inputstream, String ecode)
			throws XmlPullParserException, IOException {
		List<ArticleInfo> listArticles = null;
		ArticleInfo article = null;
		// 获得XmlPullParserFactory实例
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inputstream, ecode);
		int evenType = parser.getEventType();

		// 通过循环不断获取当前节点状态
		while (evenType != XmlPullParser.END_DOCUMENT) {
			switch (evenType) {

			// 文档开始事件
			case XmlPullParser.START_DOCUMENT:

				listArticles = new ArrayList<ArticleInfo>();
				break;
			case XmlPullParser.START_TAG:
				if ("CHANNEL".equals(parser.getName())) {
					article = new ArticleInfo();
				} else if ("DOCUMENT".equals(parser.getName())) {
					String document = parser.nextText();
					article.setDocument(document);
				} else if ("ID".equals(parser.getName())) {
					String id = parser.nextText();
					article.setId(id);
				} else if ("sj".equals(parser.getName())) {
					String sj = parser.nextText();
					article.setSj(sj);
				} else if ("wh".equals(parser.getName())) {
					String wh = parser.nextText();
					article.setWh(wh);
				} else if ("sc".equals(parser.getName())) {
					String sc = parser.nextText();
					article.setSc(sc);
				} else if ("img".equals(parser.getName())) {
					// Unlike parseNewsTextPicXml, the first attribute of every img is stored
					// without checking the second. In a record with several img tags the last one
					// wins, and an img with no attributes throws IndexOutOfBoundsException.
					String pic = parser.getAttributeValue(0);
					article.setPic(pic);
				} else if("page".equals(parser.getName())){
					String page = parser.nextText();
					// Writes the same shared page count as parseNewsTextPicXml. A reader of
					// AppConfig.allpage sees the value from whichever of the two methods last
					// parsed a page element.
					AppConfig.allpage = Integer.valueOf(page);
				}
				break;
			case XmlPullParser.END_TAG:
				// Clearing the reference after the add makes a field tag that falls between two
				// CHANNEL elements fail rather than quietly change the record already in the list.
				if ("CHANNEL".equals(parser.getName())) {
					listArticles.add(article);
					article = null;
				}
				break;
			}
			evenType = parser.next();
		}
		return listArticles;
	}

	/**
	 * Reads jsjs records into PersonInfo. xm goes to setName and zjhm to setIdCard. The child tags
	 * jsjs1 to jsjs26 and jsjs31 to jsjs37 fill the js field with the same number, while jsjs27 to
	 * jsjs30 have no branch and are skipped.
	 */
	public static List<PersonInfo> parseArrysXml(InputStream inputstream,
			String ecode) throws XmlPullParserException, IOException {
		List<PersonInfo> listpersons = null;
		PersonInfo person = null;
		// 获得XmlPullParserFactory实例
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inputstream, ecode);
		int evenType = parser.getEventType();

		// 通过循环不断获取当前节点状态
		while (evenType != XmlPullParser.END_DOCUMENT) {
			switch (evenType) {
			// 文档开始事件
			case XmlPullParser.START_DOCUMENT:
				listpersons = new ArrayList<PersonInfo>();
				break;
			case XmlPullParser.START_TAG:
				// The xml and xxblist container tags are recognised but do nothing. Their children
				// are reached by the ordinary next() calls that follow.
				if ("xml".equals(parser.getName())) {

				} else if ("xxblist".equals(parser.getName())) {

				} else if ("jsjs".equals(parser.getName())) {
					// The record tag is the bare name jsjs, while the field tags carry a number.
					// Because equals compares whole names, jsjs1 never opens a new record.
					person = new PersonInfo();
				} else if ("xm".equals(parser.getName())) {
					String name = parser.nextText();
					person.setName(name);
				} else if ("zjhm".equals(parser.getName())) {
					String idCard = parser.nextText();
					person.setIdCard(idCard);
				}else if("jsjs1".equals(parser.getName())){
					String js1 = parser.nextText();
					person.setJs1(js1);
				}else if("jsjs2".equals(parser.getName())){
					String js2 = parser.nextText();
					person.setJs2(js2);
				}else if("jsjs3".equals(parser.getName())){
					String js3 = parser.nextText();
					person.setJs3(js3);
				}else if("jsjs4".equals(parser.getName())){
					String js4 = parser.nextText();
					person.setJs4(js4);
				}else if("jsjs5".equals(parser.getName())){
					String js5 = parser.nextText();
					person.setJs5(js5);
				}else if("jsjs6".equals(parser.getName())){
					String js6 = parser.nextText();
					person.setJs6(js6);
				}else if("jsjs7".equals(parser.getName())){
					String js7 = parser.nextText();
					person.setJs7(js7);
				}else if("jsjs8".equals(parser.getName())){
					String js8 = parser.nextText();
					person.setJs8(js8);
				}else if("jsjs9".equals(parser.getName())){
					String js9 = parser.nextText();
					person.setJs9(js9);
				}else if("jsjs10".equals(parser.getName())){
					String js10 = parser.nextText();
					person.setJs10(js10);
				}else if("jsjs11".equals(parser.getName())){
					String js11 = parser.nextText();
					person.setJs11(js11);
				}else if("jsjs12".equals(parser.getName())){
					String js12 = parser.nextText();
					person.setJs12(js12);
				}else if("jsjs13".equals(parser.getName())){
					String js13 = parser.nextText();
					person.setJs13(js13);
				}else if("jsjs14".equals(parser.getName())){
					String js14 = parser.nextText();
					person.setJs14(js14);
				}else if("jsjs15".equals(parser.getName())){
					String js15 = parser.nextText();
					person.setJs15(js15);
				}else if("jsjs16".equals(parser.getName())){
					String js16 = parser.nextText();
					person.setJs16(js16);
				}else if("jsjs17".equals(parser.getName())){
					String js17 = parser.nextText();
					person.setJs17(js17);
				}else if("jsjs18".equals(parser.getName())){
					String js18 = parser.nextText();
					person.setJs18(js18);
				}else if("jsjs19".equals(parser.getName())){
					String js19 = parser.nextText();
					person.setJs19(js19);
				}else if("jsjs20".equals(parser.getName())){
					String js20 = parser.nextText();
					person.setJs20(js20);
				}else if("jsjs21".equals(parser.getName())){
					String js21 = parser.nextText();
					person.setJs21(js21);
				}else if("jsjs22".equals(parser.getName())){
					String js22 = parser.nextText();
					person.setJs22(js22);
				}else if("jsjs23".equals(parser.getName())){
					String js23 = parser.nextText();
					person.setJs23(js23);
				}else if("jsjs24".equals(parser.getName())){
					String js24 = parser.nextText();
					person.setJs24(js24);
				}else if("jsjs25".equals(parser.getName())){
					String js25 = parser.nextText();
					person.setJs25(js25);
				}else if("jsjs26".equals(parser.getName())){
					String js26 = parser.nextText();
					person.setJs26(js26);
				}else if("jsjs31".equals(parser.getName())){
					String js31 = parser.nextText();
					person.setJs31(js31);
				}else if("jsjs32".equals(parser.getName())){
					String js32 = parser.nextText();
					person.setJs32(js32);
				}else if("jsjs33".equals(parser.getName())){
					String js33 = parser.nextText();
					person.setJs33(js33);
				}else if("jsjs34".equals(parser.getName())){
					String js34 = parser.nextText();
					person.setJs34(js34);
				}else if("jsjs35".equals(parser.getName())){
					String js35 = parser.nextText();
					person.setJs35(js35);
				}else if("jsjs36".equals(parser.getName())){
					String js36 = parser.nextText();
					person.setJs36(js36);
				}else if("jsjs37".equals(parser.getName())){
					String js37 = parser.nextText();
					person.setJs37(js37);
				}
				break;
			case XmlPullParser.END_TAG:
				// Only the closing jsjs adds the person. person keeps pointing at the record just
				// added until the next jsjs start replaces it.
				if ("jsjs".equals(parser.getName())) {
					listpersons.add(person);
				}
				break;
			}
			evenType = parser.next();
		}
		// Records appear in document order, and the list is empty when no jsjs element closes.
		return listpersons;
		
	}

	/**
	 * Same jsjs record loop as parseArrysXml, but it reads only some of the numbered fields.
	 * jsjs3, jsjs7 to jsjs10, jsjs22, jsjs23, jsjs25, jsjs26 and jsjs27 to jsjs30 have no branch,
	 * so those PersonInfo fields are not set here even when the tags are present.
	 */
	public static List<PersonInfo> parseObjectsXml(InputStream inputstream,
			String ecode) throws XmlPullParserException, IOException {
		List<PersonInfo> listpersons = null;
		PersonInfo person = null;
		// 获得XmlPullParserFactory实例
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inputstream, ecode);
		int evenType = parser.getEventType();

		// 通过循环不断获取当前节点状态
		while (evenType != XmlPullParser.END_DOCUMENT) {
			switch (evenType) {

			// 文档开始事件
			case XmlPullParser.START_DOCUMENT:
				listpersons = new ArrayList<PersonInfo>();
				break;
			case XmlPullParser.START_TAG:
				if ("xml".equals(parser.getName())) {

				} else if ("xxblist".equals(parser.getName())) {

				} else if ("jsjs".equals(parser.getName())) {
					// A new PersonInfo per jsjs start keeps the fields of one record from carrying
					// into the next.
					person = new PersonInfo();
				} else if ("xm".equals(parser.getName())) {
					String name = parser.nextText();
					person.setName(name);
				} else if ("zjhm".equals(parser.getName())) {
					String idCard = parser.nextText();
					person.setIdCard(idCard);
				}else if("jsjs1".equals(parser.getName())){
					String js1 = parser.nextText();
					person.setJs1(js1);
				}else if("jsjs2".equals(parser.getName())){
					String js2 = parser.nextText();
					person.setJs2(js2);
				}
				else if("jsjs4".equals(parser.getName())){
					String js4 = parser.nextText();
					person.setJs4(js4);
				}else if("jsjs5".equals(parser.getName())){
					String js5 = parser.nextText();
					person.setJs5(js5);
				}else if("jsjs6".equals(parser.getName())){
					String js6 = parser.nextText();
					person.setJs6(js6);
				}
				else if("jsjs11".equals(parser.getName())){
					String js11 = parser.nextText();
					person.setJs11(js11);
				}else if("jsjs12".equals(parser.getName())){
					String js12 = parser.nextText();
					person.setJs12(js12);
				}else if("jsjs13".equals(parser.getName())){
					String js13 = parser.nextText();
					person.setJs13(js13);
				}else if("jsjs14".equals(parser.getName())){
					String js14 = parser.nextText();
					person.setJs14(js14);
				}else if("jsjs15".equals(parser.getName())){
					String js15 = parser.nextText();
					person.setJs15(js15);
				}else if("jsjs16".equals(parser.getName())){
					String js16 = parser.nextText();
					person.setJs16(js16);
				}else if("jsjs17".equals(parser.getName())){
					String js17 = parser.nextText();
					person.setJs17(js17);
				}else if("jsjs18".equals(parser.getName())){
					String js18 = parser.nextText();
					person.setJs18(js18);
				}else if("jsjs19".equals(parser.getName())){
					String js19 = parser.nextText();
					person.setJs19(js19);
				}else if("jsjs20".equals(parser.getName())){
					String js20 = parser.nextText();
					person.setJs20(js20);
				}else if("jsjs21".equals(parser.getName())){
					String js21 = parser.nextText();
					person.setJs21(js21);
				}
				else if("jsjs24".equals(parser.getName())){
					String js24 = parser.nextText();
					person.setJs24(js24);
				}else if("jsjs31".equals(parser.getName())){
					String js31 = parser.nextText();
					person.setJs31(js31);
				}
				else if("jsjs32".equals(parser.getName())){
					String js32 = parser.nextText();
					person.setJs32(js32);
				}else if("jsjs33".equals(parser.getName())){
					String js33 = parser.nextText();
					person.setJs33(js33);
				}else if("jsjs34".equals(parser.getName())){
					String js34 = parser.nextText();
					person.setJs34(js34);
				}else if("jsjs35".equals(parser.getName())){
					String js35 = parser.nextText();
					person.setJs35(js35);
				}else if("jsjs36".equals(parser.getName())){
					String js36 = parser.nextText();
					person.setJs36(js36);
				}else if("jsjs37".equals(parser.getName())){
					String js37 = parser.nextText();
					person.setJs37(js37);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("jsjs".equals(parser.getName())) {
					// Any jsjs element that closes is added, even one whose children were all
					// unrecognised tags.
					listpersons.add(person);
				}
				break;
			}
			evenType = parser.next();
		}
		return listpersons;
	}

	/**
	 * Collects article elements into DetailsInfo objects, reading the zw, wh, pic and file child
	 * texts. Tag names are matched in lower case and equals is case-sensitive, so an element named
	 * ARTICLE would not open a record.
	 */
	public static List<DetailsInfo> parseDetailsXml(InputStream inputstream,
			String ecode) throws XmlPullParserException, IOException {
		List<DetailsInfo> listDetails = null;
		DetailsInfo detail = null;
		// 获得XmlPullParserFactory实例
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(inputstream, ecode);
				int evenType = parser.getEventType();

				// 通过循环不断获取当前节点状态
				while (evenType != XmlPullParser.END_DOCUMENT) {
					switch (evenType) {

					// 文档开始事件
					case XmlPullParser.START_DOCUMENT:
						// Created at START_DOCUMENT, so a response without article elements yields
						// an empty list.
						listDetails = new ArrayList<DetailsInfo>();
						break;
					case XmlPullParser.START_TAG:
						if("article".equals(parser.getName())){
							detail = new DetailsInfo();
							
						}
						else if ("zw".equals(parser.getName())) {
							String zw = parser.nextText();
							detail.setZw(zw);
						}		
						else if("wh".equals(parser.getName())){
							String wh = parser.nextText();
							detail.setWh(wh);
						}
						else if("pic".equals(parser.getName())){
							String pic = parser.nextText();
							detail.setPic(pic);
						}else if("file".equals(parser.getName())){
							String file = parser.nextText();
							detail.setPic(file);
						}
						 break;
					case XmlPullParser.END_TAG:
						if ("article".equals(parser.getName())) {
							// The detail is added when its article closes and then cleared, so the
							// next article start supplies the next object.
							listDetails.add(detail);
							detail = null;
						}
						break;
					}
					evenType = parser.next();
				}
				return listDetails;
	}

	/**
	 * Builds one ChangeInfo per psnl_reg element from 21 child tags. These are id codes, contact
	 * fields and their _dmfy variants, each copied as raw text.
	 */
	public static List<ChangeInfo> parseChangeXml(InputStream inputstream,
			String ecode) throws XmlPullParserException, IOException {
		List<ChangeInfo> listChanges = null;
		ChangeInfo changeInfo = null;
		// 获得XmlPullParserFactory实例
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inputstream, ecode);
		int evenType = parser.getEventType();

		// 通过循环不断获取当前节点状态
		while (evenType != XmlPullParser.END_DOCUMENT) {
			switch (evenType) {

			// 文档开始事件
			case XmlPullParser.START_DOCUMENT:
				listChanges = new ArrayList<ChangeInfo>();
				break;
			case XmlPullParser.START_TAG:
				// The xml and psnl_reglist wrappers are recognised but need no action. Their
				// children are visited by the following next() calls.
				if ("xml".equals(parser.getName())) {

				} else if ("psnl_reglist".equals(parser.getName())) {

				} else if ("psnl_reg".equals(parser.getName())) {
					changeInfo = new ChangeInfo();
				} else if ("sj_id".equals(parser.getName())) {
					String sj_id = parser.nextText();
					changeInfo.setSjId(sj_id);
				} else if ("pid".equals(parser.getName())) {
					String pid = parser.nextText();
					changeInfo.setPid(pid);
				} else if ("qx_id".equals(parser.getName())) {
					String qx_id = parser.nextText();
					changeInfo.setQxId(qx_id);
				} else if ("jd_id".equals(parser.getName())) {
					String jd_id = parser.nextText();
					changeInfo.setJdId(jd_id);
				} else if ("lw_id".equals(parser.getName())) {
					String lwId = parser.nextText();
					changeInfo.setLwId(lwId);
				} else if ("lxdz".equals(parser.getName())) {
					String lxDz = parser.nextText();
					changeInfo.setLxDz(lxDz);
				}else if ("lxdh".equals(parser.getName())) {
					String lxDh = parser.nextText();
					changeInfo.setLxDh(lxDh);
				}else if ("lxdzyb".equals(parser.getName())) {
					String lxDzYb = parser.nextText();
					changeInfo.setLxDzYb(lxDzYb);
				}else if("ssqxshbxjbjg_id".equals(parser.getName())) {
					String ssqxShbxjbjgId = parser.nextText();
					changeInfo.setSsqxShbxjbjgId(ssqxShbxjbjgId);
				}else if("bpjh".equals(parser.getName())) {
					String bpJh = parser.nextText();
					changeInfo.setBpJh(bpJh);
				}else if("sjh".equals(parser.getName())) {
					String sJh = parser.nextText();
					// The sjh tag goes through setsJh, spelled with a lower-case s as the setter
					// is declared.
					changeInfo.setsJh(sJh);
				}else if("jfyh_id".equals(parser.getName())) {
					String jfyhId = parser.nextText();
					changeInfo.setJfyhId(jfyhId);
				}else if("jnxs_id".equals(parser.getName())) {
					String jnxsId = parser.nextText();
					changeInfo.setJnxsId(jnxsId);
				}else if("tsgldx".equals(parser.getName())) {
					String tsgLdx = parser.nextText();
					changeInfo.setTsgLdx(tsgLdx);
				}else if("clsj".equals(parser.getName())) {
					String clSj = parser.nextText();
					changeInfo.setClSj(clSj);
				}else if("qx_id_dmfy".equals(parser.getName())) {
					String qxIdDmfy = parser.nextText();
					changeInfo.setQxIdDmfy(qxIdDmfy);
				}else if("jd_id_dmfy".equals(parser.getName())) {
					String jdIdDmfy = parser.nextText();
					changeInfo.setJdIdDmfy(jdIdDmfy);
				}else if("lw_id_dmfy".equals(parser.getName())) {
					String lwIdDmfy = parser.nextText();
					changeInfo.setLwIdDmfy(lwIdDmfy);
				}else if("ssqxshbxjbjg_id_dmfy".equals(parser.getName())) {
					String ssqxShbxjbjgIdDmfy = parser.nextText();
					changeInfo.setSsqxShbxjbjgIdDmfy(ssqxShbxjbjgIdDmfy);
				}else if("jfyh_id_dmfy".equals(parser.getName())) {
					String jfyhIdDmfy = parser.nextText();
					changeInfo.setJfyhIdDmfy(jfyhIdDmfy);
				}else if("jnxs_id_dmfy".equals(parser.getName())) {
					String jnxsIdDmfy = parser.nextText();
					changeInfo.setJnxsIdDmfy(jnxsIdDmfy);
				}
				

				break;
			case XmlPullParser.END_TAG:
				// The record is appended when psnl_reg closes. changeInfo stays pointed at it
				// until the next psnl_reg start replaces it.
				if ("psnl_reg".equals(parser.getName())) {
					listChanges.add(changeInfo);
				}
				break;
			}
			evenType = parser.next();
		}
		return listChanges;
	}

	/**
	 * Returns a single City built from attributes rather than text. Every sj_dm1 element
	 * overwrites id and name, so the result describes the last sj_dm1 in the document.
	 */
	public static City parseQuXianXml(InputStream inputstream, String ecode)
			throws XmlPullParserException, IOException {
		City qxInfo = null;
		// 获得XmlPullParserFactory实例
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inputstream, ecode);
		int evenType = parser.getEventType();

		// 通过循环不断获取当前节点状态
		while (evenType != XmlPullParser.END_DOCUMENT) {
			switch (evenType) {

			// 文档开始事件
			case XmlPullParser.START_DOCUMENT:
				// The City exists from START_DOCUMENT on, so a document with no sj_dm1 still
				// returns a non-null City with nothing set by this method.
				qxInfo = new City();
				break;
			case XmlPullParser.START_TAG:
				if ("sj_dmlist".equals(parser.getName())) {

				} else if ("sj_dm1".equals(parser.getName())) {
					// Attributes are read by position: index 0 becomes the id and index 1 the
					// name, whatever the attributes are called. An sj_dm1 with fewer than two
					// attributes throws IndexOutOfBoundsException.
					String id = parser.getAttributeValue(0);
					String name = parser.getAttributeValue(1);
					qxInfo.setId(id);
					qxInfo.setName(name);
					// Uses string equality against the listed codes. An id of "05" sets fid to
					// "000", while "5" or "11" leaves fid untouched. fid is never cleared, so once
					// a listed id has been seen it stays "000" through later sj_dm1 elements.
					if ("01".equals(id) || "04".equals(id) || "05".equals(id)
							|| "06".equals(id) || "07".equals(id)
							 || "08".equals(id) || "09".equals(id)
							 || "10".equals(id) || "12".equals(id)
							 || "13".equals(id) || "14".equals(id)
							 || "15".equals(id) || "16".equals(id)
							 || "17".equals(id) || "18".equals(id)
							 || "01".equals(id) || "26".equals(id)
							 || "30".equals(id) || "98".equals(id)) {
						qxInfo.setFid("000");
					}
				}
				break;
			case XmlPullParser.END_TAG:
				
				break;
			}
			evenType = parser.next();
		}
		return qxInfo;
	}

	/**
	 * Builds one GuSuanInfo per yljmx element. Child tags with a 3 suffix (jrgl3, jsjfys3, txny3,
	 * csny3, ljbxcce3) and a 2 suffix (jrgl2 to xzsjbxcce2), plus jcylj, grzhylj, gdxylj and
	 * yljje, are each copied as raw text with no numeric parsing.
	 */
	public static List<GuSuanInfo> parseGuSuanXml(InputStream inputstream,
			String ecode) throws XmlPullParserException, IOException {
		List<GuSuanInfo> listGuSuan = null;
		GuSuanInfo guSuanInfo = null;
		// 获得XmlPullParserFactory实例
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inputstream, ecode);
		int evenType = parser.getEventType();

		// 通过循环不断获取当前节点状态
		while (evenType != XmlPullParser.END_DOCUMENT) {
			switch (evenType) {
			// 文档开始事件
			case XmlPullParser.START_DOCUMENT:
				listGuSuan = new ArrayList<GuSuanInfo>();
				break;
			case XmlPullParser.START_TAG:
				if ("xml".equals(parser.getName())) {

				} 
				else if ("yljmx".equals(parser.getName())) {
					// Each yljmx start makes a fresh object, so a value missing from one record is
					// not inherited from the one before.
					guSuanInfo = new GuSuanInfo();
				} else if ("jrgl3".equals(parser.getName())) {
					String jrgl3 = parser.nextText();
					guSuanInfo.setJrgl3(jrgl3);
				} else if ("jsjfys3".equals(parser.getName())) {
					String jsjfys3 = parser.nextText();
					guSuanInfo.setJsjfys3(jsjfys3);
				} else if ("txny3".equals(parser.getName())) {
					String txny3 = parser.nextText();
					guSuanInfo.setTxny3(txny3);
				} else if ("csny3".equals(parser.getName())) {
					String csny3 = parser.nextText();
					guSuanInfo.setCsny3(csny3);
				} else if ("ljbxcce3".equals(parser.getName())) {
					String ljbxcce3 = parser.nextText();
					guSuanInfo.setLjbxcce3(ljbxcce3);
				} else if ("jrgl2".equals(parser.getName())) {
					String jrgl2 = parser.nextText();
					guSuanInfo.setJrgl2(jrgl2);
				} else if ("jsjfys2".equals(parser.getName())) {
					String jsjfys2 = parser.nextText();
					guSuanInfo.setJsjfys2(jsjfys2);
				} else if ("txny2".equals(parser.getName())) {
					String txny2 = parser.nextText();
					guSuanInfo.setTxny2(txny2);
				} else if ("csny2".equals(parser.getName())) {
					String csny2 = parser.nextText();
					guSuanInfo.setCsny2(csny2);
				} else if ("grypjjfgzzs2".equals(parser.getName())) {
					String grypjjfgzzs2 = parser.nextText();
					guSuanInfo.setGrypjjfgzzs2(grypjjfgzzs2);
				} else if ("ljbxcce2".equals(parser.getName())) {
					String ljbxcce2 = parser.nextText();
					guSuanInfo.setLjbxcce2(ljbxcce2);
				} else if ("xzsjbxcce2".equals(parser.getName())) {
					String xzsjbxcce2 = parser.nextText();
					guSuanInfo.setXzsjbxcce2(xzsjbxcce2);
				} else if ("jcylj".equals(parser.getName())) {
					String jcylj = parser.nextText();
					guSuanInfo.setJcylj(jcylj);
				} else if ("grzhylj".equals(parser.getName())) {
					String grzhylj = parser.nextText();
					guSuanInfo.setGrzhylj(grzhylj);
				} else if ("gdxylj".equals(parser.getName())) {
					String gdxylj = parser.nextText();
					guSuanInfo.setGdxylj(gdxylj);
				} else if ("yljje".equals(parser.getName())) {
					String yljje = parser.nextText();
					guSuanInfo.setYljje(yljje);
				} 
				break;
			case XmlPullParser.END_TAG:
				// Appended when yljmx closes. A yljmx that lacks some child tags is still added,
				// with those fields not set by this method.
				if ("yljmx".equals(parser.getName())) {
					listGuSuan.add(guSuanInfo);
				}
				break;
			}
			
			
			evenType = parser.next();
		}
		return listGuSuan;
	}

	/**
	 * Builds one GrantInfo per sjbdz element from 15 text fields: names, addresses, codes with
	 * their _dmfy variants, jingd and weid, and two href fields. The xml and sjbdzlist wrappers
	 * are recognised and skipped.
	 */
	public static List<GrantInfo> grantXml(InputStream inputstream, String ecode) throws XmlPullParserException, IOException {
		List<GrantInfo> listGrant = null;
		GrantInfo grantInfo = null;
		// 获得XmlPullParserFactory实例
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inputstream, ecode);
		int evenType = parser.getEventType();

		// 通过循环不断获取当前节点状态
		while (evenType != XmlPullParser.END_DOCUMENT) {
			switch (evenType) {
			// 文档开始事件
			case XmlPullParser.START_DOCUMENT:
				listGrant = new ArrayList<GrantInfo>();
				break;
			case XmlPullParser.START_TAG:
				if ("xml".equals(parser.getName())) {

				} else if ("sjbdzlist".equals(parser.getName())) {

				} else if ("sjbdz".equals(parser.getName())) {
					// sjbdz opens the record, so every field tag must sit inside an sjbdz element
					// to land on a GrantInfo.
					grantInfo = new GrantInfo();
				} else if ("leibi".equals(parser.getName())) {
					String leibi = parser.nextText();
					grantInfo.setLeibi(leibi);
				} else if ("yinhfl".equals(parser.getName())) {
					String yinhfl = parser.nextText();
					grantInfo.setYinhfl(yinhfl);
				} else if ("quxx".equals(parser.getName())) {
					String quxx = parser.nextText();
					grantInfo.setQuxx(quxx);
				} else if ("danwmc".equals(parser.getName())) {
					String danwmc = parser.nextText();
					grantInfo.setDanwmc(danwmc);
				} else if ("lianxdz".equals(parser.getName())) {
					String lianxdz = parser.nextText();
					grantInfo.setLianxdz(lianxdz);
				} else if ("youb".equals(parser.getName())) {
					String youb = parser.nextText();
					grantInfo.setYoub(youb);
				} else if ("lianxdh".equals(parser.getName())) {
					String lianxdh = parser.nextText();
					grantInfo.setLianxdh(lianxdh);
				} else if ("jingd".equals(parser.getName())) {
					String jingd = parser.nextText();
					grantInfo.setJingd(jingd);
				} else if("weid".equals(parser.getName())){
					String weid = parser.nextText();
					grantInfo.setWeid(weid);
				}	else if ("baiddtym".equals(parser.getName())) {
					String baiddtym = parser.nextText();
					grantInfo.setBaiddtym(baiddtym);
				} else if ("leibi_dmfy".equals(parser.getName())) {
					String leibi_dmfy = parser.nextText();
					grantInfo.setLeibi_dmfy(leibi_dmfy);
				} else if ("yinhfl_dmfy".equals(parser.getName())) {
					String yinhfl_dmfy = parser.nextText();
					grantInfo.setYinhfl_dmfy(yinhfl_dmfy);
				} else if ("quxx_dmfy".equals(parser.getName())) {
					String quxx_dmfy = parser.nextText();
					grantInfo.setQuxx_dmfy(quxx_dmfy);
				} else if ("sj_href".equals(parser.getName())) {
					String sj_href = parser.nextText();
					grantInfo.setSj_href(sj_href);
				   }else if ("sj_href1".equals(parser.getName())) {
					 String sj_href1 = parser.nextText();
					grantInfo.setSj_href1(sj_href1);
				}

				break;
			case XmlPullParser.END_TAG:
				// The record is appended as soon as sjbdz closes, in document order.
				if ("sjbdz".equals(parser.getName())) {
					listGrant.add(grantInfo);
				}
				break;
			}
			evenType = parser.next();
		}
		return listGrant;
	}

	/**
	 * Fills a single MapClass from the same 15 tag names that grantXml reads, but there is no
	 * record element. Every matching tag anywhere in the document writes into the one object, so
	 * with several entries the last value of each tag wins.
	 */
	public static MapClass parseBankMapXml(InputStream inputstream, String ecode) throws XmlPullParserException, IOException {
		MapClass maps=null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inputstream, ecode);
		int evenType = parser.getEventType();
		while (evenType != XmlPullParser.END_DOCUMENT) {
			switch (evenType){
			case XmlPullParser.START_DOCUMENT:
				// Created at START_DOCUMENT, so the method returns a MapClass even when no tag
				// matched.
				maps = new MapClass();
				break;
			case XmlPullParser.START_TAG:
				if ("leibi".equals(parser.getName())) {
					String leibi = parser.nextText();
					maps.setLeibi(leibi);
				} else if ("yinhfl".equals(parser.getName())) {
					String yinhfl = parser.nextText();
					maps.setYinhfl(yinhfl);
				} else if ("quxx".equals(parser.getName())){
					String quxx=parser.nextText();
					maps.setQuxx(quxx);
				}else if ("yinhfl".equals(parser.getName())) {
					String yinhfl = parser.nextText();
					maps.setLeibi(yinhfl);
				} else if ("lianxdz".equals(parser.getName())) {
					// lianxdz, danwmc and youb are stored through setAddress, setName and
					// setPostCode rather than through setters named after the tags.
					String address = parser.nextText();
					maps.setAddress(address);
				} else if ("danwmc".equals(parser.getName())) {
					String name = parser.nextText();
					maps.setName(name);
				}else if ("youb".equals(parser.getName())) {
					String postCode = parser.nextText();
					maps.setPostCode(postCode);
				}else if ("lianxdh".equals(parser.getName())) {
					String lianxdh = parser.nextText();
					maps.setLianxdh(lianxdh);
				}else if ("baiddtym".equals(parser.getName())) {
					String baiddtym = parser.nextText();
					maps.setBaiddtym(baiddtym);
				}
				else if ("leibi_dmfy".equals(parser.getName())) {
					String leibi_dmfy = parser.nextText();
					maps.setLeibi_dmfy(leibi_dmfy);
				} else if ("yinhfl_dmfy".equals(parser.getName())) {
					String yinhfl_dmfy = parser.nextText();
					maps.setYinhfl_dmfy(yinhfl_dmfy);
				} else if ("quxx_dmfy".equals(parser.getName())) {
					String quxx_dmfy = parser.nextText();
					maps.setQuxx_dmfy(quxx_dmfy);
				} else if ("sj_href".equals(parser.getName())) {
					String sj_href = parser.nextText();
					maps.setSj_href(sj_href);
				} else if ("sj_href1".equals(parser.getName())) {
					String sj_href1 = parser.nextText();
					maps.setSj_href1(sj_href1);
				}
				else if ("jingd".equals(parser.getName())) {
					String jingd = parser.nextText();
					maps.setJingd(jingd);
				} else if ("weid".equals(parser.getName())) {
					String weid = parser.nextText();
					maps.setWeid(weid);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			evenType = parser.next();
		}
		
		return maps;
	}

	/**
	 * CHANNEL loop like parseNewsTextPicXml, restricted to title, zw, zy, lj, pdmc and rq. It
	 * never writes AppConfig.allpage, because page has no branch here.
	 */
	public static List<ArticleInfo> parseSearchTextXml(InputStream inputstream,
			String ecode) throws XmlPullParserException,IOException {
			List<ArticleInfo> listArticles = null;
			ArticleInfo article = null;
			// 获得XmlPullParserFactory实例
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(inputstream, ecode);
			int evenType = parser.getEventType();

			// 通过循环不断获取当前节点状态
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				// 文档开始事件
				case XmlPullParser.START_DOCUMENT:
					listArticles = new ArrayList<ArticleInfo>();
					break;
				case XmlPullParser.START_TAG:
					if ("CHANNEL".equals(parser.getName())) {
						article = new ArticleInfo();
					} else if ("title".equals(parser.getName())) {
						String title = parser.nextText();
						article.setTitle(title);
					} else if ("zw".equals(parser.getName())) {
						String zw = parser.nextText();
						article.setZw(zw);
					} else if ("zy".equals(parser.getName())) {
						String zy = parser.nextText();
						article.setZy(zy);
					} else if ("lj".equals(parser.getName())) {
						String lj = parser.nextText();
						article.setLj(lj);
					} else if ("pdmc".equals(parser.getName())) {
						String pdmc = parser.nextText();
						article.setPdmc(pdmc);
					} else if ("rq".equals(parser.getName())) {
						String rq = parser.nextText();
						article.setRq(rq);
					}
					break;
				case XmlPullParser.END_TAG:
					// A search result reaches the list only when its CHANNEL closes, and the
					// reference is then cleared until the next CHANNEL start.
					if ("CHANNEL".equals(parser.getName())) {
						listArticles.add(article);
						article = null;
					}
					break;
				}
				evenType = parser.next();
			}
			return listArticles;
		
	}

	/**
	 * Fills a single BuJiaoModle from the zd1 to zd4 and zd16 to zd19 texts. There is no record
	 * element, so a repeated zd tag overwrites the earlier value.
	 */
	public static BuJiaoModle parseBuJiaoXml(InputStream inputstream, String ecode) throws XmlPullParserException, IOException {
		BuJiaoModle buJiao = null;
		// 获得XmlPullParserFactory实例
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(inputstream, ecode);
		int evenType = parser.getEventType();

		// 通过循环不断获取当前节点状态
		while (evenType != XmlPullParser.END_DOCUMENT) {
			switch (evenType) {
			// 文档开始事件
			case XmlPullParser.START_DOCUMENT:
				buJiao = new BuJiaoModle();
				break;
			case XmlPullParser.START_TAG:
				// Names are matched whole, so zd1 and zd16 do not collide. zd5 to zd15 and any
				// other tag are skipped.
				if ("zd2".equals(parser.getName())) {
					String zd2 = parser.nextText();
					buJiao.setZd2(zd2);
				} else if ("zd16".equals(parser.getName())){
					String zd16 = parser.nextText();
					buJiao.setZd16(zd16);
				} else if ("zd17".equals(parser.getName())) {
					String zd17 = parser.nextText();
					buJiao.setZd17(zd17);
				} else if ("zd18".equals(parser.getName())) {
					String zd18 = parser.nextText();
					buJiao.setZd18(zd18);
				} else if ("zd19".equals(parser.getName())) {
					String zd19 = parser.nextText();
					buJiao.setZd19(zd19);
				}else if ("zd1".equals(parser.getName())) {
					String zd1 = parser.nextText();
					buJiao.setZd1(zd1);
				} else if ("zd3".equals(parser.getName())) {
					String zd3 = parser.nextText();
					buJiao.setZd3(zd3);
				} else if ("zd4".equals(parser.getName())) {
					String zd4 = parser.nextText();
					buJiao.setZd4(zd4);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			evenType = parser.next();
		}
		// Non-null whenever parsing reaches END_DOCUMENT, because the object is created at
		// START_DOCUMENT.
		return buJiao;
	}
	
}
