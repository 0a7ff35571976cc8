/*
 * A bottom action sheet built in a fixed order: construct it, call builder(), set options, add
 * items, then show(). builder() inflates the layout and creates the dialog, and the title, cancel
 * and cancelable setters use these, so they need builder() to have run first. Each add method only
 * records an item in a list, in display order. show() then asks each item to attach its own views
 * to the content layout and shows the dialog. Items are inner classes and build their views from
 * this sheet's context.
 */
package cn.com.talletia.app.base.widget;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.app.base.dialog.AppDialog;
import cn.com.talletia.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ActionSheetDialog 弹出操作菜单
 *
 */
public class ActionSheetDialog implements IWidgetRelease {
    /**
     * Created on the first add, so it stays null when nothing is added, which addItems treats as
     * empty.
     */
    private List<SheetDialogItem> sheetItemList;

    private AppDialog dialog;
    private ScrollView sLayoutContent;
    private LinearLayout lLayoutContent;
    private TextView txtTitle;
    private TextView txtCancel;
    private Context context;
    /**
     * Used for the sheet's minimum width and the height cap for long lists.
     */
    private Display display;

    /**
     * Only the display is taken here; no views or dialog exist until builder() runs.
     */
    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before setTitle, setCancelText, setCancelable, setCanceledOnTouchOutside, show or
     * dismiss, which all use the fields it fills.
     */
    public ActionSheetDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_actionsheet, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayoutContent = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayoutContent = (LinearLayout) view
                .findViewById(R.id.lLayout_content);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtCancel = (TextView) view.findViewById(R.id.txt_cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel row closes the dialog directly; it reports nothing to any item
                // listener.
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new AppDialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity with zero x and y offsets keeps the window flush with the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * The color here is a color value passed straight to setTextColor, not a resource id.
     */
    public ActionSheetDialog setCancelText(int color, String text) {
        this.txtCancel.setTextColor(color);
        this.txtCancel.setText(text);
        return this;
    }

    public ActionSheetDialog setCancelText(String text) {
        this.txtCancel.setText(text);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The add methods below all just append to the list; views are attached later in show().
     */
    public ActionSheetDialog addSheetCheckBoxItem(CheckBoxSheetDialogItem item) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetDialogItem>();
        }
        sheetItemList.add(item);

        return this;
    }

    public ActionSheetDialog addSheetCheckBoxItem(String title, boolean isChecked, OnSheetDialogItemListener onSheetDialogItemListener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        CheckBoxSheetDialogItem checkBoxSheetDialogItem = new CheckBoxSheetDialogItem(title, isChecked, onSheetDialogItemListener);
        sheetItemList.add(checkBoxSheetDialogItem);

        return this;
    }

