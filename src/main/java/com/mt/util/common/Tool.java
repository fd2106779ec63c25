/*
 * Static helpers shared across the SDK: date parsing, Base64 and optional payload encryption,
 * building the JSON block of app, channel and device details sent with requests, process and
 * permission checks, asset and XML reading, and a repeating timer. Many helpers catch their own
 * exceptions and fall back to a default (0, null, the input, or a partly filled object) instead of
 * throwing. The only shared mutable state is the date format and the timer pair, which
 * startTimerTask creates lazily and replaces on each later call. The two getCommonInfo variants
 * write the same keys, but the second lets the caller supply imsi, iccid and channel id.
 */
package com.mt.util.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import com.mt.util.DataCenter;
import com.sky.AppConfig;
import com.sky.StringUtil;
import com.sky.PrimaryTimerTask;
import com.sky.SecondaryTimerTask;
import com.sky.CryptoUtil;
import com.sky.TextEncoding;
import com.sky.PackageInfoUtil;
import com.sky.PlatformUtil;
import com.sky.TelephonyUtil;
import com.sky.DeviceInfoUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * SDK的工具类
 */
@SuppressLint("SimpleDateFormat")
public class Tool 
{
	/**
	 * Shared by convert(String); the pattern stops at minutes, so parsed timestamps always have
	 * zero seconds and milliseconds.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	/**
	 * Created on the first startTimerTask call and reused for every later schedule.
	 */
	private static Timer timer;
	/**
	 * The task currently scheduled on timer; null until the first startTimerTask call and never
	 * set back to null afterwards.
	 */
	private static TimerTask timerTask;
	
	/**
	 * 日期字符串转化成时间戳
	 */
	public static long convert(String date)
	{
		// Parses with the shared yyyy/MM/dd HH:mm format in the device's default time zone.
		return convert(date, dateFormat);
	}
	
