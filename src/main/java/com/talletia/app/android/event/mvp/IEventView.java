/*
 * Contract the event presenter drives: it receives event lists to show and supplies the context
 * used for data loading.
 */
package com.talletia.app.android.event.mvp;

import android.content.Context;

import cn.com.talletia.framework.base.mvp.ContractView;

import com.talletia.app.android.event.impl.EventInfo;

import java.util.List;

public interface IEventView extends ContractView {

    void setEventList(List<EventInfo> eventInfos);

    Context getContext();

}
