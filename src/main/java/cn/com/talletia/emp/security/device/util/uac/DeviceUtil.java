/*
 * Derives and persists two device identifiers, and offers helpers for hashing, file writing and
 * package checks. getDeviceUniqueIdFromLocal and getAIDFromLocal each keep one value in two
 * places: an encrypted file handled by FileStorageManager and an encrypted SharedPreferences
 * entry. Each treats the file as the primary copy and rewrites whichever copy is missing or
 * different. A new value is generated only when both copies are empty, from getDeviceImei for the
 * unique id and from getAndroidID for the AID. The static UDID methods join hardware and settings
 * values, hash them to MD5 through getEncodeBytes and render the 16 bytes as 32 uppercase hex
 * characters.
 */
package cn.com.talletia.emp.security.device.util.uac;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import cn.com.talletia.account.utils.SharedPreferencesUtil;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.crypto.encdec.Encrypt;
import cn.com.talletia.emp.security.device.util.DeviceLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.UUID;

public class DeviceUtil {
	private static final String TAG = "DeviceUtil";

	private static final String DEVICEID_CONFIG_DATA_FILE_DIR = ".cn.com.talletia.emm.deviceid.config";
	private static final String DEVICEID_CONFIG_DATA_FILE_NAME_SUFFIX = "deviceid.cfg";

	/**
	 * Public and mutable, so any caller can replace it for the whole process.
	 */
	public static String AppId = "A00154";
	private Context mContext;

	public static final String STR_BACK_SLASH = "/";

	/**
	 * Directory, relative to the external storage root, and file name of the encrypted unique-id
	 * copy; readDeviceUniqueIdFromLocalFile rebuilds the same path to test for existence before
	 * decrypting.
	 */
	private static final String AUTH_SSO_DEVICE_FILE_DIR = ".cn.com.talletia.emm.sso.config";
	private static final String AUTH_SSO_DEVICE_FILE_NAME = "emm_deviceid.cfg";

	/**
	 * Same pair for the AID copy, kept apart from the unique-id file so the two values never
	 * overwrite each other.
	 */
	private static final String AUTH_AID_DEVICE_FILE_DIR = ".cn.com.talletia.uac.config";
	private static final String AUTH_AID_DEVICE_FILE_NAME = "aid_deviceid.cfg";

	/**
	 * Stores the context, but every instance method shown takes its own Context argument and uses
	 * that instead.
	 */
	public DeviceUtil(Context context){
		this.mContext = context;
	}

	

