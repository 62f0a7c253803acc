/*
 * Integer result codes in three groups: CANCEL and OK for local outcomes, 200 and negative -2xx,
 * -3xx and -5xx values for request results, and 10 to 14 for client-side failures.
 */
package arcsoft.android.workshopnew.makeup.engine;

public class ErrorCode {
	public final static int CANCEL = 0;
	public final static int OK = 1;
	/**
	 * NONE has the same value as OK. A switch can't use both as labels, and a stored 1 can't tell
	 * which one was meant.
	 */
	public final static int NONE = 1;
	/** 请求成功【返回码】 */
	public final static int REQUEST_SUCCESS = 200;
	/** 无效的json格式【返回码】 */
	public final static int INVALID_JSON_FORMAT = -201;
	/** 接口内部错误【返回码】 */
	public final static int INTERFACE_INTERNAL_ERROR = -202;
	/** 无效的邮箱地址【返回码】 */
	public final static int INVALID_EMAIL_ADDRESS = -203;
	/** 邮箱地址已存在【返回码】 */
	public final static int EMAIL_ADDRESS_ALREADY_EXIST = -204;
	/** 密码不能为空【返回码】 */
	public final static int PASSWORD_EMPTY = -205;
	/** 非法的签名【返回码】 */
	public final static int INVALID_SIGNATURE = -206;
	/** 无效的appkey【返回码】 */
	public final static int INVALID_APPKEY = -207;
	/** 账号不存在【返回码】 */
	public final static int ACCOUNT_NOT_EXSIT = -208;
	/** 令牌token为空【返回码】 */
	public final static int EMPTY_TOKEN = -501;
	/** 邮箱地址已验证【返回码】 */
	public final static int EMAIL_ADDRESS_HAS_VERIFY = -309;

	/** 邮箱未验证【返回码】 */
	public final static int ACCOUNT_NOT_VERIFY = -214;

	/** 账号或密码错误【返回码】 */
	public final static int ERROR_ACCOUNT_OR_PASSWORD = -213;

	/** 原始密码不正确【返回码】 */
	public final static int OLD_PASSWORD_NOT_CORRECT = -215;

	/** 令牌token过期【返回码】 */
	public final static int EXPIRE_TOKEN = -310;

	/** 无效的令牌token【返回码】 */
	public final static int INVALID_TOKEN = -308;
	/**
	 * Keeping these positive and in the 10 to 14 range keeps them apart from both the 200 success
	 * code and the negative request codes.
	 */
	public final static int UNKNOWN_ERROR = 10;
	public final static int SYSTEM_ERROR = 11;
	public final static int NETWORK_ERROR = 12;
	public final static int NETWORK_TIMEOUT = 13;
	public final static int SERVER_EXCEPTION = 14;
}
