/*
 * Stand-in server paths of the personal queries: payments, equity record, town statement, pensions
 * (for the person whose id and password are sent) and the contribution and transfer certificates
 * (for the session's person), from the files under data/query. Without such a person they answer
 * with the not-logged-in page.
 */
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QueryRoutes {

	/** 未登录（或身份证号、密码不符）时的页面：客户端取最后一个<span>的文字提示 */
	static final String NOT_LOGGED_IN = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=GBK\">"
			+ "</head><body><table border=0><tr><td><span>您尚未登录或登录已超时，请重新登录</span></td></tr></table></body></html>";

	static void register(final StandInServer server) {
		// 个人缴费：四份<xml>，第1份基本信息，第2份近期应缴，第3份养保实缴记账，第4份累计缴费
		server.route("/sbsjb/sjb/sbsjbcx\\.jsp", r -> {
			String[] p = r.person();
			if (p == null) {
				return NOT_LOGGED_IN;
			}
			List<Map<String, String>> base = new ArrayList<Map<String, String>>();
			List<Map<String, String>> dues = new ArrayList<Map<String, String>>();
			List<Map<String, String>> ledger = new ArrayList<Map<String, String>>();
			List<Map<String, String>> sum = new ArrayList<Map<String, String>>();
			for (String[] a : rows(server, "query/account", p)) {
				base.add(record(p, "jsjs1", a[1]));
				sum.add(record(null, "jsjs1", a[2], "jsjs2", a[3], "jsjs3", a[4], "jsjs4", a[5]));
			}
			for (String[] d : rows(server, "query/dues", p)) {
				BigDecimal jishu = new BigDecimal(d[2]);
				dues.add(record(null, "jsjs2", d[1], "jsjs3", d[2], "jsjs4", percent(jishu, "8"), "jsjs6",
						percent(jishu, "2"), "jsjs8", percent(jishu, "0.5")));
			}
			for (String[] l : rows(server, "query/ledger", p)) {
				ledger.add(record(null, "jsjs1", l[1], "jsjs2", l[2], "jsjs3", l[3], "jsjs4",
						new BigDecimal(l[2]).add(new BigDecimal(l[3])).toPlainString()));
			}
			return xxblist(base) + "\n" + xxblist(dues) + "\n" + xxblist(ledger) + "\n" + xxblist(sum);
		});
		// 权益记录：一条记录
		server.route("/sbsjb/sjb/qydcx\\.jsp", r -> {
			String[] p = r.person();
			if (p == null) {
				return NOT_LOGGED_IN;
			}
			Map<String, String> fields = fields(server, "query/equity", p);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			if (!fields.isEmpty()) {
				fields.put("jsjs2", p[0]);
				fields.put("jsjs4", p[2]);
				list.add(fill(p, fields));
			}
			return xxblist(list);
		});
		// 镇保对账单：一条记录，合计为两个账户之和
		server.route("/sbsjb/sjb/zbdzd\\.jsp", r -> {
			String[] p = r.person();
			if (p == null) {
				return NOT_LOGGED_IN;
			}
			Map<String, String> fields = fields(server, "query/town", p);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			if (!fields.isEmpty()) {
				fields.put("jsjs2", p[0]);
				fields.put("jsjs5", p[2]);
				fields.put("jsjs15", new BigDecimal(fields.get("jsjs12")).add(new BigDecimal(fields.get("jsjs13")))
						.toPlainString());
				list.add(fill(p, fields));
			}
			return xxblist(list);
		});
		// 城保养老发放明细：第1条为基本信息，其后每月一条，应发总额为三项之和
		server.route("/sbsjb/sjb/cbylff\\.jsp", r -> {
			String[] p = r.person();
			if (p == null) {
				return NOT_LOGGED_IN;
			}
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (String[] c : rows(server, "query/cbylff", p)) {
				String total = new BigDecimal(c[2]).add(new BigDecimal(c[3])).add(new BigDecimal(c[4])).toPlainString();
				list.add(record(null, "jsjs1", c[1], "jsjs2", total, "jsjs3", c[2], "jsjs4", c[3], "jsjs5", c[4],
						"jsjs6", c[5], "jsjs7", c[6]));
			}
			return xxblist(withBase(p, list));
		});
		// 城保养老待遇：第1条基本信息，第2条待遇（未领待遇的人只有第1条）
		server.route("/sbsjb/sjb/cbyldy\\.jsp", r -> {
			String[] p = r.person();
			if (p == null) {
				return NOT_LOGGED_IN;
			}
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (String[] c : rows(server, "query/cbyldy", p)) {
				list.add(record(null, "jsjs1", c[1], "jsjs2", c[2], "jsjs3", c[3]));
			}
			return xxblist(withBase(p, list));
		});
		// 镇保养老发放明细：第1条为基本信息，其后每月一条
		server.route("/sbsjb/sjb/zbylff\\.jsp", r -> {
			String[] p = r.person();
			if (p == null) {
				return NOT_LOGGED_IN;
			}
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (String[] z : rows(server, "query/zbylff", p)) {
				list.add(record(null, "jsjs1", z[1], "jsjs2", z[2], "jsjs3", z[3], "jsjs4", z[4], "jsjs5", z[5]));
			}
			return xxblist(withBase(p, list));
		});
		// 城保缴费凭证（按会话）：累计数与最近24个月的缴费状态
		server.route("/sbsjb/sjb/jfpz1\\.jsp", r -> {
			String[] p = r.person();
			if (p == null) {
				return NOT_LOGGED_IN;
			}
			Map<String, String> f = fields(server, "query/jfpz1", p);
			if (f.isEmpty()) {
				return "无相关数据";
			}
			Map<String, String> arrears = new LinkedHashMap<String, String>();
			for (String[] a : rows(server, "query/jfpz1_arrears", p)) {
				arrears.put(a[1], a[2]);
			}
			DateTimeFormatter ny = DateTimeFormatter.ofPattern("yyyyMM");
			YearMonth last = YearMonth.parse(f.get("jfny"), ny);
			StringBuilder sb = new StringBuilder("<xml><jfpzlist><jfpz>");
			sb.append(tag("xm", p[2])).append(tag("zjhm", p[0]));
			for (String name : new String[] { "ljgrys", "ljbxccze", "ljgrbfbxccze", "ljjfys" }) {
				sb.append(tag(name, f.get(name)));
			}
			// 缴费不足24个月时，其余各月为空
			int months = Integer.parseInt(f.get("ljgrys"));
			for (int i = 1; i <= 24; i++) {
				String month = i <= months ? last.minusMonths(i - 1).format(ny) : "";
				sb.append(tag("jfny" + i, month));
				sb.append(tag("jfzt" + i, i > months ? "" : arrears.containsKey(month) ? "欠缴" : "已缴"));
				sb.append(tag("bjsqny" + i, arrears.containsKey(month) ? arrears.get(month) : ""));
			}
			return sb.append("</jfpz></jfpzlist></xml>").toString();
		});
		// 跨省转移（按会话）：基本信息与经办机构
		server.route("/sbsjb/sjb/jfpz2\\.jsp", r -> {
			String[] p = r.person();
			if (p == null) {
				return NOT_LOGGED_IN;
			}
			Map<String, String> f = fields(server, "query/jfpz2", p);
			if (f.isEmpty()) {
				return "无相关数据";
			}
			StringBuilder sb = new StringBuilder("<xml><jfpzlist><jfpz>");
			sb.append(tag("xm", p[2]));
			for (String name : new String[] { "xb", "pid" }) {
				sb.append(tag(name, f.get(name)));
			}
			sb.append(tag("zjhm", p[0]));
			for (String name : new String[] { "hjdz", "jbsj", "jfys", "cgrzhcce", "xzqh", "compname", "phone",
					"address", "postcode" }) {
				sb.append(tag(name, f.get(name)));
			}
			return sb.append("</jfpz></jfpzlist></xml>").toString();
		});
		// 申报（按会话）：每人每类每天一次；<tjok>为今天是否已申报过
		server.route("/sbsjb/sjb/(jfpz[12])_pre\\.jsp", r -> {
			String[] p = r.person();
			if (p == null) {
				return NOT_LOGGED_IN;
			}
			String key = r.match.group(1) + "_pre:" + p[0];
			String today = LocalDate.now().toString();
			boolean done = today.equals(server.state.get(key));
			if ("save".equals(r.param("action"))) {
				server.state.put(key, today);
			}
			return "<xml><tjok>" + done + "</tjok></xml>";
		});
	}

	/** data/NAME.tsv 中该人的各行（第一列为身份证号）；无此人时为空 */
	static List<String[]> rows(StandInServer server, String name, String[] person) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] row : server.table(name)) {
			if (person != null && row[0].equals(person[0])) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** 身份证号、字段、值三列的表中该人的字段 */
	static Map<String, String> fields(StandInServer server, String name, String[] person) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String[] row : rows(server, name, person)) {
			fields.put(row[1], row[2]);
		}
		return fields;
	}

	/** 一条记录：姓名、证件号码（给出人时）及成对给出的字段 */
	static Map<String, String> record(String[] person, String... pairs) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			fields.put(pairs[i], pairs[i + 1]);
		}
		return fill(person, fields);
	}

	/** 补齐客户端读取的全部字段（xm、zjhm、jsjs1-26、jsjs31-37），未给出的为空 */
	static Map<String, String> fill(String[] person, Map<String, String> given) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("xm", person == null ? "" : person[2]);
		fields.put("zjhm", person == null ? "" : person[0]);
		for (int i = 1; i <= 37; i++) {
			if (i < 27 || i > 30) {
				fields.put("jsjs" + i, "");
			}
		}
		fields.putAll(given);
		return fields;
	}

	/** 在前面加上基本信息一条（无记录的人只有这一条） */
	static List<Map<String, String>> withBase(String[] person, List<Map<String, String>> list) {
		list.add(0, record(person));
		return list;
	}

	static String percent(BigDecimal base, String rate) {
		return base.multiply(new BigDecimal(rate)).movePointLeft(2).setScale(2, RoundingMode.HALF_UP)
				.toPlainString();
	}

	/** <xml><xxblist><jsjs>…</jsjs>…</xxblist></xml> */
	static String xxblist(List<Map<String, String>> records) {
		StringBuilder sb = new StringBuilder("<xml><xxblist>");
		for (Map<String, String> record : records) {
			sb.append("<jsjs>");
			for (Map.Entry<String, String> field : record.entrySet()) {
				sb.append(tag(field.getKey(), field.getValue()));
			}
			sb.append("</jsjs>");
		}
		return sb.append("</xxblist></xml>").toString();
	}

	static String tag(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;") + "</" + name + ">";
	}
}
