/*
 * Stand-in server path of the login: checks the id number and password of people.tsv and keeps
 * the person in the session.
 */
package stub.server;

public class LoginRoutes {

	static void register(final StandInServer server) {
		server.route("/sbsjb/sjb/dologin\\.jsp", r -> {
			String[] person = r.person();
			if (person == null) {
				r.session.personId = null;
				return "登录失败<br/>您的身份证号码或密码错误，请确认您的姓名后重新输入";
			}
			r.session.personId = person[0];
			return "登陆成功<br/>您的姓名：" + person[2] + "<br/>您的证件号码：" + person[0];
		});
	}
}