	/**
	 * 获取简易设备识别码
	 * @param context
	 * @return
     */
	public static String getSimpleUDID(Context context){
		// Builds the id from IMEI, a build fingerprint and ANDROID_ID only; unlike getUDID it
		// leaves out the Wi-Fi and Bluetooth addresses, so the two methods return different hashes
		// on the same device.
		String m_szImei = "";

		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Without READ_PHONE_STATE the IMEI stays empty and only the remaining parts are
			// hashed; if getDeviceId returns null, string concatenation adds the text null to the
			// input instead.
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				m_szImei = tm.getDeviceId();
			}
		} catch (Exception e) {
			DeviceLogger.w(TAG, "m_szImei error");
		}

		String m_szDevIDShort = "";
		try {
			// Each Build field adds only its length mod 10, so the result is 15 characters: for
			// example, a MODEL of length 11 adds the digit 1 and a BOARD of length 20 adds 0.
			m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
					+ (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
					+ (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
					+ (Build.HOST.length() % 10) + (Build.ID.length() % 10)
					+ (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
					+ (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
					+ (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13 digits
		} catch (Exception e) {
			DeviceLogger.w(TAG, "m_szDevIDShort error");
		}

		String m_szAndroidID = "";
		try {
			m_szAndroidID = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			DeviceLogger.w(TAG, "m_szAndroidID error");
		}

		StringBuilder sb = new StringBuilder();
		// The order of the parts matters: the same values joined in another order give a different
		// MD5, so reordering changes the returned id on every device.
		String nativeDevID = m_szImei + m_szDevIDShort + m_szAndroidID;
		if (null != nativeDevID && !TextUtils.isEmpty(nativeDevID)) {
			byte bit[] = getEncodeBytes(nativeDevID);
			for (byte t : bit) {
				// Masking widens the signed byte to 0..255, and values up to 0xF get a leading
				// zero so each byte is two characters: byte -3 becomes 253 and prints fd, byte 5
				// prints 05.
				int res = t & 0xFF;
				if (res <= 0xF) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(res));
			}

			// change uper
			sb = new StringBuilder(sb.toString().toUpperCase());
			DeviceLogger.d(TAG, "Android Unique Device ID\n\n\n\n"
					+ "IMEI:> " + m_szImei + "\n" + "DeviceID:> " + m_szDevIDShort
					+ "\n" + "AndroidID:> " + m_szAndroidID + "\n\n"
					+ "UNIQUE ID:>" + sb);
		}
		// Returns 32 uppercase hex characters when hashing succeeds, or an empty string when
		// getEncodeBytes returns its empty array.
		return sb.toString();
	}


	/**
	 * 获取唯一识别码
	 * @param context
	 * @return
     */
	public static String getUDID(Context context) {
		// Same scheme as getSimpleUDID with the Wi-Fi MAC and Bluetooth address appended; each
		// source sits in its own try, so one failing source leaves only that part empty.
		String m_szImei = "";

		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				m_szImei = tm.getDeviceId();
			}

		} catch (Exception e) {
			DeviceLogger.w(TAG, "m_szImei error");
		}

		String m_szDevIDShort = "";
		try {
			m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
					+ (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
					+ (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
					+ (Build.HOST.length() % 10) + (Build.ID.length() % 10)
					+ (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
					+ (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
					+ (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13 digits
		} catch (Exception e) {
			DeviceLogger.w(TAG, "m_szDevIDShort error");
		}

		String m_szAndroidID = "";
		try {
			m_szAndroidID = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			DeviceLogger.w(TAG, "m_szAndroidID error");
		}

		String m_szWLANMAC = "";
		try {
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// Any failure here, such as a null WifiManager or null connection info, is caught and
			// leaves the MAC empty.
			m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			DeviceLogger.w(TAG, "m_szWLANMAC error");
		}

		String m_szBTMAC = "";
		try {
			BluetoothAdapter m_BluetoothAdapter = null; // Local Bluetooth adapter
			// getDefaultAdapter returns null on hardware without Bluetooth; the resulting
			// NullPointerException is caught and the address stays empty.
			m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			m_szBTMAC = m_BluetoothAdapter.getAddress();
		} catch (Exception e) {
			DeviceLogger.w(TAG, "m_szBTMAC error");
		}

		StringBuilder sb = new StringBuilder();
		String nativeDevID = m_szImei + m_szDevIDShort + m_szAndroidID
				+ m_szWLANMAC + m_szBTMAC;
		if (null != nativeDevID && !TextUtils.isEmpty(nativeDevID)) {
			byte bit[] = getEncodeBytes(nativeDevID);
			for (byte t : bit) {
				int res = t & 0xFF;
				if (res <= 0xF) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(res));
			}

			// change uper
			sb = new StringBuilder(sb.toString().toUpperCase());
			DeviceLogger.d(TAG, "Android Unique Device ID\n\n\n\n"
					+ "IMEI:> " + m_szImei + "\n" + "DeviceID:> " + m_szDevIDShort
					+ "\n" + "AndroidID:> " + m_szAndroidID + "\n" + "WLANMAC:> "
					+ m_szWLANMAC + "\n" + "BTMAC:> " + m_szBTMAC + "\n\n"
					+ "UNIQUE ID:>" + sb);
		}
		return sb.toString();
	}

	/**
	 * Hashes a fresh random UUID through the same MD5 and hex steps, so each call returns a new
	 * 32-character uppercase value not tied to the device.
	 */
	public static String getRandomUUId() {
		UUID uuid = UUID.randomUUID();
		String nativeDevID = uuid.toString();
		StringBuilder sb = new StringBuilder();
		if (null != nativeDevID && !TextUtils.isEmpty(nativeDevID)) {
			byte bit[] = getEncodeBytes(nativeDevID);
			for (byte t : bit) {
				int res = t & 0xFF;
				if (res <= 0xF) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(res));
			}

			// change uper
			sb = new StringBuilder(sb.toString().toUpperCase());

		}
		return sb.toString();
	}

	/**
	 * 得到设备唯一标识符
	 * 
	 * 1、首先从本地读取
	 * 2、如果没有存储，则生成全新的设备唯一标识，并存到本地
	 */
	public synchronized String getDeviceUniqueId(Context context) {
		// Delegates entirely to getDeviceUniqueIdFromLocal; synchronized locks only this
		// DeviceUtil instance, so calls on separate instances, or direct calls to
		// getDeviceUniqueIdFromLocal, are not serialized.
		String deviceUniqueId = getDeviceUniqueIdFromLocal(context);
		DeviceLogger.i(TAG, "getDeviceUniqueId = " +deviceUniqueId);
		return deviceUniqueId;
	}

	/**
	 * 生成UUID存到本地文件
	 * 
	 * @param sdcardDir
	 * @param fileName
	 * @param uuid
	 * @return
	 */
	public static boolean createFile(final String sdcardDir,
			final String fileName, final String uuid) {
		// Encodes the string with the platform default charset before writing.
		return createFile(sdcardDir, fileName, uuid.getBytes());
	}

	public static boolean createFile(final String sdcardDir,
			final String fileName, final byte[] contentByte) {
		OutputStream stream = null;
		File outputDir = null;
		File outputFile = null;
		boolean ret = false;
		// The path is the external storage root, then sdcardDir, then fileName, joined with
		// File.separator.
		String fullPath = buildPath(sdcardDir, fileName);
		try {
			outputFile = new File(fullPath);
			outputDir = outputFile.getParentFile();
			// Creates any missing parent directories; the result is not checked, so a failure
			// shows up as the FileOutputStream exception below.
			outputDir.mkdirs();
			// FileOutputStream truncates an existing file, so the content is replaced rather than
			// appended.
			stream = new FileOutputStream(outputFile);
			stream.write(contentByte);
			stream.flush();
			ret = true;
		} catch (IOException e) {
			// Write errors are rethrown unchecked, so the method either returns true or throws;
			// callers never get false for an I/O failure.
			throw new RuntimeException("Failed to create", e);
		} finally {
			// Closing runs even after a failed write; a close error is only logged and does not
			// change the returned value.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					DeviceLogger.e(TAG, "[createFile] stream.close get error", e);
				}
			}
		}

		return ret;
	}

	/**
	 * Appends a newline after every line read, so a one-line file without a trailing newline still
	 * comes back ending in a newline.
	 */
	private static String getContentFromFile(String path) {
		File configFile = new File(path);
		StringBuilder content = new StringBuilder();
		BufferedReader br = null;
		try {

			br = new BufferedReader(new FileReader(configFile));
			String line = null;
			while ((line = br.readLine()) != null) {
				content.append(line).append("\n");
			}
		} catch (IOException e) {
			// FileNotFoundException is an IOException, so a missing file lands here and the method
			// returns whatever was read, an empty string in that case.
			DeviceLogger.e(TAG, "[getContentFromFile] br.readLine() get error", e);
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				DeviceLogger.e(TAG, "[getContentFromFile] br.close() get error", e);
			}
		}

		return content.toString();
	}

	protected static String buildPath(final String sdcardDir, String fileName) {
		// Shared by createFile; the two readers build the same kind of path with STR_BACK_SLASH
		// instead.
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + sdcardDir + File.separator + fileName;
	}
	
	public static String getExternalStorageDirectory(){
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static boolean checkApkExist(Context paramContext,
			String apkPackageName) {
			ApplicationInfo applicationInfo = null;
		try {
			// Flags 0 asks only for basic application info; a package that is not installed throws
			// NameNotFoundException, which becomes false.
			applicationInfo = paramContext.getPackageManager()
					.getApplicationInfo(apkPackageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			DeviceLogger.e(TAG, "NameNotFoundException no exit",e);
			return false;
		}
		if (applicationInfo != null) {
			return true;
		} else {
			return false;
		}

	}


	public String getDeviceUniqueIdFromLocal(Context context) {
		// A null context returns null before any storage is touched.
		if(context == null){
			DeviceLogger.i(TAG, "getDeviceUniqueIdFromLocal the mContext is null");
			return null;
		}
		
		String sdStored = null;
		String spStored = null;
		boolean storedStatus = false;
		
		// The file copy is read first and wins: when it is present, the SharedPreferences copy is
		// overwritten whenever it is missing or differs.
		sdStored = readDeviceUniqueIdFromLocalFile(context);
		
		if(sdStored != null && !"".equals(sdStored)){
			storedStatus = true;//读出来
			
			//读SP
			spStored = readDeviceUniqueIdFromLocalSP(context);
			if(spStored == null || "".equals(spStored) || !sdStored.equals(spStored)){
				boolean result = saveDeviceUniqueIdToLocalSP(context, sdStored);
				DeviceLogger.i(TAG,"getDeviceUniqueIdFromLocal store in SP is "+result);
			}
			
		}else{
			DeviceLogger.i(TAG,"getDeviceUniqueIdFromLocal the SD stored is null");
			
			storedStatus = false;//没读出来
			sdStored = null;
		}
		
		if(!storedStatus){//文件没读出来
			
			// Reached when the file copy is missing or empty. For example, if the file is empty
			// and preferences hold X, X is written back to the file. Even if that write fails,
			// sdStored is X, so the generation step below is skipped and X is returned.
			spStored = readDeviceUniqueIdFromLocalSP(context);
			if(spStored == null || "".equals(spStored)){
				DeviceLogger.i(TAG,"getDeviceUniqueIdFromLocal the SP stored is null");
				
				storedStatus = false;//没读出来
				sdStored = null;
				
			}else{
				//走到这，就是文件IO出了问题
				storedStatus = saveDeviceUniqueIdToLocalFile(context, spStored);
				DeviceLogger.i(TAG,"getDeviceUniqueIdFromLocal store in SD is "+storedStatus);
				
				sdStored = spStored;
				
			}
		}
		
		// A new id is generated from getDeviceImei for slot 0 only when neither copy exists, and
		// is then written to both places; if that yields null, both saves return false and null is
		// returned.
		if(!storedStatus && sdStored ==null){//IO出了问题和初始化情况。
			sdStored = getDeviceImei(context,0);
			
			boolean fileResult = saveDeviceUniqueIdToLocalFile(context, sdStored);
			boolean spResult = saveDeviceUniqueIdToLocalSP(context, sdStored);
			DeviceLogger.i(TAG,"getDeviceUniqueIdFromLocal store in SD is "+fileResult);
			DeviceLogger.i(TAG,"getDeviceUniqueIdFromLocal store in SP is "+spResult);
		}
		
		
		
		return sdStored;
	}
	
	
	/**
	 * 向sdcard中保存设备唯一标识
	 * @param uniqueId
     * @return
     */
    private boolean saveDeviceUniqueIdToLocalFile(Context context,String uniqueId){
    	// A null id is rejected before any storage object is created; any exception from
    	// FileStorageManager is logged and reported as false.
    	if(uniqueId == null){
    		return false;
    	}
    	boolean result = false;
    	
    	FileStorageManager fileStorageManager = new FileStorageManager(context);
		try {			
			result = fileStorageManager.encryptStringToFile(AUTH_SSO_DEVICE_FILE_DIR, AUTH_SSO_DEVICE_FILE_NAME, uniqueId);
		} catch (Exception e) {
			DeviceLogger.e(TAG,"createSSODeviceUniqueIdFile error",e);
		}    	
    	return result;
    }
	
    /**
     * 从sdcard中读取设备唯一标识
     * @return
     */
    private String readDeviceUniqueIdFromLocalFile(Context context){

		FileStorageManager fileStorageManager = new FileStorageManager(context);
    	String uniqueId= null;	
    	StringBuilder sb     = new StringBuilder();
    	sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
    	sb.append(STR_BACK_SLASH);
    	sb.append(AUTH_SSO_DEVICE_FILE_DIR);
    	sb.append(STR_BACK_SLASH);
    	sb.append(AUTH_SSO_DEVICE_FILE_NAME);
    	String ssoDeviceUniqueIdFileName=sb.toString();
    	File file=new File(ssoDeviceUniqueIdFileName);
		// Existence is tested on a path built from the same directory and name that
		// decryptStringFromFile receives, so a missing file returns null without attempting
		// decryption.
		boolean exists=file.exists();
		if(!exists){
			DeviceLogger.i(TAG,"readDeviceUniqueIdFromLocalFile is not extirs...");
			return null;
		}
    	try {
    		
    		uniqueId = fileStorageManager.decryptStringFromFile(AUTH_SSO_DEVICE_FILE_DIR, AUTH_SSO_DEVICE_FILE_NAME);    		
		} catch (FileNotFoundException e) {	
			DeviceLogger.e(TAG,"readDeviceUniqueIdFromLocalFile error FileNotFoundException",e);
		} catch (Exception e) {
			DeviceLogger.e(TAG,"readDeviceUniqueIdFromLocalFile error",e);
		}
		// Any decryption or read failure leaves uniqueId null, which the caller treats like an
		// absent file.
		DeviceLogger.i(TAG,"readDeviceUniqueIdFromLocalFile from disk = "+uniqueId);
		if(uniqueId == null)
				return null;
    	return uniqueId;	
    	
    }
    
	/**
	 * 向SP中保存设备唯一标识
	 * @param uniqueId
     * @return
     */
    private boolean saveDeviceUniqueIdToLocalSP(Context context,String uniqueId){
    	if(uniqueId == null){
    		return false;
    	}
    	boolean result = false;
    	// The id is encrypted with Encrypt before storing, under group EMMDeviceConfig and key
    	// deviceUniqueId, the same pair the reader uses.
    	String encryptStr = Encrypt.Encrypt(uniqueId);
    	try {
			result = SharedPreferencesUtil.getInstance(context).addOrModify("EMMDeviceConfig", "deviceUniqueId", encryptStr);
		} catch (Exception e) {
			DeviceLogger.e(TAG,"saveDeviceUniqueIdToLocalSP error...",null);
		}
    	DeviceLogger.i(TAG,"saveDeviceUniqueIdToLocalSP result = "+result);
    	return result;
    }
    
	/**
	 * 从SP中读取设备唯一标识
	 * 
	 * @return
	 */
	private String readDeviceUniqueIdFromLocalSP(Context context) {

		String uniqueId = null;

		String encryptStr = null;
		try {
			// Defaults to an empty string, so an absent entry and an empty stored value both
			// return null below.
			encryptStr = SharedPreferencesUtil.getInstance(context).getString(
					"EMMDeviceConfig", "deviceUniqueId", "");
		} catch (Exception e) {
			DeviceLogger.e(TAG, "readDeviceUniqueIdFromLocalSP error...", e);
		}

		if (encryptStr == null || "".equals(encryptStr)) {
			DeviceLogger.e(TAG, "readDeviceUniqueIdFromLocalSP is NULL ", null);
			return null;
		}

		// The decrypted text is returned as is; the caller compares it to the file copy to decide
		// whether to rewrite preferences.
		uniqueId = Encrypt.Decrypt(encryptStr);
		DeviceLogger.i(TAG,"readDeviceUniqueIdFromLocalSP not null... "+uniqueId);

		return uniqueId;
	}
	
	/**
	 * 获取设备imei号
	 * 
	 * @param context
	 * @param slot
	 * @return
	 */
	@SuppressLint("HardwareIds")
    public static String getDeviceImei(Context context,int slot) {

		String tempDeviceImei = null;
		try {

			// First asks for the id of the given slot through getOperatorBySlot, which calls
			// getDeviceId(int) reflectively and returns null if that fails.
			tempDeviceImei = getOperatorBySlot(context, "getDeviceId", slot);// 获取imei
			if (tempDeviceImei != null && !"".equals(tempDeviceImei)) {
				// The per-slot cache lives in SharedPreferences group EMM_DeviceID under keys 0
				// and 1.
				String cache_deviceid_slot0 = SharedPreferencesUtil.getInstance(
						context).getString("EMM_DeviceID", "0", "");// 获取缓存中存的卡0的imei
				String cache_deviceid_slot1 = SharedPreferencesUtil.getInstance(
						context).getString("EMM_DeviceID", "1", "");// 获取缓存中存的卡1的imei
				
				// Example: if slot 0 returns A while A is cached for slot 1 and B for slot 0, then
				// B is returned and nothing is written. If slot 0's cache is empty, the result
				// becomes empty and the fallback below runs. A value that matches neither case
				// overwrites this slot's cache entry.
				if (tempDeviceImei.equals(cache_deviceid_slot1) && slot == 0) {
					// 当前读取到的deviceID与已缓存的卡1的deviceid一致时，读卡0的时候应该返回另一张卡的id:缓存的卡0的id
					tempDeviceImei = cache_deviceid_slot0;
				} else if (tempDeviceImei.equals(cache_deviceid_slot0) && 1 == slot) {
					// 当前读取到的deviceID与已缓存的卡0的deviceid一致时，读卡1的时候应该返回另一张卡的id:缓存的卡1的id
					tempDeviceImei = cache_deviceid_slot1;
				} else {
					// 其它情况就是当前读取到的deviceID不一致，更新为当前deviceid
					SharedPreferencesUtil.getInstance(context).addOrModify(
							"EMM_DeviceID", String.valueOf(slot), tempDeviceImei);
				}
			}
		} catch (Exception e) {
			DeviceLogger.e(TAG, "[getDeviceImei-1] get error", e);
			
		}

		// Fallback when the slot read gave nothing: first this slot's cached value, then the
		// slotless getDeviceId.
		if (tempDeviceImei == null || "".equals(tempDeviceImei)) {
			try {
				String cacheId = SharedPreferencesUtil.getInstance(context)
						.getString("EMM_DeviceID", String.valueOf(slot), "");// 按卡取缓存
				if (!"".equals(cacheId)) {
					return cacheId;
				}

				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);;
				String deviceId = null;
				// 6.0以上权限处理,非授权状态,直接返回默认uuid
				if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					deviceId = tm.getDeviceId();
				}

				// A missing id, or one under 14 characters, is replaced by the getUDID hash, which
				// is returned without being cached.
				if (deviceId == null || deviceId.length() < 14) {
					return getUDID(context);
				}
				tempDeviceImei = deviceId;
				
				String cache_deviceid_slot0 = SharedPreferencesUtil.getInstance(
						context).getString("EMM_DeviceID", "0", "");
				
				// For slot 1, a slotless id equal to slot 0's cache returns null, so the two slots
				// never report the same value; otherwise the id is cached for this slot.
				if (1 == slot
						&& tempDeviceImei.equals(cache_deviceid_slot0)) {
					// 卡1读到的与卡0缓存一致，不作为卡1的id
					return null;
				} else {
					SharedPreferencesUtil.getInstance(context).addOrModify(
							"EMM_DeviceID", String.valueOf(slot), tempDeviceImei);
				}
			} catch (Exception e) {
				// An exception here leaves tempDeviceImei as it was, so the method can return null
				// or an empty string.
				DeviceLogger.e(TAG, "[getDeviceImei-2] get error", e);
			}
		}

		return tempDeviceImei;

	}

	private static String getOperatorBySlot(Context context, String predictedMethodName, int slotID) {
		String inumeric = null;
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Resolves the runtime class of the TelephonyManager instance and looks up a public
			// method of the given name taking one int; any lookup or invoke failure is logged and
			// yields null.
			Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
			Method getSimID = telephonyClass.getMethod(predictedMethodName,
					int.class);
			Object ob_phone = getSimID.invoke(telephony, slotID);
			if (ob_phone != null) {
				// Non-string results are converted with toString.
				inumeric = ob_phone.toString();
			}
		} catch (Exception e) {
			DeviceLogger.e(TAG, "[getOperatorBySlot] get error", e);
		}
		return inumeric;
	}
	

	/**
	 * Same file-first reconciliation as getDeviceUniqueIdFromLocal, using the AID file and the
	 * deviceAID preference key, so the two ids are stored and repaired independently.
	 */
	public String getAIDFromLocal(Context context) {
		if(context == null){
			DeviceLogger.i(TAG, "getAIDFromLocal the mContext is null");
			return null;
		}
		
		String sdStored = null;
		String spStored = null;
		boolean storedStatus = false;
		
		sdStored = readAIDFromLocalFile(context);
		
		if(sdStored != null && !"".equals(sdStored)){
			storedStatus = true;//读出来
			
			//读SP
			spStored = readAIDFromLocalSP(context);
			if(spStored == null || "".equals(spStored) || !sdStored.equals(spStored)){
				boolean result = saveAIDToLocalSP(context, sdStored);
				DeviceLogger.i(TAG,"getAIDFromLocal store in SP is "+result);
			}
			
		}else{
			DeviceLogger.i(TAG,"getAIDLocal the SD stored is null");
			storedStatus = false;//没读出来
			sdStored = null;
		}
		
		if(!storedStatus){//文件没读出来
			
			spStored = readAIDFromLocalSP(context);
			if(spStored == null || "".equals(spStored)){
				DeviceLogger.i(TAG,"getAIDLocal the SP stored is null");
				storedStatus = false;//没读出来
				sdStored = null;
			}else{
				//走到这，就是文件IO出了问题
				storedStatus = saveAIDToLocalFile(context, spStored);
				DeviceLogger.i(TAG,"getAIDLocal store in SD is "+storedStatus);
				sdStored = spStored;
				
			}
		}
		
		if(!storedStatus && sdStored == null){
			// getAndroidID never returns null, so both saves below receive a real value.
			sdStored = getAndroidID(context);
			boolean fileResult = saveAIDToLocalFile(context, sdStored);
			boolean spResult = saveAIDToLocalSP(context, sdStored);
			DeviceLogger.i(TAG,"getAIDLocal store in SD is "+fileResult);
			DeviceLogger.i(TAG,"getAIDLocal store in SP is "+spResult);
		}
		
		
		
		return sdStored;
	}
	
	private boolean saveAIDToLocalFile(Context context,String uniqueId){
    	if(uniqueId == null){
    		return false;
    	}
    	boolean result = false;
    	
    	FileStorageManager fileStorageManager = new FileStorageManager(context);
		try {			
			result = fileStorageManager.encryptStringToFile(AUTH_AID_DEVICE_FILE_DIR, AUTH_AID_DEVICE_FILE_NAME, uniqueId);
		} catch (Exception e) {
			DeviceLogger.e(TAG,"createAIDToLocalFile error",e);
		}    	
    	return result;
    }
	
    private String readAIDFromLocalFile(Context context){

		FileStorageManager fileStorageManager = new FileStorageManager(context);
    	String uniqueId= null;	
    	StringBuilder sb     = new StringBuilder();
    	sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
    	sb.append(STR_BACK_SLASH);
    	sb.append(AUTH_AID_DEVICE_FILE_DIR);
    	sb.append(STR_BACK_SLASH);
    	sb.append(AUTH_AID_DEVICE_FILE_NAME);
    	String ssoDeviceUniqueIdFileName=sb.toString();
    	File file=new File(ssoDeviceUniqueIdFileName);
		boolean exists=file.exists();
		if(!exists){
			DeviceLogger.i(TAG,"readAIDFromLocalFile is not extirs...");
			return null;
		}
    	try {
    		uniqueId = fileStorageManager.decryptStringFromFile(AUTH_AID_DEVICE_FILE_DIR, AUTH_AID_DEVICE_FILE_NAME);    		
		} catch (FileNotFoundException e) {	
			DeviceLogger.e(TAG,"readAIDFromLocalFile error FileNotFoundException",e);
		} catch (Exception e) {
			DeviceLogger.e(TAG,"readAIDFromLocalFile error",e);
		}
		DeviceLogger.i(TAG,"readAIDFromLocalFile from disk = "+uniqueId);
		if(uniqueId == null)
				return null;
    	return uniqueId;	
    	
    }
    
	private boolean saveAIDToLocalSP(Context context,String uniqueId){
    	if(uniqueId == null){
    		return false;
    	}
    	boolean result = false;
    	String encryptStr = Encrypt.Encrypt(uniqueId);
    	try {
			// Stored under key deviceAID, separate from deviceUniqueId in the same group.
			result = SharedPreferencesUtil.getInstance(context).addOrModify("EMMDeviceConfig", "deviceAID", encryptStr);
		} catch (Exception e) {
			DeviceLogger.e(TAG,"saveAIDToLocalSP error...",e);
		}
    	DeviceLogger.i(TAG,"saveAIDToLocalSP result = "+result);
    	return result;
    }
    
	private String readAIDFromLocalSP(Context context) {

		String uniqueId = null;
		String encryptStr = null;
		try {
			encryptStr = SharedPreferencesUtil.getInstance(context).getString(
					"EMMDeviceConfig", "deviceAID", "");
		} catch (Exception e) {
			DeviceLogger.e(TAG, "readAIDFromLocalSP error...", e);
		}

		if (encryptStr == null || "".equals(encryptStr)) {
			DeviceLogger.e(TAG, "readAIDFromLocalSP is NULL ", null);
			return null;
		}

		uniqueId = Encrypt.Decrypt(encryptStr);
		DeviceLogger.i(TAG,"readAIDFromLocalSP not null... "+uniqueId);

		return uniqueId;
	}
	
	private String getAndroidID(Context context){
		String aID = "";
		try {
			// ANDROID_ID is turned into a name-based UUID from its UTF-8 bytes, so the same
			// ANDROID_ID always maps to the same UUID string.
			aID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			DeviceLogger.i(TAG, "getAndroidID reasult = "+aID);
			// When ANDROID_ID equals AUTH_BUG_ANDROID_DEVICEID, a random UUID is used instead; it
			// differs on every call and stays stable only because the caller stores it.
			if(AUTH_BUG_ANDROID_DEVICEID.equals(aID)){
				aID = UUID.randomUUID().toString();
				
			}else{
				//任意长度的随机字节序列，返回一个基于MD5的UUID,
				//保证任意时间对同一个ANDROID_ID首次产生的都是同一个uuid
				aID = UUID.nameUUIDFromBytes(aID.getBytes("utf8")).toString();
			}
		} catch (Exception e) {
			// A null ANDROID_ID fails on getBytes and ends here, so the result is a random UUID.
			aID = UUID.randomUUID().toString();
		}
		return aID;
	}
    
	/**
	 * Compared against ANDROID_ID in getAndroidID to choose between a random and a derived UUID.
	 */
	private static final String AUTH_BUG_ANDROID_DEVICEID = "9774d56d682e549c";
	
	private static byte[] getEncodeBytes(String input) {
		// The empty array is what callers get for null or empty input and on any reflection or
		// digest failure, so they then produce an empty string.
		byte[] result = new byte[] {};
		if (input != null && !TextUtils.isEmpty(input)) {
			try {
				/**
				 *  MessageDigest digest = MessageDigest.getInstance("MD5")
				 */
				Class<?> clazz = Class.forName("java.security.MessageDigest");
				// getInstance, update and digest of MessageDigest are looked up by reflection; the
				// static getInstance is invoked with a null target.
				Method md = clazz.getMethod("getInstance", new Class[] { String.class });
				Object digest = md.invoke(null, new Object[] { "MD5" });
				// Uses the platform default charset, so the same text can hash differently where
				// that default differs.
				byte[] data = input.getBytes(Charset.defaultCharset());
				if (data != null && data.length > 0) {
					/**
					 * digest.update(data)
					 */
					md = clazz.getMethod("update", new Class[] { byte[].class });
					md.invoke(digest, new Object[] { data });
					/**
					 *  result = digest.digest()
					 */
					md = clazz.getMethod("digest", new Class[] {});
					// MD5 output is 16 bytes, which the callers render as 32 hex characters.
					result = (byte[]) md.invoke(digest, new Object[] {});
				}
			} catch (Exception e) {
				DeviceLogger.e("DeviceUtil", "[getEncodeBytes]", e);
			}
		}

		return result;
	}
}
