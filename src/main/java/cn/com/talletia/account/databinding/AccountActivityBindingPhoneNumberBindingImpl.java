/*
 * Keeps the phone-binding screen's views in step with a BindingPhoneViewModel and sends the user's
 * edits and clicks back to it. Five LiveData values of the view model are watched through observer
 * slots 0–4, and each change sets one bit in mDirtyFlags. requestRebind later runs
 * executeBindings, which snapshots and clears those bits and refreshes only the views whose inputs
 * changed. Bit 0x20 marks a new view model and 0x40 a full rebind; both sit in every refresh mask,
 * so either one re-reads all five values. Text typed into the two edit fields goes back to
 * verifyCode and userPhone, and the three click listeners call fetchVerifyCode, complete or
 * switchMode.
 */
package cn.com.talletia.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.account.BR;
import cn.com.talletia.account.R;

/**
 * Binds a layout whose view fields the superclass holds. It is also the listener behind the three
 * click wrappers, which pass their source id to _internalCallbackOnClick.
 */
public class AccountActivityBindingPhoneNumberBindingImpl extends AccountActivityBindingPhoneNumberBinding implements cn.com.talletia.account.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so this stays null and mapBindings has nothing to expand.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 7–11 of the bindings array for views that carry no binding
        // expression. Slots 0–6, as the constructor's casts show, hold the views that do.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bindingTopBar, 7);
        sViewsWithIds.put(R.id.code_login_content, 8);
        sViewsWithIds.put(R.id.code_login_username_layout, 9);
        sViewsWithIds.put(R.id.ic_clear, 10);
        sViewsWithIds.put(R.id.rootCodePwdView, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Click wrappers are built in the constructor with source ids 2, 3 and 1. The first full pass
     * attaches them to the next button, the email button and the send button.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener bindingPhoneEdCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into bindingViewModel.verifyCode
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(bindingPhoneEdCode);
            // bindingViewModel != null
            boolean bindingViewModelJavaLangObjectNull = false;
            // bindingViewModel.verifyCode
            androidx.lifecycle.MutableLiveData<java.lang.String> bindingViewModelVerifyCode = null;
            // bindingViewModelVerifyCode != null
            boolean bindingViewModelVerifyCodeJavaLangObjectNull = false;
            // bindingViewModel
            cn.com.talletia.account.viewmodel.BindingPhoneViewModel bindingViewModel = mBindingViewModel;



            // Works on the local copy taken above, so the null check and the later call see the
            // same view model even if the field is replaced meanwhile.
            bindingViewModelJavaLangObjectNull = (bindingViewModel) != (null);
            if (bindingViewModelJavaLangObjectNull) {




                bindingViewModelVerifyCode = bindingViewModel.getVerifyCode();

                bindingViewModelVerifyCodeJavaLangObjectNull = (bindingViewModelVerifyCode) != (null);
                if (bindingViewModelVerifyCodeJavaLangObjectNull) {




                    // Setting the LiveData feeds the slot 1 observer, which sets bit 0x2 and
                    // pushes the same text back into the field. That round trip stops at the text
                    // adapter's equality check in executeBindings.
                    bindingViewModelVerifyCode.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same write-back for the phone field: the text of bindingPhoneEdUsername goes into userPhone.
     * It is skipped when the view model or userPhone is null.
     */
    private androidx.databinding.InverseBindingListener bindingPhoneEdUsernameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back into bindingViewModel.userPhone
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(bindingPhoneEdUsername);
            // bindingViewModel
            cn.com.talletia.account.viewmodel.BindingPhoneViewModel bindingViewModel = mBindingViewModel;
            // bindingViewModel != null
            boolean bindingViewModelJavaLangObjectNull = false;
            // bindingViewModel.userPhone
            androidx.lifecycle.MutableLiveData<java.lang.String> bindingViewModelUserPhone = null;
            // bindingViewModelUserPhone != null
            boolean bindingViewModelUserPhoneJavaLangObjectNull = false;



            bindingViewModelJavaLangObjectNull = (bindingViewModel) != (null);
            if (bindingViewModelJavaLangObjectNull) {




                bindingViewModelUserPhone = bindingViewModel.getUserPhone();

                bindingViewModelUserPhoneJavaLangObjectNull = (bindingViewModelUserPhone) != (null);
                if (bindingViewModelUserPhoneJavaLangObjectNull) {




                    bindingViewModelUserPhone.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * All bits start set, so hasPendingBindings reports true before the first pass; the
     * constructor's invalidateAll then narrows the flags to 0x40.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    public AccountActivityBindingPhoneNumberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the bindings array, indices 0–11. It covers both the views with
        // expressions and the five listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AccountActivityBindingPhoneNumberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of observer slots, one for each LiveData that onFieldChange and
        // executeBindings handle.
        super(bindingComponent, root, 5
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (cn.com.talletia.account.util.PhoneEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[5]
            , (cn.com.talletia.zui.widgets.view.TopBar) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatButton) bindings[3]
            , (android.widget.LinearLayout) bindings[11]
            );
        // Clears the tags that mapBindings used to locate the bound views, so these views no
        // longer carry them.
        this.bindingCountdown.setTag(null);
        this.bindingEmailBtn.setTag(null);
        this.bindingPhoneEdCode.setTag(null);
        this.bindingPhoneEdUsername.setTag(null);
        this.bindingPhoneNextBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.phoneBindingSend.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback2 = new cn.com.talletia.account.generated.callback.OnClickListener(this, 2);
        mCallback3 = new cn.com.talletia.account.generated.callback.OnClickListener(this, 3);
        mCallback1 = new cn.com.talletia.account.generated.callback.OnClickListener(this, 1);
        // Schedules the first pass with bit 0x40. That pass attaches the listeners and text
        // watchers and reads every LiveData.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which drops bits already pending. Nothing is lost,
                // because 0x40 is in every refresh mask.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a pass is still due, including the lone 0x40 left after
            // construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.bindingViewModel is known here. Any other id returns false and leaves the
        // binding untouched, and a value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (BR.bindingViewModel == variableId) {
            setBindingViewModel((cn.com.talletia.account.viewmodel.BindingPhoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBindingViewModel(@Nullable cn.com.talletia.account.viewmodel.BindingPhoneViewModel BindingViewModel) {
        // The field is written before the bit is set, so the pass that follows reads the new view
        // model. Bit 0x20 is in all five refresh masks, so a swap re-reads every LiveData and
        // moves each observer slot onto the new model's values.
        this.mBindingViewModel = BindingViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.bindingViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings,
        // so slot n sets bit 1<<n. For example, a countdown change arrives as slot 2 and sets 0x4.
        // Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeBindingViewModelGetCodeEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeBindingViewModelVerifyCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBindingViewModelCountdown((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeBindingViewModelCompleteEnable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeBindingViewModelUserPhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBindingViewModelGetCodeEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> BindingViewModelGetCodeEnable, int fieldId) {
        // Only BR._all counts as a change to the whole LiveData. Any other fieldId returns false
        // and no rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBindingViewModelVerifyCode(androidx.lifecycle.MutableLiveData<java.lang.String> BindingViewModelVerifyCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBindingViewModelCountdown(androidx.lifecycle.MutableLiveData<java.lang.Integer> BindingViewModelCountdown, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * completeEnable is a read-only LiveData, so it only flows to the view and has no inverse
     * listener.
     */
    private boolean onChangeBindingViewModelCompleteEnable(androidx.lifecycle.LiveData<java.lang.Boolean> BindingViewModelCompleteEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBindingViewModelUserPhone(androidx.lifecycle.MutableLiveData<java.lang.String> BindingViewModelUserPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A change that arrives while this pass runs
        // sets fresh bits and asks for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.com.talletia.account.viewmodel.BindingPhoneViewModel bindingViewModel = mBindingViewModel;
        // 0x7f covers the five value bits plus 0x20 and 0x40. The view writes further down also
        // sit inside this check.
        if ((dirtyFlags & 0x7fL) != 0) {


            // read bindingViewModel.getCodeEnable
            boolean bindingViewModelGetCodeEnable = false;
            // read bindingViewModel.verifyCode
            java.lang.String bindingViewModelVerifyCode = null;
            // read bindingViewModel.countdown
            java.lang.Integer bindingViewModelCountdown = null;
            // read bindingViewModel.completeEnable
            boolean bindingViewModelCompleteEnable = false;
            // read bindingViewModel.userPhone
            java.lang.String bindingViewModelUserPhone = null;
            // read bindingViewModel.getCodeEnable
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> bindingViewModelGetCodeEnable2 = null;
            // read bindingViewModel.getCodeEnable.getValue()
            java.lang.Boolean bindingViewModelGetCodeEnableGetValue = null;
            // read bindingViewModel.verifyCode
            androidx.lifecycle.MutableLiveData<java.lang.String> bindingViewModelVerifyCode2 = null;
            // read bindingViewModel.countdown
            androidx.lifecycle.MutableLiveData<java.lang.Integer> bindingViewModelCountdown2 = null;
            // read Integer.toString(bindingViewModel.countdown)
            java.lang.String bindingViewModelCountdownJavaLangIntegerToStringBindingViewModelCountdown = null;
            // read bindingViewModel.completeEnable
            androidx.lifecycle.LiveData<java.lang.Boolean> bindingViewModelCompleteEnable2 = null;
            // read bindingViewModel.userPhone
            androidx.lifecycle.MutableLiveData<java.lang.String> bindingViewModelUserPhone2 = null;
            // read bindingViewModel.verifyCode.getValue()
            java.lang.String bindingViewModelVerifyCodeGetValue = null;
            // read bindingViewModel.countdown > 0
            boolean bindingViewModelCountdownInt0 = false;
            // read bindingViewModel.completeEnable.getValue()
            java.lang.Boolean bindingViewModelCompleteEnableGetValue = null;
            // read bindingViewModel.userPhone.getValue()
            java.lang.String bindingViewModelUserPhoneGetValue = null;
            // read bindingViewModel.countdown > 0 ? View.VISIBLE : View.GONE
            int bindingViewModelCountdownInt0Int8Int0 = 0;
            // read Integer.toString(bindingViewModel.countdown)+"s"
            java.lang.String bindingViewModelCountdownJavaLangStringS = null;
            // read bindingViewModel.countdown > 0 ? View.GONE : View.VISIBLE
            int bindingViewModelCountdownInt0Int0Int8 = 0;

            // Each group runs when its own value bit, 0x20 or 0x40 is set. The masks are 0x61 for
            // getCodeEnable, 0x62 for verifyCode, 0x64 for countdown, 0x68 for completeEnable and
            // 0x70 for userPhone.
            if ((dirtyFlags & 0x61L) != 0) {


                if((dirtyFlags & 0x61L) != 0) {
                    if(bindingViewModel != null) {
                        // read bindingViewModel.getCodeEnable
                        bindingViewModelGetCodeEnable2 = bindingViewModel.getGetCodeEnable();
                    }
                    // Points slot 0 at the current getCodeEnable LiveData, or passes null when
                    // there is no view model. Later changes then reach onFieldChange as
                    // localFieldId 0.
                    updateLiveDataRegistration(0, bindingViewModelGetCodeEnable2);


                    if (bindingViewModelGetCodeEnable2 != null) {
                        // read bindingViewModel.getCodeEnable.getValue()
                        bindingViewModelGetCodeEnableGetValue = bindingViewModelGetCodeEnable2.getValue();
                    }
                    // read bindingViewModel.getCodeEnable.getValue()
                    bindingViewModelGetCodeEnable = androidx.databinding.ViewDataBinding.safeUnbox(bindingViewModelGetCodeEnableGetValue);
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {


                if((dirtyFlags & 0x62L) != 0) {
                    if(bindingViewModel != null) {
                        // read bindingViewModel.verifyCode
                        bindingViewModelVerifyCode2 = bindingViewModel.getVerifyCode();
                    }
                    updateLiveDataRegistration(1, bindingViewModelVerifyCode2);


                    if (bindingViewModelVerifyCode2 != null) {
                        // read bindingViewModel.verifyCode.getValue()
                        bindingViewModelVerifyCodeGetValue = bindingViewModelVerifyCode2.getValue();
                    }
                    // read bindingViewModel.verifyCode.getValue()
                    bindingViewModelVerifyCode = bindingViewModelVerifyCodeGetValue;
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {


                if((dirtyFlags & 0x64L) != 0) {
                    if(bindingViewModel != null) {
                        // read bindingViewModel.countdown
                        bindingViewModelCountdown2 = bindingViewModel.getCountdown();
                    }
                    updateLiveDataRegistration(2, bindingViewModelCountdown2);


                    if (bindingViewModelCountdown2 != null) {
                        // read bindingViewModel.countdown.getValue()
                        bindingViewModelCountdown = bindingViewModelCountdown2.getValue();
                    }


                    // read bindingViewModel.countdown.getValue() > 0
                    bindingViewModelCountdownInt0 = (androidx.databinding.ViewDataBinding.safeUnbox(bindingViewModelCountdown)) > (0);
                    // read Integer.toString(bindingViewModel.countdown.getValue())
                    bindingViewModelCountdownJavaLangIntegerToStringBindingViewModelCountdown = java.lang.Integer.toString(androidx.databinding.ViewDataBinding.safeUnbox(bindingViewModelCountdown));
                if((dirtyFlags & 0x64L) != 0) {
                    // Records in the local copy of the flags which side of countdown > 0 was
                    // taken.
                    if(bindingViewModelCountdownInt0) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read bindingViewModel.countdown > 0 ? View.VISIBLE : View.GONE
                    bindingViewModelCountdownInt0Int8Int0 = ((bindingViewModelCountdownInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read Integer.toString(bindingViewModel.countdown.getValue())+"s"
                    bindingViewModelCountdownJavaLangStringS = bindingViewModelCountdownJavaLangIntegerToStringBindingViewModelCountdown+"s";
                    // read bindingViewModel.countdown > 0 ? View.GONE : View.VISIBLE
                    bindingViewModelCountdownInt0Int0Int8 = ((bindingViewModelCountdownInt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {


                if((dirtyFlags & 0x68L) != 0) {
                    if(bindingViewModel != null) {
                        // read bindingViewModel.completeEnable
                        bindingViewModelCompleteEnable2 = bindingViewModel.getCompleteEnable();
                    }
                    updateLiveDataRegistration(3, bindingViewModelCompleteEnable2);


                    if (bindingViewModelCompleteEnable2 != null) {
                        // read bindingViewModel.completeEnable.getValue()
                        bindingViewModelCompleteEnableGetValue = bindingViewModelCompleteEnable2.getValue();
                    }
                    // read bindingViewModel.completeEnable.getValue()
                    bindingViewModelCompleteEnable = androidx.databinding.ViewDataBinding.safeUnbox(bindingViewModelCompleteEnableGetValue);
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {


                if((dirtyFlags & 0x70L) != 0) {
                    if(bindingViewModel != null) {
                        // read bindingViewModel.userPhone
                        bindingViewModelUserPhone2 = bindingViewModel.getUserPhone();
                    }
                    updateLiveDataRegistration(4, bindingViewModelUserPhone2);


                    if (bindingViewModelUserPhone2 != null) {
                        // read bindingViewModel.userPhone.getValue()
                        bindingViewModelUserPhoneGetValue = bindingViewModelUserPhone2.getValue();
                    }
                    // read bindingViewModel.userPhone.getValue()
                    bindingViewModelUserPhone = bindingViewModelUserPhoneGetValue;
                }
            }
        if ((dirtyFlags & 0x64L) != 0) {

            // The countdown text and both visibilities change together, so the timer and the send
            // button trade places.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bindingCountdown, bindingViewModelCountdownJavaLangStringS);
            this.bindingCountdown.setVisibility(bindingViewModelCountdownInt0Int8Int0);
            this.phoneBindingSend.setVisibility(bindingViewModelCountdownInt0Int0Int8);
        }
        // Only invalidateAll sets this bit. Click listeners and text watchers are therefore
        // attached on the first pass and after a later invalidateAll, never on a view-model swap
        // alone.
        if ((dirtyFlags & 0x40L) != 0) {

            this.bindingEmailBtn.setOnClickListener(mCallback3);
            // Each text watcher carries only the inverse listener; the three other callbacks are
            // passed as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.bindingPhoneEdCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, bindingPhoneEdCodeandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.bindingPhoneEdUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, bindingPhoneEdUsernameandroidTextAttrChanged);
            this.bindingPhoneNextBtn.setOnClickListener(mCallback2);
            this.phoneBindingSend.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The adapter leaves the field alone when its text already matches. This keeps the
            // write-back from the inverse listener from resetting what the user is typing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bindingPhoneEdCode, bindingViewModelVerifyCode);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bindingPhoneEdUsername, bindingViewModelUserPhone);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            this.bindingPhoneNextBtn.setEnabled(bindingViewModelCompleteEnable);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.phoneBindingSend.setEnabled(bindingViewModelGetCodeEnable);
        }
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // bindingViewModel != null
        boolean bindingViewModelJavaLangObjectNull = false;
        // bindingViewModel
        cn.com.talletia.account.viewmodel.BindingPhoneViewModel bindingViewModel = mBindingViewModel;


        // sourceId is the id each wrapper was built with in the constructor. Every case does
        // nothing while no view model is set.
        switch(sourceId) {
            case 2: {
                // bindingViewModel != null
                bindingViewModelJavaLangObjectNull = (bindingViewModel) != (null);
                if (bindingViewModelJavaLangObjectNull) {


                    // Reached from the next button (id 2).
                    bindingViewModel.complete();
                }
                break;
            }
            case 3: {
                // bindingViewModel != null
                bindingViewModelJavaLangObjectNull = (bindingViewModel) != (null);
                if (bindingViewModelJavaLangObjectNull) {


                    // Reached from the email button (id 3).
                    bindingViewModel.switchMode();
                }
                break;
            }
            case 1: {
                // bindingViewModel != null
                bindingViewModelJavaLangObjectNull = (bindingViewModel) != (null);
                if (bindingViewModelJavaLangObjectNull) {


                    // Reached from the send button (id 1), which executeBindings hides while the
                    // countdown is above zero.
                    bindingViewModel.fetchVerifyCode();
                }
                break;
            }
        }
    }

}
