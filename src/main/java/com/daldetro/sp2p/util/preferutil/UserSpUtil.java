/*
 * Keeps per-account settings in a SharedPreferences file chosen by hashing the account name stored
 * in the app-wide preferences, and checks for a gesture file in the app's files directory.
 * userInstance fills the shared static state (hash, store, directory) and has to run before any
 * other method, because each of them goes through userSp or dataSystemDirectory. The timestamps
 * work in pairs: a record method saves a time, and the matching isNeed check later compares a
 * given time against it and removes the saved value.
 */
package com.daldetro.sp2p.util.preferutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.util.Md5SaltEncode;

import java.io.File;

/**
 * 用户操作偏好设置的工具类，
 * 
 *
 */
public class UserSpUtil {
	/**
	 * Stays null until userInstance runs, so any getter or setter called before that throws
	 * NullPointerException.
	 */
	private static PreferenceUtils userSp;
	/**
	 * MD5 of the current account name, used both as the preferences file suffix and as the gesture
	 * file prefix; it starts empty so the first userInstance builds a store.
	 */
	private static String user = "";
	private static String mobile;
	private static String dataSystemDirectory;

	/**
	 * When no account is saved, the string "default" is hashed, so logged-out state gets its own
	 * file. The store is rebuilt only when the hash differs from the last one, or when it was
	 * never built.
	 */
	public static void userInstance(Context context) {
		dataSystemDirectory = context.getFilesDir().getAbsolutePath();
		String userAccount = MyApp.preferenceUtils.getString(
				SpCommon.USER_INFO_ACOUNT, "default");
		if (!user.equals(Md5SaltEncode.getMD5(userAccount))) {
			user = Md5SaltEncode.getMD5(userAccount);
			userSp = new PreferenceUtils(context, SpCommon.SPCOM_USER_INFO
					+ user);
		}else{
			if(userSp == null){
				userSp = new PreferenceUtils(context, SpCommon.SPCOM_USER_INFO
					+ user);
			}
		}
	}

	public static boolean isUserHasLock() {
		// The gesture file is named by the account hash, so each account has its own; this depends
		// on userInstance having set both dataSystemDirectory and user.
		File file = new File(dataSystemDirectory, user + "gesture.key");
		if (file.exists() && file.isFile()) {
			return true;
		}
		return false;
	}

	/**
	 * Removes only the file; the USER_INFO_ISSET_LOCK flag keeps its value until setLockInfo or
	 * setUserHasLock changes it.
	 */
	public static void deleteLockpsw() {
		File file = new File(dataSystemDirectory, user + "gesture.key");
		if (file.exists() && file.isFile()) {
			file.delete();
		}
	}

	public static void setUserHasLock(boolean islock) {
		userSp.putBoolean(SpCommon.USER_INFO_ISSET_LOCK, islock);
	}

