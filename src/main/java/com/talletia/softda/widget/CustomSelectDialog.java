/*
 * Shows a list of choices in a dialog and reports the tapped row back through a callback. The
 * constructor inflates the layout, fills its list from an adapter built for the given type, and
 * listens for clicks. A click forwards the dialog type with a one-based row number, then closes
 * the dialog.
 */
package com.talletia.softda.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.softda.R;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.interfaces.CustomSelectedResultInterface;

public class CustomSelectDialog extends AlertDialog implements
		AdapterView.OnItemClickListener {
	private final static String TAG = "CustomSelectDialog";
	private Context mContext;
	private View mDialogView;
	
	private CustomSelectedResultInterface mResultInterface;
	private ListView mListView;
	private int miDialogType = 0;

	public CustomSelectDialog(Context context, CustomSelectedResultInterface resultInterface, int itype) {
		super(context);
		mContext = context;
		mResultInterface = resultInterface;
		miDialogType = itype; 
		mDialogView = LayoutInflater.from(mContext).inflate(R.layout.custom_select_dialog, null);
		
		mListView = (ListView)mDialogView.findViewById(R.id.select_listview);
		SelectListViewAdapter adapter = new SelectListViewAdapter(context, miDialogType);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		
		// Zero spacing on all four sides, so the inflated layout fills the dialog frame without
		// the default inset.
		setView(mDialogView, 0, 0, 0, 0);
	}
	
	public void showDialog() {
		show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		backWithSelectResult(position);
		dismiss();
	}
	
	private void backWithSelectResult(int position) {
		UcsLog.d(TAG, "[backWithSelectResult]");
		if (mResultInterface != null) {  
			// Row numbers are one-based: tapping the first row (position 0) reports 1. With no
			// callback set, a click only closes the dialog.
			mResultInterface.backWithSelectResult(miDialogType, position + 1);
		}
	}

}
