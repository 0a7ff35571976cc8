/*
 * Groups the view and model contracts for account-bound screens. The view supplies both account
 * numbers and a Context, which BaseCalendarAccountCommonPresenter reads in attach.
 */
package cn.com.talletia.zmail.lib.calendar.base;

import android.content.Context;

import cn.com.talletia.app.base.mvp.AppBasePresenter;

public interface IMVPAccountContract {
     interface View extends AppBasePresenter.View{
          String getAccountNo();
          String getMainAccountNo();
          Context getContext();
     }
     interface Model  extends AppBasePresenter.Model{

     }
}
