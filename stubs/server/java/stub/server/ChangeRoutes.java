/*
 * Stand-in server paths of the contact details (变更): the read for the person whose id and
 * password are sent, and the save for the session's person, kept in server.state.
 */
package stub.server;

public class ChangeRoutes {

	static void register(final StandInServer server) {
		server.route("/sbsjb/sjb/psnl_regxg\\.jsp", r -> {
			String[] person = r.person();
			if ("save".equals(r.param("action"))) {
				if (person == null) {
					return "保存失败<br/>您尚未登录";
				}
				// id, 区县, 街道, 地址, 邮编, 电话, 手机：同 contacts.tsv 的列
				server.state.put("change/" + person[0], new String[] { person[0], r.param("psnl_reg_qx_id"),
						r.param("psnl_reg_jd_id"), r.param("psnl_reg_lxdz"), r.param("psnl_reg_lxdzyb"),
						r.param("psnl_reg_lxdh"), r.param("psnl_reg_sjh") });
				return "保存成功<br/>您的姓名：" + person[2];
			}
			StringBuilder sb = new StringBuilder("<xml><psnl_reglist>");
			String[] c = person == null ? null : contact(server, person[0]);
			if (c != null) {
				sb.append("<psnl_reg>");
				tag(sb, "pid", c[0]);
				tag(sb, "qx_id", c[1]);
				tag(sb, "jd_id", c[2]);
				tag(sb, "lxdz", c[3]);
				tag(sb, "lxdh", c[5]);
				tag(sb, "lxdzyb", c[4]);
				tag(sb, "sjh", c[6]);
				tag(sb, "qx_id_dmfy", codeName(server, "1", c[1]));
				tag(sb, "jd_id_dmfy", codeName(server, "2", c[2]));
				sb.append("</psnl_reg>");
			}
			return sb.append("</psnl_reglist></xml>").toString();
		});
	}

	/** The saved details of the person, else the ones of change/contacts.tsv, else null. */
	private static String[] contact(StandInServer server, String id) {
		Object saved = server.state.get("change/" + id);
		if (saved != null) {
			return (String[]) saved;
		}
		for (String[] row : server.table("change/contacts")) {
			if (row[0].equals(id)) {
				return row;
			}
		}
		return null;
	}

	/** The name of a code in list N of codes.tsv (the lists that dm4.jsp serves), else "". */
	private static String codeName(StandInServer server, String list, String code) {
		for (String[] row : server.table("codes")) {
			if (row[0].equals(list) && row[1].equals(code)) {
				return row[2];
			}
		}
		return "";
	}

	private static void tag(StringBuilder sb, String name, String value) {
		sb.append('<').append(name).append('>').append(value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;"))
				.append("</").append(name).append('>');
	}
}
