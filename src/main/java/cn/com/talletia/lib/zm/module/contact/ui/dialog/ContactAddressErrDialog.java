/*
 * A dialog that shows a contact error text with a single button that dismisses it, sized relative
 * to the screen.
 */
package cn.com.talletia.lib.zm.module.contact.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.talletia.app.base.dialog.AppDialog;
import cn.com.talletia.lib.zm.R;

public class ContactAddressErrDialog extends AppDialog {
	private TextView tvCommit;
	private TextView tvTip;

	public ContactAddressErrDialog(Context context) {
		super(context,R.style.menu_dialog);
		setContentView(R.layout.popup_contact_error);

		Window window = getWindow();
		window.setBackgroundDrawable(new BitmapDrawable());
		initViews();
		// The context must be an Activity, because it is cast to reach the display. On a 1080×1920
		// screen the window becomes 1026 wide and 1152 tall, with y set to 288.
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = (int) (d.getHeight() * 0.6); 
		p.width = (int) (d.getWidth() * 0.95); 
		p.y = (int) (d.getHeight() * 0.15);
		getWindow().setAttributes(p);
	}

	private void initViews() {
		tvCommit = (TextView) findViewById(R.id.tv_back);
		tvTip = (TextView) findViewById(R.id.tv_contact_error_info);
		tvCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactAddressErrDialog.this.dismiss();
			}
		});
	}

	/**
	 * Works any time after construction, because the constructor already ran initViews, which set
	 * tvTip.
	 */
	public void setTips(String info) {
		tvTip.setText(info);
	}
}