    public ActionSheetDialog addSheetItem(SheetDialogItem sheetDialogItem) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetDialogItem>();
        }
        sheetItemList.add(sheetDialogItem);

        return this;
    }

    /**
     * Any image value above zero makes the row's icon view visible.
     */
    public ActionSheetDialog addSheetCheckBoxItem(String title, boolean isChecked, int image, OnSheetDialogItemListener onSheetDialogItemListener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        CheckBoxSheetDialogItem checkBoxSheetDialogItem = new CheckBoxSheetDialogItem(title, isChecked, image, onSheetDialogItemListener);
        sheetItemList.add(checkBoxSheetDialogItem);

        return this;
    }

    public ActionSheetDialog addSheetTextItem(TextSheetDialogItem textSheetDialogItem) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetDialogItem>();
        }

        sheetItemList.add(textSheetDialogItem);

        return this;
    }

    public ActionSheetDialog addSheetTextItem(String sheetName, final OnDialogItemClickListener dialogItemClickListener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }

        sheetItemList.add(new TextSheetDialogItem(sheetName, dialogItemClickListener));

        return this;
    }

    /**
     * 底部弹窗 支持颜色
     *
     * @param sheetName               弹窗名字
     * @param textColor               文字颜色资源
     * @param dialogItemClickListener 点击事件
     * @return 当前弹窗
     */
    public ActionSheetDialog addSheetTextItem(String sheetName, int textColor, final OnDialogItemClickListener dialogItemClickListener) {
        // Unlike setCancelText, textColor here is a color resource id resolved through
        // ContextCompat.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }

        sheetItemList.add(new TextSheetDialogItem(sheetName, textColor, dialogItemClickListener));

        return this;
    }

    /**
     * Returns the new item instead of the sheet so its colors can be set, which ends the sheet's
     * call chain.
     */
    public TextDescSheetDialogItem addSheetTextDescItem(String title, String desc, final OnDialogItemClickListener dialogItemClickListener) {
        TextDescSheetDialogItem textSheetDialogItem = new TextDescSheetDialogItem(title, desc, dialogItemClickListener);

        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }

        sheetItemList.add(textSheetDialogItem);

        return textSheetDialogItem;
    }

    /** 添加item*/
    private void addItems() {
        // With no items the dialog still shows, with only its title and cancel parts.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        // 添加操作菜单
        int size = sheetItemList.size();

        // 高度控制
        if (sheetItemList.size() >= 7) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayoutContent
                    .getLayoutParams();
            params.height = display.getHeight() / 2;
            sLayoutContent.setLayoutParams(params);
        }

        int index = 0;
        for (SheetDialogItem sheetItem : sheetItemList) {
            // Items get their zero-based index and the total, e.g. 0..2 with size 3. So index <
            // count holds for each one, and each item draws its divider.
            sheetItem.addItem(lLayoutContent, index, size);
            index++;
        }
    }

    /** 显示Dialog*/
    public void show() {
        // Views are attached on each call to show, right before the dialog appears.
        addItems();
        dialog.show();
    }

    /** 消失dialog*/
    public void dismiss() {
        if (dialog.isShowing()) {
            // Uses cancel rather than dismiss, so the dialog's cancel handling runs too, and only
            // when it is showing.
            dialog.cancel();
        }
    }

    /** 是否正在显示*/
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public int getId() {
        // The hash code serves as the release id.
        return hashCode();
    }

    @Override
    public void onDestory() {
        // Releasing the sheet only closes it if open.
        dismiss();
    }


    /**
     * item显示的style
     */
    public enum SheetItemColor {
        /**
         * Each constant carries a hex color string; setName changes it for that constant
         * everywhere it is used.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** item接口*/
    public interface ISheetItemDialog {
        View getItemView();
    }

    /**
     * Has no methods; it only lets the checkbox listener share a common type.
     */
    public interface OnActionItemClickListener {
    }

    /** 点击事件*/
    public interface OnSheetDialogItemListener extends OnActionItemClickListener {
        /** checkbox选中回调*/
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    public interface OnDialogItemClickListener {
        void onClick(View view);
    }

    /** item*/
    public class SheetDialogItem implements ISheetItemDialog {
        View itemView;
        String title;

        public SheetDialogItem(String title) {
            this.title = title;
        }

        @Override
        public View getItemView() {
            return itemView;
        }

        /** 添加item*/
        public void addItem(ViewGroup viewGroup, int index, int count) {
        }
    }

    /**
     * 带checkBox的item
     */
    public class CheckBoxSheetDialogItem extends SheetDialogItem implements CompoundButton.OnCheckedChangeListener {
        TextView textView;
        CheckBox checkBox;
        ImageView icIcon;
        View viewLine;

        /**
         * Starting state given to the checkbox when init runs.
         */
        boolean isChecked = false;

        /**
         * Zero unless the icon constructor is used.
         */
        int iconId;

        private OnSheetDialogItemListener itemListener;

        public CheckBoxSheetDialogItem(String title, boolean isChecked, OnSheetDialogItemListener onSheetDialogItemListener) {
            super(title);
            this.itemListener = onSheetDialogItemListener;
            this.isChecked = isChecked;

            init();
        }



        public CheckBoxSheetDialogItem(String title, boolean isChecked, int iconId, OnSheetDialogItemListener onSheetDialogItemListener) {
            this(title, isChecked, onSheetDialogItemListener);

            this.iconId = iconId;
            this.isChecked = isChecked;

            // The delegated constructor already ran init with iconId 0. This second init inflates
            // a new row so the icon visibility reflects iconId.
            init();
        }

        private void init() {
            itemView = LayoutInflater.from(context).inflate(R.layout.dialog_actionsheet_item_view, null);

            textView = itemView.findViewById(R.id.tv_content);
            checkBox = itemView.findViewById(R.id.cb_select);
            icIcon = itemView.findViewById(R.id.iv_image);
            viewLine = itemView.findViewById(R.id.view_line);

            // The change listener is set before the initial setChecked, so the starting state can
            // reach itemListener if it differs from the layout's default.
            checkBox.setOnCheckedChangeListener(this);
            // Tapping anywhere on the row flips the checkbox, which in turn calls
            // onCheckedChanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox != null) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                }
            });

            textView.setText(title);
            checkBox.setChecked(isChecked);
            icIcon.setVisibility(iconId > 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (itemListener != null) {
                itemListener.onCheckedChanged(buttonView, isChecked);
            }
        }

        @Override
        public void addItem(ViewGroup viewGroup, int index, int count) {
            // With the values addItems passes, this branch always shows the divider.
            if (index < count) {
                viewLine.setVisibility(View.VISIBLE);
            } else {
                viewLine.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            viewGroup.addView(itemView, linearLayout);
        }

    }

    /**
     * 文字
     */
    public class TextSheetDialogItem extends SheetDialogItem {
        TextView textView;
        OnDialogItemClickListener listener;

        public TextSheetDialogItem(String title, OnDialogItemClickListener listener) {
            super(title);
            this.listener = listener;

            // No layout params are set here, so the parent's defaults apply when added; the color
            // constructor below fixes the height at 52 dp.
            textView = new TextView(context);
            textView.setText(title);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.public_background_image);
            textView.setTextColor(ContextCompat.getColor(context, R.color.Search_Edit));
        }

        public TextSheetDialogItem(String title, int textColor, OnDialogItemClickListener listener) {
            super(title);
            this.listener = listener;

            textView = new TextView(context);
            textView.setText(title);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.public_background_image);
            textView.setTextColor(ContextCompat.getColor(context, textColor));
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewsUtil.dip2px(context, 52f)));
        }

        @Override
        public void addItem(ViewGroup viewGroup, int index, int count) {
            // A null listener leaves the row clickable but doing nothing; a click does not close
            // the sheet.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });

            // 添加控件
            viewGroup.addView(textView);

            // 添加分割线
            if (index < count) {
                // A full-width, 1 px gray line added after the item.
                View viewLine = new View(context);
                viewLine.setBackgroundResource(R.color.grayc);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                viewLine.setLayoutParams(params);
                viewGroup.addView(viewLine);
            }
        }

    }

    /**
     * A two-line row with a title above a smaller description, centred in a 52 dp tall box; its
     * colors can be changed after adding through the returned item.
     */
    public class TextDescSheetDialogItem extends SheetDialogItem {
        OnDialogItemClickListener listener;
        String desc;
        TextView textView;
        TextView descView;
        LinearLayout container;

        public TextDescSheetDialogItem(String title, String desc, OnDialogItemClickListener listener) {
            super(title);
            this.desc = desc;
            this.listener = listener;

            container = new LinearLayout(context);
            textView = new TextView(context);
            textView.setText(title);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(ContextCompat.getColor(context, R.color.Search_Edit));
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            descView = new TextView(context);
            descView.setText(desc);
            descView.setTextSize(13);
            descView.setGravity(Gravity.CENTER_HORIZONTAL);
            descView.setTextColor(ContextCompat.getColor(context, R.color.Search_Edit));
            descView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            container.setBackgroundResource(R.drawable.public_background_image);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewsUtil.dip2px(context, 52f)));
            container.addView(textView);
            container.addView(descView);
            container.setGravity(Gravity.CENTER_VERTICAL);
        }

        public TextDescSheetDialogItem setTextColor(@ColorRes int textColor) {
            // Takes a color resource id and resolves it through the sheet's context.
            textView.setTextColor(ContextCompat.getColor(context, textColor));
            return this;
        }

        public TextDescSheetDialogItem setDescColor(@ColorRes int textColor) {
            descView.setTextColor(ContextCompat.getColor(context, textColor));
            return this;
        }

        @Override
        public void addItem(ViewGroup viewGroup, int index, int count) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });

            // 添加控件
            viewGroup.addView(container);

            // 添加分割线
            if (index < count) {
                View viewLine = new View(context);
                viewLine.setBackgroundResource(R.color.grayc);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                viewLine.setLayoutParams(params);
                viewGroup.addView(viewLine);
            }
        }

    }
}
