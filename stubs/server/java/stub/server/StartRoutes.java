/*
 * Stand-in server paths of the app's start: the published version, the code lists, and the home
 * banners with their articles (data/start/banners.tsv).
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
		// 代码表：九份<xml>，第1份区县，第2份街道，第8份银行；每个</sj_dm1>后换行（客户端按</sj_dm1>切分，舍去最后一段）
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
		// 首页轮播图：每张一个<CHANNEL>，<ID>为文章的绝对地址，<pic>为图片的<img>
		server.route("/wsbs/wsbg/sbsj/jmtp/01/(index\\.shtml)?", r -> {
			StringBuilder sb = new StringBuilder("<xml>\n");
			for (String[] b : server.table("start/banners")) {
				sb.append("<CHANNEL>\n<ID>").append(BANNER_BASE).append(b[0]).append(".shtml</ID>\n<title>")
						.append(b[2]).append("</title>\n<pic><img src=\"").append(BANNER_PIC).append(b[1])
						.append("\" /></pic>\n</CHANNEL>\n");
			}
			return sb.append("</xml>").toString();
		});
		// 轮播图文章：DetailsTpListActivity读取的<title>、<zw>和头部图片
		server.route("/wsbs/wsbg/sbsj/jmtp/01/(t\\w+)\\.shtml", r -> {
			for (String[] b : server.table("start/banners")) {
				if (b[0].equals(r.match.group(1))) {
					return "<article>\n<title>" + b[2] + "</title>\n<wh></wh>\n<zw>" + b[3] + "</zw>\n<pic><img src=\""
							+ BANNER_PIC + b[1] + "\" alt=\"头部图片\" /></pic>\n</article>";
				}
			}
			return null;
		});
	}

	static final String BANNER_BASE = "http://www.12333sh.gov.cn/wsbs/wsbg/sbsj/jmtp/01/";
	static final String BANNER_PIC = "/wsbs/wsbg/sbsj_1/jmtp/";
}