	/**
	 * 判断是否是否显示手势密码
	 * 
	 * @param time
	 *            当前系统时间
	 * @return
	 */
	public static boolean isNeedShowLock(long time, Context context) {
		// Without the lock flag the saved lock time is left untouched. With it, the time is read
		// and removed, so a second check without a new recordLockTime sees the default.
		if (getLockInfo()) {
			// Defaulting to the current time makes a missing record give a difference of about
			// zero, so no lock is shown.
			long lastTime = userSp.getLong(SpCommon.USER_INFO_LOCK_TIME,
					System.currentTimeMillis());
			SharedPreferences.Editor editor = userSp.getSpEditor();
			editor.remove(SpCommon.USER_INFO_LOCK_TIME);
			editor.commit();
			// The comparison is strict: exactly 180000 ms does not trigger. Example: locked at
			// 10:00:00, checked at 10:03:01 gives 181000 ms, which returns true.
			if (time - lastTime > 3 * 60 * 1000) {// 记录大于3分钟显示密码手势
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断首页是否需要和网络交互请求数据
	 */
	public static boolean isNeedRefreshHome(long time, Context context) {
		// Same consume-on-read pattern as isNeedShowLock, paired with recordHomeRefreshTime.
		// Example: recorded at 10:00:00, checked at 10:01:00 gives 60000 ms, which meets the limit
		// and returns true.
		long lastTime = userSp.getLong(SpCommon.USER_INFO_HOME_REFRESH_TIME,
				System.currentTimeMillis());
		SharedPreferences.Editor editor = userSp.getSpEditor();
		editor.remove(SpCommon.USER_INFO_HOME_REFRESH_TIME);
		editor.commit();
		if (time - lastTime >= 60 * 1000) {
			return true;
		}
		return false;
	}

	/**
	 * Paired with recordTabInvestmentChangeTime, with a 15-second limit that is inclusive.
	 */
	public static boolean isNeedRefreshTabInvestmentChange(long time,
			Context context) {
		long lastTime = userSp
				.getLong(SpCommon.USER_INFO_TAB_INVESTEMENT_TIME,
						System.currentTimeMillis());
		SharedPreferences.Editor editor = userSp.getSpEditor();
		editor.remove(SpCommon.USER_INFO_TAB_INVESTEMENT_TIME);
		editor.commit();
		if (time - lastTime >= 15 * 1000) {
			return true;
		}
		return false;
	}

	/**
	 * 投资状态刷新间隔
	 * 
	 * @param time
	 * @param context
	 * @return
	 */
	public static boolean isNeedRefreshInvestment(long time, Context context) {
		// Paired with recordInvestmentRefreshTime, with a one-minute limit that is inclusive.
		long lastTime = userSp
				.getLong(SpCommon.USER_INFO_INVESTMENT_REFRESH_TIME,
						System.currentTimeMillis());
		SharedPreferences.Editor editor = userSp.getSpEditor();
		editor.remove(SpCommon.USER_INFO_INVESTMENT_REFRESH_TIME);
		editor.commit();
		if (time - lastTime >= 1 * 60 * 1000) {
			return true;
		}
		return false;
	}

	/**
	 * 切换首页 刷新间隔判断,切换HomeTab中的 时间间隔
	 * 
	 * @param time
	 * @param context
	 * @return
	 */
	public static boolean isNeedRefreshTabHome(long time, Context context) {
		// Paired with recordTabChangeTime, despite the key's name; the record is removed whether
		// or not 15 s have passed.
		long lastTime = userSp.getLong(SpCommon.USER_INFO_TAB_HOME_TIME,
				System.currentTimeMillis());
		SharedPreferences.Editor editor = userSp.getSpEditor();
		editor.remove(SpCommon.USER_INFO_TAB_HOME_TIME);
		editor.commit();
		if (time - lastTime >= 15 * 1000) {
			return true;
		}
		return false;
	}

	/**
	 * 删除时间记录
	 */
	public static void deleteLockTime() {
		SharedPreferences.Editor editor = userSp.getSpEditor();
		editor.remove(SpCommon.USER_INFO_LOCK_TIME);
		editor.commit();
	}

	/**
	 * 设置用户设置密码状态
	 * 
	 * @param isNeed
	 */
	public static void setIsNeedCreateLockPwd(boolean isNeed) {
		userSp.putBoolean(SpCommon.USER_IS_NEEDCREATE, isNeed);
	}

	/**
	 * 判断用户为设置密码状态
	 * 
	 * @return
	 */
	public static boolean isNeedCreateLockPwd() {
		return userSp.getBoolean(SpCommon.USER_IS_NEEDCREATE, false);
	}

	/**
	 * 设置用户是第一次设置手势密码
	 * 
	 * @param isfirst
	 */
	public static void setIsFirstCreateLockPwd(boolean isfirst) {
		userSp.putBoolean(SpCommon.USER_IS_FIRESTCREATE, isfirst);
	}

	/**
	 * 判断用户是不是第一次设置手势密码
	 * 
	 * @return
	 */
	public static boolean isFristCreateLockPwd() {
		// Defaults to true, so an account that has never stored this flag counts as creating its
		// gesture for the first time.
		return userSp.getBoolean(SpCommon.USER_IS_FIRESTCREATE, true);
	}

	/**
	 * 判断用户是否实名认证
	 * 
	 * @return
	 */
	public static boolean isRealName() {
		return userSp.getBoolean(SpCommon.USER_INFO_ISREAL_NAME, false);
	}

	/**
	 * 获取用户名
	 * 
	 * @return
	 */
	public static String getAccount() {
		return userSp.getString(SpCommon.USER_INFO_ACOUNT, "");
	}

	/**
	 * 设置用户名
	 * 
	 * @param account
	 */
	public static void setAccount(String account) {
		userSp.putString(SpCommon.USER_INFO_ACOUNT, account);
	}

	/**
	 * 设置登录成功 是否设置了手势密码
	 */
	public static void setLockInfo(boolean isSetLock) {
		// Writes the same key as setUserHasLock; the two are interchangeable.
		userSp.putBoolean(SpCommon.USER_INFO_ISSET_LOCK, isSetLock);
	}

	/**
	 * 获取用户设置手势密码信息
	 * 
	 * @return
	 */
	public static boolean getLockInfo() {
		return userSp.getBoolean(SpCommon.USER_INFO_ISSET_LOCK, false);
	}

	/**
	 * 设置是否实名认证的状态
	 * 
	 * @param isReal
	 */
	public static void setIsRealName(boolean isReal) {
		userSp.putBoolean(SpCommon.USER_INFO_ISREAL_NAME, isReal);
	}

	/**
	 * 记录页面的更新时间
	 */
	public static void recordHomeRefreshTime(long recordTime) {
		userSp.putLong(SpCommon.USER_INFO_HOME_REFRESH_TIME, recordTime);
	}

	/**
	 * 记录投资页面的更新时间
	 * 
	 * @param recordTime
	 */
	public static void recordInvestmentRefreshTime(long recordTime) {
		userSp.putLong(SpCommon.USER_INFO_INVESTMENT_REFRESH_TIME, recordTime);
	}

	/**
	 * 记录TabHome时间 用于Reslume()中首页的刷新间隔控制
	 * 
	 * @param recordTime
	 */
	public static void recordTabChangeTime(long recordTime) {
		userSp.putLong(SpCommon.USER_INFO_TAB_HOME_TIME, recordTime);
	}

	/**
	 * 记录投资度页面 投资状态信息刷新时间间隔
	 * 
	 * @param recordTime
	 */
	public static void recordTabInvestmentChangeTime(long recordTime) {
		userSp.putLong(SpCommon.USER_INFO_TAB_INVESTEMENT_TIME, recordTime);
	}

	/**
	 * 记录3分钟的系统 活动时间
	 * 
	 * @param recordTime
	 */
	public static void recordLockTime(long recordTime) {
		userSp.putLong(SpCommon.USER_INFO_LOCK_TIME, recordTime);
	}

	/**
	 * 设置用户登录状态
	 * 
	 * @param isLogin
	 */
	public static void setIsLogin(boolean isLogin) {
		userSp.putBoolean(SpCommon.USER_INFO_ISLOGIN, isLogin);
	}

	/**
	 * 判断用户是否为登录状态
	 * 
	 * @return
	 */
	public static boolean isLogin() {
		return userSp.getBoolean(SpCommon.USER_INFO_ISLOGIN, false);
	}

	/**
	 * 设置用户的真实姓名
	 * 
	 */
	public static void setRealityName(String realityname) {
		userSp.putString(SpCommon.USER_REALITY_NAME, realityname);
	}

	/**
	 * 获取用户真实姓名
	 * 
	 * @return
	 */
	public static String getRealityName() {
		return userSp.getString(SpCommon.USER_REALITY_NAME, "");
	}

	/**
	 * 设置用户的身份证号
	 * 
	 */
	public static void setIDNumber(String id_number) {
		userSp.putString(SpCommon.USER_ID_NUMBER, id_number);
	}

	/**
	 * 获取用户身份证号
	 * 
	 * @return
	 */
	public static String getIDNumber() {
		return userSp.getString(SpCommon.USER_ID_NUMBER, "");
	}

	/**
	 * 设置是否是第一次登入的状态
	 * 
	 * @param isfirstlogin
	 */
	public static void setisfirstlogin(boolean isfirstlogin) {
		userSp.putBoolean(SpCommon.ISFIRSTLOGIN, isfirstlogin);
	}

	/**
	 * 获取第一次登录状态
	 * 
	 * @return
	 */
	public static boolean getisfirstlogin() {
		// Defaults to true until setisfirstlogin stores a value for this account.
		return userSp.getBoolean(SpCommon.ISFIRSTLOGIN, true);
	}

	public static boolean isNewUser() {
		// Defaults to true until setIsNewUser stores a value.
		return userSp.getBoolean(SpCommon.USER_INFO_NEWUSER, true);
	}

	public static void setIsNewUser(boolean isNewUser) {
		userSp.putBoolean(SpCommon.USER_INFO_NEWUSER, isNewUser);
	}

	public static boolean isHasBankCard() {
		return userSp.getBoolean(SpCommon.USER_INFO_BANK_CARD, false);
	}

	public static void setHasBankCard(boolean isHasBankCard) {
		userSp.putBoolean(SpCommon.USER_INFO_BANK_CARD, isHasBankCard);
	}

	public static boolean isSale() {
		return userSp.getBoolean(SpCommon.USER_INFO_SALE, false);
	}

	public static void setisSale(boolean isNewUser) {
		userSp.putBoolean(SpCommon.USER_INFO_SALE, isNewUser);
	}

	public static void setIsAddCard(boolean isAddCard) {
		userSp.putBoolean(SpCommon.ISADDCARD, isAddCard);
	}

	public static boolean getIsAddCard() {
		return userSp.getBoolean(SpCommon.ISADDCARD, false);
	}

	/**
	 * 保存用户名
	 * 
	 * @param userName
	 */
	public static void setUserName(String userName) {
		userSp.putString(SpCommon.USERNAME, userName);
	}

	/**
	 * 获取保存的用户名
	 * 
	 * @return
	 */
	public static String getUserName() {
		return userSp.getString(SpCommon.USERNAME, "");
	}

	/**
	 * 保存用户电话号码
	 * 
	 * @param mobile
	 */
	public static void setMobile(String mobile) {
		userSp.putString(SpCommon.MOBILE, mobile);
	}

	/**
	 * 获取保存的用户电话
	 * 
	 * @return
	 */
	public static String getMobile() {
		return userSp.getString(SpCommon.MOBILE, "");
	}
	
	/**
	 * 记录保存金额显示的偏好设置
	 * 
	 * @param b
	 */
	public static void setMoneyVisible(boolean b) {
		userSp.putBoolean(SpCommon.MONEYVISIBLE, b);
	}

	/**
	 * 获得金额显示的偏好
	 * 
	 * @return
	 */
	public static boolean getMoneyVisible() {
		return userSp.getBoolean(SpCommon.MONEYVISIBLE, false);
	}

	/**偏好设置清楚所有保存数据*/
	public static void clearSp(Context context) {
		// Clears the file for the account hash currently held in user, so it must run before
		// userInstance switches to another account.
		userSp.clearPre(context, SpCommon.SPCOM_USER_INFO + user);
	}
}
