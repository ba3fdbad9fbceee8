/*
 * Stand-in server paths of the app's start: the published version and the code lists.
 */
package stub.server;

import java.util.List;

public class StartRoutes {

	static void register(final StandInServer server) {
		// 版本检查（启动页、个人中心、版本更新页）：<version>CODE-NAME</version><url>LINK</url>
		StandInServer.Route version = r -> {
			String[] v = (String[]) server.state.getOrDefault("version", server.table("version").get(0));
			return "<xml>\n<version>" + v[0] + "-" + v[1] + "</version>\n<url>" + v[2] + "</url>\n</xml>";
		};
		server.route("/wsbs/wsbg/sjbb/(index\\.shtml)?", version);
		server.route("/jyzxsj/index_2128\\.shtml", version);
		// 代码表：九份<xml>，第1份区县，第2份街道，第8份银行
		server.route("/sbsjb/wzb/dm4\\.jsp", r -> {
			List<String[]> codes = server.table("codes");
			StringBuilder sb = new StringBuilder();
			for (int list = 0; list < 9; list++) {
				sb.append("<xml><sj_dmlist>");
				for (String[] c : codes) {
					if (Integer.parseInt(c[0]) == list) {
						sb.append("<sj_dm1 dm=\"").append(c[1]).append("\" mc=\"").append(c[2]).append("\"></sj_dm1>\n");
					}
				}
				sb.append("</sj_dmlist></xml>\n");
			}
			return sb.toString();
		});
	}
}
