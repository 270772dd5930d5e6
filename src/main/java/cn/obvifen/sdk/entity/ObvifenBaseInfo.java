/*
 * Builds the signed parameter maps that the SDK sends to its server for login, registration,
 * server selection, payment, phone binding, password reset, real-name checks, logging and
 * statistics. A single lazily created instance holds the state, and most account and key fields
 * are static, so every builder shares them. init must run first: it supplies the game id, channel
 * id, game name and signing key. Most builders follow the same steps. addCommParam adds the shared
 * device and version fields, the builder adds its own fields, then it returns null when login_key
 * is empty. Otherwise it signs the map with Md5.buildSign into "ticket", and only after that does
 * it append unsigned extras such as imei. Some builders also change the static account fields,
 * which changes what later builders send.
 */
package cn.obvifen.sdk.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.obvifen.sdk.common.utils.DevUtil;
import cn.obvifen.sdk.common.utils.Md5;
import cn.obvifen.sdk.login.utils.DBHelper;
import cn.obvifen.sdk.login.utils.DBHelper.SDK_ACCOUNT;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 初始化基础信息
 */
@SuppressLint("NewApi")
public class ObvifenBaseInfo
{
	/**
	 * Created on the first getInstance call. The static fields below belong to the class, not to
	 * this object.
	 */
	private static ObvifenBaseInfo instance;

	/**
	 * Set by setAcctsInfo and emptied by clear. buildUploadLogParams writes "default" into it when
	 * it is null or empty, and it keeps that value until it is set again.
	 */
	private static String user_id;
	/**
	 * The current account name. buildParams sets it, and SwitchPayParams, PayRequestParam and
	 * buildCommonPayParams fill it from the first stored account when it is empty. A call to one
	 * of those can therefore change what later builders send.
	 */
	private static String plat_user_name;

	private static String game_id;
	private static String channel_id;
	/**
	 * Signing key passed to Md5.buildSign, and also saved by init under "login_key" in the
	 * "qdz_sdk" preferences. While it is null or empty, most builders return null and a few return
	 * their map without a ticket.
	 */
	public static  String login_key;
	private static String local_ticket;
	/**
	 * MD5 digest of the current password. buildParams, buildModifyPwdParams, buildBindEmailParams
	 * and ResetPassword hash before storing here. setAcctsInfo stores its argument exactly as
	 * given.
	 */
	private static String password;
	/**
	 * Holds the last ac value accepted by buildParams, buildModifyPwdParams or
	 * buildBindEmailParams.
	 */
	private static String action;
	private static String app_id;
	private static String game_name;// 游戏名称

	/**
	 * Created empty by init. LoginAuMap and PayAuMap are also created on demand by their setters;
	 * RealCertMap is only allocated in init.
	 */
	private Map<String, String> RealCertMap;// 参数map
	private Map<String, String> LoginAuMap;// 参数map
	private Map<String, String> PayAuMap;// 参数map

	/**
	 * Device-sign values cached through setDevieSignWithKV and read by addCommParam. addCommParam
	 * replaces empty values with placeholders, and for the MAC and IMEI values it also replaces
	 * "default".
	 */
	private String mobilemacsign = "";
	private String mobilemacfile = "";
	private String logmactime = "";
	private String logfilectime = "";

	private String logimei = "";
	private String logfileimei = "";

	private String logimeictime = "";
	private String logfileimeictime = "";

	/**
	 * Plain password and user name, kept beside the hashed password. buildParams, setYuanUP and
	 * ResetPassword write them. SetPayAuMess, SelectServer, getFloatParams and GetPayList read
	 * them.
	 */
	private static String yuanpassword;
	private static String yuanpfusername;

	/**
	 * 是否执行登录流程
	 */
	public static boolean isObvifenLogin = true;

	public static boolean isObvifenCharge = false;

	/**
	 * GetPayList sends each of these five payment versions unchanged. All start at "1", and
	 * nothing in this class changes them.
	 */
	private String weixinpay_version = "1";//微信支付版本号:不带签名认证1，带签名认证2
	private String zhifubao_version = "1";//支付宝支付版本号:不带签名认证1，带签名认证2
	private String caifutong_version = "1";//财富通支付版本号:不带签名认证1，带签名认证2
	private String yinlian_version = "1";//银联支付版本号:不带签名认证1，带签名认证2
	private String shenzhoufu_version = "1";//神州支付版本号:不带签名认证1，带签名认证2

	private ObvifenBaseInfo()
	{
	}

	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static ObvifenBaseInfo getInstance()
	{
		if (instance == null)
		{
			instance = new ObvifenBaseInfo();
		}
		return instance;
	}

