/*
 * Builds chat-background bitmaps tiled with a faint diagonal watermark of the signed-in user's
 * name and login ID, saves them to disk, and records their file names in preferences. The getters
 * look up a stored file name under a key. The key is the login ID plus either "watermark" or the
 * contact's username, with "_en" added when PreferenceUtil.checkIsCnLanguage() is false. They
 * decode that file or, failing that, watermark the bundled chatting_bg resource or a contact's
 * plain custom background. A build runs createTextWatermark, which measures the text into shared
 * static fields, then drawTextToBitmap, which tiles the text and hands the result to
 * saveWatermarkBitmap. saveWatermarkBitmap picks its key from the static backgroundType and
 * recipientUri, so these must be set before a build, and results stay cached in the two public
 * bitmaps until clearBitmapCache recycles them.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Process;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.sdk_login.LoginUtil;

import java.io.File;

public class ImageWatermarkUtil {
    private static final String TAG = "ImageWatermarkUtil";
    // 文字旋转角度
    private static float ANGLE = -45;
    // 文字大小
    private static float FONT_SIZE = 21;
    /**
     * Also in dp; createTextWatermark converts it and adds the first line's pixel height to get
     * the row pitch that drawTextToBitmap receives as startY.
     */
    private static int VERTICAL_INTERVAL = 130; // 垂直间隔
    private static final int MSG_SETCHATBG_WATERMARK_SEND = 2;
    // 设置背景对应的联系人
    private static String recipientUri = "";
    /**
     * Written by createTextWatermark and read by drawTextToBitmap to size the column spacing;
     * calling drawTextToBitmap on its own uses whatever the last measurement left here.
     */
    private static int watermarkOneWidth; //水印文字1文本的宽度
    private static int watermarkOneHeight; //水印文字1文本的高度
    private static int watermarkTwoWidth; //水印文字2文本的宽度
    private static int watermarkTwoHeight; //水印文字2文本的高度
    /**
     * Last default-background result; getWatermarkDefaultBgBitmap returns it without reading the
     * disk while it is non-null and a file name is stored.
     */
    public static Bitmap defaultWatermarkBitmap= null;
    /**
     * Last per-contact result; replaced on every getWatermarkCustomBgBitmap call that decodes or
     * builds one.
     */
    public static Bitmap customWatermarkBitmap = null;
    // 0-应用默认背景(包括自定义背景), 1-联系人自定义背景
    private static int backgroundType;

    /**
     * 绘制文字
     * @param gContext
     * @param bitmap
     */
    public static Bitmap createTextWatermark(Context gContext, Bitmap bitmap) {
        // Both lines are required: with no current name or login ID nothing is drawn and null is
        // returned, which the getters store and pass on.
        String oneText = getCurrentLoginName();
        String twoText = getCurrentLoginNum();

        if(bitmap == null || TextUtils.isEmpty(oneText) || TextUtils.isEmpty(twoText)){
            return null;
        }

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(gContext,R.color.watermark_text_color));
        // 文字大小
        paint.setTextSize(DisplayUtil.dip2px(gContext, FONT_SIZE));
        // Must follow setColor, because setColor also sets alpha from the color; 25 of 255 leaves
        // the text at roughly a tenth of full opacity.
        paint.setAlpha(25);// 0-255 透明度
        paint.setDither(true);// 获取跟清晰的图像采样
        paint.setAntiAlias(true);// 消除锯齿
        paint.setFilterBitmap(true);// 过滤一些
        DisplayMetrics dm = gContext.getResources().getDisplayMetrics();
        // Stretched to the full screen size so the grid computed from the display metrics in
        // drawTextToBitmap covers the whole image; a 720x1280 source on a 1080x1920 screen is
        // scaled by 1.5 in each direction.
        bitmap = scaleWithWH(bitmap, dm.widthPixels, dm.heightPixels);

        //获取第一行文本的width
        Rect rect= new Rect();
        if(!TextUtils.isEmpty(oneText)){
            paint.getTextBounds(oneText, 0, oneText.length(), rect);
        }
        // The same Rect is reused, so the first line's size must be read out before the second
        // measurement overwrites it.
        watermarkOneWidth = rect.width();
        watermarkOneHeight = rect.height();
        //获取第二行文本的width
        paint.getTextBounds(twoText, 0, twoText.length(), rect);
        watermarkTwoWidth = rect.width();
        watermarkTwoHeight = rect.height();
        UcsLog.d(TAG,"watermarkOneWidth["+watermarkOneWidth+"] watermarkOneHeight["+watermarkOneHeight+
                "] watermarkTwoWidth["+watermarkTwoWidth+"] watermarkTwoHeight["+watermarkTwoHeight+"]");

        // 绘制图案

        return drawTextToBitmap(gContext, bitmap, oneText, twoText, paint, DisplayUtil.dip2px(gContext,0f),
                DisplayUtil.dip2px(gContext,VERTICAL_INTERVAL)+watermarkOneHeight, ANGLE);
    }

    /**
     * 绘制文字到图片上
     *
     * @param gContext
     * @param bitmap 要添加的图片
     * @param oneText 文字1
     * @param twoText 文字2
     * @return
     */
    public static Bitmap drawTextToBitmap(Context gContext, Bitmap bitmap,
                                          String oneText, String twoText, Paint paint, int startX, int startY, float angle) {
        if (null == bitmap || TextUtils.isEmpty(oneText) || paint == null) {
            return null;
        }

        // Falls back to ARGB_8888 when the source reports no config, and makes the copy mutable
        // because a Canvas can only draw onto a mutable bitmap; the caller's bitmap is not drawn
        // on.
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // we need to convert it to mutable bitmap for canvas draw
        bitmap = bitmap.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bitmap);
        DisplayMetrics dm = gContext.getResources().getDisplayMetrics();

        // Horizontal extent of the wider line once rotated by 45 degrees, its width over the
        // square root of two in integer math; a 200 px line gives 200*200/2 = 20000 and a square
        // root of 141.
        int diagonal = watermarkOneWidth>=watermarkTwoWidth ? (int)Math.sqrt(watermarkOneWidth * watermarkOneWidth/2):
                (int)Math.sqrt(watermarkTwoWidth * watermarkTwoWidth/2);

        // Column pitch: for a 1080 px wide screen and a 141 px diagonal, (1080-141)/3 = 313 plus
        // 141*3/4 = 105 gives 418 px.
        int horizontalInterval = (dm.widthPixels -diagonal )/3 + diagonal*3/4; // 水平间隔

        int textLineTwoInterval = DisplayUtil.dip2px(gContext,20f); //第一行文本与第二行文本垂直方向的间隔

        int verticalInterval = startY; // 垂直间隔
        // Integer division; with a 400 px row pitch on a 1920 px tall screen rowCount is 4.
        int rowCount = dm.heightPixels/verticalInterval; //行数
        // With the 418 px pitch above, 1080/418 = 2 doubled gives 4 columns, drawn out to 1672 px.
        int columnCount = (dm.widthPixels/horizontalInterval)*2; //列数
        // The loop runs to rowCount*3/4+rowCount inclusive, 0 to 7 for rowCount 4, so rows start
        // below the bottom edge; because each line rises toward the right, text anchored there
        // still reaches into the visible area.
        for(int j = 0; j <= rowCount*3/4+rowCount; j++) {
            for (int i = 0; i < columnCount; i++) {
                // Each tile draws the name, then the ID 15 dp further right and 15 dp lower (20 dp
                // against 5 dp from the row top), each rotated about its own anchor point.
                drawText(canvas, oneText, i*horizontalInterval, DisplayUtil.dip2px(gContext, 5f) + j * verticalInterval, paint, angle);
                drawText(canvas, twoText, i*horizontalInterval + DisplayUtil.dip2px(gContext,15f),
                        textLineTwoInterval + j*verticalInterval, paint, angle);
            }
        }

        // Saving starts on a background thread with this same bitmap object, and the same object
        // is returned and then cached by the getters.
        saveWatermarkBitmap(bitmap);
        return bitmap;
    }

    private static String getCurrentLoginName() {
        return MainService.getCurrentName();
    }

    /**
     * The login ID is both the second watermark line and the prefix of every preference key and
     * file name in this class.
     */
    private static String getCurrentLoginNum() {
        return LoginUtil.getLoginUserId();
    }

    /** 将bitmap转换成指定大小 **/
    public static Bitmap scaleWithWH(Bitmap src, double w, double h) {
        // A zero target size or a null source returns the input unchanged, so the result can keep
        // the source's original dimensions.
        if (w == 0 || h == 0 || src == null) {
            return src;
        } else {
            // 记录src的宽高
            int width = src.getWidth();
            int height = src.getHeight();
            // 创建一个matrix容器
            Matrix matrix = new Matrix();
            // 计算缩放比例
            float sx = (float) (w / width);
            float sy = (float) (h / height);
            // 开始缩放
            matrix.postScale(sx, sy);
            // 创建缩放后的图片
            return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        }
    }

    /** 根据给定的角度值给指定的画布上写字 **/
    public static void drawText(Canvas canvas, String str, float x, float y, Paint mPaint, float angle){
        // Rotating about the anchor (x, y) and rotating back afterwards leaves the canvas matrix
        // as it was, so successive calls do not pile up rotation; an angle of 0 skips both
        // rotations.
        if (angle != 0) {
            // 这里的代码做用是旋转必须在有文字的情况下才启作用
            canvas.rotate(angle, x, y);// 旋转
        }
        canvas.drawText(str, x, y, mPaint);
        if (angle != 0) {
            // 叠加效果
            canvas.rotate(-angle, x, y);// 旋转
        }

    }

    /**
     * 设置背景的联系人账号
     * @param uri
     */
    public static void setRecipientUri(String uri) {
        recipientUri = uri;
    }

    /**
     * 设置背景类型
     * @param type
     */
    public static void setBackgroundType(int type) {
        backgroundType = type;
    }

    /**
     * 保存水印背景图
     * @param watermarkBitmap
     */
    public static void saveWatermarkBitmap(Bitmap watermarkBitmap) {
        if (watermarkBitmap == null) {
            return;
        }


        // Type 0 stores under the per-user key shared by all contacts; any other type stores under
        // a key that also holds the username from recipientUri, matching the key
        // getWatermarkCustomBgBitmap builds from its uri argument.
        if (backgroundType == 0) { //默认背景图
            String newStrKey;
            if (PreferenceUtil.checkIsCnLanguage()) {
                newStrKey = getCurrentLoginNum() + "watermark";
            } else {
                newStrKey = getCurrentLoginNum() + "watermark" + "_en";
            }

            final String saveDefaultFileName = newStrKey + "@default_watermark.jpg";
            UcsLog.d(TAG, "saveWatermarkBitmap saveDefaultFileName[" + saveDefaultFileName + "]");
            final String strKey = newStrKey;
            // The write and the preference update run off the calling thread at background
            // priority, and the key-to-file-name entry is written only after saveChatBgImage has
            // returned.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_BACKGROUND);
                    MainService.saveChatBgImage(watermarkBitmap, saveDefaultFileName);
                    if (!TextUtils.isEmpty("CheckChatBackgroud")
                            && !TextUtils.isEmpty(strKey)) {
                        PreferenceUtil.setStringValue(MainService.context, "CheckChatBackgroud",
                                0, strKey, saveDefaultFileName);
                    }

                    UcsLog.d(TAG,"============compressThread over=============");
                }
            });

        } else {
            String newStrKey;
            if (PreferenceUtil.checkIsCnLanguage()) {
                newStrKey = getCurrentLoginNum() + "_" + SystemUtil.getUsernameFromUriNumber(recipientUri);
            } else {
                newStrKey = getCurrentLoginNum() + "_" + SystemUtil.getUsernameFromUriNumber(recipientUri) + "_en";
            }

            final String saveCustomFileName = newStrKey + "@custom_watermark.jpg";
            UcsLog.d(TAG, "saveWatermarkBitmap saveCoustomFileName[" + saveCustomFileName + "]");
            final String strKey = newStrKey;
            // Same sequence as the default branch, recording the custom file name under the
            // per-contact key.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_BACKGROUND);
                    MainService.saveChatBgImage(watermarkBitmap, saveCustomFileName);
                    if (!TextUtils.isEmpty("CheckChatBackgroud")
                            && !TextUtils.isEmpty(strKey)) {
                        PreferenceUtil.setStringValue(MainService.context, "CheckChatBackgroud",
                                0, strKey, saveCustomFileName);
                    }
                    UcsLog.d(TAG,"============compressThread over=============");
                }
            });
        }
    }

    /**
     * 获取默认和自定义的水印背景图
     * @param context
     * @return
     */
    public static Bitmap getWatermarkDefaultBgBitmap(Context context) {
        Bitmap bitmap;
        String chatBgImgName = "";
        String newStrKey;
        // Must match the key saveWatermarkBitmap builds for type 0, including the "_en" suffix, or
        // a saved file is never found.
        if (PreferenceUtil.checkIsCnLanguage()){
            newStrKey = getCurrentLoginNum() + "watermark";
        }else {
            newStrKey = getCurrentLoginNum() + "watermark" + "_en";
        }
        UcsLog.d(TAG,"getWatermarkDefaultBgBitmap strKey["+newStrKey+"]");
        String chatBgImgPath = "";
        if(!SystemUtil.isNullOrEmpty("CheckChatBackgroud")) {
             // An absent entry yields the empty default, which selects the rebuild path below.
             chatBgImgName = PreferenceUtil.getStringValue(context, "CheckChatBackgroud",
                    0, newStrKey, "");
            chatBgImgPath = SystemUtil.getChatBgPath() + chatBgImgName;
        }
        UcsLog.d(TAG,"getWatermarkDefaultBgBitmap chatBgImgName["+chatBgImgName+"]");
        // With no saved name, the watermark is rebuilt from chatting_bg on every call and the
        // previous cached bitmap is replaced.
        if(TextUtils.isEmpty(chatBgImgName)) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatting_bg);
            // Set before the build so the result is saved under the default key that this method
            // reads on the next call.
            setBackgroundType(0);
            defaultWatermarkBitmap = createTextWatermark(context, bitmap);
            if (bitmap != null){
                bitmap.recycle();
            }
            return defaultWatermarkBitmap;
        }
        try {
            // A cached bitmap is returned as is; the file is decoded only when the cache is empty.
            if (defaultWatermarkBitmap == null) {
                defaultWatermarkBitmap = BitmapFactory.decodeFile(chatBgImgPath);
                // An entry whose file cannot be decoded is removed and the watermark rebuilt,
                // which saves a new file and writes the entry again.
                if (defaultWatermarkBitmap == null) {
                    PreferenceUtil.removeByKey(context, "CheckChatBackgroud",
                            0, newStrKey);
                    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.chatting_bg);
                    setBackgroundType(0);
                    defaultWatermarkBitmap = createTextWatermark(context, bitmap);
                    bitmap.recycle();
                }
            }
            return defaultWatermarkBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取对应账号匹配的自定义的水印背景图
     * @param context
     * @param uri
     * @return
     */
    public static Bitmap getWatermarkCustomBgBitmap(Context context, String uri) {
        Bitmap bitmap;
        String chatBgImgName = "";
        String newStrKey;
        if (PreferenceUtil.checkIsCnLanguage()){
            // Same layout as the key saveWatermarkBitmap uses for type 1, here derived from the
            // uri argument rather than recipientUri.
            newStrKey = getCurrentLoginNum() + "_"+ SystemUtil.getUsernameFromUriNumber(uri);
        }else {
            newStrKey = getCurrentLoginNum() + "_"+ SystemUtil.getUsernameFromUriNumber(uri)+"_en";
        }
        UcsLog.d(TAG,"getWatermarkCustomBgBitmap strKey["+newStrKey+"]");
        String chatBgImgPath = "";
        // An empty uri skips the lookup, so the method moves on to the contact's plain background
        // and then to the default.
        if(!SystemUtil.isNullOrEmpty(uri) && !SystemUtil.isNullOrEmpty("CheckChatBackgroud")) {
            chatBgImgName = PreferenceUtil.getStringValue(context, "CheckChatBackgroud",
                    0, newStrKey, "");
            chatBgImgPath = SystemUtil.getChatBgPath() + chatBgImgName;
        }
        UcsLog.d(TAG,"getWatermarkCustomBgBitmap chatBgImgName["+chatBgImgName+"]");
        if(SystemUtil.isNullOrEmpty(chatBgImgName)){
            // No saved watermark yet: the contact's plain custom background, if there is one, is
            // watermarked and saved as type 1.
            bitmap = checkCustomBgIsExist(context, uri);
            //没有自定义匹配则使用默认的
            if(bitmap != null) {
                setBackgroundType(1);
                customWatermarkBitmap = createTextWatermark(context, bitmap);
                bitmap.recycle();
                return customWatermarkBitmap;
            } else {
                return getWatermarkDefaultBgBitmap(context);
            }
        }
        try {
            // Unlike the default path, the cache here is always replaced and decoded again from
            // the file.
            customWatermarkBitmap = BitmapFactory.decodeFile(chatBgImgPath);
            // A stale entry is handled in two steps: rebuild from the plain custom background when
            // one exists, else drop the entry and return the default.
            if (customWatermarkBitmap == null) {
                bitmap = checkCustomBgIsExist(context, uri);
                if(bitmap != null) {
                    setBackgroundType(1);
                    customWatermarkBitmap = createTextWatermark(context, bitmap);
                    bitmap.recycle();
                } else {
                    PreferenceUtil.removeByKey(context, "CheckChatBackgroud",
                            0, newStrKey);
                    return getWatermarkDefaultBgBitmap(context);
                }
            }
            return customWatermarkBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 校验本地有没有自定义图片是否有对应uri的
     * @param context
     * @param uri
     * @return
     */
    private static Bitmap checkCustomBgIsExist(Context context, String uri) {
        String chatBgImgPath = "";
        String chatBgImgName = "";
        // uri is only checked for emptiness; the keys and paths below come from recipientUri.
        if(!SystemUtil.isNullOrEmpty(uri) && !SystemUtil.isNullOrEmpty("CheckChatBackgroud")) {
            // Looks first under the key from MainService.getNewChatBgKey, then under the bare
            // username key.
            chatBgImgName = PreferenceUtil.getStringValue(context, "CheckChatBackgroud",
                    0, MainService.getNewChatBgKey(recipientUri), "");
            // When a new-style entry exists, any old-style entry under the username is removed
            // along with its file, so only one copy remains.
            if(!SystemUtil.isNullOrEmpty(chatBgImgName)) {
                //新版本中有配置过则直接加载配置图片，并删除同步过去的旧文件
                String newChatBgKey = MainService.getNewChatBgKey(recipientUri);
                String username = SystemUtil.getUsernameFromUriNumber(recipientUri);
                chatBgImgPath = PreferenceUtil.getStringValue(context, "CheckChatBackgroud",
                        0, username, "");
                if(!SystemUtil.isNullOrEmpty(chatBgImgPath)) {
                    chatBgImgPath = MainService.getOldChatBgPath(chatBgImgPath);
                    MainService.removeOldChatBgKey(username);
                    MainService.delOldChatBg(chatBgImgPath);
                }
            } else {
                // Only an old-style entry exists: its file is copied to the new path and the new
                // file name recorded on a background thread, while this call still decodes the old
                // name from the chat background directory.
                chatBgImgName = PreferenceUtil.getStringValue(context, "CheckChatBackgroud",
                        0, SystemUtil.getUsernameFromUriNumber(recipientUri), "");
                if(!SystemUtil.isNullOrEmpty(chatBgImgName)) {
                    //直接同步到新的路经中
                    final String oldChatBgFilePath = MainService.getOldChatBgPath(chatBgImgName);
                    final String newChatBgFilePath = MainService.getNewChatBgPath(recipientUri);
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_BACKGROUND);
                            FileUtil.copyFileToFile(oldChatBgFilePath, newChatBgFilePath);

                            String newChatBgKey = MainService.getNewChatBgKey(recipientUri);
                            MainService.setNewChatBgFileName(newChatBgKey,newChatBgKey+".jpg");
                        }
                    });
                }
            }
            // Both branches resolve the name against SystemUtil.getChatBgPath().
            chatBgImgPath = SystemUtil.getChatBgPath() + chatBgImgName;
        }
        UcsLog.d(TAG, "checkCustomBgIsExist chatBgImgName["+chatBgImgName+"]");
        // null tells the callers that the contact has no plain custom background.
        if(SystemUtil.isNullOrEmpty(chatBgImgName)){
            return null;
        }
        try {
            return BitmapFactory.decodeFile(chatBgImgPath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除对应联系人的水印背景图
     * @param context
     * @param sessionId
     */
    public static void deleteCustomWatermarkBg(Context context, String sessionId) {
        // Both the plain and the "_en" variant are removed whatever the current language, because
        // a background may have been saved under either.
        String newStrKey = getCurrentLoginNum() + "_"+ SystemUtil.getUsernameFromUriNumber(sessionId);
        if(!SystemUtil.isNullOrEmpty(newStrKey) && !SystemUtil.isNullOrEmpty("CheckChatBackgroud")) {
            String keyUri = PreferenceUtil.getStringValue(context, "CheckChatBackgroud",
                    0, newStrKey, "");
            String chatBgImgPath = SystemUtil.getChatBgPath() + keyUri;

            File file = new File(chatBgImgPath);
            if(file.exists()) {
                file.delete();
                UcsLog.d(TAG, "deleteCustomWatermarkBg chatBgImgPath["+chatBgImgPath+"]");
            }
            // The preference entry is removed whether or not the file existed.
            PreferenceUtil.removeByKey(context, "CheckChatBackgroud",
                    0, newStrKey);
        }
        String newStrKey_en = getCurrentLoginNum() + "_"+ SystemUtil.getUsernameFromUriNumber(sessionId)+"_en";
        if(!SystemUtil.isNullOrEmpty(newStrKey_en) && !SystemUtil.isNullOrEmpty("CheckChatBackgroud")) {
            String keyUri = PreferenceUtil.getStringValue(context, "CheckChatBackgroud",
                    0, newStrKey_en, "");
            String chatBgImgPath = SystemUtil.getChatBgPath() + keyUri;

            File file = new File(chatBgImgPath);
            if (file.exists()) {
                file.delete();
                UcsLog.d(TAG, "deleteCustomWatermarkBg chatBgImgPath[" + chatBgImgPath + "]");
            }
            PreferenceUtil.removeByKey(context, "CheckChatBackgroud",
                    0, newStrKey_en);
        }
    }
    /**
     * 清除bitmap对象
     */
    public static void clearBitmapCache() {
        // The getters return these same objects, so any bitmap they handed out becomes unusable
        // after recycle; nulling the fields makes the next getter call decode or rebuild.
        if (defaultWatermarkBitmap != null) {
            defaultWatermarkBitmap.recycle();
            defaultWatermarkBitmap = null;
        }
        if (customWatermarkBitmap != null) {
            customWatermarkBitmap.recycle();
            customWatermarkBitmap = null;
        }
    }
}
