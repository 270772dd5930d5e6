/*
 * Maps each request id to a PHP script name and builds its address under either the user base or
 * the pay base of one fixed host.
 */
package cn.obvifen.sdk.config;

/**
 * 加密JSON接口地址
 */
public class RequestURL {

	private static final String HOST = "http://sdk.user.sdkvendor.example/";
	private static final String USER_BASE = HOST + "user/";
	private static final String PAY_BASE = HOST + "pay/";

	public enum RID {
		VALID_USER("valid_user.php"),
		GAME_LOGIN("game_login.php"),
		USER_LOGIN("login.php"),
		GET_GENERATED_ACCOUNT("generated_account.php"),
		USER_REGISTER("register.php"),
		ONE_KEY_GAME("one_key_game.php"),
		GET_VERIFY_CODE("verify_code.php"),
		GET_ACCOUNT_VERIFY_CODE("account_verify_code.php"),
		MODIFY_PASSWORD("modify_password.php"),
		BIND_UNBIND_PHONE("bind_unbind_phone.php"),
		GET_PAYLIST("paylist.php"),
		GET_CHARGE("charge.php");

		private final String path;

		RID(String path) {
			this.path = path;
		}

		/**
		 * Either method works for any constant, so the caller picks the base: GET_PAYLIST.getUrl()
		 * ends in user/paylist.php, and GET_PAYLIST.getPayUrl() ends in pay/paylist.php.
		 */
		public String getUrl() {
			return USER_BASE + path;
		}

		public String getPayUrl() {
			return PAY_BASE + path;
		}
	}
}
