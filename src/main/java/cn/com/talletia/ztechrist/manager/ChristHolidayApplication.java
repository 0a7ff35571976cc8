/*
 * Holds the holiday banner session state (user number, token, language, version and the current
 * active topics) and links the topic manager with the host app through IOpenUrlInterface. init
 * stores the settings and requests topics. On success the raw list goes to the host as JSON, then
 * topics within their time window and not hidden by the user are kept and shown through
 * ChristMainActivity. Hide flags live in SharedPreferences keyed by user number plus topic id.
 * Opening a banner hands the host a TopicDataParam serialized as JSON.
 */
package cn.com.talletia.ztechrist.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.com.talletia.ztechrist.ChristMainActivity;
import cn.com.talletia.ztechrist.entity.TopicDataEntity;
import cn.com.talletia.ztechrist.entity.TopicDataParam;
import cn.com.talletia.ztechrist.entity.TopicEntity;
import cn.com.talletia.ztechrist.ifs.IOpenUrlInterface;
import cn.com.talletia.ztechrist.serverproxy.IGetNetTopicEntityCallBack;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 圣诞节
 */

public class ChristHolidayApplication {
    private final static String TAG="ChristHolidayApplication";
    private static ChristHolidayApplication instance=null;

    private String userNo;
    public String versionId="";//当前版本号
    private String token;
    private String languageString;
    /**
     * Current active topics. It stays null until init with a listener, a successful request or
     * getTopicEntitys fills it, and cleanCache and onDestroy set it back to null.
     */
    private List<TopicEntity> mTopicEntitys;
    public final static int IMG_SMALL_INDEX=0;
    public  final static int IMG_BIG_INDEX=1;
    public IOpenUrlInterface iOpenUrlInterface;
    private String url;
    private IGetBeginTopics iGetBeginTopics = new IGetBeginTopics() {
        @Override
        public void getTopics(List<TopicEntity> list) {
        }
    };

    public boolean isEn;
    /**
     * Returns the host's Context, or null when no listener is set. getFileDir and the preference
     * helpers use the result without checking it, so they need a listener in place first.
     */
    public Context getApplication() {
        if(iOpenUrlInterface != null) {
            return iOpenUrlInterface.getCurContext();
        }
        return null;
    }
    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLanguageString() {
        return languageString;
    }

    public void setLanguageString(String languageString) {
        this.languageString = languageString;
    }


    /**
     * 初始化圣诞节的全局对象
     */
    public void init(String userno,String token,String language,boolean isEn,String versionId){
        // This overload leaves the listener and the topic list as they were. A null or empty
        // versionId is stored as the empty string.
        this.isEn=isEn;
        this.versionId=TextUtils.isEmpty(versionId)?"":versionId;
        setUserNo(userno);
        setToken(token);
        setLanguageString(language);
        requestTopicInfo(false);

    }


    /**
     * 初始化圣诞节的全局对象
     */
    public void init(String userno,String token,String language,boolean isEn,String versionId,IOpenUrlInterface iOpenUrl){
        this.isEn=isEn;
        this.versionId=TextUtils.isEmpty(versionId)?"":versionId;
        // The listener is set before the request starts so that the request callbacks and
        // getApplication can reach the host.
        this.iOpenUrlInterface=iOpenUrl;
        mTopicEntitys=new ArrayList<TopicEntity>();
        setUserNo(userno);
        setToken(token);
        setLanguageString(language);
        requestTopicInfo(false);
    }