	/**
	 * Must run before any builder, because it sets the game, channel, name and key used by
	 * addCommParam and by every signature. The key is committed to the private preferences at
	 * once. The three maps are replaced with empty ones, which drops any earlier login or pay
	 * data. Only the two cached MAC sign values are reset; the other device-sign fields keep their
	 * values.
	 */
	public void init(Context ctx, String gameid, String channelid,String loginkey,String appid, String gamename,String ticket)
	{
		SharedPreferences sp = ctx.getSharedPreferences("qdz_sdk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("login_key", loginkey);
		editor.commit();
		login_key = loginkey;
		game_id = gameid;
		channel_id = channelid;
		local_ticket=ticket;
		game_name = gamename;
		app_id=appid;
		LoginAuMap = new HashMap<String, String>();
		RealCertMap = new HashMap<String, String>();
		PayAuMap = new HashMap<String, String>();
		mobilemacsign="";
		mobilemacfile="";
	}


	public  void setDevieSignWithKV(String k,String v){
		// A null or empty key or value is ignored, so a cached value cannot be cleared through
		// this method.
		if(k==null||v==null||k.equals("")||v.equals(""))
		{
			return;
		}
		// An unknown key is ignored without error. The accepted keys match the ones
		// getDevieSignWithK reads back.
		if(k.equals("logmacctime")){
			logmactime=v;
		}else if(k.equals("logmacfilectime")){
			logfilectime=v;
		}else if(k.equals("logmac")){
			mobilemacsign=v;
		}else if(k.equals("logmacfile")){
			mobilemacfile=v;
		}else if(k.equals("logimei")){
			logimei=v;
		}else if(k.equals("logfileimei")){
			logfileimei=v;
		}else if(k.equals("logimeictime")){
			logimeictime=v;
		}else if(k.equals("logfileimeictime")){
			logfileimeictime=v;
		}
	}


    /**
     * Returns "" for a null, empty or unknown key and for a field that holds null, so a caller
     * never receives null.
     */
    public   String getDevieSignWithK(String k){
		String value="";
		if(k==null||k.equals(""))
		{
			return value;
		}
		if(k.equals("logmacctime")){
			value=logmactime;
		}else if(k.equals("logmacfilectime")){
			value=logfilectime;
		}else if(k.equals("logmac")){
			value=mobilemacsign;
		}else if(k.equals("logmacfile")){
			value=mobilemacfile;
		}else if(k.equals("logimei")){
			value=logimei;
		}else if(k.equals("logfileimei")){
			value=logfileimei;
		}else if(k.equals("logimeictime")){
			value=logimeictime;
		}else if(k.equals("logfileimeictime")){
			value=logfileimeictime;
		}
		if(value==null){
			value="";
		}
		return value;
	}


	//设置登录数据
	public void SetLoginAuMess(String pfusername,String password,String authenticate){
		// Created here so the setter works even if init has not run.
		if(LoginAuMap==null){
			LoginAuMap = new HashMap<String, String>();
		}
		// Each call overwrites the same three entries, so the map only ever holds the latest login
		// data.
		LoginAuMap.put("plat_user_name", pfusername);
		LoginAuMap.put("password", password);
		LoginAuMap.put("authenticate", authenticate);
	}

	//获取登录数据
	public Map<String, String> GetLoginAuMess(){
		// Returns the live map itself, which is null until init or SetLoginAuMess has run.
		return LoginAuMap;
	}

	//清理登录数据
	public void clearLogMap(){
		if(LoginAuMap!=null){
			LoginAuMap.clear();
		}
	}
	
	//设置充值的验证信息
	public void SetPayAuMess(String propsId,String gamename,String money,String title,String item,String ext,String authenticate){
		if(PayAuMap==null){
			PayAuMap = new HashMap<String, String>();
		}
		// The account entries come from the plain fields, so they are null unless buildParams or
		// setYuanUP ran earlier. The gamename argument is stored under "gamename", independent of
		// the game_name field.
		PayAuMap.put("plat_user_name", yuanpfusername);
		PayAuMap.put("password", yuanpassword);
		PayAuMap.put("authenticate", authenticate);	
		
		PayAuMap.put("propsId", propsId);
		PayAuMap.put("gamename", gamename);
		PayAuMap.put("money", money);
		PayAuMap.put("title", title);
		PayAuMap.put("item_desc", item);
		PayAuMap.put("ext", ext);	
	}

	/**
	 * A null argument leaves the current value in place, but an empty string is stored.
	 */
	public void setYuanUP(String username,String pwd){
		if(username!=null)
		{
		   yuanpfusername=username;	
		}
		if(pwd!=null){
			yuanpassword=pwd;
		}
	}
	
	//获取充值信息
	public Map<String, String> GetPayAuMess(){
		return PayAuMap;	
	}
	
	//清理充值数据
	public void clearPayMap(){
		if(PayAuMap!=null){
			PayAuMap.clear();	
		}
	}
	
	/**
	 * Resets only the name, hashed password and user id to empty strings. The plain fields and the
	 * maps are left as they are.
	 */
	public void clear()
	{
		plat_user_name = "";
		password = "";
		user_id = "";
	}

	/**
	 * 构建注册/登录、用户验证参数
	 */
	public Map<String, String> buildParams(Context mContext, String usen,
			String psw, String refer_ac)
	{
		// A null or empty ac gives null. An empty user name or password is accepted only for
		// "speed_register", which sends no credentials.
		if (refer_ac == null || refer_ac.equals(""))
		{
			return null;
		}
		else
		{
			if ((usen == null) || usen.equals("") || (psw == null)
					|| psw.equals(""))
			{
				if (!refer_ac.equals("speed_register"))
					return null;
			}
		}
		// The static account fields are updated here, before login_key is checked. A call that
		// later returns null still changes what other builders send.
		action = refer_ac;
		plat_user_name = usen;
		// For "speed_register" this still hashes psw, even when psw is empty or null.
		password = Md5.md5Digest(psw);
		yuanpassword = psw;
		yuanpfusername = usen;
		Map<String, String> reg = new HashMap<String, String>();

		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("ac", refer_ac);
		if (!refer_ac.equals("speed_register"))
		{
			reg.put("plat_user_name", plat_user_name);
			reg.put("password", password);
		}
		reg.put("openreal", "0");
		// The MAC key depends on ac. An ac ending in "login", for example "login", writes "mac"
		// and overwrites the value addCommParam set. Every other ac, including "register" and
		// "speed_register", adds "reg_mac".
		if (refer_ac.equals("register"))
		{
			reg.put("reg_mac", getLocalMacAddress(mContext));
		}
		else if (refer_ac.endsWith("login"))
		{
			reg.put("mac", getLocalMacAddress(mContext));
		}
		else if (refer_ac.equals("speed_register"))
		{
			reg.put("reg_mac", getLocalMacAddress(mContext));
		}
		else
		{
			reg.put("reg_mac", getLocalMacAddress(mContext));
		}
		// The signature covers the map as it stands at this point. The imei, serialnumber and
		// client_uid entries appended after signing are not included in the ticket.
		reg.put("auid", "");
		if (login_key == null || "".equals(login_key) == true)
		{
			return null;
		}
		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);
		reg.put("imei", getIMEI(mContext));
		reg.put("serialnumber", getSerialNumber());
		reg.put("client_uid", getDeviceId(mContext));
		return reg;
	}

