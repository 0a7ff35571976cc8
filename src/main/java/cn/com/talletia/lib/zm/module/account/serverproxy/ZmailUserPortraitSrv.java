/*
 * Chooses and shows a head image for a mail sender in an ImageView. setPortraitFromContact goes
 * through setPortrait, which picks bundled drawables for missing senders, external addresses and
 * groups, and passes internal addresses to setInternalMailPortrait. That method uses drawables for
 * meeting, public and group addresses and a system drawable for system or shared-mailbox local
 * parts. Otherwise it loads a server URL from ContactServerInfoProvider, built from a numeric
 * userId or from the local part plus .png. Every display call posts to the main looper and skips
 * loading when the context is a BaseAppActivity reported as finished.
 */
package cn.com.talletia.lib.zm.module.account.serverproxy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import cn.com.talletia.android.http.util.ThreadUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.app.base.activity.BaseAppActivity;
import cn.com.talletia.image.loader.DisplayerOptions;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.commonutils.BaseOperationUtil;
import cn.com.talletia.lib.zm.commonutils.CheckEmail;
import cn.com.talletia.lib.zm.commonutils.image.ImagerUtil;
import cn.com.talletia.lib.zm.entity.serverinfos.ContactServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.BaseEMailAccountSrv;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.UserPortraitVO;
import cn.com.talletia.lib.zm.module.account.ifs.IUserPortraitSrv;

import java.util.regex.Pattern;

/**
 * description：zmail实现
 *
 */
public class ZmailUserPortraitSrv extends BaseEMailAccountSrv implements IUserPortraitSrv {

    public ZmailUserPortraitSrv(EMailAccountInfo eMailAccountInfo){
        super(eMailAccountInfo);
    }

