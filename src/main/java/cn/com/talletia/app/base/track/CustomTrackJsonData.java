/*
 * Collects the device details and full-link text that AppCommonTracker serializes to JSON as an
 * event's custom data. The constructor reads the model, SDK level and device ID once per instance.
 * The full link is the connectField line of one or more tracking records, joined by newlines.
 */
package cn.com.talletia.app.base.track;

import android.os.Build;

import cn.com.talletia.android.track.util.DeviceInfoUtil;
import cn.com.talletia.framework.base.ContextProviderKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义跟踪上报jsondata数据
 * <pre>
 * SN	设备编号
 * T	手机型号
 * V	手机系统版本号
 * business	业务类型
 * {"T":"","V":"","SN":"","business":""}
 * </pre>
 */

public class CustomTrackJsonData {

    private String SN;// 设备编号
    private String T;//	手机型号
    private String V;//	手机系统版本号
    private String business;// 业务类型
    private String fulllink;// 子埋点
    // {"T":"","V":"","SN":"","business":"", "fulllink": "日志字段1\t日志字段2\t..."}
    //  多条日志追踪为：{"T":"","V":"","SN":"","business":"", "fulllink": "日志1\n日志2"}

    public CustomTrackJsonData() {
        this.T = Build.MODEL;
        this.V = String.valueOf(Build.VERSION.SDK_INT);
        // Requires the application context from ContextProviderKt to be available whenever an
        // instance is created.
        this.SN = DeviceInfoUtil.INSTANCE.getDeviceId(ContextProviderKt.context());
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getFullLink() {
        return fulllink;
    }

    /**
     * 设置子跟踪日志
     * @param fullLink
     */
    public void setFullLink(String fullLink) {
        this.fulllink = fullLink;
    }

    /**
     * 拼接子上报内容（日志基础内容）
     * @param trackEntity
     */
    public void setFullLink(AppTrackEntity trackEntity){
        // A null record leaves fulllink unchanged, which is null on a fresh object.
        if(trackEntity == null) return;

        List<AppTrackEntity> list = new ArrayList<>();
        list.add(trackEntity);

        setFullLinks(list);
    }

    public void setFullLinks(List<AppTrackEntity> fulllinks){
        // A null or empty list also leaves the previous value in place.
        if(fulllinks == null || fulllinks.isEmpty()) return;

        final StringBuffer sb = new StringBuffer();
        final int listSize = fulllinks.size();
        AppTrackEntity trackEntity;
        for(int counter = 0; counter < listSize; counter++){
            trackEntity = fulllinks.get(counter);
            if(trackEntity == null) continue;

            // Every non-null record except the last is followed by "\n", so two records give
            // "line1\nline2"; null records are skipped.
            if(listSize >= 1 && counter == listSize-1)
                sb.append(trackEntity.connectField().toString());
            else {
                sb.append(trackEntity.connectField().toString());
                sb.append("\n");
            }
        }

        setFullLink(sb.toString());
    }
}