	/**
	 * Signs the common parameters plus the plain user name from yuanpfusername. This map has no ac
	 * key.
	 */
	public Map<String, String> SelectServer(Context mContext)
	{
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);
		reg.put("plat_user_name", yuanpfusername);
		if (login_key == null || "".equals(login_key) == true)
		{
			return null;
		}
		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);
		reg.put("imei", getIMEI(mContext));
		return reg;

	}

	/**
	 * 切换账号请求接口参数集
	 * 
	 * @param mContext
	 * @param refer_ac
	 *            充值方式
	 */
	public Map<String, String> SwitchPayParams(Context mContext,
			String refer_ac)
	{
		// The first valid stored account is read up front but is used only when plat_user_name is
		// empty, and in that case it also becomes the new plat_user_name. With no name and no
		// stored account, the result is null.
		SDK_ACCOUNT accts = getFirstAccountData(mContext);
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("ac", refer_ac);
		if (plat_user_name == null || plat_user_name.equals("") == true)
		{
			if (accts == null)
				return null;
			plat_user_name = accts.user_name;
			reg.put("plat_user_name", plat_user_name);
			reg.put("uid", accts.user_id);
		}
		else
		{
			reg.put("plat_user_name", plat_user_name);
			// user_id is read straight from the lookup, so the named account is expected to have a
			// row in the local database.
			reg.put("uid", DBHelper.getInstance(mContext).getAccountByName(
					plat_user_name).user_id);
		}
		reg.put("auid", "");
		if (login_key == null || "".equals(login_key))
		{
			return null;
		}
		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);
		reg.put("imei", getIMEI(mContext));
		reg.put("serialnumber", getSerialNumber());
		reg.put("client_uid", getDeviceId(mContext));
		return reg;
	}

	/**
	 * 充值请求接口参数集
	 * 
	 * @param mContext
	 * @param refer_ac
	 *            充值方式
	 * @param amount
	 *            充值金额
	 */
	public Map<String, String> PayRequestParam(Context mContext,
			String refer_ac, int amount, String ext, String item_desc)
	{
		SDK_ACCOUNT accts = getFirstAccountData(mContext);
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("ac", refer_ac);
		if (plat_user_name == null || plat_user_name.equals("") == true)
		{
			if (accts == null)
				return null;
			plat_user_name = accts.user_name;
			reg.put("plat_user_name", plat_user_name);
			reg.put("uid", accts.user_id);
		}
		else
		{
			reg.put("plat_user_name", plat_user_name);
			reg.put("uid", DBHelper.getInstance(mContext).getAccountByName(
					plat_user_name).user_id);
		}
		reg.put("ext", ext);
		// The amount is converted from whole units to cents before signing; for example, 6 becomes
		// "600".
		reg.put("money", String.valueOf(amount * 100));
		reg.put("item_desc", item_desc);
		reg.put("auid", "");
		if (login_key == null || "".equals(login_key))
		{
			return null;
		}
		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);
		reg.put("imei", getIMEI(mContext));
		return reg;
	}

	/**
	 * Signs only the common parameters, then appends imei.
	 */
	public Map<String, String> GetTipParams(Context mContext)
	{
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);
		if (login_key == null || "".equals(login_key))
		{
			return null;
		}
		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);
		reg.put("imei", getIMEI(mContext));

		return reg;
	}

	public Map<String, String> getFloatParams(Context mContext)
	{
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("plat_user_name", yuanpfusername);
		reg.put("floatwin_module", "0");
		// This local variable hides the static password field. It rehashes the plain yuanpassword
		// instead of reusing the stored digest.
		String password = Md5.md5Digest(yuanpassword);
		reg.put("password", password);

		if (login_key == null || "".equals(login_key))
		{
			return null;
		}
		String keysign = Md5.buildSign(reg, login_key);// 签名
		reg.put("ticket", keysign);// 验证包
		reg.put("imei", getIMEI(mContext));
		return reg;

	}

	/**
	 * 构建获取支付参数接口传递参数集
	 * @param mContext
	 */
	public Map<String, String> GetPayList(Context mContext)
	{
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		// The payment versions are signed together with the account fields below.
		reg.put("weixin_version", weixinpay_version);
		reg.put("zhifubao_version", zhifubao_version);
		reg.put("yinlian_version", yinlian_version);
		reg.put("caifutong_version", caifutong_version);
		reg.put("shenzhoufu_version", shenzhoufu_version);

		// The name comes from the plain field. When that is empty, uid falls back to the first
		// stored account, or is left out if there is none. Unlike the pay builders, this method
		// never updates plat_user_name.
		reg.put("plat_user_name", yuanpfusername);
		SDK_ACCOUNT accts = getFirstAccountData(mContext);
		if (yuanpfusername == null || yuanpfusername.equals("") == true)
		{

			if (accts != null)
				reg.put("uid", accts.user_id);
		}
		else
		{

			reg.put("uid", DBHelper.getInstance(mContext).getAccountByName(
					yuanpfusername).user_id);
		}
		reg.put("auid", "");
		if (login_key == null || "".equals(login_key))
		{
			return null;
		}

		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);
		reg.put("imei", getIMEI(mContext));
		return reg;

	}

	/**
	 * Has the same shape as GetTipParams: only the common parameters are signed.
	 */
	public Map<String, String> FloatStatusparams(Context mContext)
	{
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		if (login_key == null || "".equals(login_key))
		{
			return null;
		}

		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);
		reg.put("imei", getIMEI(mContext));

		return reg;

	}

	/**
	 * 构建网页下载APK的参数
	 * 
	 * @param refer_ac
	 */
	public Map<String, String> buildWebDownAPKParams(Context context,
			String refer_ac, String id)
	{
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, context);

		// Here refer_ac is sent under "state", not under "ac" as in the other builders.
		reg.put("state", refer_ac);

		reg.put("id", id);

		if (login_key == null || "".equals(login_key))
		{
			return null;
		}

		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);
		reg.put("imei", getIMEI(context));
		return reg;
	}

	/**
	 * 获取当前设备应用列表
	 */
	public Map<String, String> buildApkListParams(Context context)
	{
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, context);

		if (login_key == null || "".equals(login_key))
		{
			return null;
		}

		String keysign = Md5.buildSign(reg, login_key);// 签名
		reg.put("ticket", keysign);// 验证包
		reg.put("imei", getIMEI(context));

		// The ticket was computed before action and app_list were added, so neither of these keys
		// is covered by the signature.
		reg.put("action", "check_game_status");
		List<Map<String, String>> arrHashMaps = new ArrayList<Map<String, String>>();

		// Queries every activity with a launcher entry. A package that has several launcher
		// activities is looked up once per activity and can appear more than once in the list.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
		for (int i = 0; i < apps.size(); i++)
		{
			String packageName = "";
			String versionName = "";
			CharSequence name = "";
			PackageInfo packInfo;
			Map<String, String> mapList = new HashMap<String, String>();
			try
			{
				packageName = apps.get(i).activityInfo.packageName;
				name = apps.get(i).activityInfo.loadLabel(context
						.getPackageManager());
				PackageManager packageManager = context.getPackageManager();

				packInfo = packageManager.getPackageInfo(packageName, 0);
				versionName = packInfo.versionName;

				// Each value is JSON-quoted before it goes into the map, so the map's toString
				// output below already has quoted values. For example, a label of Foo is stored as
				// "Foo" with its quotes.
				String dmarkappname = JSONObject.quote(name.toString());
				String dmarkpackname = JSONObject.quote(packageName);
				String dmarkappver = JSONObject.quote(versionName);

				// 只上报非系统应用
				if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
				{
					mapList.put("app_name", dmarkappname);
					mapList.put("pack_name", dmarkpackname);
					mapList.put("app_version", dmarkappver);

					arrHashMaps.add(mapList);
				}
			}
			catch (PackageManager.NameNotFoundException e)
			{
				// A package that cannot be found when it is looked up is logged and skipped, and
				// the loop continues.
				e.printStackTrace();
			}

		}
		// Turns the list's toString text into JSON by rewriting the keys. For example,
		// [{app_name="Foo", pack_name="a.b", app_version="1.0"}] becomes
		// {"applist":[{"app_name":"Foo", "pack_name":"a.b", "app_version":"1.0"}]}. Key order
		// follows HashMap iteration.
		String strArrHashMaps = "{\"applist\":"
				+ arrHashMaps
						.toString()
						.replaceAll("app_name=", "\"app_name\":")
						.replaceAll("pack_name=", "\"pack_name\":")
						.replaceAll("app_version=", "\"app_version\":") + "}";
		Log.e("json", "json:" + strArrHashMaps);
		reg.put("app_list", strArrHashMaps);

		return reg;

	}

	/**
	 * 红点查询接口参数
	 */
	public Map<String, String> buildRedpointParams(Context context,
			String pfusername)
	{
		// Unlike most account builders, the user name is passed in rather than read from the
		// static fields.
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, context);

		reg.put("plat_user_name", pfusername);
		if (login_key == null || "".equals(login_key))
		{
			return null;
		}

		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);
		reg.put("imei", getIMEI(context));
		return reg;
	}

	/**
	 * 构建手机号注册获取验证码参数
	 * 
	 * @param mContext
	 * @param usen
	 * @param psw
	 * @param phone
	 */
	public Map<String, String> BBregisterGetCode(Context mContext,
			String usen, String psw, String phone)
	{
		// Sends code_type "2", while buildgetBindParams sends "1". The phone number goes in as
		// given, and the password is hashed before signing.
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);
		reg.put("request_ac", "get_register_code");

		reg.put("plat_user_name", usen);

		String md5password = Md5.md5Digest(psw);
		reg.put("password", md5password);

		reg.put("action", "phone_register");

		reg.put("code_type", "2");

		reg.put("cellphone", phone);

		reg.put("reg_mac", getLocalMacAddress(mContext));
		if (login_key == null || "".equals(login_key))
		{
			return null;
		}
		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);
		reg.put("imei", getIMEI(mContext));
		return reg;
	}

	/**
	 * 提交设备唯一标识符
	 * 
	 * @param mContext
	 */
	public Map<String, String> RegisterWparams(Context mContext)
	{
		// device_mac repeats the value addCommParam already stores under "mac", because both come
		// from getLocalMacAddress.
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("device_mac", getLocalMacAddress(mContext));// 设备MAC地址
		if (login_key == null || "".equals(login_key))
		{
			return null;
		}
		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);
		reg.put("imei", getIMEI(mContext));
		return reg;
	}

	/**
	 * 构建手机号注册参数
	 * 
	 * @param mContext
	 * @param usen
	 * @param psw
	 * @param phone
	 */
	public Map<String, String> BBregister(Context mContext, String usen,
			String psw, String phone, String codestat)
	{
		// codestat is the verification code and is sent under "code"; the password is hashed
		// before signing.
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("plat_user_name", usen);
		String md5password = Md5.md5Digest(psw);
		reg.put("password", md5password);
		reg.put("reg_mac", getLocalMacAddress(mContext));

		reg.put("request_ac", "user_register");
		reg.put("code", codestat);
		reg.put("cellphone", phone);

		if (login_key == null || "".equals(login_key))
		{
			return null;
		}

		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);
		reg.put("imei", getIMEI(mContext));
		return reg;
	}

	/**
	 * 激活请求接口参数集
	 * 
	 * @param context
	 */
	public Map<String, String> buildAdsActivateParams(Context context)
	{
		// No ticket is added and login_key is not checked, so this map is returned even before
		// init sets a key. Both "device" and "imei" carry the getIMEI value.
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, context);

		reg.put("reg_mac", getLocalMacAddress(context));
		reg.put("device", getIMEI(context));
		reg.put("serialnumber", getSerialNumber());
		reg.put("client_uid", getDeviceId(context));
		reg.put("auid", "");
		reg.put("imei", getIMEI(context));

		return reg;
	}

	/**
	 * 切换支付源接口所需要构建的所有参数
	 */
	public Map<String, String> buildChannelSwitchParams(Context mContext,
			String user_id)
	{
		Map<String, String> payParam = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(payParam, mContext);
		// The parameter is defaulted, not the static user_id, so uid is always sent, as "default"
		// when no id was given.
		if (user_id == null || user_id.equals(""))
			user_id = "default";

		payParam.put("ac", "getStatus");

		if (user_id != null && user_id.equals("") == false)
		{
			payParam.put("uid", user_id);
		}

		payParam.put("auid", "");

		if (login_key == null || login_key.equals(""))
		{
			return null;
		}

		String keysign = Md5.buildSign(payParam, login_key);
		payParam.put("ticket", keysign);
		payParam.put("imei", getIMEI(mContext));
		payParam.put("serialnumber", getSerialNumber());
		payParam.put("client_uid", getDeviceId(mContext));

		return payParam;
	}

	/**
	 * 上传查询日志信息
	 * @param mContext uid为用户Id，可不传递。interface_msg为上传的日志，interface_retmsg为上传的支付与续费接口副参数。interface_type为上传的支付类型。
	 */
	public Map<String, String> buildUploadLogParams(Context mContext,
			String interface_msg, String interface_retmsg, String interface_type)
	{
		Map<String, String> Params = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(Params, mContext);

		// Here the static user_id itself is replaced with "default" when it is empty. Later calls
		// see that value.
		if (user_id == null || user_id.equals(""))
			user_id = "default";

		Params.put("ac", "send_sdk_log");

		if (user_id != null && user_id.equals("") == false)
		{
			Params.put("uid", user_id);
		}

		Params.put("interface_msg", interface_msg);

		Params.put("interface_retmsg",interface_retmsg);

        Params.put("interface_type",interface_type);

		Params.put("sdk_type","qdazzlesdk");

		Params.put("auid", "");

		if (login_key == null || login_key.equals(""))
		{
			return null;
		}

		String keysign = Md5.buildSign(Params, login_key);
		Params.put("ticket", keysign);
		Params.put("imei", getIMEI(mContext));
		Params.put("serialnumber", getSerialNumber());
		Params.put("client_uid", getDeviceId(mContext));

		return Params;
	}

	public Map<String, String> buildStatisticsParams(Context mContext,
			String process,String status,String remark)
	{
		// Unlike the pay builders, this still builds the map when there is no name and no stored
		// account, sending empty plat_user_name and uid. It leaves the static name unchanged.
		SDK_ACCOUNT accts = getFirstAccountData(mContext);
		Map<String, String> params = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(params, mContext);
		params.put("ac", "statistics");
		if (plat_user_name == null || plat_user_name.equals("") == true)
		{
			if (accts == null) {
				params.put("plat_user_name", "");
				params.put("uid", "");
			} else {
				params.put("plat_user_name", accts.user_name);
				params.put("uid", accts.user_id);
			}
		}
		else
		{
			params.put("plat_user_name", plat_user_name);
			params.put("uid", DBHelper.getInstance(mContext)
					.getAccountByName(plat_user_name).user_id);

		}

		params.put("process", process);
		params.put("status",status);

		params.put("auid", "");

		if (login_key == null || login_key.equals(""))
		{
			return null;
		}

		String keysign = Md5.buildSign(params, login_key);
		params.put("ticket", keysign);
		params.put("imei", getIMEI(mContext));
		params.put("serialnumber", getSerialNumber());
		params.put("client_uid", getDeviceId(mContext));
		// remark is added after signing, so the ticket does not cover it.
		params.put("remark",remark);

		return params;
	}

	/**
	 * 激活支付源接口所需要构建的一些参数
	 */
	public Map<String, String> buildCommonPayParams(int amount,
			String item_desc, String ext, String ac,
			Context mContext)
	{
		Map<String, String> params = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(params, mContext);
		// The ac check comes after addCommParam, so that work is discarded when ac is empty.
		if (ac == null || "".equals(ac))
		{
			return null;
		}
		// Uses the same account fallback as PayRequestParam, including setting plat_user_name from
		// the stored account.
		SDK_ACCOUNT accts = getFirstAccountData(mContext);
		params.put("ac", ac);
		if (plat_user_name == null || plat_user_name.equals("") == true)
		{
			if (accts == null)
				return null;
			plat_user_name = accts.user_name;
			params.put("plat_user_name", plat_user_name);
			params.put("uid", accts.user_id);
		}
		else
		{
			params.put("plat_user_name", plat_user_name);
			params.put("uid", DBHelper.getInstance(mContext)
					.getAccountByName(plat_user_name).user_id);
		}
		// 金额换算为分
		params.put("money", String.valueOf(amount * 100));
		params.put("item_desc", item_desc);
		params.put("ext", ext);
		params.put("auid", "");
		if (login_key == null || login_key.equals(""))
		{
			return null;
		}

		String keysign = Md5.buildSign(params, login_key);
		params.put("ticket", keysign);
		params.put("imei", getIMEI(mContext));

		return params;

	}

	/**
	 * 获取支付需要的真实用户名
	 * 
	 * @param mContext
	 */
	public Map<String, String> getPayRealSing(Context mContext)
	{
		// Sends plat_user_name, which may be null or empty if no login or pay builder has set it.
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("plat_user_name", plat_user_name);

		reg.put("auid", "");
		if (login_key == null || "".equals(login_key))
		{
			return null;
		}
		String keysign = Md5.buildSign(reg, login_key);// 签名
		reg.put("ticket", keysign);// 验证包
		reg.put("imei", getIMEI(mContext));
		reg.put("serialnumber", getSerialNumber());
		reg.put("client_uid", getDeviceId(mContext));
		return reg;
	}

	/**
	 * Unlike most builders, an empty login_key does not give null; the map is returned without a
	 * ticket. The password argument is hashed before signing, and the computed signature is logged
	 * at error level.
	 */
	public Map<String, String> getRealRequestMap(Context mContext,
			String pname, String psing, String pfusername,String password,
			String sou)
	{
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("reg_mac", getLocalMacAddress(mContext));
		reg.put("reg_game_id", game_id);
		reg.put("ac", "authenticate");
		reg.put("plat_user_name", pfusername);
		String md5psw=Md5.md5Digest(password);
		reg.put("password", md5psw);
		reg.put("source", sou);
		reg.put("real_name",pname);
		reg.put("idcard", psing);// 用户身份证号码
		reg.put("auid", "");

		if (login_key != null && login_key.equals("") == false)
		{
			String keysign = Md5.buildSign(reg, login_key);
			Log.e("test===", keysign);
			reg.put("ticket", keysign);
		}

		reg.put("imei", getIMEI(mContext));

		return reg;
	}

	/**
	 * Has the same fields and signing rule as getRealRequestMap, but with ac "check_idcard"
	 * instead of "authenticate".
	 */
	public Map<String, String> checkouRealParams(Context mContext, String pname,
			String psing, String pfusername, String ppassword, String sou)
	{
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("reg_mac", getLocalMacAddress(mContext));
		reg.put("reg_game_id", game_id);
		reg.put("ac", "check_idcard");
		reg.put("plat_user_name", pfusername);
		String md5_pwd = Md5.md5Digest(ppassword);
		reg.put("password", md5_pwd);
		reg.put("source", sou);
		reg.put("real_name", pname);
		reg.put("idcard", psing);// 用户身份证号码

		reg.put("auid", "");

		if (login_key != null && login_key.equals("") == false)
		{
			String keysign = Md5.buildSign(reg, login_key);
			Log.e("test===", keysign);
			reg.put("ticket", keysign);
		}

		reg.put("imei", getIMEI(mContext));
		return reg;
	}

	/**
	 * 注册手机号
	 * 
	 * @param mContext
	 * @param phone
	 */
	public Map<String, String> getRegistedMobileParams(Context mContext,
			String phone, String hard)
	{
		// The caller's hard value is sent as reg_mac. The common "mac" entry still carries the
		// detected address.
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("reg_mac", hard);// 设备编号
		reg.put("reg_game_id", game_id);/** 游戏id */
		reg.put("phone", phone);
		reg.put("action", "phone_register");
		reg.put("ac", "get_code");
		reg.put("auid", "");
		if (login_key != null && login_key.equals("") == false)
		{
			String keysign = Md5.buildSign(reg, login_key);
			Log.e("test===", keysign);
			reg.put("ticket", keysign);
		}

		reg.put("imei", getIMEI(mContext));
		return reg;
	}

	/**
	 * 发送验证码
	 * 
	 * @param mContext
	 * @param password
	 * @param message
	 */
	public Map<String, String> sendRegistedMobileParams(Context mContext,
			String phone, String password, String message, String md)
	{
		// The message argument is sent as "code". client_uid and serialnumber are appended after
		// signing, together with imei.
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("reg_mac", md);// 设备编号
		reg.put("reg_game_id", game_id); /** 游戏id */

		reg.put("phone", phone);
		reg.put("ac", "phone_register");
		// 密文
		String Mpassword = Md5.md5Digest(password);
		reg.put("password", Mpassword);

		reg.put("auid", "");
		reg.put("code", message);

		if (login_key != null && login_key.equals("") == false)
		{
			String keysign = Md5.buildSign(reg, login_key);
			reg.put("ticket", keysign);
		}

		reg.put("imei", getIMEI(mContext));
		reg.put("client_uid", getDeviceId(mContext));
		reg.put("serialnumber", getSerialNumber());

		return reg;
	}

	/**
	 * 手机绑定参数
	 */
	// 绑定手机号
	public Map<String, String> buildgetBindParamsMain(Context mContext,
			String phones, String userphone, String pass, String md)
	{
		// phones is the account name and userphone is the phone number. The ticket is added only
		// when login_key is set; otherwise the map is returned unsigned.
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("reg_mac", md);// 设备编号
		reg.put("reg_game_id", game_id); /** 游戏id */
		reg.put("phone", userphone); // 手机号
		reg.put("plat_user_name", phones); // 用户名
		// 密文
		String Mpassword = Md5.md5Digest(pass);
		reg.put("password", Mpassword);
		reg.put("action", "bind_account");
		reg.put("ac", "get_code");
		reg.put("auid", "");
		if (login_key != null && login_key.equals("") == false)
		{
			String keysign = Md5.buildSign(reg, login_key);
			reg.put("ticket", keysign);
		}
		reg.put("imei", getIMEI(mContext));
		return reg;
	}

	// 发送验证码
	public Map<String, String> buildsendBindParamsMain(Context mContext,
			String phones, String userphone, String pass, String md,
			String codenumber)
	{
		// Second binding step: the same fields as buildgetBindParamsMain plus the code, with ac
		// "bind_account" and no action key.
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("reg_mac", md);// 设备编号
		reg.put("reg_game_id", game_id); /** 游戏id */
		reg.put("phone", userphone); // 手机号
		reg.put("plat_user_name", phones); // 用户名
		// 密文
		String Mpassword = Md5.md5Digest(pass);
		reg.put("password", Mpassword);
		reg.put("ac", "bind_account");
		reg.put("code", codenumber); // 验证码
		reg.put("auid", "");
		if (login_key != null && login_key.equals("") == false)
		{
			String keysign = Md5.buildSign(reg, login_key);
			reg.put("ticket", keysign);
		}
		reg.put("imei", getIMEI(mContext));
		return reg;
	}

	/**
	 * 忘记密码参数
	 */
	// 获取验证码Map
	public Map<String, String> buildgetFindPassParamsMain(Context mContext,
			String phones, String userphone, String md)
	{
		// First reset step: only a code is requested, so no password is sent.
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("reg_mac", md);/** 设备编号 */
		reg.put("reg_game_id", game_id); /** 游戏id */
		reg.put("phone", userphone); // 手机号
		reg.put("plat_user_name", phones); // 用户名
		reg.put("action", "reset_password");
		reg.put("ac", "get_code");
		reg.put("auid", "");
		if (login_key != null && login_key.equals("") == false)
		{
			String keysign = Md5.buildSign(reg, login_key);
			reg.put("ticket", keysign);
		}
		reg.put("imei", getIMEI(mContext));
		return reg;
	}

	// 发送验证码
	public Map<String, String> buildSendPassParamsMain(Context mContext,
			String phones, String userphone, String pass, String md,
			String codestr)
	{
		// pass is the new password and is hashed before signing. codestr is the code received in
		// the first step.
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);

		reg.put("reg_mac", md);/** 设备编号 */
		// 密文
		String Mpassword = Md5.md5Digest(pass);
		reg.put("password", Mpassword);
		reg.put("reg_game_id", game_id); /** 游戏id */
		reg.put("phone", userphone); // 手机号
		reg.put("plat_user_name", phones); // 用户名
		reg.put("ac", "reset_password");
		reg.put("code", codestr);
		reg.put("auid", "");
		if (login_key != null && login_key.equals("") == false)
		{
			String keysign = Md5.buildSign(reg, login_key);
			reg.put("ticket", keysign);
		}
		reg.put("imei", getIMEI(mContext));
		return reg;
	}

	// 角色统计第一个接口
	public Map<String, String> buildRoleStatisParams(Context mContext)
	{
		// Not signed, and login_key is not checked. userId is looked up in the local database by
		// plat_user_name, so an account with that name must be stored.
		Map<String, String> RoleParams = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(RoleParams, mContext);

		RoleParams.put("userName", plat_user_name);
		RoleParams.put(
				"userId",
				DBHelper.getInstance(mContext).getAccountByName(plat_user_name).user_id);
		RoleParams.put("auid", "");
		RoleParams.put("imei", getIMEI(mContext));

		return RoleParams;

	}

	// 角色统计第二个接口
	public Map<String, String> buildRoleBasicMessage(Context mContext)
	{
		// Returned unsigned, like buildRoleStatisParams. Several entries repeat common values
		// under capitalized keys, such as GameId and DitchId.
		Map<String, String> RoleMessage = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(RoleMessage, mContext);

		RoleMessage.put("SystemVersion", getSystemVersion());
		RoleMessage.put("SdkVersion", getSdkVersion(mContext));
		RoleMessage.put("GameId", game_id);
		RoleMessage.put("DitchId", channel_id);
		RoleMessage.put("UserName", plat_user_name);
		RoleMessage.put("MobileModel", getDevType());
		RoleMessage.put("UserId", DBHelper.getInstance(mContext).getAccountByName(plat_user_name).user_id);
		RoleMessage.put("auid", "");
		RoleMessage.put("system_type", "android");
		RoleMessage.put("imei", getIMEI(mContext));

		return RoleMessage;
	}

	/**
	 * 神州支付卡支付请求接口参数集
	 * 
	 * @param mContext
	 * @param cardNum
	 *            卡号
	 * @param cardCode
	 *            卡密码
	 * @param cardMoney
	 *            卡面额
	 * @param cardType
	 *            卡类型
	 * @param amount
	 *            支付金额
	 * @param ext
	 *            支付平台自定义ext
	 */
	public Map<String, String> buildCardPayParams(Context mContext,
			String cardNum, String cardCode, String cardMoney, String cardType,
			int amount, String item_desc, String ext)
	{
		// Uses plat_user_name directly with no fallback to a stored account, so a login must
		// already have set it. money is the amount times 100, while cardMoney is passed through as
		// given.
		Map<String, String> reg = new HashMap<String, String>();
		// 添加公共参数
		addCommParam(reg, mContext);
		reg.put("ac", "szf_charge");
		reg.put("plat_user_name", plat_user_name);
		reg.put("uid", DBHelper.getInstance(mContext).getAccountByName(
				plat_user_name).user_id);

		reg.put("money", String.valueOf(amount * 100));
		reg.put("item_desc", item_desc);
		reg.put("ext", ext);
		// 卡参数
		reg.put("cardMoney", cardMoney);
		reg.put("sn", cardNum);
		reg.put("card_pwd", cardCode);
		reg.put("card_type", cardType);

		reg.put("auid", "");

		if (login_key == null || "".equals(login_key))
		{
			return null;
		}
		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);
		reg.put("imei", getIMEI(mContext));

		return reg;
	}

	/** 客服电话（联系人信息），未保存时为null */
	public static String getServTel(Context ctx)
	{
		// Reads the contact info from DevUtil on every call.
		return DevUtil.getContactsInfo(ctx).serv_tel;
	}

	public String getGameId()
	{
		return game_id;
	}

	public String getChannelId()
	{
		return channel_id;
	}

	/** 添加公共参数 */
	private void addCommParam(Map<String, String> reg, Context mContext)
	{
		// A null map is ignored. All values are computed on every call, including the package,
		// network and MAC lookups, so each builder pays that cost.
		if (reg == null)
		{
			return;
		}
		reg.put("game_id", game_id);
		reg.put("channel_id", channel_id);
		reg.put("sdk_version", getSdkVersion(mContext));
		reg.put("svn_version", getSvnVersion());
		// app_ver joins versionName and versionCode; for example, "1.2" and 12 give "1.2.12". If
		// the lookup throws, it is sent as "".
		String version = "";
		try
		{
			PackageManager packageManager = mContext.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), 0);
			version = packInfo.versionName + "." + packInfo.versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		reg.put("app_ver", version);
		// Callers may overwrite keys set here, as buildParams does with "mac" for login actions.
		reg.put("mac", getLocalMacAddress(mContext));
		if (mContext != null)
			reg.put("package_name", mContext.getPackageName());
		reg.put("system_version", getSystemVersion());
		reg.put("app_name", game_name);
		reg.put("system_type", "android");
		reg.put("network_type", getNetworkType(mContext));
		reg.put("device_type", getDevType());

		// Placeholders guarantee that every common map carries all eight log_ keys. Each time
		// field falls back to "0" when it is empty.
		if ((this.mobilemacsign == null) ||this.mobilemacsign.equals("")||mobilemacsign.equals("default")){
			reg.put("log_mac", "02:00:00:00:00:00");
		}else{
			reg.put("log_mac", this.mobilemacsign);
		}
		if ((this.mobilemacfile == null) ||this.mobilemacfile.equals("")||mobilemacfile.equals("default")){
			reg.put("log_mac_file", "02:00:00:00:00:00");
		}else{
			reg.put("log_mac_file", this.mobilemacfile);
		}

		if ((this.logmactime == null) || this.logmactime.equals("")){
			reg.put("log_mac_ctime","0");
		}else{
			reg.put("log_mac_ctime", this.logmactime);
		}

		if ((this.logfilectime == null) || this.logfilectime.equals("")){
			reg.put("log_macfile_ctime","0");
		}else{
			reg.put("log_macfile_ctime", this.logfilectime);
		}

		if ((this.logimei == null) ||this.logimei.equals("")||logimei.equals("default")){
			reg.put("log_imei", "000000000000000");
		}else{
			reg.put("log_imei", this.logimei);
		}
		if ((this.logfileimei == null) || this.logfileimei.equals("")||logfileimei.equals("default")){
			reg.put("log_imei_file", "000000000000000");
		}else{
			reg.put("log_imei_file", this.logfileimei);
		}

		if ((this.logimeictime == null) || this.logimeictime.equals("")){
			reg.put("log_imei_ctime", "0");
		}else{
			reg.put("log_imei_ctime", this.logimeictime);
		}

		if ((this.logfileimeictime == null) || this.logfileimeictime.equals("")){
			reg.put("log_imeifile_ctime", "0");
		}else{
			reg.put("log_imeifile_ctime", this.logfileimeictime);
		}

	}

	/**
	 * Does not call addCommParam, so it sends only a small map with username, game_id and both
	 * passwords hashed. The new password's digest replaces the static password before the key
	 * check, even when null is returned.
	 */
	public Map<String, String> buildModifyPwdParams(String acct,
			String pwd_old, String pwd_new, String ac)
	{
		if (ac == null || ac.equals(""))
		{
			return null;
		}
		action = ac;
		Map<String, String> reg = new HashMap<String, String>();
		reg.put("ac", ac);
		password = Md5.md5Digest(pwd_new);
		reg.put("username", acct);
		reg.put("game_id", game_id); /** 游戏id */
		reg.put("old_pwd", Md5.md5Digest(pwd_old));
		reg.put("new_pwd", password);

		reg.put("auid", "");
		reg.put("system_type", "android");
		if (login_key == null || "".equals(login_key))
		{
			return null;
		}
		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);

		return reg;
	}

	/**
	 * Follows the same pattern as buildModifyPwdParams: the hashed pwd replaces the static
	 * password before the key check.
	 */
	public Map<String, String> buildBindEmailParams(String acct, String pwd,
			String email, String ac)
	{
		if (ac == null || ac.equals(""))
		{
			return null;
		}
		action = ac;
		Map<String, String> reg = new HashMap<String, String>();
		reg.put("ac", ac);
		password = Md5.md5Digest(pwd);
		reg.put("username", acct);
		reg.put("game_id", game_id); /** 游戏id */
		reg.put("password", password);
		reg.put("email", email);

		reg.put("auid", "");
		reg.put("system_type", "android");
		if (login_key == null || "".equals(login_key))
		{
			return null;
		}
		String keysign = Md5.buildSign(reg, login_key);
		reg.put("ticket", keysign);

		return reg;
	}

	// 构建绑定手机号获取验证码参数
	public Map<String, String> buildgetBindParams(String username,
			String userphone, String md)
	{
		// The username argument is not sent. auid carries a fixed non-empty value here, where
		// other builders send "".
		Map<String, String> reg = new HashMap<String, String>();
		reg.put("ac", "get_code");
		reg.put("action", "bind_account");
		reg.put("phone", userphone);
		reg.put("code_type", "1");
		reg.put("reg_mac", md);
		reg.put("game_id", game_id); /** 游戏id */
		reg.put("auid", "adnroid");

		reg.put("system_type", "android");
		if (login_key != null && login_key.equals("") == false)
		{
			String keysign = Md5.buildSign(reg, login_key);
			reg.put("ticket", keysign);
		}
		return reg;
	}

	// 发送绑定手机号请求参数
	public Map<String, String> buildsendBindParams(String username,
			String userphone, String md, String codenumber)
	{
		// The user name and password come from the static fields, not from the username argument.
		// The password sent is the stored digest.
		Map<String, String> reg = new HashMap<String, String>();
		reg.put("ac", "bind_account");
		reg.put("code", codenumber);
		reg.put("phone", userphone);
		reg.put("plat_user_name", plat_user_name); /** 获取用户名 */
		reg.put("password", password);
		reg.put("reg_mac", md);
		reg.put("game_id", game_id); /** 游戏id */
		reg.put("auid", "");
		reg.put("system_type", "android");
		if (login_key != null && login_key.equals("") == false)
		{
			String keysign = Md5.buildSign(reg, login_key);
			reg.put("ticket", keysign);
		}
		return reg;
	}

	/**
	 * Static setter that replaces the current account. pwd is stored exactly as given and is later
	 * sent as the password by buildsendBindParams.
	 */
	public static void setAcctsInfo(String acct, String uuid, String pwd)
	{
		plat_user_name = acct;
		user_id = uuid;
		password = pwd;
	}

	/**
	 * Prefers the WifiInfo address. A null, empty or all-zero address, "02:00:00:00:00:00" or
	 * ":::::" falls back to getMACAddress, and to "default" when that gives null or "".
	 */
	public String getLocalMacAddress(Context mContext)
	{
		String Mac = "default";
		WifiManager wifi = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		Log.e("TESTMAC", "mac:" + info.getMacAddress());
		if ((info.getMacAddress() == null) || info.getMacAddress().equals("") || info.getMacAddress().equals("02:00:00:00:00:00")||info.getMacAddress().equals("00:00:00:00:00:00")||info.getMacAddress().equals(":::::"))
		{
			if ((getMACAddress() == null) || getMACAddress().equals(""))
			{

				Mac = "default";
			}
			else
			{
				Mac = getMACAddress();
			}

		}
		else
		{
			Mac = info.getMacAddress();
		}
		return Mac;
	}

	public static String getMACAddress()
	{
		String macaddress = "default";
		try
		{
			// Formats each byte as two upper-case hex digits joined by colons; for example, bytes
			// 0x0A and 0x1B give "0A:1B". The loop stops at the first non-empty address. An empty
			// address sets the result to "" and the loop moves on, and an exception keeps whatever
			// value was last set.
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces)
			{
				byte[] mac = intf.getHardwareAddress();

				if (mac == null)
					continue;

				StringBuilder buf = new StringBuilder();

				for (int idx = 0; idx < mac.length; idx++)
					buf.append(String.format("%02X:", mac[idx]));
				if (buf.length() > 0)
				{
					buf.deleteCharAt(buf.length() - 1);
				}
				macaddress = buf.toString();
				Log.e("getMACAddress", macaddress);
				if (!macaddress.equals(""))
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
		}
		return macaddress;
	}

	public String getSystemVersion()
	{
		if ((Build.VERSION.RELEASE == null) || Build.VERSION.RELEASE.equals(""))
		{
			return "default";
		}
		return Build.VERSION.RELEASE;
	}

	public String getDevType()
	{
		if ((Build.MODEL == null) || Build.MODEL.equals(""))
		{
			return "default";
		}
		return Build.MODEL;
	}

	private String getSerialNumber()
	{
		String serialnumber = null;

		try
		{
			// Reads the ro.serialno system property by reflection, with "unknown" as the property
			// default. If reflection fails, the method returns "default".
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			serialnumber = (String) get.invoke(c, "ro.serialno", "unknown");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return serialnumber == null ? "default" : serialnumber;
	}

	/** IMEI */
	public String getIMEI(Context mContext)
	{
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns "default" when the telephony service reports no device id.
		String IMEI = telephonyManager.getDeviceId();
		if ((IMEI == null) || IMEI.equals("")) {
			return "default";
		}
		return IMEI;
	}

	public String getSdkVersion(Context mContext)
	{
		// A fixed value sent as sdk_version in every common map; the context is not used.
		return "2.0.0.8";/** sdk_version */
	}

	public String getSvnVersion()
	{
		return "1";/** svn_version */
	}

	public String getDeviceId(Context mContext)
	{
		String DeviceId = "default";

		final TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Builds a UUID from string hash codes. The high 64 bits come from the Android ID's hash,
		// and the low bits combine the device id hash shifted left 32 with the SIM serial hash. A
		// null part becomes the text "null" through concatenation, so the same inputs always give
		// the same UUID.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						mContext.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

		if ((deviceUuid.toString() == null) || deviceUuid.toString().equals(""))
		{
			return DeviceId;
		}
		return deviceUuid.toString();
	}

	public String getAndroidId(Context mContext)
	{

		final TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A null setting becomes the text "null" through concatenation, so "000000000" is returned
		// only for an empty string.
		String androidId = ""
				+ android.provider.Settings.Secure.getString(
						mContext.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		if (androidId.equals(""))
		{
			return "000000000";
		}
		else
		{
			return androidId;
		}

	}

	public String getNetworkType(Context mContext)
	{
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns "default" when there is no active network and "wifi" on WiFi. On mobile data it
		// returns "2g", "3g" or "4g" by subtype. Other mobile subtypes fall back to the subtype
		// name, and three named variants map to upper-case "3G". Any other connection type keeps
		// "default".
		String network = "default";
		int subType;
		String strSubTypeName;
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null)
			network = "default";
		else if (info.getType() == ConnectivityManager.TYPE_WIFI)
			network = "wifi";
		else if (info.getType() == ConnectivityManager.TYPE_MOBILE)
		{
			subType = info.getSubtype();
			if ((subType == TelephonyManager.NETWORK_TYPE_GPRS)
					|| (subType == TelephonyManager.NETWORK_TYPE_CDMA)
					|| (subType == TelephonyManager.NETWORK_TYPE_EDGE)
					|| (subType == TelephonyManager.NETWORK_TYPE_1xRTT)
					|| (subType == TelephonyManager.NETWORK_TYPE_IDEN)) // 2G
				network = "2g";
			else if ((subType == TelephonyManager.NETWORK_TYPE_UMTS)
					|| (subType == TelephonyManager.NETWORK_TYPE_HSDPA)
					|| (subType == TelephonyManager.NETWORK_TYPE_HSUPA)
					|| (subType == TelephonyManager.NETWORK_TYPE_HSPA)
					|| (subType == TelephonyManager.NETWORK_TYPE_EVDO_0)
					|| (subType == TelephonyManager.NETWORK_TYPE_EVDO_A)
					|| (subType == TelephonyManager.NETWORK_TYPE_EVDO_B)
					|| (subType == TelephonyManager.NETWORK_TYPE_EHRPD)
					|| (subType == TelephonyManager.NETWORK_TYPE_HSPAP)) // 3G
				network = "3g";
			else if (subType == TelephonyManager.NETWORK_TYPE_LTE)// 4G
				network = "4g";
			else
			{

				strSubTypeName = info.getSubtypeName();
				if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
						|| strSubTypeName.equalsIgnoreCase("WCDMA")
						|| strSubTypeName.equalsIgnoreCase("CDMA2000"))
				{
					network = "3G";
				}
				else
				{
					network = strSubTypeName;
				}
				if (network.equals("") || (network == null))
				{
					network = "default";
				}
			}
		}
		return network;
	}

	/**
	 * 从本地数据库中查询出第一条账号
	 * 
	 * @param context
	 */
	private SDK_ACCOUNT getFirstAccountData(Context context)
	{
		// Expects getAllValidAccounts to return a list, which is empty when nothing is stored.
		// Index 0 is the first entry in whatever order DBHelper returns them.
		ArrayList<SDK_ACCOUNT> accts_array = DBHelper.getInstance(context)
				.getAllValidAccounts();
		if (accts_array.size() > 0)
		{
			return accts_array.get(0);
		}
		else
		{
			return null;
		}
	}

	public String getUserName()
	{
		return plat_user_name;
	}

	public String getYuanpassword()
	{
		return yuanpassword;
	}

	public String getYuanpfusername()
	{
		return yuanpfusername;
	}

	/**
	 * Keeps the plain and hashed passwords in step. A null or empty input changes neither.
	 */
	public void ResetPassword(String password)
	{
		if (password != null && password.equals("") == false)
		{
			yuanpassword = password;
			ObvifenBaseInfo.password = Md5.md5Digest(password);
		}
	}

	/**
	 * On mobile data it returns the first non-loopback IPv4 address found on any interface. On
	 * WiFi it converts the WifiInfo integer address. It returns null with no connection, on other
	 * connection types, or when nothing matches.
	 */
	public static String getIPAddress(Context context)
	{
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info != null && info.isConnected())
		{
			if (info.getType() == ConnectivityManager.TYPE_MOBILE)
			{// 当前使用2G/3G/4G网络
				try
				{
					for (Enumeration<NetworkInterface> en = NetworkInterface
							.getNetworkInterfaces(); en.hasMoreElements();)
					{
						NetworkInterface intf = en.nextElement();
						for (Enumeration<InetAddress> enumIpAddr = intf
								.getInetAddresses(); enumIpAddr
								.hasMoreElements();)
						{
							InetAddress inetAddress = enumIpAddr.nextElement();
							if (!inetAddress.isLoopbackAddress()
									&& inetAddress instanceof Inet4Address)
							{
								return inetAddress.getHostAddress();
							}
						}
					}
				}
				catch (SocketException e)
				{
					e.printStackTrace();
				}

			}
			else if (info.getType() == ConnectivityManager.TYPE_WIFI)
			{// 当前使用无线网络
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				return intIP2StringIP(wifiInfo.getIpAddress());// 得到IPV4地址

			}
		}
		else
		{
			// 当前无网络连接
			return null;
		}
		return null;
	}

	public static String intIP2StringIP(int ip)
	{
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
				+ ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
	}

	/**
	 * A plain holder for a label, package name and version text, with getters and setters.
	 */
	private class AppsItemInfo
	{
		private String label;
		private String packageName;
		private String sdkversionString;

		public String getSdkversionString()
		{
			return sdkversionString;
		}

		public void setSdkversionString(String sdkversionString)
		{
			this.sdkversionString = sdkversionString;
		}

		public String getLabel()
		{
			return label;
		}

		public void setLabel(String label)
		{
			this.label = label;
		}

		public String getPackageName()
		{
			return packageName;
		}

		public void setPackageName(String packageName)
		{
			this.packageName = packageName;
		}

	}

	public static List<PackageInfo> getAllApps(Context context) 
    {  
        // Unlike buildApkListParams, this walks every installed package instead of launcher
        // activities, and keeps those without FLAG_SYSTEM. The masked flag is never negative, so
        // the <= 0 test keeps exactly those where it is 0.
        List<PackageInfo> apps = new ArrayList<PackageInfo>();  
  
        PackageManager pManager = context.getPackageManager();  
        //获取手机内所有应用  
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);  
  
        for (int i = 0; i < paklist.size(); i++) 
        {     
  
            PackageInfo pak = paklist.get(i);  
            //判断是否为非系统预装的应用程序  
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) 
            {  
                // customs applications  
                apps.add(pak);  
            }  
        }  
        return apps;  
    }  
	/**
	 * A subset of addCommParam: the same device and version keys, without app_ver, app_name or any
	 * log_ field, and no signing.
	 */
	public void addDeviceMess(Map<String, String> reg, Context mContext)
	{
		if (reg == null)
		{
			return;
		}
		reg.put("game_id", game_id);
		reg.put("channel_id", channel_id);
		reg.put("sdk_version", getSdkVersion(mContext));
		reg.put("mac", getLocalMacAddress(mContext));
		reg.put("svn_version", getSvnVersion());
		if (mContext != null)
			reg.put("package_name", mContext.getPackageName());
		reg.put("system_version", getSystemVersion());
		reg.put("system_type", "android");
		reg.put("network_type", getNetworkType(mContext));
		reg.put("device_type", getDevType());

	}

}