    /**
     * 设置联系人头像
     *
     * @param context 上下文
     * @param passMailSender 用户信息
     * @param userHeadlmg 头像控件
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void setPortraitFromContact(final Context context, final UserPortraitVO passMailSender,
                                       final ImageView userHeadlmg) {
        // Passes false, so external addresses get external_user_head_default rather than the
        // contact default avatar.
        setPortrait(context, passMailSender, userHeadlmg,false);
    }

    private void setPortrait(final Context context, final UserPortraitVO passMailSender,
                             final ImageView userHeadlmg,final boolean isUseContactDefault){
        if (passMailSender == null) {
            // 当sender为空的时候设置邮件默认头像
            displayRes(context, userHeadlmg, R.drawable.lv_user_head_default);
            return;
        }
        String email = passMailSender.getEmail();
        String name = passMailSender.getDisplayName();
        String userId = passMailSender.getUserId();
        if (BaseOperationUtil.objectValueIsNotEmpty(email)) {
            // 内部邮箱
            if (BaseOperationUtil.internalMailboxJudgment(email)) {
                setInternalMailPortrait(context, email, userId, name, userHeadlmg);
            } else {
                if(isUseContactDefault){
                    displayRes(context, userHeadlmg, R.drawable.ico_contact_default_avatar);
                }else{
                    displayRes(context, userHeadlmg, R.drawable.external_user_head_default);
                }
            }
        } else {
            // Without an email, the sender's name and user id are checked together for a group.
            email = passMailSender.getName();
            if (CheckEmail.isMyGroup(email,userId)) {
                displayRes(context, userHeadlmg, R.drawable.mygroup);
            } else {
                displayRes(context, userHeadlmg, R.drawable.lv_user_head_default);
            }
        }
    }

    private void setInternalMailPortrait(final Context context, String email,
                                         String userId,String name, final ImageView userHeadlmg) {
        // No image is set here when the display name is empty.
        if (BaseOperationUtil.objectValueIsNotEmpty(name)) {
            // The checks run in order, so a meeting address wins over public and group matches.
            if (CheckEmail.isEmeetingEmail(email)) {
                displayRes(context, userHeadlmg, R.drawable.meeting);
            } else if (CheckEmail.isPublicEmail(email)){
                displayRes(context, userHeadlmg, R.drawable.publicmail);
            } else if (CheckEmail.isGroupEmail(name)){
                displayRes(context, userHeadlmg, R.drawable.groupmail);
            } else {
                String headPortraitAddr;
                // A non-empty numeric userId takes priority and builds the head server URL;
                // otherwise the address local part is used.
                if (BaseOperationUtil.objectValueIsNotEmpty(userId) && CheckEmail.isNumeric(userId)) {
                    headPortraitAddr = ContactServerInfoProvider.urlHeadServer(geteMailAccountInfo(),userId);
                    LogTools.d("ZmailUserPortraitSrv","内部邮箱id不为空----头像地址---->" + headPortraitAddr + ", " + email);
                } else {
                    // Example: user@host gives user, while an address without @ is used whole.
                    int pos = email.indexOf("@");
                    if (pos >= 0) {
                        email = email.substring(0, pos);
                    }
                    //系统邮箱配置.  检查是否为系统邮箱和共享邮箱
                    Pattern APPLICATION = Pattern.compile("^im_(\\d){12}$");
                    Pattern BABYFACE = Pattern.compile("^im_rpt_(\\d){12}$");
                    Pattern SHAREDMAILBOX = Pattern.compile("^sharedmailbox(\\d){6}$");
                    // Example: im_ followed by 12 digits, im_rpt_ followed by 12 digits, or
                    // sharedmailbox followed by 6 digits shows systemdefault and skips the network
                    // load.
                    if (APPLICATION.matcher(email).matches() || BABYFACE.matcher(email).matches()
                            ||SHAREDMAILBOX.matcher(email).matches()) {
                        displayRes(context, userHeadlmg, R.drawable.systemdefault);
                        return;
                    }
                    // Example: the local part user becomes user.png, which is passed to
                    // urlSysHeadM1 to build the image address.
                    String headPortraturl = email + ".png";
                    headPortraitAddr = ContactServerInfoProvider.urlSysHeadM1(geteMailAccountInfo(),headPortraturl);
                }
                display(context, headPortraitAddr, userHeadlmg);
            }
        }
    }

    /**
     * 显示图片，使用默认的图片显示配置
     */
    public void displayRes(Context context, ImageView portraitImg, int imgResId){

        // Resource images use the app resource options, while URL images below use the user
        // options.
        display(context, imgResId, portraitImg, ImagerUtil.getAppResOptions());

    }

    /**
     * 显示image，使用统一的图片显示配置
     * @param uri 图片的uri格式地址
     */
    public void display(Context context, String uri, ImageView portraitImg){
        display(context, uri, portraitImg,ImagerUtil.getUserOptions());

    }

    /**
     * 显示image，使用调用者提供的图片显示配置
     */
    public void display(final Context context, final Integer imgResId, final ImageView portraitImg,final DisplayerOptions options){

        // Posts to the main looper. The load runs unless the context is a BaseAppActivity that
        // reports itself finished; a null or other context still loads.
        ThreadUtil.runInMainLooper(context, new Runnable() {
            @Override
            public void run() {
                if (!(null != context && context instanceof BaseAppActivity && ((BaseAppActivity) context).isAppActivityFinish())){
                    ImagerUtil.getImageLoader().displayImage(context, imgResId, portraitImg, options);
                }
            }
        });

    }

    /**
     * 显示image，使用调用者提供的图片显示配置
     */
    public void display(final Context context, final String uri, final ImageView portraitImg,final DisplayerOptions options){

        ThreadUtil.runInMainLooper(context, new Runnable() {
            @Override
            public void run() {
                // Same rule as the resource overload, written the other way round: load unless the
                // context is a finished BaseAppActivity.
                if((!(context instanceof BaseAppActivity) || !((BaseAppActivity) context).isAppActivityFinish())){
                    ImagerUtil.getImageLoader().displayImage(context, uri, portraitImg, options);
                }
            }
        });
    }
}
