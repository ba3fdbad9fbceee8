/*
 * Stand-in server paths of the calculators: the back-payment calculator (一般补缴计算器) and the
 * pension estimate (养老金估算). Both compute from the inputs and the tables under data/calc:
 * base.tsv (the yearly lowest, average and highest base), rates.tsv (the contribution rates) and
 * months.tsv (the months that the personal account is paid out over, by age at retirement).
 */
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CalcRoutes {

	static void register(final StandInServer server) {
		// 补缴金额：三份<xml>，第1份查询条件，第2份月数和基数合计，第3份各险种单位、个人、合计及小计
		server.route("/sbsjb/sjb/sbbj\\.jsp", r -> {
			int from = Integer.parseInt(r.param("sj_cx0"));
			int to = Integer.parseInt(r.param("sj_cx1"));
			String type = r.param("sj_cx2");
			// 自行录入：每段的截止年月(sj_cs5)和录入的基数(sj_cs6)成对送来
			List<String> ends = r.params("sj_cs5");
			List<String> typed = r.params("sj_cs6");
			List<String[]> table = server.table("calc/base");
			BigDecimal bases = BigDecimal.ZERO;
			int months = 0;
			for (int m = from; m <= to; m = next(m)) {
				String[] row = baseRow(table, m);
				String base = "10".equals(type) ? row[3] : "20".equals(type) ? row[2] : row[1];
				if ("40".equals(type)) {
					int i = 0;
					while (i < ends.size() - 1 && m > Integer.parseInt(ends.get(i))) {
						i++;
					}
					base = typed.isEmpty() ? "0" : typed.get(i);
				}
				bases = bases.add(new BigDecimal(base));
				months++;
			}
			StringBuilder sb = new StringBuilder();
			sb.append("<xml><sj_cx0>").append(from).append("</sj_cx0><sj_cx1>").append(to)
					.append("</sj_cx1><sj_cx2>").append(type).append("</sj_cx2></xml>\n");
			sb.append("<xml><sbbjys>").append(months).append("</sbbjys><sbbjjs>").append(bases)
					.append("</sbbjjs></xml>\n");
			sb.append("<xml><sbbjgrlist>\n");
			BigDecimal unitSum = BigDecimal.ZERO;
			BigDecimal personSum = BigDecimal.ZERO;
			for (String[] rate : server.table("calc/rates")) {
				BigDecimal unit = percent(bases, rate[1]);
				BigDecimal person = percent(bases, rate[2]);
				unitSum = unitSum.add(unit);
				personSum = personSum.add(person);
				sb.append(amounts(rate[0], unit, person));
			}
			sb.append(amounts("小计", unitSum, personSum));
			return sb.append("</sbbjgrlist></xml>\n").toString();
		});
		// 自行录入的时段：所选月份按基数表分段，zd16最高基数，zd17最低基数，zd18/zd19起止年月，zd2社平基数
		server.route("/sbsjb/sjb/sbbj1\\.jsp", r -> {
			int from = Integer.parseInt(r.param("sj_cx0"));
			int to = Integer.parseInt(r.param("sj_cx1"));
			List<String[]> table = server.table("calc/base");
			StringBuilder sb = new StringBuilder("<xml><sbbjgrlist>\n");
			int n = 0;
			for (int m = from; m <= to; m = next(m)) {
				String[] row = baseRow(table, m);
				int end = m;
				while (end < to && baseRow(table, next(end)) == row) {
					end = next(end);
				}
				sb.append("<sbbjgr><zd1>").append(++n).append("</zd1><zd2>").append(row[2])
						.append("</zd2><zd16>").append(row[3]).append("</zd16><zd17>").append(row[1])
						.append("</zd17><zd18>").append(m).append("</zd18><zd19>").append(end)
						.append("</zd19></sbbjgr>\n");
				m = end;
			}
			sb.append("</sbbjgrlist></xml>\n");
			sb.append("<xml><sj_cx0>").append(from).append("</sj_cx0><sj_cx1>").append(to).append("</sj_cx1></xml>\n");
			return sb.toString();
		});
		// 养老金估算：三条<yljmx>，第1条个人情况，第2条估算条件，第3条基础、个人账户、过渡性养老金及合计
		server.route("/sbsjb/sjb/yljjsq1\\.jsp", r -> {
			StringBuilder sb = new StringBuilder("<xml>\n<yljmx>");
			for (String f : new String[] { "csny", "txny", "jrgl", "jsjfys", "ljbxcce" }) {
				sb.append(tag(f + "3", r.param(f + "2")));
			}
			sb.append("</yljmx>\n<yljmx>");
			for (String f : new String[] { "csny2", "txny2", "jrgl2", "jsjfys2", "ljbxcce2", "grypjjfgzzs2", "xzsjbxcce2" }) {
				sb.append(tag(f, r.param(f)));
			}
			sb.append("</yljmx>\n<yljmx>");
			String[] pension = pension(server, r);
			sb.append(tag("jcylj", pension[0])).append(tag("grzhylj", pension[1]))
					.append(tag("gdxylj", pension[2])).append(tag("yljje", pension[3]));
			return sb.append("</yljmx>\n</xml>\n").toString();
		});
	}

	/**
	 * 基础养老金 = 退休时的社平基数 × (1 + 平均缴费指数) / 2 × 缴费年限 × 1%；个人账户养老金 = 累计储存额 / 计发月数；
	 * 过渡性养老金 = 现折算缴费本息额 / 计发月数。数据不全或对不上时各项为空。
	 */
	private static String[] pension(StandInServer server, StandInServer.Request r) {
		try {
			int birth = Integer.parseInt(r.param("csny2"));
			int retire = Integer.parseInt(r.param("txny2"));
			int age = (retire / 100 * 12 + retire % 100 - birth / 100 * 12 - birth % 100) / 12;
			String months = null;
			for (String[] row : server.table("calc/months")) {
				if (Integer.parseInt(row[0]) <= age) {
					months = row[1];
				}
			}
			if (months == null) {
				return new String[] { "", "", "", "" };
			}
			BigDecimal years = new BigDecimal(r.param("jrgl2"))
					.add(new BigDecimal(r.param("jsjfys2")).divide(new BigDecimal(12), 10, RoundingMode.HALF_UP));
			BigDecimal index = new BigDecimal(r.param("grypjjfgzzs2"));
			BigDecimal basic = new BigDecimal(baseRow(server.table("calc/base"), retire)[2]).multiply(BigDecimal.ONE.add(index))
					.multiply(years).divide(new BigDecimal(200), 2, RoundingMode.HALF_UP);
			BigDecimal account = new BigDecimal(r.param("ljbxcce2")).divide(new BigDecimal(months), 2, RoundingMode.HALF_UP);
			BigDecimal transition = new BigDecimal(r.param("xzsjbxcce2")).divide(new BigDecimal(months), 2,
					RoundingMode.HALF_UP);
			return new String[] { basic.toString(), account.toString(), transition.toString(),
					basic.add(account).add(transition).toString() };
		} catch (RuntimeException e) {
			return new String[] { "", "", "", "" };
		}
	}

	/** 该月适用的基数行：起始年月不晚于该月的最后一行 */
	private static String[] baseRow(List<String[]> rows, int month) {
		String[] found = rows.get(0);
		for (String[] row : rows) {
			if (Integer.parseInt(row[0]) <= month) {
				found = row;
			}
		}
		return found;
	}

	private static int next(int month) {
		return month % 100 >= 12 ? (month / 100 + 1) * 100 + 1 : month + 1;
	}

	private static BigDecimal percent(BigDecimal bases, String rate) {
		return bases.multiply(new BigDecimal(rate)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
	}

	private static String amounts(String name, BigDecimal unit, BigDecimal person) {
		return "<sbbjgr><zd1>" + name + "</zd1><zd2>" + unit + "</zd2><zd3>" + person + "</zd3><zd4>"
				+ unit.add(person) + "</zd4></sbbjgr>\n";
	}

	private static String tag(String name, String value) {
		return "<" + name + ">" + (value == null ? "" : value) + "</" + name + ">";
	}
}