    /**
     * Asks the manager for fresh topics and reports the result to the host through the listener.
     * When at least one topic is active and not hidden, the held list is replaced with those
     * topics and they are displayed.
     */
    private void requestTopicInfo(boolean isShow){
        ChristHolidayManager.getInstance().getAndSaveNewTopicInfo(new IGetNetTopicEntityCallBack() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(List<TopicEntity> entities) {
                List<TopicEntity> tempEntityList = new ArrayList();
                if(iOpenUrlInterface != null) {
                    Gson gson = new Gson();
                    // The host receives every returned entity before filtering, including expired
                    // or hidden ones.
                    iOpenUrlInterface.onRequestSuccess(gson.toJson(entities));
                }

                if (entities != null && !entities.isEmpty()) {
                    int len = entities.size();
                    for (int i = 0; i < len; i++) {
                        TopicEntity topicEntity = entities.get(i);
                        boolean isBegin = isHolidayBegin(topicEntity.getStart(), topicEntity.getEnd());
                        // The key is the user number followed by the topic id. For example, user
                        // u1 and id 7 give the key u17.
                        boolean isHide = getPreferencesValue(getUserNo() + topicEntity.getId());
                        Log.i(TAG, "requestTopicInfo " + topicEntity.getName() + ", isBegin-->" + isBegin + ", isHide-->" + isHide);
                        if (isBegin && !isHide) {
                            tempEntityList.add(topicEntity);
                        }
                    }
                    // When no topic passes the filter, the held list is kept unchanged and nothing
                    // is displayed.
                    if(!tempEntityList.isEmpty()) {
                        if(mTopicEntitys == null) {
                            mTopicEntitys = new ArrayList<TopicEntity>();
                        }
                        // The list is cleared and refilled in place rather than replaced, so a
                        // caller still holding the reference from getTopicEntitys sees the new
                        // contents.
                        mTopicEntitys.clear();
                        mTopicEntitys.addAll(tempEntityList);
                        // The list is non-empty at this point, so display starts
                        // ChristMainActivity directly instead of requesting again.
                        display(getApplication());
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if(iOpenUrlInterface != null) {
                    // The failure message arrives through onRequestSuccess, so the host must tell
                    // a JSON topic array apart from an error string itself.
                    iOpenUrlInterface.onRequestSuccess(msg);
                }
            }
        });
    }


    /**
     * 本地返回
     * @return
     */
    public List<TopicEntity> getTopicEntitys() {
        // Falls back to the manager's locally saved topics for this user only when no list is
        // held. A non-null empty list is returned as it is.
        if(mTopicEntitys == null) {
            mTopicEntitys = ChristHolidayManager.getInstance().getLocalTopicInfo(getUserNo());
        }
        return mTopicEntitys;
    }

    /**
     * begin and end are millisecond timestamps written as decimal strings, and the window is
     * half-open. With begin 1000 and end 2000 the result is true at 1000 and at 1999 but false at
     * 2000. Empty or unparsable values give false.
     */
    public boolean isHolidayBegin(String begin,String end) {
        boolean isBegin=false;
        if(!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end)) {
            try {
                long startTime = Long.parseLong(begin);
                long endTime = Long.parseLong(end);
                long current=System.currentTimeMillis();
                if(current>=startTime && current<endTime) {//在假期内
                    isBegin=true;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isBegin;
    }

    /**
     * 关闭Banner
     * @param entity
     */
    public void closeTopic(TopicEntity entity) {
        // Only forwards the activity code and the topic name to the host. No hide flag is written
        // here.
        if(entity != null) {
            TopicDataEntity dataEntity = entity.getData();
            if(dataEntity != null) {
                if(iOpenUrlInterface != null) {
                    if(iOpenUrlInterface != null){
                        iOpenUrlInterface.closeTopic(dataEntity.getActivityCode(), entity.getName());
                    }
                }
            }
        }
    }

    /**
     * 打开Banner链接
     * @param entity
     */
    public void openLink(TopicEntity entity) {
        Context context = getApplication();
        String userNo = getUserNo();
        openImg(entity);
    }

    /**
     * Converts the data with TopicDataParam.conver and passes its JSON, the activity code and the
     * topic name to the host. Without data or a listener it does nothing.
     */
    private void openImg(TopicEntity entity) {
        if(entity != null) {
            TopicDataEntity dataEntity = entity.getData();
            if (dataEntity != null) {
                if (iOpenUrlInterface != null) {
                    Gson gson = new Gson();
                    TopicDataParam topicDataParam = TopicDataParam.conver(dataEntity);
                    iOpenUrlInterface.open(gson.toJson(topicDataParam), dataEntity.getActivityCode(), entity.getName());
                }
            }
        }
    }

    public void goToActivity(Context context,String userNo,TopicEntity topicEntity){

        try {
            // Needs data with an open parameter; otherwise no intent is sent.
            if(topicEntity != null && topicEntity.getData() != null && topicEntity.getData().getOpenParam() != null) {
                TopicDataParam topicDataParam = TopicDataParam.conver(topicEntity.getData());
                Gson gson = new Gson();
                // p carries the URL-encoded JSON of the open parameter only. EmployeeId is the
                // user number Base64-encoded twice by getBase64.
                String uriStr = "icenter://icenter.example/?p=" + URLEncoder.encode(gson.toJson(topicDataParam.getOpenParam()), "UTF-8") + "&" + "EmployeeId=" + getBase64(userNo) + "&from=iCenter";
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uriStr));
                // startActivity throws when nothing handles the URI. The catch below absorbs that
                // error as well as any encoding error.
                context.startActivity(intent);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Base64-encodes the UTF-8 bytes, then Base64-encodes that text again. For example, ab becomes
     * YWI= and then WVdJPQ==. Null or empty input returns the empty string.
     */
    public static String getBase64(String str) {
        String result = "";

        if (str != null) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        result = Base64.encodeToString(Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP).getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
                    } else {
                        // DEFAULT appends a line break, which the second pass also encodes. So ab
                        // gives YWI= plus a newline before the second round.
                        String sb_result = new String(Base64.encode(str.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT));
                        result = new String(Base64.encode(sb_result.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 显示
     */
    public void display(Context context){
        // With topics held it starts ChristMainActivity with them, and with none it requests
        // again. That request calls display only after storing a non-empty list, so the two
        // methods do not loop on empty results. A null context does nothing.
        if(context != null) {
            if(mTopicEntitys != null && !mTopicEntitys.isEmpty()) {
                ChristMainActivity.actionStart(context, mTopicEntitys);
            }else {
                requestTopicInfo(true);
            }
        }
    }

    /**
     * 获取文件夹路径
     * @return
     */
    public String getFileDir(){
        // For example, a files directory of /data/files gives /data/files/christholiday/.
        return getApplication().getFilesDir().getAbsolutePath()+HOLIDAY_FILE_DIR;
    }

    public void cleanCache(){
        ChristHolidayFileCacheUtils.deleteCacheFile();
        if(mTopicEntitys != null && !mTopicEntitys.isEmpty()) {
            mTopicEntitys.clear();
        }
        // Setting the field to null makes the next getTopicEntitys reload from the manager's local
        // store.
        mTopicEntitys=null;
        ChristHolidayApplication.cancel();
    }

    /**
     * 设置本地所有Banner关闭
     * @param isHideAll
     */
    @SuppressLint("LongLogTag")
    public void setADChristHideAllLocal(boolean isHideAll) {
        Log.e(TAG,"setADChristHideAllLocal--->");
        // Loads the locally saved topics when none are held, so flags can be written before any
        // request has succeeded.
        if(mTopicEntitys == null || mTopicEntitys.isEmpty()) {
            mTopicEntitys = getTopicEntitys();
        }
        if(mTopicEntitys != null && !mTopicEntitys.isEmpty() && !TextUtils.isEmpty(getUserNo())) {
            int len = mTopicEntitys.size();
            TopicEntity entity = null;
            for(int i=0;i<len;i++) {
                entity = mTopicEntitys.get(i);
                Gson gson = new Gson();
                Log.i(TAG,"setADChristHideAllLocal--->"+gson.toJson(entity));
                // Writes the same flag for every topic under the user-plus-id key that
                // requestTopicInfo reads. Nothing is written when the user number is empty.
                addOrModifyPreferences(getUserNo() + entity.getId(), isHideAll);
            }
        }
    }

    /**
     * 清空SharedPreferences里面的数据
     * @param fileName
     */
    public void cleanPreferences(String fileName) {
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously.
        SharedPreferences sp=getApplication().getSharedPreferences(fileName, 0);
        SharedPreferences.Editor editor=sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * SharedPreferences获取Boolean值
     * @param key
     * @return
     */
    public boolean getPreferencesValue( String key) {
        // Each key also names its own preferences file, so every flag lives in a separate file. A
        // missing key reads as false, which means the topic is not hidden.
        SharedPreferences sp=getApplication().getSharedPreferences(key, 0);
        return sp.getBoolean(key, false);
    }

    public void addOrModifyPreferences(String key, boolean value) {
        SharedPreferences sp=getApplication().getSharedPreferences(key, 0);
        SharedPreferences.Editor editor=sp.edit();
        editor.putBoolean(key, value);
        // commit finishes writing before it returns, so a following getPreferencesValue sees the
        // new value.
        editor.commit();
    }


    /**
     * Stops the manager, drops the topic list and clears the static instance reference.
     */
    public void onDestroy(){
        ChristHolidayManager.getInstance().onDestory();
        if(mTopicEntitys != null) {
            mTopicEntitys.clear();
            mTopicEntitys=null;
        }

        ChristHolidayApplication.cancel();
        instance=null;
    }

    public final static String HOLIDAY_FILE_DIR="/christholiday/";
    public static void cancel(){
    }

    public static void interval(long millseconds, IRxNext next){

    }
    public interface IRxNext {

        public void doNext(long number);
    }
}