	/**
	 * 日期字符串转化成时间戳
	 */
	public static long convert(String date, SimpleDateFormat sdf)
	{
		// Stays 0 when the text does not match the pattern, so callers see 0 on a parse failure.
		long result = 0L;
		try {
			result = sdf.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * base64解密
	 */
	public static String doBase64Decrypt(String value)
	{
		// Null or empty input, or input that fails to decode, is returned unchanged; decoded bytes
		// become text in the platform default charset.
		String result = value;
		
		if(StringUtil.isNotEmpty(value))
		{
			try {
				
				result = new String(Base64.decode(value.getBytes(), Base64.DEFAULT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * base64加密
	 */
	public static String doBase64Encrypt(String value)
	{
		String result = value;
		
		if(StringUtil.isNotEmpty(value))
		{
			try {
				
				// Base64.DEFAULT wraps lines and ends with a newline, so "abc" becomes "YWJj"
				// followed by a line break.
				result = new String(Base64.encode(value.getBytes(), Base64.DEFAULT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * 下传解密
	 */
	public static String doDecryptIfNeed(String value)
	{
		// With encryption off, the value passes through untouched; with it on, empty input is
		// still returned as is.
		if(AppConfig.encryptEnabled)
		{
			if(StringUtil.isEmpty(value))
			{
				return value;
			}
			
			LogUtil.e("解密下传数据");
			// Reverses doEncryptIfNeed: CryptoUtil decryption yields Base64 text, which is then
			// decoded to the plain string; there is no catch here, so a decode failure reaches the
			// caller.
			return new String(Base64.decode(CryptoUtil.decrypt(value, "YOUR_ENCRYPTION_KEY").getBytes(), Base64.DEFAULT));
		}
		
		return value;
	}
	
	/**
	 * 上传加密
	 */
	public static String doEncryptIfNeed(String value)
	{
		if(AppConfig.encryptEnabled)
		{
			if(StringUtil.isEmpty(value))
			{
				return value;
			}
			
			LogUtil.e("加密上传数据");
			// Base64 first, then encrypt; doDecryptIfNeed relies on this order when undoing it.
			value = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);
			value = CryptoUtil.encrypt(value, "YOUR_ENCRYPTION_KEY");
		}
		
		return value;
	}
	
	
	/**
	 * 获取公共数据
	 */
	public static JSONObject getCommonInfo(Context context)
	{
		JSONObject jsonObj = new JSONObject();
		
		// A JSONException ends filling at that point, and the object built so far is still
		// returned, so the result may be partial.
		try {
			// 基本信息
			jsonObj.put("appid",DataCenter.getAppId());
			jsonObj.put("msdkid", DataCenter.getSdkId());
			// apiVersion is sent as the string "1", not as a number.
			jsonObj.put("apiVersion", "1");
			
			// 渠道号
			String channelId = PackageInfoUtil.getMetaData(context, "MSDK_CHANNELID");
			// A missing channel entry becomes the placeholder "noid" so the key is always present;
			// the sub-channel falls back to "nosubid" the same way.
			if(null == channelId) 
			{
				channelId = "noid";
			}
			jsonObj.put("channelid", channelId);

			// 子渠道号
			String subChannelId = PackageInfoUtil.getMetaData(context, "MSDK_SUB_CHANNELID");
			if(null == subChannelId) 
			{
				subChannelId = "nosubid";
			}
			jsonObj.put("subchannelid", subChannelId);
			
			// 支付SDK 名称, 版本
			jsonObj.put("paySdk", DataCenter.getPayTypeName());
			jsonObj.put("paySdkVersion", DataCenter.getPayTypeVersion());
			
			// app相关
			jsonObj.put("packageName", PackageInfoUtil.getPackageName(context));		// 包名
			jsonObj.put("versionCode", PackageInfoUtil.getVersionCode(context));		// 版本号
			jsonObj.put("versionName", PackageInfoUtil.getVersionName(context));		// 版本名
			jsonObj.put("appName", PackageInfoUtil.getAppName(context));			// 应用名称

			// 手机相关	
			jsonObj.put("deviceId", TelephonyUtil.getDeviceId(context, "imei"));			// 设备号
			jsonObj.put("imsi", TelephonyUtil.getImsi(context, "imsi"));				// 用户标识
			jsonObj.put("iccid", TelephonyUtil.getIccid(context, "iccid"));				// SIM卡序列号
			
			String operator = TelephonyUtil.getOperator(context);
			// The operator key is left out entirely when the lookup returns empty.
			if(!StringUtil.isEmpty(operator)) 
			{
				jsonObj.put("operator", operator);							// 运营商
			}
			
			jsonObj.put("mac", PackageInfoUtil.getMacAddress(context));				// MAC地址
			jsonObj.put("ANDROID_ID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));// 安卓id
			jsonObj.put("model", android.os.Build.MODEL);				// android型号
			jsonObj.put("systemLevel", android.os.Build.VERSION.SDK_INT);// android系统版本
			jsonObj.put("systemVersion", android.os.Build.VERSION.RELEASE);// android版本号
			jsonObj.put("screensize", getScreenSize(context));			// 屏幕尺寸，如：1080x1920
			jsonObj.put("platform", getPlatform());						// 平台
			jsonObj.put("tel", StringUtil.valueOrDefault(DeviceInfoUtil.getTel(context), ""));
			
			// extraInfo must be JSON object text; if it fails to parse, the JSONException stops
			// here, after every earlier key is already in place.
			String extraInfo = DeviceInfoUtil.getExtraInfo(context);
			if(!StringUtil.isEmpty(extraInfo)) 
			{
				JSONObject other = new JSONObject(extraInfo);
				jsonObj.put(AppConfig.extraInfoKey, other);			// 其他信息
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObj;
	}
	
	
	/**
	 * 获取公共数据
	 */
	public static JSONObject getCommonInfo(Context context, String imsi, String iccid, String channelId)
	{
		JSONObject jsonObj = new JSONObject();
		
		try {
			// 基本信息
			jsonObj.put("appid",DataCenter.getAppId());
			jsonObj.put("msdkid", DataCenter.getSdkId());
			jsonObj.put("apiVersion", "1");
			
			// 渠道号
			if(!StringUtil.isNotEmpty(channelId))
			{
				channelId = PackageInfoUtil.getMetaData(context, "MSDK_CHANNELID");
			}
			
			if(null == channelId) 
			{
				channelId = "noid";
			}
			
			jsonObj.put("channelid", channelId);

			// 子渠道号
			String subChannelId = PackageInfoUtil.getMetaData(context, "MSDK_SUB_CHANNELID");
			if(null == subChannelId) 
			{
				subChannelId = "nosubid";
			}
			
			jsonObj.put("subchannelid", subChannelId);
			
			// 支付SDK 名称, 版本
			jsonObj.put("paySdk", DataCenter.getPayTypeName());
			jsonObj.put("paySdkVersion", DataCenter.getPayTypeVersion());
			
			// app相关
			jsonObj.put("packageName", PackageInfoUtil.getPackageName(context));		// 包名
			jsonObj.put("versionCode", PackageInfoUtil.getVersionCode(context));		// 版本号
			jsonObj.put("versionName", PackageInfoUtil.getVersionName(context));		// 版本名
			jsonObj.put("appName", PackageInfoUtil.getAppName(context));			// 应用名称

			// 手机相关
			jsonObj.put("deviceId", TelephonyUtil.getDeviceId(context, "imei"));			// 设备号
			
			// imsi and iccid likewise keep the caller's value when non-empty and are read from the
			// device only otherwise.
			if(!StringUtil.isNotEmpty(imsi))
			{
				imsi = TelephonyUtil.getImsi(context, "imsi");
			}
			jsonObj.put("imsi", imsi);									// 用户标识
			
			if(!StringUtil.isNotEmpty(iccid))
			{
				iccid = TelephonyUtil.getIccid(context, "iccid");
			}
			jsonObj.put("iccid", iccid);									// SIM卡序列号
			
			String operator = TelephonyUtil.getOperator(context);
			if(!StringUtil.isEmpty(operator)) 
			{
				jsonObj.put("operator", operator);							// 运营商
			}
			
			jsonObj.put("mac", PackageInfoUtil.getMacAddress(context));				// MAC地址
			jsonObj.put("ANDROID_ID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));// 安卓id
			jsonObj.put("model", android.os.Build.MODEL);				// android型号
			jsonObj.put("systemLevel", android.os.Build.VERSION.SDK_INT);// android系统版本
			jsonObj.put("systemVersion", android.os.Build.VERSION.RELEASE);// android版本号
			jsonObj.put("screensize", getScreenSize(context));			// 屏幕尺寸，如：1080x1920
			jsonObj.put("platform", getPlatform());			// 平台
			jsonObj.put("tel", StringUtil.valueOrDefault(DeviceInfoUtil.getTel(context), ""));
			
			String extraInfo = DeviceInfoUtil.getExtraInfo(context);
			if(!StringUtil.isEmpty(extraInfo)) 
			{
				JSONObject other = new JSONObject(extraInfo);
				jsonObj.put(AppConfig.extraInfoKey, other);			// 其他信息
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObj;
	}
	
	
	/**
	 * 获取当前进程名
	 */
	public static String getCurProcessName(Context context) 
	{
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningAppProcesses can return null on some devices: the name is then unknown.
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes == null)
		{
			return null;
		}
		// Matches this process's pid against the running list; null when no entry matches.
		for (ActivityManager.RunningAppProcessInfo appProcess : processes)
		{
			if (appProcess.pid == pid)
			{
				return appProcess.processName;
			}
		}
		return null;
	}
	
	/**
	 * 获取meta-data值
	 * @param context
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static String getMetaData(Context context, String key, String defaultValue)
	{
		// Null context or empty key skips the lookup and returns defaultValue as given.
		if(null != context && StringUtil.isNotEmpty(key))
		{
			defaultValue = PackageInfoUtil.getMetaDataOrDefault(context, key, defaultValue);
		}
		
		return defaultValue;
	}
	
	/**
	 * 获取平台
	 * @return 平台信息，以"|"分隔
	 */
	public static String getPlatform()
	{
		String platformVersion = PlatformUtil.getPlatformVersion();
		// Joins name and version with a pipe, e.g. name "N" and version "V" give "N|V".
		return PlatformUtil.getPlatformName() + "|" + platformVersion;
	}
	
	/**
	 * 获取随机数
	 * @param start		起始值
	 * @param end		结束值
	 * @return			[start, end]之内的随机数
	 */
	public static int getRandomInt(float start, float end)
	{
		int result = 0;
		try
		{
			Random random = new Random();	
	        // The +1 makes both ends inclusive: start 2, end 5 gives 2 + nextInt(4), i.e. 2 to 5;
	        // swapped bounds count up from the smaller one. Fractions truncate: 1.5 to 3 gives
	        // nextInt(2), so 1 or 2.
	        if (start <= end) 
	        {
	            result = (int) (start + random.nextInt((int) (end - start + 1)));   
	        } 
	        else 
	        {  
	            result = (int) (end + random.nextInt((int) (start - end + 1)));   
	        }
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
        
        return result;
	}
	
	/**
	 * 返回的格式，如：1080x1920
	 */
	public static String getScreenSize(Context context)
	{
		// Reports width x height in the current orientation, e.g. 1080 wide by 1920 tall gives
		// "1080x1920".
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		
		return dm.widthPixels + "x" + dm.heightPixels;
	}
	
	/**
	 * 从assets文件夹中读取字符串
	 * @param context
	 * @param fileName
	 * @param encoding
	 * @return
	 */
	public static String getStringByAssetName(Context context, String fileName, TextEncoding encoding)
	{
		// Null context, empty file name or null encoding return null without opening the asset; a
		// read error also leaves null.
		if(context == null || StringUtil.isEmpty(fileName))
		{
			return null;
		}
		
		if(encoding == null)
		{
			return null;
		}
		
		String result = null;
		InputStream is = null;
		try
		{
			is = context.getAssets().open(fileName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);

			// Only UTF8 and GBK are decoded; any other TextEncoding value leaves result null.
			switch (encoding) 
			{
			case UTF8:
				result = new String(buffer, "utf-8");
				break;
				
			case GBK:
				result = new String(buffer, "gbk");
				break;
				
			default:
				break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The stream is closed on every path, including after a failed read.
			try 
			{
				if(is != null)
				{
					is.close();
				}
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	
	/**
	 * 生成16位的随机字符串，参数不小于32时返回null
	 */
	public static String getUUID(int digit)
	{
		// digit only acts as a guard: 32 or more gives null, and anything smaller yields the first
		// 16 characters of a random UUID, shaped xxxxxxxx-xxxx-xx with its two hyphens.
		if(digit >= 32)
		{
			return null;
		}
		
		String str = null;
		UUID uuid = UUID.randomUUID();
		if(uuid != null)
		{
			str = uuid.toString();
		}
		
		return str.substring(0, 16);
	}
	
	
	/**
	 * xml解析，返回最后一个名为key的节点文本
	 * @param is
	 * @param key
	 * @return
	 */
	public static String getXmlToMap(InputStream is, String key)
	{
		// Null stream or empty key returns null before any parsing.
		if(null == is || !StringUtil.isNotEmpty(key))
		{
			return null;
		}
		
        XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例  
        String value = null;
        try
		{
        	parser.setInput(is, "UTF-8");               //设置输入流 并指明编码方式  
			
        	int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT) //如果记录xml还有记录就继续  
	        {
	        	switch (eventType) 
	        	{
				case XmlPullParser.START_DOCUMENT:
				{
					break;
				}
				
				case XmlPullParser.START_TAG:
				{
					// Each matching start tag overwrites value, so with repeated tags the last one
					// wins.
					if(key.equals(parser.getName())) //标签名称与key相同  
					{
						value = parser.nextText().trim();	//拿到节点
					}
					
					break;
				}
					
				default:
					break;
				}
	        	
				// After nextText the parser sits on the matching end tag, so next() continues past
				// that element.
				eventType = parser.next();	//进入下一个元素并触发相应事件  
	        }
		}
        catch (Exception e) 
        {
        	// A malformed document stops parsing, but any value already found is still returned.
        	e.printStackTrace();
		}
        
        return value;
	}
	
	
	/**
	 * 检查是否具有全部指定权限，参数无效时返回true
	 */
	public static synchronized boolean hasPermissions(Context context, String[] permissions)
	{
		// Invalid arguments or a missing PackageManager count as granted; otherwise the first
		// denied permission returns false.
		if(null == context || null == permissions || permissions.length <= 0)
		{
			return true;
		}
		
		PackageManager pm = context.getPackageManager(); 
		if(null == pm)
		{
			return true; 
		}
		
		for(int i= 0; i < permissions.length; i++)
		{
			String permission = permissions[i]; 
			if(PackageManager.PERMISSION_DENIED == pm.checkPermission(permission, context.getPackageName()))
			{
				return false; 
			} 
		} 
		
		return true;
	}
	
	
	/**
	 * 检查是否具有read_phone_state权限
	 */
	public static synchronized boolean hasReadPhonePermission(Context context)
	{
		String[] permissions = 
		{
			android.Manifest.permission.READ_PHONE_STATE, 
		};
		
		// Both methods lock on the Tool class; this nested call is allowed because Java monitors
		// are re-entrant.
		return hasPermissions(context, permissions);
	}
	
	
	/**
	 * 检查是否为主进程
	 */
	public static boolean isMainProcess(Context context)
	{
		String packageName = PackageInfoUtil.getPackageName(context);
		if(StringUtil.isEmpty(packageName))
		{
			return false;
		}

		String processName = Tool.getCurProcessName(context);
		if(StringUtil.isEmpty(processName))
		{
			return false;
		}

		// The main process is named exactly after the package, while processes declared with
		// android:process usually carry a suffix such as ":push"; an unknown name gives false.
		return packageName.equals(processName);
	}
	
	
	/**
	 * 是否是我的进程
	 * @param context
	 * @param name
	 * @return
	 */
	public static boolean isMyProcess(Context context, String name)
	{
		String processName = Tool.getCurProcessName(context);
		if(StringUtil.isEmpty(processName))
		{
			return false;
		}
		
		if(StringUtil.isEmpty(name))
		{
			return false;
		}
		
		// Substring match: ":remote" matches the process "pkg:remote"; an empty name or unknown
		// process gives false.
		return processName.contains(name);
	}
	

	/**
	 * UI线程运行
	 */
	public static void runOnUiThread(final Activity activity, final Runnable runnable)
	{
		// A null runnable or activity is silently ignored; otherwise the Activity runs it at once
		// when already on the UI thread, or posts it.
		if(runnable == null)
			return;
		
		if(activity == null)
			return;
		
		activity.runOnUiThread(runnable);
	}
	

	/**
	 * 线程等待
	 */
	public static void sleep(int millis)
	{
		try 
		{
			// An interruption ends the sleep early and is only logged; catching
			// InterruptedException leaves the thread's interrupt flag cleared.
			Thread.sleep(millis);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 启动timer或者更新timer
	 * @param context
	 * @param delay
	 */
	public static void startTimerTask(Context context, int delay)
	{
		LogUtil.i("--------> startTimeTask");
		
		if(null == timer)
		{
			timer = new Timer();
		}
		
		// The first call schedules a PrimaryTimerTask; each later call cancels it and schedules a
		// new SecondaryTimerTask on the same timer, because a cancelled TimerTask cannot be
		// scheduled again.
		if(null == timerTask)
		{
			timerTask = new PrimaryTimerTask(context);
		}
		else
		{
			timerTask.cancel();
			timerTask = new SecondaryTimerTask(context);
		}
		
		// delay is both the initial delay and the period in milliseconds, e.g. 5000 runs after 5 s
		// and then every 5 s; zero or negative makes Timer throw IllegalArgumentException.
		timer.schedule(timerTask, delay, delay);
	}
}
