/*
 * Shows a floating long-press menu for a chat message in its own WindowManager window, placed
 * above or below the pressed bubble with a small arrow pointing at it. showLongClickMenu reads the
 * message's capability bit mask and may attach a SelectableTextHelper to the message or
 * translation text. It then sets which buttons are visible and what they do, sizes the window by
 * the visible button count, and computes x and y. The window is added invisible and is made
 * visible later from onMeasure. When the selection changes, the helper calls onTextSelected, which
 * leads to showMenu; showMenu rebuilds the button set for the selected text and repositions the
 * window. Button clicks hide the window and post a LongMenuClickEvent on EventBus, and every hide
 * posts a RemoveLongClickMenuEvent.
 */
package com.talletia.softda.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.commonutils.AppConfigUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.modules.message.event.LongMenuClickEvent;
import com.talletia.softda.modules.message.event.RemoveLongClickMenuEvent;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.util.Constants;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.LinkUtils;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.textselecthelper.OnSelectListener;
import com.talletia.softda.widget.textselecthelper.SelectableTextHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Being a FrameLayout lets the object itself be the window's root view, added to and removed from
 * the WindowManager directly. Implementing OnSelectListener lets the text selection helper report
 * selections back through onTextSelected.
 */
public class LongClickMenu extends FrameLayout implements OnSelectListener {
    private static final String TAG = "LongClickMenu";

    /**
     * Width of one button in dp, converted with dip2px when used. The window width is this value
     * times the visible count, capped at MAX_LINE_COUNT, plus dip2px(20).
     */
    private static final int EACH_MENU_WIDTH = 60; // 每一个菜单列宽度

    /**
     * Computed once, in pixels, when the class loads. It is compared with layoutParams.y, which is
     * derived from the bubble's y after the status bar height has been subtracted.
     */
    private static final int TOP_RANG = DisplayUtil.dip2px(50); // 距离屏幕顶部高度小于这个值时，窗口弹到聊天条目的底部，

    // 小图标距离菜单在边界上的距离
    private static final int MENU_MARGIN = 26;

    /**
     * Minimum gap, in dp, between a menu centred on the arrow and either screen edge. A centred
     * menu that would come closer than this is pinned to a side instead.
     */
    private static final int SHARK_BUTTON_MARGIN = 20; // 小图标底部距离边界的距离

    /**
     * Half the arrow's size in dp. It is subtracted from the bubble's centre x to get the arrow's
     * left edge, and it sets how far the menu overlaps the bubble vertically.
     */
    private static final int SHARK_HALF_HEIGHT = 8; // 小图标的一半高度

    /**
     * Width stops growing after this many visible buttons; 7 visible buttons give the same width
     * as 5.
     */
    private static final int MAX_LINE_COUNT = 5;

    // 转扬声器外部布局
    private RelativeLayout llTurnSpeaker;
    // 转扬声器文字
    private TextView tvTurnSpeaker;
    // 转扬声器播放状态
    private ImageView ivPlayer;
    // 复制
    private LinearLayout llCopy;
    // 收藏
    private LinearLayout llCollection;
    // 翻译
    private LinearLayout llTranslate;
    //置顶
    private LinearLayout llTop;
    // 删除
    private LinearLayout llDelete;
    // more与select切换
    private RelativeLayout llMore;
    // 转发
    private LinearLayout llForward;
    // 撤回
    private LinearLayout llRecall;
    // 全选
    private LinearLayout llSelectAll;

    // 翻译隐藏
    private LinearLayout llTranslateHide;

    // 音转文
    private LinearLayout llAudioToText;

    // 免打扰
    private RelativeLayout llSilent;

    // 指向被长按条目的小图标
    private ImageView ivSharkBottom;
    /**
     * Arrow shown when the menu sits below the bubble. ivSharkBottom is used when the menu sits
     * above it, and only one of the two is visible at a time.
     */
    private ImageView ivSharkTop;


    // 菜单布局
    private RelativeLayout rlMenus;
    // 长按菜单布局
    private RelativeLayout layoutWindow;

    // 被长按条目的宽度
    private int clickViewWidth;
    // 被长按条目的高度
    private int clickViewHeight;

    /**
     * Obtained in initWindow. It adds, updates and removes this view as a separate window.
     */
    private WindowManager wm;

    /**
     * Inflated menu root. setWindowPosition takes its measured height to decide vertical
     * placement.
     */
    private View mMenuView; // 菜单布局容器
    /**
     * Only its direct children that are VISIBLE are counted by getMenuCount, and that count drives
     * the window width.
     */
    private AutoLongMenu autoLongMenu; // 菜单布局容器

    /**
     * Shared window parameters. Width, x and y are rewritten on every show or reselection; flags,
     * format, gravity and height are set up in initWindow.
     */
    private WindowManager.LayoutParams layoutParams;
    /**
     * Becomes true only when setWindowPosition runs with showView true, which happens from
     * onMeasure, not from the show calls directly.
     */
    private boolean isShowing = false;

    private Context context;
    private SelectableTextHelper mSelectableTextHelper;

