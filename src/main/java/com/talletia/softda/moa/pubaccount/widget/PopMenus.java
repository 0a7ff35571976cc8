/*
 * Builds and shows a popup of public-account submenu items. The constructor inflates the container
 * and adds one row per PubAccountMenuItem through setSubMenu. Each row's click goes to a
 * PubAccMenuClickListener that holds this PopMenus, so a tap on a leaf item can close the popup.
 * showAtLocation creates the PopupWindow and places it over the anchor view, so dismiss may be
 * called only after showAtLocation.
 */
package com.talletia.softda.moa.pubaccount.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgActivity;
import com.talletia.softda.sdk.ps.bean.PubAccountMenuItem;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;

public class PopMenus {
    private static final String TAG = "PopMenus";

    private Context context;
    private ArrayList<PubAccountMenuItem> menus;
    
    private View containerView;
    private LinearLayout llPopUpMenus;
    
    private PopupWindow popupWindow;
    private PubAccMsgActivity pubAccMsgAct;

    /**
     * Width of the area the popup is centred on. PubAccMenuClickListener passes the tapped view's
     * width plus 10.
     */
    private int width;
    private int height;

    public PopMenus(PubAccMsgActivity pubAccMsgAct, ArrayList<PubAccountMenuItem> menus, int width, int height) {
        this.pubAccMsgAct = pubAccMsgAct;
        this.context = pubAccMsgAct;
        this.menus = menus;
        this.width = width;
        this.height = height;
        UcsLog.d(TAG, "menus[" + menus + "] width[" + this.width + "] height["+ this.height +"]");
        containerView = LayoutInflater.from(context).inflate(R.layout.popmenus, null);
        llPopUpMenus = (LinearLayout) containerView.findViewById(R.id.layout_subcustommenu);
        llPopUpMenus.setFocusableInTouchMode(true);
        llPopUpMenus.setFocusable(true);

        // Errors while building rows are printed and swallowed, so the constructor still returns,
        // with whatever rows were added before the failure.
        try {
            setSubMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAtLocation(View render) {
        containerView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        UcsLog.d(TAG, "getMeasuredWidth["+ containerView.getMeasuredWidth() +"] getMeasuredHeight["
                + containerView.getMeasuredHeight() +"]");
        // The window takes the measured size of the filled container, so it fits the rows added in
        // the constructor.
        popupWindow = new PopupWindow(containerView,
        		containerView.getMeasuredWidth(),
        		containerView.getMeasuredHeight());
        // A background drawable together with outside-touchable and focusable lets a touch outside
        // the window or Back close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        int[] location = new int[2];
        render.getLocationOnScreen(location);
        int x = location[0];
        // y is the anchor's height, not a screen coordinate. With BOTTOM gravity it is an offset
        // from the screen bottom, so the popup's bottom edge sits that far above the bottom of the
        // screen.
        int y = render.getHeight();

        x -= 5;
        // Centres the popup on the anchor. Example: anchor at x=100 and 200 wide, so width=210,
        // with a 300-wide popup: radio=45 and x=100-5-45=50. The popup spans 50 to 350 and the
        // anchor 100 to 300, both centred at 200.
        int radio = (popupWindow.getWidth() - width) / 2;
        x -= radio;

        UcsLog.d(TAG, "x[" + x + "] y[" + y + "] popupWindow.getWidth()[" + popupWindow.getWidth()
                + "] width["+ width +"]");
        popupWindow.showAtLocation(render, Gravity.BOTTOM|Gravity.LEFT, x, y);
    }

    public void dismiss(){
    	popupWindow.dismiss();
    }
    
    private void setSubMenu() {
        // Clearing first keeps rows from doubling if this runs again on the same container.
        llPopUpMenus.removeAllViews();

        for (int i = 0; i < menus.size(); i++) {
            final PubAccountMenuItem item = menus.get(i);
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout subCustomMenuLayout = (LinearLayout) layoutInflater.inflate(
                    R.layout.pomenu_menuitem, null);
            subCustomMenuLayout.setFocusable(true);
            TextView tv = (TextView) subCustomMenuLayout.findViewById(R.id.tv_pop_menu_item);
            View line = subCustomMenuLayout.findViewById(R.id.v_pop_item_line);
            //if the current position is the last icon. set line invisible.
            if(i+1 == menus.size()){
                line.setVisibility(View.GONE);
            }
            if (MainService.isShowCNNameByLocaleAndVersionType()) {
                tv.setText(item.text);
            } else {
                tv.setText(item.textEn);
            }
            // Without an activity the rows still show but do nothing when tapped.
            if(null != pubAccMsgAct){
                subCustomMenuLayout.setOnClickListener(new PubAccMenuClickListener(pubAccMsgAct, item, PopMenus.this));
            }
            llPopUpMenus.addView(subCustomMenuLayout);
        }
        llPopUpMenus.setVisibility(View.VISIBLE);
    }
}
