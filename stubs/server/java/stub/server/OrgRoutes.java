/*
 * Stand-in server paths of the tools tab's offices: social-insurance agencies, the banks' pension
 * outlets and the street offices, with their coordinates, from data/orgs. Each answer is page
 * sjbdzpageno of the selected offices, sjbdzpageno12 a page, with the page count.
 */
package stub.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrgRoutes {

	static void register(final StandInServer server) {
		// 经办机构：全部机构
		server.route("/sbsjb/sjb/sbjbjgdz\\.jsp", r -> {
			Map<String, String> names = codeNames(server);
			List<String> offices = new ArrayList<String>();
			for (String[] a : server.table("orgs/agencies")) {
				offices.add(office(a, 1, a[0], names.get("1 " + a[0]), "", ""));
			}
			return page(r, offices);
		});
		// 银行发放网点：sj_cx0 银行代码
		server.route("/sbsjb/sjb/yljyhwddz_list\\.jsp", r -> {
			Map<String, String> names = codeNames(server);
			List<String> offices = new ArrayList<String>();
			for (String[] o : server.table("orgs/outlets")) {
				if (o[0].equals(r.param("sj_cx0"))) {
					offices.add(office(o, 2, o[1], names.get("1 " + o[1]), o[0], names.get("8 " + o[0])));
				}
			}
			return page(r, offices);
		});
		// 街道服务网点：sj_cx0 区县代码，街道代码以它开头
		server.route("/sbsjb/sjb/jzfwwddz_list\\.jsp", r -> {
			Map<String, String> names = codeNames(server);
			List<String> offices = new ArrayList<String>();
			for (String[] s : server.table("orgs/streets")) {
				String district = s[0].substring(0, 2);
				if (district.equals(r.param("sj_cx0"))) {
					offices.add(office(s, 1, district, names.get("1 " + district), "", ""));
				}
			}
			return page(r, offices);
		});
	}

	/** Names of codes.tsv by "list code". */
	private static Map<String, String> codeNames(StandInServer server) {
		Map<String, String> names = new HashMap<String, String>();
		for (String[] c : server.table("codes")) {
			names.put(c[0] + " " + c[1], c[2]);
		}
		return names;
	}

	/** One <sjbdz>; the row's fields from index f: name, address, postcode, phone, longitude, latitude. */
	private static String office(String[] row, int f, String district, String districtName, String bank,
			String bankName) {
		return "<sjbdz><danwmc>" + row[f] + "</danwmc><lianxdz>" + row[f + 1] + "</lianxdz><youb>" + row[f + 2]
				+ "</youb><lianxdh>" + row[f + 3] + "</lianxdh><quxx>" + district + "</quxx><quxx_dmfy>"
				+ districtName + "</quxx_dmfy><leibi></leibi><leibi_dmfy></leibi_dmfy><yinhfl>" + bank
				+ "</yinhfl><yinhfl_dmfy>" + bankName + "</yinhfl_dmfy><baiddtym></baiddtym><sj_href></sj_href>"
				+ "<sj_href1></sj_href1><jingd>" + row[f + 4] + "</jingd><weid>" + row[f + 5] + "</weid></sjbdz>";
	}

	/** Page sjbdzpageno of the offices, sjbdzpageno12 a page, after the page count. */
	private static String page(StandInServer.Request r, List<String> offices) {
		int size = Integer.parseInt(r.param("sjbdzpageno12"));
		int no = Integer.parseInt(r.param("sjbdzpageno"));
		int pages = Math.max(1, (offices.size() + size - 1) / size);
		StringBuilder sb = new StringBuilder("<xml><sjbdz_sj_ys>" + pages + "</sjbdz_sj_ys><sjbdzlist>");
		for (int i = (no - 1) * size; i < Math.min(no * size, offices.size()); i++) {
			sb.append(offices.get(i));
		}
		return sb.append("</sjbdzlist></xml>").toString();
	}
}
