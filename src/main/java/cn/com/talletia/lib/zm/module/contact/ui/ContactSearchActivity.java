/*
 * A search screen that animates its top bar in, watches the search box and shows the no-result
 * panel, the result panel or neither. Each text change is trimmed. Non-empty text goes to
 * doSearch, which empties the result list and adapter, so the no-result panel appears; blank text
 * hides both panels. onResume repeats the last search and raises the keyboard. The cancel button
 * goes through finish, which plays the hide animation before finishThis closes the screen.
 */
package cn.com.talletia.lib.zm.module.contact.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.base.BaseZMAppActivity;
import cn.com.talletia.lib.zm.base.impl.SimpleAnimationListener;
import cn.com.talletia.lib.zm.commonutils.AnimUtil;
import cn.com.talletia.lib.zm.commonutils.image.ImagerUtil;
import cn.com.talletia.lib.zm.entity.dataentity.T_AL_AddressListInfo;
import cn.com.talletia.lib.zm.module.contact.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchActivity extends BaseZMAppActivity implements
		View.OnClickListener {

	private View rlTop;
	private EditText etSearch;
	private View tvCancel;
	private ContactAdapter adapter;
	private ListView lvList;

	private View rlSearchNoResult;
	private View llSearchHaveResult;

    //当前手机通讯录数据源
    private List<T_AL_AddressListInfo> contactListAll = new ArrayList<T_AL_AddressListInfo>();


    //搜索关键字联系人数据源
    private List<T_AL_AddressListInfo> contactListSearch = new ArrayList<T_AL_AddressListInfo>();

	// 最后输入内容的时间
	private long lastInputTime;
	/**
	 * Trimmed text from the last edit, kept so onResume can repeat the search; it stays null until
	 * the first edit.
	 */
	private String searchText;//最后输入的文字内容
	// 延迟搜索为500毫秒
	private final int searchDelay = 500; 

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_contact_search);
		super.initContentView();
	}

	@Override
	protected void findViews() {
		rlTop = ViewHelper.findById(this, R.id.csa_rl_top);
		this.etSearch = (EditText) ViewHelper.findById(this, R.id.contact_search_et_search);
		this.tvCancel = ViewHelper.findById(this, R.id.contact_search_tv_cancel);
		this.lvList = (ListView) ViewHelper.findById(this, R.id.contact_search_list);
		this.rlSearchNoResult = ViewHelper.findById(this, R.id.contact_search_rl_no_result);
		this.llSearchHaveResult = ViewHelper.findById(this, R.id.contact_search_ll_have_result);

	}

	@Override
	protected void initViews() {
        if (rlTop != null) {
            rlTop.setVisibility(View.VISIBLE);
            AnimUtil.showSearchAnim(mContext, rlTop);
        }

		this.adapter = new ContactAdapter(this, contactListSearch, false);
		this.lvList.setAdapter(adapter);
		//当界面快速滑动的时候停止显示图片
		ImagerUtil.pauseOnScroll(this, this.lvList);
		this.tvCancel.setOnClickListener(this);
        etSearch.addTextChangedListener(searchWatcher);
		super.initViews();
	}

    private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
            // Reads the box rather than s and trims it, so input of only spaces such as "   "
            // counts as empty and hides both panels instead of searching.
            searchText = etSearch.getText().toString().trim();
            if (!StringUtil.isEmpty(searchText)) {
                doSearch(searchText);
            } else {
                showNoSearch();
            }
        }
	};

	@Override
	protected void initData() {

		super.initData();
	}


	@Override
	public void finish() {
		// When hideSearchAnim returns true, hiding the keyboard and finishThis run from
		// onAnimationEnd. When it returns false, they run here at once, so the screen closes
		// either way.
		if (!AnimUtil.hideSearchAnim(mContext, rlTop, new SimpleAnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				ViewsUtil.hideSoftInputMethod(etSearch);
				finishThis();
			}
		})) {
			ViewsUtil.hideSoftInputMethod(etSearch);
			finishThis();
		}
	}

	private void finishThis() {
		// Calls super.finish() directly, since this class's finish() would start the hide
		// animation again; the exit transition becomes R.anim.not_move with no enter animation.
		super.finish();
		overridePendingTransition(0, R.anim.not_move);
	}

	@Override
	protected void onResume() {
        //如果有搜索文字内容，重新进行搜索
        if (!StringUtil.isEmpty(searchText)) {
            doSearch(searchText);
        }
        // Focus and the forced soft keyboard are requested 200 ms later from the view's queue,
        // after onResume has returned, on every resume.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch,InputMethodManager.SHOW_FORCED);
            }
        }, 200);
        super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ViewsUtil.hideSoftInputMethod(etSearch);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Cancel goes through the overridden finish so the top bar's hide animation plays before
		// the screen closes.
		if (viewId == R.id.contact_search_tv_cancel) {
			finish();
		}
	}


    /**
     * 清空搜索结果并刷新结果视图（当前不产生搜索结果）
     */
    private void doSearch(String searchKey) {
        // With a non-empty key, both the backing list and the adapter are emptied and the adapter
        // is notified. Because the list was just cleared, showNoResult always receives true here.
        if (!StringUtil.isEmpty(searchKey)) {
            this.contactListSearch.clear();
            this.adapter.clearAll();
            adapter.notifyDataSetChanged();
            showNoResult(this.contactListSearch.isEmpty());
        } else {
            this.contactListSearch.clear();
            this.adapter.clearAll();
            showNoResult(this.contactListSearch.isEmpty());
        }
    }


	/**
	 * Keeps exactly one of the two panels visible: true shows the no-result panel, false the
	 * result panel.
	 */
	private void showNoResult(Boolean isEmpty) {
		if(isEmpty) {
			llSearchHaveResult.setVisibility(View.GONE);
			rlSearchNoResult.setVisibility(View.VISIBLE);
		} else {
			rlSearchNoResult.setVisibility(View.GONE);
			llSearchHaveResult.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides both panels; it is used when the trimmed text is empty, so neither result state shows
	 * before anything is typed.
	 */
	private void showNoSearch() {
		llSearchHaveResult.setVisibility(View.GONE);
		rlSearchNoResult.setVisibility(View.GONE);
	}

}