    /**
     * Message bound by the last showLongClickMenu call. Menu rules, click events and checkToHide
     * all read it.
     */
    private ImMessage message;
    private int srceenWidth; // 屏幕Width
    private String chatRoomUri;
    private String chatTag;
    /**
     * Copied into every LongMenuClickEvent; it is not used for anything else here.
     */
    private int index;
    /**
     * Stays -1 until showLongClickMenu runs, and showMenu returns early while it is -1. The values
     * 2 and 99 switch the capability lookup to getPubAccMsgLongMenuCapability.
     */
    private int mChatType = -1;
    /**
     * Lower bound for the menu, set through setBottomSide. If it is never set it stays 0, and the
     * bottom check then treats any menu placed below the bubble as covered.
     */
    private int editorLocationY;
    private int screenHeight; // 屏幕height
    /**
     * Bubble view whose size and location position the menu. It may be the parent of the view that
     * was pressed.
     */
    private View mClickView = null;
    /**
     * Filled by getLocationInWindow or getLocationOnScreen, then y is reduced by the status bar
     * height; setWindowPosition reads both entries.
     */
    int clickViewLocation[] = new int[2];
    private LinkUtils.OnBatchDeleteStateListener batchDeleteStateListener;
    /**
     * True when the pressed text is the translated content. It makes copy, forward and collect use
     * translateContent and selects the reduced translation menu.
     */
    private boolean isTranslateOnLongClick = false; //翻译消息的长按

