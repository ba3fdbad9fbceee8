/*
 * Stand-in server paths of the tools tab's guides: the service-guide channels (办事指南, bszn) and the
 * form-guide channels (填表指南, tbzn for individuals, tbzn_1 for employers), their list pages and
 * their documents, from data/guides/bszn.tsv and data/guides/tbzn.tsv.
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;

public class GuideRoutes {

	/** 每页条数 */
	static final int PER_PAGE = 2;

	static void register(final StandInServer server) {
		// 办事指南列表：/wsbs/wsbg/sbsj/bszn/NN/index[_N].shtml
		server.route("/wsbs/wsbg/sbsj/bszn/(\\d\\d)/index(?:_(\\d+))?\\.shtml",
				r -> listPage(rows(server.table("guides/bszn"), 0, r.match.group(1)), 1, r.match.group(2)));
		// 办事指南文档：/wsbs/wsbg/sbsj/bszn/NN/YYYYMM/tNAME.shtml（视频引导另有视频路径；有配图的才有<pic>段）
		server.route("/wsbs/wsbg/sbsj/bszn/(\\d\\d)/(\\d{6}/t\\w+)\\.shtml", r -> {
			String[] doc = find(rows(server.table("guides/bszn"), 0, r.match.group(1)), 1, r.match.group(2));
			if (doc == null) {
				return null;
			}
			String video = doc.length > 6 && !doc[6].isEmpty() ? "/wsbs/wsbg/sbsj_1/bszn/" + doc[0] + "/" + doc[6] : null;
			String pic = doc.length > 7 && !doc[7].isEmpty() ? "/wsbs/wsbg/sbsj_1/bszn/" + doc[0] + "/" + doc[7] : null;
			return "<article>\n" + (pic == null ? "" : "<pic><img src=\"" + pic + ".jpg\"></pic>\n")
					+ "<title>" + doc[4] + "</title>\n<wh>" + doc[3] + "</wh>\n<zw>" + body(doc[5]) + "</zw>\n"
					+ (video == null ? "" : "< file>" + video + ".mp4</file>\n") + "</article>";
		});
		// 填表指南列表：/wsbs/wsbg/sbsj/tbzn[_1]/NN/index[_N].shtml
		server.route("/wsbs/wsbg/sbsj/(tbzn(?:_1)?)/(\\d\\d)/index(?:_(\\d+))?\\.shtml",
				r -> listPage(rows(rows(server.table("guides/tbzn"), 0, r.match.group(1)), 1, r.match.group(2)), 2,
						r.match.group(3)));
		// 填表指南文章（DetailsTpListActivity 读取 title、zw，pic 为空）
		server.route("/wsbs/wsbg/sbsj/(tbzn(?:_1)?)/(\\d\\d)/(\\d{6}/t\\w+)\\.shtml", r -> {
			String[] doc = find(rows(rows(server.table("guides/tbzn"), 0, r.match.group(1)), 1, r.match.group(2)), 2,
					r.match.group(3));
			if (doc == null) {
				return null;
			}
			return "<article>\n<title>" + doc[5] + "</title>\n<wh>" + doc[4] + "</wh>\n<pic></pic>\n<zw>" + body(doc[6])
					+ "</zw>\n</article>";
		});
	}

	/** 第 col 列等于 value 的行 */
	private static List<String[]> rows(List<String[]> table, int col, String value) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] row : table) {
			if (row[col].equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static String[] find(List<String[]> rows, int col, String doc) {
		List<String[]> found = rows(rows, col, doc);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * 栏目的第 N 页（index.shtml 为第0页，index_N.shtml 为第N页），共 M 页：
	 * <page>M</page> 和每条的 CHANNEL（DOCUMENT 标题、ID 相对链接、sj 日期、wh 文号）；docCol 是文档列，其后依次为日期、文号、标题。
	 */
	private static String listPage(List<String[]> rows, int docCol, String pageNo) {
		int n = pageNo == null ? 0 : Integer.parseInt(pageNo);
		int pages = (rows.size() + PER_PAGE - 1) / PER_PAGE;
		if (n > 0 && n >= pages) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<xml>\n<page>" + pages + "</page>\n");
		for (String[] row : rows.subList(n * PER_PAGE, Math.min(rows.size(), (n + 1) * PER_PAGE))) {
			sb.append("<CHANNEL>\n<DOCUMENT>").append(row[docCol + 3]).append("</DOCUMENT>\n<ID>./").append(row[docCol])
					.append(".shtml</ID>\n<sj>").append(row[docCol + 1]).append("</sj>\n<wh>").append(row[docCol + 2])
					.append("</wh>\n</CHANNEL>\n");
		}
		return sb.append("</xml>").toString();
	}

	/** 正文：每段首行缩进两格（&nbsp;），段间 <br> */
	private static String body(String text) {
		return "&nbsp;&nbsp;" + text.replace("\\n", "<br>&nbsp;&nbsp;");
	}
}
