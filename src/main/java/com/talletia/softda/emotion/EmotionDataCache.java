/*
 * Holds process-wide static caches of emoji packages and system emojis, and turns an emoji
 * shortcut into a Drawable. setEmotionPackageList replaces the valid id list at once. Inside a
 * task given to ThreadUtil.execute, it fills emotionPackageMap and, when the first package has
 * type 1, sysEmotionMap and systemEmotionDescMap, so lookups see the previous contents until that
 * task runs. When the caller passes an empty list, parseEmoji supplies the packages from the local
 * emoji JSON file. getEmotion resolves a shortcut or a Chinese/English name, and the drawable
 * getters load the image from its file path, caching preview, 28 dp span and 16 dp session-list
 * copies in separate maps, or fall back to an app drawable resource.
 */
package com.talletia.softda.emotion;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.sdk.emotion.EmotionManager;
import com.talletia.softda.sdk.emotion.bean.Emotion;
import com.talletia.softda.sdk.emotion.bean.EmotionPackage;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.MoaCommonPathUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmotionDataCache
{
	private static final String TAG = "EmotionDataCache";
	
	/**系统表情缓存,key是表情的shortcut */
	public static ConcurrentHashMap<String, Emotion> sysEmotionMap = new ConcurrentHashMap<String, Emotion>();
	
	/**表情的加载缓存,（避免大量表情访问资源的重复申请），key为表情对应Bitmap的path，value对应Drawable*/
	public static ConcurrentHashMap<String, Drawable> bitmapDrawableConcurrentHashMap = new ConcurrentHashMap<String, Drawable>();
	
	/**span 表情的加载缓存,（避免大量表情访问资源的重复申请），key为表情对应Bitmap的path，value对应Drawable*/
	public static ConcurrentHashMap<String, Drawable> spanDrawableConcurrentHashMap = new ConcurrentHashMap<String, Drawable>();
	
	/**会话列表表情的加载缓存,（避免大量表情访问资源的重复申请），key为表情对应Bitmap的path，value对应Drawable*/
	public static ConcurrentHashMap<String, Drawable> sessionDrawableConcurrentHashMap = new ConcurrentHashMap<String, Drawable>();
	
	/**所有表情包（包括第三方扩展)，key为表情包id*/
	public static ConcurrentHashMap<String, EmotionPackage> emotionPackageMap = new ConcurrentHashMap<String, EmotionPackage>();
	/**有效表情包id列表（包括第三方扩展)*/
	public static CopyOnWriteArrayList<String> validEmotionPackageIdList = new CopyOnWriteArrayList<String>();
	
	/**系统表情描述key，表情描述（中文/英文），value是表情对象封装类*/
	public static ConcurrentHashMap<String, Emotion> systemEmotionDescMap = new ConcurrentHashMap<String, Emotion>();
	
	/**
	 * Side lengths in dp of the square session-list (16) and span (28) drawables; each is
	 * converted with DisplayUtil.dip2px before scaling.
	 */
	private static final int SMALL_SIZE = 16;
	private static final int BIG_SIZE = 28;
	
	/**
	 * JSON keys that parseEmoji reads from each package object in the emoji file.
	 */
	private static final String LIST = "List";
	private static final String PACK_ID ="packID";
	private static final String TYPE ="type";
	private static final String CNAME ="cname";
	private static final String ENAME ="ename";
	private static final String COVER_PIC_NAME ="coverPicName";
	private static final String ORDER ="order";
	
	/**
	 * JSON keys read from each emotion object inside a package's emoticonList.
	 */
	private static final String EMOTIONLIST ="emoticonList";
	private static final String SHORTCUT ="shortcut";
	private static final String NAME ="name";
	private static final String NAMEEN ="nameEn";
	private static final String IMAGEPATH ="image";
	
	
	/**
	 * Builds a fresh list in the order of validEmotionPackageIdList, looking each id up in
	 * emotionPackageMap; an empty id list gives an empty list, never null.
	 */
	public static List<EmotionPackage> getValidEmotionPackList() {
		List<EmotionPackage> list = new ArrayList<>();
		if (validEmotionPackageIdList == null || validEmotionPackageIdList.isEmpty()) {
			return list;
		}

		for (String id:validEmotionPackageIdList) {
			list.add(emotionPackageMap.get(id));
		}
		return list;
	}

	/**
	 * 初始化表情：
	 *
	 * @param validPackageIdList
	 * @param packages
	 */
	public static void setEmotionPackageList(final List<String> validPackageIdList, final List<EmotionPackage> packages)
	{
		// A null package list leaves every cache untouched, including the valid id list.
		if (packages == null) {
			return;
		}
		// The valid id list is replaced synchronously, before the task below runs, so for a while
		// it can name packages that emotionPackageMap does not hold yet.
		validEmotionPackageIdList.clear();
		if (validPackageIdList != null && !validPackageIdList.isEmpty()) {
			validEmotionPackageIdList.addAll(validPackageIdList);
		}

		ThreadUtil.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// An empty caller list is filled in place from the local emoji JSON file, and
				// every parsed id is marked valid; an empty file or a parse with no packages ends
				// the task with no cache changes.
				if (packages.isEmpty()) {
					String emojiJson = FileUtil.readFromFile(MoaCommonPathUtil.getLocalEmojiFilePath());
					if (!TextUtils.isEmpty(emojiJson)) {
						List<EmotionPackage> emotionPackages = parseEmoji(emojiJson);
						if (emotionPackages == null || emotionPackages.size() < 1) {
							return;
						}
						packages.addAll(emotionPackages);
						// 默认都是有效的
						for (EmotionPackage emotionPackage : packages) {
							validEmotionPackageIdList.add(emotionPackage.packageId);
						}
					}
				}

				// Packages are added or overwritten by id; packages from earlier calls that are
				// missing from this list stay in the map.
				for (EmotionPackage emotionPackage : packages) {
					emotionPackageMap.put(emotionPackage.packageId, emotionPackage);
					UcsLog.d(TAG, "setEmotionPackageList emotionPackage =" + emotionPackage);
				}
				if (packages.isEmpty()) {
					return;
				}
				EmotionPackage emotionPackage = packages.get(0);
				// 第一个表情包为系统表情包时才加载系统表情
				if (emotionPackage.type != 1) {
					return;
				}
				if (null == emotionPackage.allEmotionMap) {
					return;
				}
				// sysEmotionMap is cleared and refilled from the first package, while
				// systemEmotionDescMap is only added to, so name keys from an earlier system
				// package remain.
				sysEmotionMap.clear();
				sysEmotionMap.putAll(emotionPackage.allEmotionMap);
				try
				{
					// Each system emotion gets its package's id and directory, which the drawable
					// getters later pass to resourcePathOfEmotion, and is indexed under both its
					// Chinese and English names.
					for (Map.Entry<String, Emotion> emoticon : sysEmotionMap.entrySet())
					{
						Emotion emotionObj = emoticon.getValue();
						emotionObj.packageId = emotionPackage.packageId;
						emotionObj.packDir = emotionPackage.packageDir;
						// ConcurrentHashMap rejects null keys, so a null chName or enName throws
						// here; the catch then skips the remaining entries and the setFaceStrings
						// call.
						systemEmotionDescMap.put(emotionObj.chName, emotionObj);
						systemEmotionDescMap.put(emotionObj.enName, emotionObj);
					}
					FaceParser.getInstance().setFaceStrings();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 获取表情（装载表情图片对象）
	 * 
	 * @param emotionShortCut
	 * @return
	 */
	public static Emotion getEmotion(String emotionShortCut)
	{
		Emotion emotion = null;
		// Shortcut keys are checked before name keys, and a string matching neither gives null.
		// ConcurrentHashMap.containsKey throws on null, which the getters below avoid by rejecting
		// empty input first.
		if (sysEmotionMap != null && sysEmotionMap.containsKey(emotionShortCut))
		{
	        return sysEmotionMap.get(emotionShortCut);
	    }
		else if (systemEmotionDescMap != null && systemEmotionDescMap.containsKey(emotionShortCut))
	    {
			return systemEmotionDescMap.get(emotionShortCut);
		}
		return emotion;
	}
	
	/**
	 * 先判断该图片是否存在于缓存map中，若有，则读取返回Drawable，若没有，则new Drawable并保存到map中
	 * 
	 * @param context
	 * @param emotionShortCut
	 * @return
	 */
	public static Drawable getResourceDrawable(Context context, String emotionShortCut, boolean isPreview) {
		if (TextUtils.isEmpty(emotionShortCut)) {
			return null;
		}
		Emotion e = getEmotion(emotionShortCut);
		if (e == null) {
			return null;
		}
		// A non-empty file path means the image is read from disk; otherwise the code falls back
		// to a drawable packaged with the app.
		String filePathOfEmoji = EmotionManager.getInstance().resourcePathOfEmotion(e.packDir, e.imgPath);
		if (!TextUtils.isEmpty(filePathOfEmoji)) {
			// Only preview loads go through bitmapDrawableConcurrentHashMap, and other loads
			// decode a new Drawable on every call. In both branches, a file that fails to decode
			// gives null without trying the packaged resource.
			if(isPreview) {
				if (bitmapDrawableConcurrentHashMap.containsKey(filePathOfEmoji)) {
					return bitmapDrawableConcurrentHashMap.get(filePathOfEmoji);
				} else {
					Drawable drawable = Drawable.createFromPath(filePathOfEmoji);
					if (drawable != null) {
						bitmapDrawableConcurrentHashMap.put(filePathOfEmoji, drawable);
					}
					return drawable;
				}
			}
			return Drawable.createFromPath(filePathOfEmoji);
		}

		String packName = context.getPackageName();
		// Lower-casing happens before the extension is stripped, so an imgPath of "Smile.PNG"
		// becomes the resource name "smile".
		String name = e.imgPath.toLowerCase().replace(".png", "");
		// getIdentifier returns 0 when the app package has no drawable of that name, which leads
		// to null.
		int idNum = context.getResources().getIdentifier(name, "drawable", packName);
		if (idNum != 0)
		{
			return ContextCompat.getDrawable(context, idNum);
		}
		return null;
	}
	
	/**
	 * 先判断该图片是否存在于缓存map中，若有，则读取返回Drawable，若没有，则new Drawable并保存到map中（旨在为span提供可复用的缓存）
	 * 
	 * @param context
	 * @param emotionShortCut
	 * @return
	 */
	public static Drawable getResourceDrawableForSpan(Context context, String emotionShortCut) {
		if (TextUtils.isEmpty(emotionShortCut)) {
			return null;
		}
		Emotion e = getEmotion(emotionShortCut);
		if (e == null) {
			return null;
		}
		String filePathOfEmoji = EmotionManager.getInstance().resourcePathOfEmotion(e.packDir, e.imgPath);
		if (!TextUtils.isEmpty(filePathOfEmoji)) {
			if (spanDrawableConcurrentHashMap.containsKey(filePathOfEmoji)) {
				return spanDrawableConcurrentHashMap.get(filePathOfEmoji);
			} else {
				Drawable drawable = zoomDrawable(context, filePathOfEmoji, DisplayUtil.dip2px(BIG_SIZE));
				// When the file cannot be decoded, nothing is cached and the packaged resource
				// lookup below is tried instead of returning null.
				if (drawable != null) {
					spanDrawableConcurrentHashMap.put(filePathOfEmoji, drawable);
					return drawable;
				}
			}
		}

		String packName = context.getPackageName();
		String name = e.imgPath.toLowerCase().replace(".png", "");
		int idNum = context.getResources().getIdentifier(name, "drawable", packName);
		if (idNum != 0) {
			return ContextCompat.getDrawable(context, idNum);
		}
		return null;
	}
	
	/**
	 * 先判断该图片是否存在于缓存map中，若有，则读取返回Drawable，若没有，则new Drawable并保存到map中（旨在为会话列表界面提供可复用的缓存）
	 * 
	 * @param context
	 * @param emotionShortCut
	 * @return
	 */
	public static Drawable getResourceDrawableForSession(Context context, String emotionShortCut) {
		if (TextUtils.isEmpty(emotionShortCut)) {
			return null;
		}
		Emotion e = getEmotion(emotionShortCut);
		if (e == null) {
			return null;
		}
        String filePathOfEmoji = EmotionManager.getInstance().resourcePathOfEmotion(e.packDir, e.imgPath);
		if (!TextUtils.isEmpty(filePathOfEmoji)) {
			if (sessionDrawableConcurrentHashMap.containsKey(filePathOfEmoji)) {
				return sessionDrawableConcurrentHashMap.get(filePathOfEmoji);
			} else {
				// Same flow as the span getter, but scaled to 16 dp squares and cached in
				// sessionDrawableConcurrentHashMap.
				Drawable drawable = zoomDrawable(context, filePathOfEmoji, DisplayUtil.dip2px(SMALL_SIZE));
				if (drawable != null) {
					sessionDrawableConcurrentHashMap.put(filePathOfEmoji, drawable);
					return drawable;
				}
			}
		}

		String packName = context.getPackageName();
		String name = e.imgPath.toLowerCase().replace(".png", "");
		int idNum = context.getResources().getIdentifier(name, "drawable", packName);
		if (idNum != 0) {
			return ContextCompat.getDrawable(context, idNum);
		}
		return null;
	}

	/**
	 * 缩放Drawable
	 * 
	 * @param context
	 * @param fileName
	 * @param newSize
	 *            缩放后的边长
	 * @return
	 */
	public static Drawable zoomDrawable(Context context, String fileName, int newSize)
	{
		Resources res = context.getResources();
		// decodeFile gives null for a missing or undecodable file, which callers treat as a load
		// failure.
		Bitmap oriBitmap = BitmapFactory.decodeFile(fileName);
		if (oriBitmap == null) {
			return null;
		}
		// 缩放图片
		Bitmap newBitmap = Bitmap.createScaledBitmap(oriBitmap, newSize, newSize, true);
		// The scaled bitmap is newSize on both sides, so a non-square source is stretched to a
		// square.
		return new BitmapDrawable(res, newBitmap);
	}

	public static String[] getAllSysShortCutList()
	{
		String[] shortCuts;
		// Returns null rather than an empty array when no system emotions are loaded; the order
		// follows map iteration, not the package's showEmotionShortCutList.
		if (sysEmotionMap != null && !sysEmotionMap.isEmpty())
		{
			List<String> shorts = new ArrayList<String>();
			for (Map.Entry<String, Emotion> emoticon : sysEmotionMap.entrySet())
			{
				shorts.add(emoticon.getKey());
			}
			shortCuts = new String[shorts.size()];
			shorts.toArray(shortCuts);
			return shortCuts;
		}
		return null;
	}
	
	/**
	 * 获取表情的描述
	 * 
	 * @param emotionName
	 * @return
	 */
	public static String getEmotionDescription(String emotionName) {
        // Only shortcut keys are looked up here, not name keys, and an unknown shortcut gives an
        // empty string.
        if (null != sysEmotionMap && sysEmotionMap.containsKey(emotionName)) {
            if (MainService.isShowCNNameByLocaleAndVersionType()) {//根据locale和版本类型判断是否显示中文表情描述
                return sysEmotionMap.get(emotionName).chName;
            }
            else {
                return sysEmotionMap.get(emotionName).enName;
            }
        }

		return "";
	}
	
	/**
	 * 解析emoji.json为表情包列表
	 */
	public static List<EmotionPackage> parseEmoji(String jsonContent) {
		List<EmotionPackage> list = new ArrayList<>();

		JSONObject obj = null;
		JSONArray arr = null;
		JSONArray emoArr = null;
		try {
			// Any JSONException, including a missing List or emoticonList key, stops parsing and
			// returns the packages built so far, while a null element returns null.
			obj = new JSONObject(jsonContent);
			arr = obj.getJSONArray(LIST);
			if (arr == null) {
				return null;
			}
			for (int i = 0; i < arr.length(); i++) {
				JSONObject glObj = (JSONObject) arr.get(i);
				if (glObj == null) {
					return null;
				}
				EmotionPackage theGeneral = new EmotionPackage();
				theGeneral.packageId = glObj.optString(PACK_ID);
				theGeneral.type = glObj.optInt(TYPE);
				theGeneral.chName = glObj.optString(CNAME);
				theGeneral.enName = glObj.optString(ENAME);
				theGeneral.coverFileName = glObj.optString(COVER_PIC_NAME);

				emoArr = glObj.getJSONArray(EMOTIONLIST);
				if (emoArr == null) {
					return null;
				}

				// order is a comma-separated shortcut list, and its j-th entry becomes the j-th
				// shown shortcut; when it has no j-th entry, the emotion's own shortcut is used.
				// For example "a,b,c" gives show list [a, b, c].
				String order = glObj.optString(ORDER);
				// Without an order key, optString gives "" and "".split(",") is [""], so every
				// emotion falls back to its own shortcut.
				String[] split = order.split(",");
				for (int j = 0; j < emoArr.length(); j++) {
					JSONObject emoObj = (JSONObject) emoArr.get(j);

					if (emoObj == null) {
						return null;
					}
					Emotion theEmoji = new Emotion();
					theEmoji.packageId = glObj.optString(PACK_ID);
					theEmoji.shortCut = emoObj.optString(SHORTCUT);
					theEmoji.chName = emoObj.optString(NAME);
					theEmoji.enName = emoObj.optString(NAMEEN);
					theEmoji.imgPath = emoObj.optString(IMAGEPATH);
					// A repeated shortcut replaces the earlier emotion in allEmotionMap, but both
					// entries are still appended to the show list.
					theGeneral.allEmotionMap.put(theEmoji.shortCut, theEmoji);
					String emoShortCut = (j < split.length && !TextUtils.isEmpty(split[j])) ? split[j] : theEmoji.shortCut;
					theGeneral.showEmotionShortCutList.add(emoShortCut);
				}
				list.add(theGeneral);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