    /**
     * Inflates the menu layout and adds it at full width, then sets up the window parameters. The
     * touch listener hides the menu when a touch lands outside the window.
     */
    public LongClickMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        screenHeight = DisplayUtil.getScreenHeight();
        srceenWidth = DisplayUtil.getScreenWidth();
        initWindow();
        mMenuView = createView();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mMenuView, layoutParams);
        // ACTION_OUTSIDE reaches this listener only because initWindow sets
        // FLAG_WATCH_OUTSIDE_TOUCH.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UcsLog.d(TAG, "showLongClickMenu onTouch=" + event);
                if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                    hideView();
                }
                // Returns false so touches are not consumed and still reach the menu's own
                // buttons.
                return false;
            }
        });
    }

    /**
     * Delegates through the two-argument constructor to the three-argument one, which already
     * inflates the menu. The window parameters and outside-touch listener are then assigned again
     * here.
     */
    public LongClickMenu(Context context) {
        this(context, null);
        this.context = context;
        screenHeight = DisplayUtil.getScreenHeight();
        srceenWidth = DisplayUtil.getScreenWidth();
        initWindow();
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UcsLog.d(TAG, "showLongClickMenu onTouch=" + event);
                if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                    hideView();
                }
                return false;
            }
        });
        UcsLog.d(TAG, "initWindow ...");
    }

    /**
     * Passes defStyleAttr 0 to the full constructor, which does all the setup.
     */
    public LongClickMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Inflates without attaching, since the constructor adds the view itself with its own layout
     * parameters. It caches every button and both arrows in fields so later methods can toggle
     * their visibility.
     */
    protected View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_long_click_menu, this, false);
        view.setVisibility(View.VISIBLE);
        layoutWindow = view.findViewById(R.id.rl_long_click_menu);
        rlMenus = view.findViewById(R.id.rl_menus);
        autoLongMenu = view.findViewById(R.id.auto_view_layout);
        llTurnSpeaker = view.findViewById(R.id.ll_menu_turn_speaker);
        tvTurnSpeaker = view.findViewById(R.id.tv_menu_turn_speaker);
        ivPlayer = view.findViewById(R.id.iv_hand_set);
        llCopy = view.findViewById(R.id.ll_menu_copy);
        llCollection = view.findViewById(R.id.ll_menu_collection);
        llTranslate = view.findViewById(R.id.ll_menu_translate);
        llTop = view.findViewById(R.id.ll_menu_top);
        llDelete = view.findViewById(R.id.ll_menu_delete);
        llMore = view.findViewById(R.id.ll_menu_more_select);
        llRecall = view.findViewById(R.id.ll_menu_recall);
        llDelete = view.findViewById(R.id.ll_menu_delete);
        llForward = view.findViewById(R.id.ll_menu_forward);
        llSilent = view.findViewById(R.id.ll_menu_silent);
        ivSharkBottom = view.findViewById(R.id.iv_shark_bottom);
        ivSharkTop = view.findViewById(R.id.iv_shark_top);
        llSelectAll = view.findViewById(R.id.ll_menu_select_all);
        llTranslateHide = view.findViewById(R.id.ll_menu_translate_hide);
        llAudioToText = view.findViewById(R.id.ll_menu_audio_to_text);
        return view;
    }

    /**
     * Builds the parameters used on every addView and updateViewLayout. Touches outside pass
     * through to the chat behind, and the window never takes focus, so the input field keeps it.
     */
    private void initWindow() {
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // 接收窗口外部的触摸事件，且不获取焦点
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Lets transparent areas of the layout, such as around the arrow, show the chat behind.
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // 悬浮窗默认显示以左上角为起始坐标
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // With LEFT|TOP gravity, layoutParams.x and y are offsets from the top-left corner, which
        // is what setWindowPosition computes.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
    }

    /**
     * Must be set before a menu click, because the value is read when the event is built.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Tag carried by both the click event and RemoveLongClickMenuEvent.
     */
    public void setChatTag(String tag) {
        this.chatTag = tag;
    }

    /**
     * Entry point for a long press. It binds the message, attaches text selection where the mask
     * allows, picks the button set, sizes the window and positions it. maxY is only forwarded to
     * the selection helper. The window is added hidden here; onMeasure reveals it.
     */
    public void showLongClickMenu(String chatRoomUri, int mChatType, ImMessage message, View mClickView, int maxY) {
        int longMenuShow;
        this.chatRoomUri = chatRoomUri;
        this.message = message;
        this.mChatType = mChatType;
        // Chat types 2 and 99 read the mask from getPubAccMsgLongMenuCapability with false or
        // true; every other type reads getLongMenuShow.
        if (mChatType == 2) {
            longMenuShow = message.getPubAccMsgLongMenuCapability(false);
        } else if (mChatType == 99) {
            longMenuShow = message.getPubAccMsgLongMenuCapability(true);
        } else {
            longMenuShow = message.getLongMenuShow();
        }

        // Lets a ChattingUI host keep a reference to the menu that is currently open.
        if (context instanceof ChattingUI) {
            ((ChattingUI) context).setLongClickMeun(this);
        }
        // Destroys and drops any helper left from a previous long press, so only one selection is
        // ever active.
        if (mSelectableTextHelper != null) {
            mSelectableTextHelper.destory();
            mSelectableTextHelper = null;
        }

        // Cleared for each long press; the branches below set it again when the pressed text is
        // translated content.
        isTranslateOnLongClick = false;
        // A RelativeLayout, or any view in chat types 2 and 99, is taken as the bubble itself.
        // Otherwise the pressed view's parent is used as the bubble for sizing and positioning.
        if (mClickView instanceof RelativeLayout || mChatType == 2 || mChatType == 99) {
            this.mClickView = mClickView;
            UcsLog.d(TAG, "clickView instanceof RelativeLayout");
        } else {
            this.mClickView = (View) mClickView.getParent();
        }
        // Audio-to-text needs both mask bit 0x4000 and the PSManager switch. Translation needs
        // only mask bit 0x800.
        boolean isShowConvertTxt = (((longMenuShow & 0x4000) != 0) && PSManager.getInstance().getConvertToTxtEnable());
        boolean isShowTranslate = (((longMenuShow & 0x800) != 0));
        // 展示音转文或翻译内容
        if (isShowTranslate || isShowConvertTxt) {
            // The pressed view is itself a TextView. It counts as translated text only when its id
            // is one of the two translation content ids.
            if (mClickView instanceof TextView) {
                TextView clickView = (TextView) mClickView;
                if (clickView.getId() == R.id.tvDialogueSendItemTranslateContent
                        || clickView.getId() == R.id.tvDialogueReceiveItemTranslateContent) {
                    isTranslateOnLongClick = true;
                }
                // When only audio-to-text is allowed, selection is attached only to translated
                // content; when translation is allowed, any pressed TextView gets selection.
                if ((isShowConvertTxt && isTranslateOnLongClick) || isShowTranslate) {
                    mSelectableTextHelper = new SelectableTextHelper.Builder(clickView,
                            isTranslateOnLongClick ? message.translateContent : message.content)
                            .setSelectedColor(context.getResources().getColor(R.color.selected_text_bg_color))
                            .setCursorHandleSizeInDp(20)
                            .setCursorHandleColor(context.getResources().getColor(R.color.cursor_handle_color))
                            .setChatRoomUri(chatRoomUri)
                            .setMaxY(maxY)
                            .setIsPubAcc((context instanceof ChattingUI))
                            .setImMessage(message)
                            .setBatchDeleteStateListener(batchDeleteStateListener)
                            .setIsTranslateMsg(isTranslateOnLongClick)
                            .build();

                    // This object serves as both listener arguments, so selection changes come
                    // back through onTextSelected. show(false) starts without selecting all text.
                    mSelectableTextHelper.setSelectListener(this, this);
                    mSelectableTextHelper.show(false);
                }
            } else {
                // The bubble was pressed rather than the text, so the message TextView is looked
                // up inside it. The send id is used for message type 1, the receive id for type 2,
                // and tv_msg for chat types 2 and 99.
                TextView textView = null;
                if (mChatType != 2 &&
                        mChatType != 99) {
                    if (message.type == 1) {
                        textView = (TextView) mClickView.findViewById(R.id.dialogueSendItemMessage);
                    } else if (message.type == 2) {
                        textView = (TextView) mClickView.findViewById(R.id.dialogueReceiveItemMessage);
                    }
                }else{
                    textView =(TextView)mClickView.findViewById(R.id.tv_msg);
                }
                // If no message text was found, the translation TextView is tried. Finding it
                // switches the menu to translation mode even if that view is not visible.
                if (textView == null) {
                    if (message.type == 1) {
                        textView = (TextView) mClickView.findViewById(R.id.tvDialogueSendItemTranslateContent);
                    } else if (message.type == 2) {
                        textView = (TextView) mClickView.findViewById(R.id.tvDialogueReceiveItemTranslateContent);
                    }
                    if (textView != null) {
                        isTranslateOnLongClick = true;
                    }
                }
                // Selection is attached only to a visible TextView. If there is none, the menu
                // still shows, with no helper.
                if (textView != null && textView.getVisibility() == View.VISIBLE) {
                    mSelectableTextHelper = new SelectableTextHelper.Builder(textView,
                            isTranslateOnLongClick ? message.translateContent : message.content)
                            .setSelectedColor(context.getResources().getColor(R.color.selected_text_bg_color))
                            .setCursorHandleSizeInDp(20)
                            .setCursorHandleColor(context.getResources().getColor(R.color.cursor_handle_color))
                            .setChatRoomUri(chatRoomUri)
                            .setMaxY(maxY)
                            .setIsPubAcc((context instanceof ChattingUI))
                            .setImMessage(message)
                            .setBatchDeleteStateListener(batchDeleteStateListener)
                            .setIsTranslateMsg(isTranslateOnLongClick)
                            .build();

                    mSelectableTextHelper.setSelectListener(this, this);
                    mSelectableTextHelper.show(false);
                }
            }
        }

        // Picks the reduced translation button set or the full mask-driven set. isTextChange is
        // false because nothing has been partially selected yet.
        if (isTranslateOnLongClick) {
            setMenuOfTranslate(longMenuShow, false);
        } else {
            setMenuCapability(longMenuShow, false);
        }

        // Must run after the button set is chosen, so it overrides the collection button, and
        // before getMenuCount, so the width matches what is shown.
        forbiddenMenu();
        setClickListener();

        int menuItemNum = getMenuCount();
        UcsLog.d(TAG, "showLongClickMenu getMenuCount()=" + menuItemNum);
        ViewGroup.LayoutParams layoutParams = rlMenus.getLayoutParams();

        this.layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        // Example: 3 visible buttons give dip2px(60) times 3 plus dip2px(20). 8 visible buttons
        // are counted as 5.
        if (menuItemNum <= MAX_LINE_COUNT) {
            this.layoutParams.width = DisplayUtil.dip2px(EACH_MENU_WIDTH) * menuItemNum + DisplayUtil.dip2px(20);
        } else {
            this.layoutParams.width = DisplayUtil.dip2px(EACH_MENU_WIDTH) * MAX_LINE_COUNT + DisplayUtil.dip2px(20);
        }

        rlMenus.setLayoutParams(layoutParams);
        rlMenus.setVisibility(VISIBLE);

        UcsLog.d(TAG, "showLongClickMenu mClickView id=" + this.mClickView);
        // The bubble's size and location are read now, so the bubble must already be laid out; a
        // view that has not been laid out reports 0 width and height.
        clickViewWidth = this.mClickView.getWidth();
        clickViewHeight = this.mClickView.getHeight();
        this.mClickView.getLocationInWindow(clickViewLocation);

        // The y value is moved to the same reference as layoutParams.y, which TOP_RANG and
        // editorLocationY are compared against.
        clickViewLocation[1] -= getStatusBarHeight();
        // UNSPECIFIED lets the menu report its natural height for the new button set before the
        // window exists. The sizes passed in are ignored in this mode.
        int widthSpec = MeasureSpec.makeMeasureSpec(mMenuView.getWidth(), MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(mMenuView.getHeight(), MeasureSpec.UNSPECIFIED);
        mMenuView.measure(widthSpec, heightSpec);
        int menuHeight = mMenuView.getMeasuredHeight();
        UcsLog.d(TAG, "showLongClickMenu getMeasuredHeight()==" + menuHeight);
        // showView false adds the window invisible. The onMeasure pass that follows recomputes the
        // position with the final height and makes it visible.
        setWindowPosition(menuHeight, false);
    }

    /**
     * Menu type codes follow the buttons: 1 silent, 2 speaker, 3 copy, 4 forward, 5 collect, 6
     * top, 7 recall, 8 translate, 9 more, 10 delete, 12 audio-to-text. In translation mode, copy,
     * forward and collect carry translateContent.
     */
    private void setClickListener() {
        if (isTranslateOnLongClick) {
            llCopy.setOnClickListener(new MenuClickListener(3, message.translateContent));
            llForward.setOnClickListener(new MenuClickListener(4, message.translateContent));
            llCollection.setOnClickListener(new MenuClickListener(5, message.translateContent, isTranslateOnLongClick));
        } else {
            llCopy.setOnClickListener(new MenuClickListener(3, message.content));
            // With no selection yet, forward carries no text in the event. showMenu later replaces
            // this listener with one carrying the selected text.
            llForward.setOnClickListener(new MenuClickListener(4));
            llCollection.setOnClickListener(new MenuClickListener(5, message.content, isTranslateOnLongClick));
        }
        llSilent.setOnClickListener(new MenuClickListener(1));
        llTurnSpeaker.setOnClickListener(new MenuClickListener(2));
        llTop.setOnClickListener(new MenuClickListener(6));
        llTranslate.setOnClickListener(new MenuClickListener(8));
        llMore.setOnClickListener(new MenuClickListener(9));
        llDelete.setOnClickListener(new MenuClickListener(10));
        llRecall.setOnClickListener(new MenuClickListener(7));
        // Re-shows the existing helper with everything selected, which triggers onTextSelected
        // again with the full text and so restores the full button set.
        llSelectAll.setOnClickListener(mView -> {
            if (mSelectableTextHelper != null) {
                mSelectableTextHelper.destory();
                mSelectableTextHelper.show(true);
            }
        });
        llAudioToText.setOnClickListener(new MenuClickListener(12));
    }

    /***
     * 菜单功能控制
     *
     * @param longMenuShow
     * @param isTextChange 是否只选择了部分文本，为true时隐藏撤回、转扬声器、删除、置顶、免打扰、翻译和more
     */
    public void setMenuCapability(int longMenuShow, boolean isTextChange) {
        // 复制
        if ((longMenuShow & 1) != 0) {
            // Each button below is set explicitly to VISIBLE or GONE, so every call fully replaces
            // the state left by an earlier message or selection. Partial selection (isTextChange)
            // also hides the buttons that act on the whole message.
            llCopy.setVisibility(VISIBLE);
        } else {
            llCopy.setVisibility(GONE);
        }

        // 全选
        if ((longMenuShow & 0x2000) != 0 && isTextChange) {
            // Select-all appears only after a partial selection and only if mask bit 0x2000 is
            // set.
            llSelectAll.setVisibility(VISIBLE);
        } else {
            llSelectAll.setVisibility(GONE);
        }

        // 转发
        if ((longMenuShow & 2) != 0) {
            llForward.setVisibility(VISIBLE);
        } else {
            llForward.setVisibility(GONE);
        }

        // 收藏
        if ((longMenuShow & 4) != 0 && AppConfigUtils.INSTANCE.getAccountType().equals("1")) {
            // Collect also requires account type "1" from AppConfigUtils. forbiddenMenu may hide
            // it again later.
            llCollection.setVisibility(VISIBLE);
        } else {
            llCollection.setVisibility(GONE);
        }

        // 撤回
        if ((longMenuShow & 8) != 0 && !isTextChange) {
            // Recall is allowed only by mask bit 8 and only while nothing is partially selected.
            llRecall.setVisibility(VISIBLE);
        } else {
            llRecall.setVisibility(GONE);
        }

        // 转扬声器
        if ((longMenuShow & 0x10) != 0 && !isTextChange) {
            llTurnSpeaker.setVisibility(VISIBLE);
            // The icon and label reflect MainService's speaker state at the moment the menu is
            // built, so the button offers to switch it the other way.
            if (!MainService.getSpeakerOff()) {
                ivPlayer.setImageResource(R.drawable.icon_menu_handset_play);
                tvTurnSpeaker.setText(R.string.turn_off_speaker);
            } else {
                ivPlayer.setImageResource(R.drawable.icon_menu_speaker_play);
                tvTurnSpeaker.setText(R.string.turn_on_speaker);
            }
        } else {
            llTurnSpeaker.setVisibility(GONE);
        }

        // 删除
        if ((longMenuShow & 0x20) != 0 && !isTextChange) {
            llDelete.setVisibility(VISIBLE);
        } else {
            llDelete.setVisibility(GONE);
        }

        // 置顶功能
        if ((longMenuShow & 0x100) != 0 && message.getChatType() == 1
                && GroupModuleDataCache.isValid(chatRoomUri) && !isTextChange) {
            // Top also requires message chat type 1 and a chat room that GroupModuleDataCache
            // reports as valid.
            llTop.setVisibility(VISIBLE);
        } else {
            llTop.setVisibility(GONE);
        }

        // 免打扰
        if ((longMenuShow & 0x200) != 0 && !isTextChange) {
            llSilent.setVisibility(VISIBLE);
        } else {
            llSilent.setVisibility(GONE);
        }

        // Only translateStatus values 0, 2 and 4 allow offering translation. Any other status
        // hides the translate button even when bit 0x800 is set.
        boolean translateContains = message.translateStatus == 0
                || message.translateStatus == 4
                || message.translateStatus == 2;
        // 翻译
        if ((longMenuShow & 0x800) != 0
                && !isTextChange
                && translateContains
                && Constants.TRANSLATE_MSG_ENABLE) {
            llTranslate.setVisibility(VISIBLE);
        } else {
            llTranslate.setVisibility(GONE);
        }

        // more
        if ((longMenuShow & 0x400) != 0 && !isTextChange) {
            llMore.setVisibility(VISIBLE);
        } else {
            llMore.setVisibility(GONE);
        }
        // 翻译隐藏按钮
        llTranslateHide.setVisibility(GONE);

        // 音转文
        if ((longMenuShow & 0x4000) != 0
                && PSManager.getInstance().getConvertToTxtEnable()) {
            // Audio-to-text uses the same status rule as translation: values 0, 2 and 4 show the
            // button.
            boolean audioTxtContains = message.translateStatus == 0
                    || message.translateStatus == 4
                    || message.translateStatus == 2;
            if (audioTxtContains) {
                llAudioToText.setVisibility(VISIBLE);
            } else {
                llAudioToText.setVisibility(GONE);
            }
        } else {
            llAudioToText.setVisibility(GONE);
        }
    }

    /***
     * 翻译下菜单定义
     *
     * @param longMenuShow
     * @param isTextChange
     */
    public void setMenuOfTranslate(int longMenuShow, boolean isTextChange) {
        // 复制
        llCopy.setVisibility(VISIBLE);
        // 转发
        llForward.setVisibility(VISIBLE);
        // 收藏
        if ((longMenuShow & 4) != 0 && AppConfigUtils.INSTANCE.getAccountType().equals("1")) {
            // In translation mode, copy and forward are always shown regardless of the mask; only
            // collect still checks bit 4 and the account type.
            llCollection.setVisibility(VISIBLE);
        } else {
            llCollection.setVisibility(GONE);
        }
        // 全选
        if (isTextChange) {
            // A partial selection shows select-all without the 0x2000 mask check and swaps out the
            // hide-translation button. Otherwise hide-translation is offered.
            llSelectAll.setVisibility(VISIBLE);
            llTranslateHide.setVisibility(GONE);
        } else {
            llSelectAll.setVisibility(GONE);
            llTranslateHide.setVisibility(VISIBLE);
        }

        // All whole-message actions are hidden for translated text, whatever the mask allows.
        llRecall.setVisibility(GONE);
        llTurnSpeaker.setVisibility(GONE);
        llDelete.setVisibility(GONE);
        llTop.setVisibility(GONE);
        llSilent.setVisibility(GONE);
        llTranslate.setVisibility(GONE);
        llMore.setVisibility(GONE);
        llAudioToText.setVisibility(GONE);
        // Hide-translation posts menu type 11. The listener is attached here because
        // setClickListener does not cover this button.
        llTranslateHide.setOnClickListener(new MenuClickListener(11));
    }

    /***
     * 音频转文字长按菜单定义
     *
     * @param longMenuShow
     * @param isTextChange
     */
    public void setMenuOfAudioText(int longMenuShow, boolean isTextChange) {
        // 复制
        if ((longMenuShow & 1) != 0) {
            // Copy, forward and collect follow the same mask bits as in setMenuCapability; every
            // other action is hidden below.
            llCopy.setVisibility(VISIBLE);
        } else {
            llCopy.setVisibility(GONE);
        }

        // 转发
        if ((longMenuShow & 2) != 0) {
            llForward.setVisibility(VISIBLE);
        } else {
            llForward.setVisibility(GONE);
        }

        // 收藏
        if ((longMenuShow & 4) != 0 && AppConfigUtils.INSTANCE.getAccountType().equals("1")) {
            llCollection.setVisibility(VISIBLE);
        } else {
            llCollection.setVisibility(GONE);
        }

        // 全选
        if (isTextChange) {
            // Select-all follows only isTextChange here, with no mask check.
            llSelectAll.setVisibility(VISIBLE);
        } else {
            llSelectAll.setVisibility(GONE);
        }

        llRecall.setVisibility(GONE);
        llTurnSpeaker.setVisibility(GONE);
        llDelete.setVisibility(GONE);
        llTop.setVisibility(GONE);
        llSilent.setVisibility(GONE);
        llTranslate.setVisibility(GONE);
        llMore.setVisibility(GONE);
        llAudioToText.setVisibility(GONE);
        // The hide-translation button is shown here but wired to menu type 12, the audio-to-text
        // code.
        llTranslateHide.setVisibility(VISIBLE);
        llTranslateHide.setOnClickListener(new MenuClickListener(12));
    }


    /**
     * May return null when no selectable text was found or after destorySelectableTextHelper.
     */
    public SelectableTextHelper getSelectableTextHelper() {
        return mSelectableTextHelper;
    }

    /**
     * Counts only visible direct children of autoLongMenu. Buttons must therefore be set to their
     * final visibility before this is called.
     */
    public int getMenuCount() {
        int count = 0;
        int childCount = autoLongMenu.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (autoLongMenu.getChildAt(i).getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Posts the removal event even when the window is not attached. The helper is kept and only
     * its cursor is hidden.
     */
    public void hideView() {
        UcsLog.d(TAG, "hideView ...");
        isShowing = false;
        EventBus.getDefault().post(new RemoveLongClickMenuEvent(chatTag));
        // A view added through WindowManager has a parent only while attached, so this avoids
        // removing a window that was never added or is already gone.
        if (this.getParent() != null) {
            wm.removeViewImmediate(LongClickMenu.this);
        }
        // Hides only the cursor handles; the helper stays referenced until the next long press or
        // destorySelectableTextHelper.
        if (mSelectableTextHelper != null)
            mSelectableTextHelper.hideCursor();
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Does nothing when no helper exists, so the menu stays open in that case. Otherwise it drops
     * the helper without destroying it and closes the menu.
     */
    public void destorySelectableTextHelper() {
        if (mSelectableTextHelper != null) {
            mSelectableTextHelper = null;
            hideView();
        }
    }

    /**
     * Carries the menu type plus any text and translation flag captured when the listener was
     * created, so a click reports the content that was selected at that time.
     */
    public class MenuClickListener implements OnClickListener {
        int menuType;
        String copyContent;
        boolean isTransLongClick;

        public MenuClickListener(int menuType) {
            this.menuType = menuType;
        }

        public MenuClickListener(int menuType, String copyContent) {
            this.menuType = menuType;
            this.copyContent = copyContent;
        }

        /**
         * @param menuType
         * @param copyContent
         * @param isTransLongClick 是否翻译长按
         */
        public MenuClickListener(int menuType, String copyContent, boolean isTransLongClick) {
            this.menuType = menuType;
            this.copyContent = copyContent;
            this.isTransLongClick = isTransLongClick;
        }

        @Override
        public void onClick(View v) {
            // The menu closes first, so the handler of the event never sees it still showing.
            LongClickMenu.this.hideView();

            // chatRoomUri and message are read from the outer menu at click time, so they belong
            // to the message most recently shown.
            LongMenuClickEvent longMenuClickEvent = new LongMenuClickEvent(chatRoomUri, message, menuType);
            longMenuClickEvent.setIndex(index);
            longMenuClickEvent.setChatTag(chatTag);
            longMenuClickEvent.copyContent = copyContent;
            longMenuClickEvent.isTrans_Long_Click = isTransLongClick;
            EventBus.getDefault().post(longMenuClickEvent);
        }
    }

    /**
     * Called by the selection helper after each selection change. It trims the text and passes it
     * on to showMenu.
     */
    @Override
    public void onTextSelected(View textView, CharSequence content) {
        String showContent = "";
        if (!TextUtils.isEmpty(content)) {
            showContent = content.toString().trim();
        }
        // For a group notice, a selection equal to the @all text followed by the content is mapped
        // back to the content alone. The notice then counts as fully selected and the
        // whole-message buttons stay available.
        if (message.isGroupNotice && (context.getString(R.string.str_at_all) + message.content).equals(showContent)) {
            showContent = message.content;
        }

        showMenu(showContent);
    }

    /**
     * Rebuilds the menu for the current selection. Copy, forward and collect are re-wired to carry
     * the selected text; the buttons are then re-chosen, the window re-sized and re-positioned.
     */
    public void showMenu(String selectedText) {
        // Ignores selection callbacks that arrive before showLongClickMenu has bound a bubble and
        // chat type.
        if (mClickView == null || -1 == mChatType) {
            return;
        }
        int longMenuShow;
        if (mChatType == 2) {
            longMenuShow = message.getPubAccMsgLongMenuCapability(false);
        } else if (mChatType == 99) {
            longMenuShow = message.getPubAccMsgLongMenuCapability(true);
        } else {
            longMenuShow = message.getLongMenuShow();
        }

        boolean isTextChange = false;
        if (isTranslateOnLongClick) {
            // A partial selection is any text different from the full source text. Selecting
            // "hello" in "hello world" gives true; selecting all of it gives false.
            isTextChange = !message.translateContent.equals(selectedText);
            llCopy.setOnClickListener(new MenuClickListener(3, selectedText));
            llForward.setOnClickListener(new MenuClickListener(4, selectedText));
            llCollection.setOnClickListener(new MenuClickListener(5, selectedText, isTranslateOnLongClick));
        } else {
            isTextChange = !message.content.equals(selectedText);
            llCopy.setOnClickListener(new MenuClickListener(3, selectedText));
            llForward.setOnClickListener(new MenuClickListener(4, selectedText));
            llCollection.setOnClickListener(new MenuClickListener(5, selectedText, isTranslateOnLongClick));
        }

        if (isTranslateOnLongClick) {
            setMenuOfTranslate(longMenuShow, isTextChange);
        } else {
            setMenuCapability(longMenuShow, isTextChange);
        }

        // An empty selection leaves nothing to copy, forward or collect, so those three buttons
        // are removed after the capability rules have run.
        if (TextUtils.isEmpty(selectedText)) {
            llForward.setVisibility(View.GONE);
            llCopy.setVisibility(View.GONE);
            llCollection.setVisibility(View.GONE);
        }

        // Applied again because setMenuCapability or setMenuOfTranslate may have just made collect
        // visible.
        forbiddenMenu();

        int menuItemNum = getMenuCount();
        UcsLog.d(TAG, "showMenu getMenuCount()=" + menuItemNum);

        ViewGroup.LayoutParams layoutParams = rlMenus.getLayoutParams();
        this.layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;

        if (menuItemNum <= MAX_LINE_COUNT) {
            this.layoutParams.width = DisplayUtil.dip2px(EACH_MENU_WIDTH) * menuItemNum + DisplayUtil.dip2px(20);
        } else {
            this.layoutParams.width = DisplayUtil.dip2px(EACH_MENU_WIDTH) * MAX_LINE_COUNT + DisplayUtil.dip2px(20);
        }

        rlMenus.setLayoutParams(layoutParams);
        rlMenus.setVisibility(VISIBLE);

        clickViewWidth = mClickView.getWidth();
        clickViewHeight = mClickView.getHeight();
        // The location is taken on screen here, whereas showLongClickMenu uses the window
        // location; the status bar is then subtracted in both cases.
        mClickView.getLocationOnScreen(clickViewLocation);
        // clickViewLocation获取布局距离屏幕顶部的距离，需要减去状态栏高度
        clickViewLocation[1] -= getStatusBarHeight();

        int widthSpec = MeasureSpec.makeMeasureSpec(mMenuView.getWidth(), MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(mMenuView.getHeight(), MeasureSpec.UNSPECIFIED);
        mMenuView.measure(widthSpec, heightSpec);
        int menuHeight = mMenuView.getMeasuredHeight();
        UcsLog.d(TAG, "showMenu getMeasuredHeight()==" + menuHeight);

        setWindowPosition(menuHeight, false);
    }

    /**
     * Computes x and y for the window from the bubble geometry and the menu height, places the
     * matching arrow, and adds or updates the window. The window ends visible only when showView
     * is true.
     */
    private void setWindowPosition(int menuHeight, boolean showView) {
        UcsLog.d(TAG, "setWindowPosition windowHeight=" + menuHeight);

        // The default is a horizontally centred menu. Example: screen 1080 and width 640 give x
        // 220.
        int menuX = (srceenWidth - this.layoutParams.width) / 2;

        // Left edge of the arrow: the bubble's centre x minus half the arrow size.
        int shartButtonX = clickViewLocation[0] + clickViewWidth / 2 - DisplayUtil.dip2px(SHARK_HALF_HEIGHT);
        // The centred menu is kept if the arrow falls inside it, away from its left edge by more
        // than dip2px(10) and from its right edge by more than MENU_MARGIN. Otherwise the menu is
        // moved.
        if (shartButtonX >= (this.layoutParams.width + menuX) - DisplayUtil.dip2px(MENU_MARGIN)
                || shartButtonX <= menuX + DisplayUtil.dip2px(10)) {

            // Tests whether a menu centred on the arrow would come within SHARK_BUTTON_MARGIN of
            // either screen edge. Example: arrow at 100 with width 640 gives 100 + dip2px(8) -
            // 320, which is below the margin.
            if (shartButtonX + DisplayUtil.dip2px(SHARK_HALF_HEIGHT) - this.layoutParams.width / 2 < DisplayUtil.dip2px(SHARK_BUTTON_MARGIN)
                    || shartButtonX + DisplayUtil.dip2px(SHARK_HALF_HEIGHT) + this.layoutParams.width / 2 > srceenWidth - DisplayUtil.dip2px(SHARK_BUTTON_MARGIN)) {

                // Pinning depends on message type: type 1 goes to the right edge minus dip2px(20),
                // type 2 to the left edge at the margin. Other types keep the centred x.
                int chatType = message.type;
                if (1 == chatType) {
                    menuX = srceenWidth - DisplayUtil.dip2px(20) - this.layoutParams.width;
                } else if (2 == chatType) {
                    menuX = DisplayUtil.dip2px(SHARK_BUTTON_MARGIN);
                }
            } else {
                // The menu is centred on the arrow's middle; there is room on both sides.
                menuX = shartButtonX + DisplayUtil.dip2px(SHARK_HALF_HEIGHT) - this.layoutParams.width / 2;
            }
        }
        this.layoutParams.x = menuX;

        // By default the menu sits above the bubble, with its bottom reaching dip2px(8) into the
        // bubble's top. Example: bubble top 600 and menu 200 give 400 + dip2px(8).
        this.layoutParams.y = clickViewLocation[1] - menuHeight + DisplayUtil.dip2px(SHARK_HALF_HEIGHT);
        // Too close to the top, so the menu moves below the bubble and overlaps its bottom edge by
        // the half arrow size.
        if (this.layoutParams.y < TOP_RANG) { // 条目顶部距离屏幕高度在TOP_RANG以内的，menu需要放在paopao的底部
            this.layoutParams.y = clickViewLocation[1] + clickViewHeight - DisplayUtil.dip2px(SHARK_HALF_HEIGHT);

            // 判断底部内容是否被键盘遮挡
            if (this.layoutParams.y + menuHeight > editorLocationY) {
                // If the editor top is in the upper three fifths of the screen and the bubble ends
                // above it, the menu stays below the bubble even though it overlaps the editor.
                if (editorLocationY < screenHeight * 3 / 5 && clickViewLocation[1] + clickViewHeight < editorLocationY) {
                    showTopShark(shartButtonX, menuX);
                } else {
                    int paddingControl = screenHeight - editorLocationY;
                    // Otherwise the menu is centred in the space from TOP_RANG down to
                    // editorLocationY, since screenHeight minus paddingControl equals
                    // editorLocationY. Example: editor 1500 and menu 200 give (1300 - TOP_RANG) /
                    // 2.
                    this.layoutParams.y = (screenHeight - TOP_RANG - paddingControl - menuHeight) / 2;
                    showBottomShark(shartButtonX, menuX);
                }
            } else {
                // The menu is below the bubble, so the upward arrow is used.
                showTopShark(shartButtonX, menuX);
            }
        } else {
            // The menu is above the bubble, so the downward arrow is used.
            showBottomShark(shartButtonX, menuX);
        }

        UcsLog.d(TAG, "setWindowPosition ,Menu.y=" + this.layoutParams.y + ",Menu.height=" + menuHeight + ",PaoPaoY=" + clickViewLocation[1] + ",PaoPaoHeight=" + clickViewHeight);
        // The first call adds the window; later calls only update its position and size.
        if (this.getParent() == null) {
            wm.addView(this, layoutParams);
        } else {
            wm.updateViewLayout(this, layoutParams);
        }
        // Always hidden first, so a window added from a show call stays invisible until onMeasure
        // calls again with showView true.
        setVisibility(INVISIBLE);

        // showView 为true时则显示View
        if (showView) {
            this.setVisibility(VISIBLE);
            isShowing = true;
        }

    }

    /**
     * The left margin is the arrow's x relative to the menu's left edge, so the arrow lines up
     * with the bubble's centre.
     */
    private void showTopShark(int shartButtonX, int menuX) {
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) ivSharkTop.getLayoutParams();
        imageLayoutParams.setMargins(shartButtonX - menuX, 0, 0, 0);
        ivSharkBottom.setVisibility(View.GONE);
        ivSharkTop.setVisibility(View.VISIBLE);
        ivSharkTop.setLayoutParams(imageLayoutParams);
    }

    /**
     * Same margin calculation as showTopShark, applied to the downward arrow.
     */
    private void showBottomShark(int shartButtonX, int menuX) {
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) ivSharkBottom.getLayoutParams();
        imageLayoutParams.setMargins(shartButtonX - menuX, 0, 0, 0);
        ivSharkBottom.setLayoutParams(imageLayoutParams);
        ivSharkBottom.setVisibility(View.VISIBLE);
        ivSharkTop.setVisibility(View.GONE);
    }

    /**
     * Sets the y below which the menu counts as covered, in the coordinates used for
     * layoutParams.y. It must be set before showing for the keyboard check to apply.
     */
    public void setBottomSide(int editorLocationY) {
        this.editorLocationY = editorLocationY;
    }

    /**
     * Reads the platform status_bar_height dimension, in pixels, through a resource lookup by
     * name.
     */
    private int getStatusBarHeight() {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = resources.getDimensionPixelSize(resourceId);
        return statusHeight;
    }

    /**
     * Each measure pass of the window recomputes the position from the freshly measured menu
     * height and makes the menu visible. This is how a window added invisible becomes visible.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int menuHeight = mMenuView.getMeasuredHeight();
        UcsLog.d(TAG, "onMeasure getMeasuredHeight=" + menuHeight);
        setWindowPosition(menuHeight, true);
    }

    /**
     * 根据messageId判断当前长按菜单绑定的消息是否需要隐藏
     *
     * @param messageId 消息id
     * @return boolean 是否隐藏该菜单
     */
    public boolean checkToHide(String messageId) {
        // Closes the menu only when it is bound to the message with the given id; otherwise it
        // leaves the menu open and returns false.
        if (message != null && message.messageId.equals(messageId)) {
            hideView();
            return true;
        }
        return false;
    }

    /**
     * Passed into each SelectableTextHelper built afterwards, so it must be set before
     * showLongClickMenu.
     */
    public void setBatchDeleteStateListener(LinkUtils.OnBatchDeleteStateListener listener) {
        batchDeleteStateListener = listener;
    }

    /**
     * Hides collect whenever PropertiesUtil reports chat as forbidden, overriding the capability
     * rules that ran before it.
     */
    public void forbiddenMenu() {
        if (PropertiesUtil.isForbiddenChat()) {
            llCollection.setVisibility(GONE);
        }
    }
}
