/*
 * Stand-in server paths of the announcements (公告): the news channel and its articles, the video
 * channel and its items, the news search, and the seven regulation channels with their documents.
 * Data: data/affiche/news.tsv, videos.tsv, fagui.tsv.
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;

public class AfficheRoutes {

	/** 栏目列表每页条数 */
	static final int PER_PAGE = 3;

	static void register(final StandInServer server) {
		// 最新消息列表：<pic>本页带头部图的条数</pic><page>总页数</page>，每条一个<CHANNEL>，头部图为 <img src alt="头部"/>
		server.route("/wsbs/wsbg/sbsj/zxxx/index(?:_(\\d+))?\\.shtml", r -> {
			List<String[]> news = server.table("affiche/news");
			int pics = 0;
			StringBuilder sb = new StringBuilder();
			for (String[] n : page(news, index(r.match.group(1)), PER_PAGE)) {
				sb.append(channel(n[3], n[0], n[1], n[2]));
				if (!n[4].isEmpty()) {
					pics++;
					sb.append("<img src=\"").append(n[4]).append("\" alt=\"头部\"/>\n");
				}
				sb.append("</CHANNEL>\n");
			}
			return "<xml>\n<pic>" + pics + "</pic>\n<page>" + pages(news, PER_PAGE) + "</page>\n" + sb + "</xml>";
		});
		// 最新消息文章：图片为自闭合的 <img src alt="…部" />，头部图在前
		server.route("/wsbs/wsbg/sbsj/zxxx/(\\d{6}/t\\w+\\.shtml)", r -> {
			String[] n = find(server.table("affiche/news"), 0, "./" + r.match.group(1));
			if (n == null) {
				return null;
			}
			StringBuilder pic = new StringBuilder();
			if (!n[4].isEmpty()) {
				pic.append("<img src=\"").append(n[4]).append("\" alt=\"头部\" />");
			}
			for (String p : n[5].split(",")) {
				if (!p.isEmpty()) {
					pic.append("<img src=\"").append(p).append("\" alt=\"正文部\" />");
				}
			}
			return article(n[3], n[2], pic.toString(), n[6], "");
		});
		// 视频列表：<sc>为时长，<img>第一个属性为缩略图
		server.route("/wsbs/wsbg/sbsj/zxxx_1/index(?:_(\\d+))?\\.shtml", r -> {
			List<String[]> videos = server.table("affiche/videos");
			StringBuilder sb = new StringBuilder("<xml>\n<page>" + pages(videos, PER_PAGE) + "</page>\n");
			for (String[] v : page(videos, index(r.match.group(1)), PER_PAGE)) {
				sb.append(channel(v[3], v[0], v[1], "")).append("<sc>").append(v[2]).append("</sc>\n<img src=\"")
						.append(v[4]).append("\"/>\n</CHANNEL>\n");
			}
			return sb.append("</xml>").toString();
		});
		// 视频详情：图片为不闭合的 <img …>，视频文件在"< file>"之后
		server.route("/wsbs/wsbg/sbsj/zxxx_1/(\\d{6}/t\\w+\\.shtml)", r -> {
			String[] v = find(server.table("affiche/videos"), 0, "./" + r.match.group(1));
			if (v == null) {
				return null;
			}
			return article(v[3], "", "<img src=\"" + v[4] + "\" alt=\"头部\">", v[6], "< file>" + v[5] + "</file>\n");
		});
		// 站内搜索（最新消息栏目）：标题或正文含每个检索词（以空格分开）的条目，第 page 页，每页 perpage 条
		server.route("/search1/web/search", r -> {
			String word = r.param("searchword") == null ? "" : r.param("searchword");
			List<String[]> found = new ArrayList<String[]>();
			for (String[] n : server.table("affiche/news")) {
				boolean all = true;
				for (String w : word.trim().split("\\s+")) {
					all = all && (n[3].contains(w) || n[6].contains(w));
				}
				if (all) {
					found.add(n);
				}
			}
			int page = r.param("page") == null ? 0 : Integer.parseInt(r.param("page")) - 1;
			int perPage = r.param("perpage") == null ? 50 : Integer.parseInt(r.param("perpage"));
			StringBuilder sb = new StringBuilder("<xml>\n");
			for (String[] n : page(found, page, perPage)) {
				sb.append("<CHANNEL>\n<title>").append(n[3]).append("</title>\n<zy>").append(n[6].replace("<br>", ""))
						.append("</zy>\n<lj>http://www.12333sh.gov.cn/wsbs/wsbg/sbsj_1/zxxx").append(n[0].substring(1))
						.append("</lj>\n<pdmc>最新消息</pdmc>\n<rq>").append(n[1]).append("</rq>\n</CHANNEL>\n");
			}
			return sb.append("</xml>").toString();
		});
		// 社保法规七个栏目（01～07）的列表
		server.route("/wsbs/wsbg/sbsj/zcfg/03/(0[1-7])/index(?:_(\\d+))?\\.shtml", r -> {
			List<String[]> docs = category(server, r.match.group(1));
			StringBuilder sb = new StringBuilder("<xml>\n<page>" + pages(docs, PER_PAGE) + "</page>\n");
			for (String[] d : page(docs, index(r.match.group(2)), PER_PAGE)) {
				sb.append(channel(d[4], d[1], d[2], d[3])).append("</CHANNEL>\n");
			}
			return sb.append("</xml>").toString();
		});
		// 法规文件：标题、文号、正文（法规没有图片，也就没有<pic>）
		server.route("/wsbs/wsbg/sbsj/zcfg/03/(0[1-7])/(\\d{6}/t\\w+\\.shtml)", r -> {
			String[] d = find(category(server, r.match.group(1)), 1, "./" + r.match.group(2));
			return d == null ? null : article(d[4], d[3], "", d[5], "");
		});
	}

	/** 列表中一条的开头（调用者补上其余字段和</CHANNEL>） */
	static String channel(String title, String id, String date, String wenNum) {
		return "<CHANNEL>\n<DOCUMENT>" + title + "</DOCUMENT>\n<ID>" + id + "</ID>\n<sj>" + date + "</sj>\n<wh>" + wenNum
				+ "</wh>\n";
	}

	/** 文章：<title>、<wh>、<pic>（有图片时）、<zw>（正文以<br>分段）都在<article>里 */
	static String article(String title, String wenNum, String pic, String text, String more) {
		return "<article>\n<title>" + title + "</title>\n<wh>" + wenNum + "</wh>\n"
				+ (pic.isEmpty() ? "" : "<pic>" + pic + "</pic>\n") + "<zw>" + text + "</zw>\n" + more + "</article>";
	}

	static List<String[]> category(StandInServer server, String code) {
		List<String[]> docs = new ArrayList<String[]>();
		for (String[] d : server.table("affiche/fagui")) {
			if (d[0].equals(code)) {
				docs.add(d);
			}
		}
		return docs;
	}

	static String[] find(List<String[]> rows, int column, String value) {
		for (String[] row : rows) {
			if (row[column].equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** 路径中 index_N 的 N；index.shtml 为第 0 页 */
	static int index(String n) {
		return n == null ? 0 : Integer.parseInt(n);
	}

	/** 第 n 页（从 0 起） */
	static List<String[]> page(List<String[]> rows, int n, int perPage) {
		int from = Math.min(n * perPage, rows.size());
		return rows.subList(from, Math.min(from + perPage, rows.size()));
	}

	static int pages(List<String[]> rows, int perPage) {
		return Math.max(1, (rows.size() + perPage - 1) / perPage);
	}
}
