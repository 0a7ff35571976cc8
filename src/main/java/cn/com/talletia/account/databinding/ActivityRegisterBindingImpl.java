/*
 * Keeps the register screen's views in sync with seven LiveData values on RegisterViewModel, and
 * sends the screen's clicks and text edits back to that model. mDirtyFlags is a bit set shared by
 * every path, guarded by synchronized(this). Bits 0x1–0x40 mark single LiveData changes, 0x80
 * marks a model swap and 0x100 marks a full refresh. LiveData observers (onFieldChange), the
 * setter and invalidateAll set bits and request a rebind. executeBindings then takes the bits,
 * re-reads and re-registers only the matching LiveData, and writes only the affected views. Click
 * callbacks with ids 1–4 and two text-change listeners read mRegisterViewModel when the event
 * fires and call into it.
 */
package cn.com.talletia.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.account.BR;
import cn.com.talletia.account.R;

/**
 * Implementing the callback Listener interface lets each OnClickListener created in the
 * constructor route back to _internalCallbackOnClick with its own source id.
 */
public class ActivityRegisterBindingImpl extends ActivityRegisterBinding implements cn.com.talletia.account.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that take no expressions to fixed slots in the bindings array.
        // Slots 0–7 go to the root and the bound views located by tag, and slots 8–18 go to the
        // views listed here. That makes 19 slots, matching the count passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.register_title_bar, 8);
        sViewsWithIds.put(R.id.icon_logo, 9);
        sViewsWithIds.put(R.id.register_title_text, 10);
        sViewsWithIds.put(R.id.login_username_layout, 11);
        sViewsWithIds.put(R.id.ic_clear, 12);
        sViewsWithIds.put(R.id.verify_box, 13);
        sViewsWithIds.put(R.id.register_check_box, 14);
        sViewsWithIds.put(R.id.register_policy_tv, 15);
        sViewsWithIds.put(R.id.login_more_layout, 16);
        sViewsWithIds.put(R.id.register_login_by_wx, 17);
        sViewsWithIds.put(R.id.register_login_by_qq, 18);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    /**
     * The four click listeners carry source ids 3, 2, 4 and 1 (mCallback9, 8, 10, 7). They are
     * installed on the register button, the agree-policy icon, the mode switch text and the
     * get-verify button. Because they are final and do not depend on the model, they are attached
     * only once.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener registerEdUsernameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on every text change of registerEdUsername. It copies the current text into
        // userPhone and does nothing if the model or its LiveData is null. The resulting LiveData
        // change sets bit 0x40 and writes the text back. TextViewBindingAdapter.setText skips text
        // equal to what is shown, so this round trip does not loop or reset the caret.
        @Override
        public void onChange() {
            // Inverse of registerViewModel.userPhone.getValue()
            //         is registerViewModel.userPhone.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerEdUsername);
            // localize variables for thread safety
            // registerViewModel
            cn.com.talletia.account.viewmodel.RegisterViewModel registerViewModel = mRegisterViewModel;
            // registerViewModel.userPhone
            androidx.lifecycle.MutableLiveData<java.lang.String> registerViewModelUserPhone = null;
            // registerViewModel != null
            boolean registerViewModelJavaLangObjectNull = false;
            // registerViewModel.userPhone != null
            boolean registerViewModelUserPhoneJavaLangObjectNull = false;



            // The model was copied into a local first, so a concurrent setRegisterViewModel cannot
            // swap it between this null check and the call below.
            registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
            if (registerViewModelJavaLangObjectNull) {


                registerViewModelUserPhone = registerViewModel.getUserPhone();

                registerViewModelUserPhoneJavaLangObjectNull = (registerViewModelUserPhone) != (null);
                if (registerViewModelUserPhoneJavaLangObjectNull) {




                    // MutableLiveData.setValue must run on the main thread. That holds here
                    // because TextWatcher callbacks are delivered on the UI thread.
                    registerViewModelUserPhone.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener registerEdVerifyCodeandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // The same two-way path for registerEdVerifyCode into verifyCode, ending in bit 0x1 and a
        // setText back onto the same field.
        @Override
        public void onChange() {
            // Inverse of registerViewModel.verifyCode.getValue()
            //         is registerViewModel.verifyCode.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerEdVerifyCode);
            // localize variables for thread safety
            // registerViewModel
            cn.com.talletia.account.viewmodel.RegisterViewModel registerViewModel = mRegisterViewModel;
            // registerViewModel.verifyCode
            androidx.lifecycle.MutableLiveData<java.lang.String> registerViewModelVerifyCode = null;
            // registerViewModel != null
            boolean registerViewModelJavaLangObjectNull = false;
            // registerViewModel.verifyCode != null
            boolean registerViewModelVerifyCodeJavaLangObjectNull = false;



            registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
            if (registerViewModelJavaLangObjectNull) {


                registerViewModelVerifyCode = registerViewModel.getVerifyCode();

                registerViewModelVerifyCodeJavaLangObjectNull = (registerViewModelVerifyCode) != (null);
                if (registerViewModelVerifyCodeJavaLangObjectNull) {




                    registerViewModelVerifyCode.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    public ActivityRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 19-entry array, using layout tags for slots
        // 0–7 and sViewsWithIds for slots 8–18. The private constructor then picks views from it
        // by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of LiveData observation slots, 0–6, that onFieldChange handles. Each
        // bindings[n] cast must match the view type found at that slot; for example, slot 1 is the
        // username PhoneEditText and slot 8 is the TopBar.
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatButton) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (cn.com.talletia.account.util.PhoneEditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (cn.com.talletia.zui.widgets.view.TopBar) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings used to locate these views, leaving each view's
        // tag free for other use.
        this.mboundView0.setTag(null);
        this.registerAgreePolicy.setTag(null);
        this.registerBtn.setTag(null);
        this.registerCountdown.setTag(null);
        this.registerEdUsername.setTag(null);
        this.registerEdVerifyCode.setTag(null);
        this.registerGetVerifyBtn.setTag(null);
        this.registerSwitchTv.setTag(null);
        // Attaches this binding to the root view so later lookups from that view can return it.
        setRootTag(root);
        // listeners
        mCallback9 = new cn.com.talletia.account.generated.callback.OnClickListener(this, 3);
        mCallback8 = new cn.com.talletia.account.generated.callback.OnClickListener(this, 2);
        mCallback10 = new cn.com.talletia.account.generated.callback.OnClickListener(this, 4);
        mCallback7 = new cn.com.talletia.account.generated.callback.OnClickListener(this, 1);
        // Called last, once all fields and listeners exist, so the first executeBindings can do a
        // full pass that installs them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which is enough because every mask tested in
                // executeBindings contains 0x100. For example, 0x181 & 0x100 is non-zero, so every
                // section runs, including the one-time listener setup.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while any bit is pending. The field starts at all ones and the constructor
        // leaves 0x100, so this is true until the first executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Generic entry used with BR ids. It returns false for any id other than
        // registerViewModel, which tells the caller this layout has no such variable.
        boolean variableSet = true;
        if (BR.registerViewModel == variableId) {
            setRegisterViewModel((cn.com.talletia.account.viewmodel.RegisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swapping the model sets 0x80, which is part of every section mask (0x181, 0x182, 0x184,
     * 0x188, 0x190, 0x1a0, 0x1c0). All seven LiveData are therefore re-read and re-registered on
     * the new model. 0x100 is not set, so the listeners stay as they are.
     */
    public void setRegisterViewModel(@Nullable cn.com.talletia.account.viewmodel.RegisterViewModel RegisterViewModel) {
        this.mRegisterViewModel = RegisterViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Notifies anything observing this binding's own properties, then schedules
        // executeBindings.
        notifyPropertyChanged(BR.registerViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Slots 0–6 map to bits 0x1,
        // 0x2, 0x4, 0x8, 0x10, 0x20 and 0x40 for verifyCode, getCodeEnable, isAgreed, countdown,
        // isPhoneMode, registerEnable and userPhone. Returning true makes the base class request a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeRegisterViewModelVerifyCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeRegisterViewModelGetCodeEnable((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeRegisterViewModelIsAgreed((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeRegisterViewModelCountdown((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeRegisterViewModelIsPhoneMode((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeRegisterViewModelRegisterEnable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeRegisterViewModelUserPhone((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRegisterViewModelVerifyCode(androidx.lifecycle.MutableLiveData<java.lang.String> RegisterViewModelVerifyCode, int fieldId) {
        // LiveData changes are reported with BR._all. Any other field id is ignored and returns
        // false, so no rebind follows.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterViewModelGetCodeEnable(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RegisterViewModelGetCodeEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterViewModelIsAgreed(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RegisterViewModelIsAgreed, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterViewModelCountdown(androidx.lifecycle.MutableLiveData<java.lang.Integer> RegisterViewModelCountdown, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterViewModelIsPhoneMode(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RegisterViewModelIsPhoneMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterViewModelRegisterEnable(androidx.lifecycle.LiveData<java.lang.Boolean> RegisterViewModelRegisterEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterViewModelUserPhone(androidx.lifecycle.MutableLiveData<java.lang.String> RegisterViewModelUserPhone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change that lands during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.String> registerViewModelVerifyCode = null;
        java.lang.String registerViewModelVerifyCodeGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> registerViewModelGetCodeEnable = null;
        boolean registerViewModelGetCodeEnableGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> registerViewModelIsAgreed = null;
        boolean registerViewModelIsAgreedGetValue = false;
        android.graphics.drawable.Drawable registerViewModelIsAgreedGetValueRegisterAgreePolicyAndroidDrawableIcCheckboxOnRegisterAgreePolicyAndroidDrawableIcCheckbox = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> registerViewModelCountdown = null;
        int registerViewModelCountdownGetValue = 0;
        java.lang.String registerViewModelCountdownGetValueJavaLangString = null;
        boolean registerViewModelCountdownGetValueInt0 = false;
        java.lang.String javaLangStringRegisterCountdown = null;
        int registerViewModelCountdownGetValueJavaLangStringLengthRegisterCountdownVISIBLEGONE = 0;
        int registerViewModelCountdownGetValueJavaLangStringLengthRegisterGetVerifyBtnAndroidVISIBLEGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> registerViewModelIsPhoneMode = null;
        boolean registerViewModelIsPhoneModeGetValue = false;
        java.lang.String registerViewModelIsPhoneModeGetValueRegisterSwitchTvRegisterByPhoneRegisterSwitchTvRegisterByMail = null;
        java.lang.String registerViewModelIsPhoneModeGetValueRegisterEdUsernameAndroidStringStrRegisterPhoneHintRegisterEdUsernameAndroidStringStrRegisterMailHint = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> registerViewModelRegisterEnable = null;
        boolean registerViewModelRegisterEnableGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> registerViewModelUserPhone = null;
        java.lang.String registerViewModelUserPhoneGetValue = null;
        // Reads the field once, so the whole pass uses one consistent model even if the setter
        // runs meanwhile.
        cn.com.talletia.account.viewmodel.RegisterViewModel registerViewModel = mRegisterViewModel;

        // 0x1ff covers all nine base bits, so this block is skipped only when nothing is dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each section's mask is its own LiveData bit plus 0x80 and 0x100. Here 0x181 means
            // verifyCode changed, the model changed or a full refresh was requested.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (registerViewModel != null) {
                        // read registerViewModel.verifyCode
                        registerViewModelVerifyCode = registerViewModel.getVerifyCode();
                    }
                    // Observes this LiveData on slot 0, replacing whatever slot 0 observed before.
                    // Passing null, when the model is null, drops the old observation.
                    updateLiveDataRegistration(0, registerViewModelVerifyCode);


                    if (registerViewModelVerifyCode != null) {
                        // read registerViewModel.verifyCode.getValue()
                        registerViewModelVerifyCodeGetValue = registerViewModelVerifyCode.getValue();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (registerViewModel != null) {
                        // read registerViewModel.getCodeEnable
                        registerViewModelGetCodeEnable = registerViewModel.getGetCodeEnable();
                    }
                    // safeUnbox turns a null LiveData or a null value into false, so a missing
                    // getCodeEnable leaves the get-verify button disabled.
                    updateLiveDataRegistration(1, registerViewModelGetCodeEnable);


                    // read registerViewModel.getCodeEnable.getValue()
                    registerViewModelGetCodeEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox((registerViewModelGetCodeEnable != null) ? registerViewModelGetCodeEnable.getValue() : null);
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (registerViewModel != null) {
                        // read registerViewModel.isAgreed
                        registerViewModelIsAgreed = registerViewModel.isAgreed();
                    }
                    // With slot 2 registered, the agreement flag picks the checkbox drawable. Null
                    // or false gives ic_checkbox and true gives ic_checkbox_on, both loaded from
                    // registerAgreePolicy's resources.
                    updateLiveDataRegistration(2, registerViewModelIsAgreed);


                    // read registerViewModel.isAgreed.getValue()
                    registerViewModelIsAgreedGetValue = androidx.databinding.ViewDataBinding.safeUnbox((registerViewModelIsAgreed != null) ? registerViewModelIsAgreed.getValue() : null);
                // The branch bits are ORed only into the local copy of the flags, so mDirtyFlags
                // and later passes are unaffected.
                if((dirtyFlags & 0x184L) != 0) {
                    if(registerViewModelIsAgreedGetValue) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read registerViewModel.isAgreed.getValue() ? @drawable/ic_checkbox_on : @drawable/ic_checkbox
                    registerViewModelIsAgreedGetValueRegisterAgreePolicyAndroidDrawableIcCheckboxOnRegisterAgreePolicyAndroidDrawableIcCheckbox = ((registerViewModelIsAgreedGetValue) ? (getDrawableFromResource(registerAgreePolicy, R.drawable.ic_checkbox_on)) : (getDrawableFromResource(registerAgreePolicy, R.drawable.ic_checkbox)));
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (registerViewModel != null) {
                        // read registerViewModel.countdown
                        registerViewModelCountdown = registerViewModel.getCountdown();
                    }
                    // Countdown drives three outputs. With a value of 5, the text is "5s", the
                    // countdown view is VISIBLE and the get-verify button is GONE. With 0, a
                    // negative value or null (unboxed to 0), the countdown view is GONE and the
                    // button is VISIBLE.
                    updateLiveDataRegistration(3, registerViewModelCountdown);


                    // read registerViewModel.countdown.getValue()
                    registerViewModelCountdownGetValue = androidx.databinding.ViewDataBinding.safeUnbox((registerViewModelCountdown != null) ? registerViewModelCountdown.getValue() : null);


                    // read String.valueOf(registerViewModel.countdown.getValue())
                    registerViewModelCountdownGetValueJavaLangString = java.lang.String.valueOf(registerViewModelCountdownGetValue);
                    // read registerViewModel.countdown.getValue() > 0
                    registerViewModelCountdownGetValueInt0 = (registerViewModelCountdownGetValue) > (0);
                // As above, these bits are set only in the local dirtyFlags and do not change
                // which views are written below.
                if((dirtyFlags & 0x188L) != 0) {
                    if(registerViewModelCountdownGetValueInt0) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }


                    // The "Ns" text is built and set even when the countdown view is hidden, so it
                    // already shows the right number when it next becomes visible.
                    javaLangStringRegisterCountdown = ((registerViewModelCountdownGetValueJavaLangString) + ("s"));
                    // read registerViewModel.countdown.getValue() > 0 ? View.VISIBLE : View.GONE
                    registerViewModelCountdownGetValueJavaLangStringLengthRegisterCountdownVISIBLEGONE = ((registerViewModelCountdownGetValueInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read registerViewModel.countdown.getValue() > 0 ? View.GONE : View.VISIBLE
                    registerViewModelCountdownGetValueJavaLangStringLengthRegisterGetVerifyBtnAndroidVISIBLEGONE = ((registerViewModelCountdownGetValueInt0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (registerViewModel != null) {
                        // read registerViewModel.isPhoneMode
                        registerViewModelIsPhoneMode = registerViewModel.isPhoneMode();
                    }
                    // True selects str_register_by_phone for the switch text and
                    // str_register_phone_hint for the username hint. False or null selects the
                    // mail strings.
                    updateLiveDataRegistration(4, registerViewModelIsPhoneMode);


                    // read registerViewModel.isPhoneMode.getValue()
                    registerViewModelIsPhoneModeGetValue = androidx.databinding.ViewDataBinding.safeUnbox((registerViewModelIsPhoneMode != null) ? registerViewModelIsPhoneMode.getValue() : null);
                // These branch bits also stay in the local flag copy and do not select which views
                // are written later.
                if((dirtyFlags & 0x190L) != 0) {
                    if(registerViewModelIsPhoneModeGetValue) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read registerViewModel.isPhoneMode.getValue() ? @string/str_register_by_phone : @string/str_register_by_mail
                    registerViewModelIsPhoneModeGetValueRegisterSwitchTvRegisterByPhoneRegisterSwitchTvRegisterByMail = ((registerViewModelIsPhoneModeGetValue) ? (registerSwitchTv.getResources().getString(R.string.str_register_by_phone)) : (registerSwitchTv.getResources().getString(R.string.str_register_by_mail)));
                    // read registerViewModel.isPhoneMode.getValue() ? @string/str_register_phone_hint : @string/str_register_mail_hint
                    registerViewModelIsPhoneModeGetValueRegisterEdUsernameAndroidStringStrRegisterPhoneHintRegisterEdUsernameAndroidStringStrRegisterMailHint = ((registerViewModelIsPhoneModeGetValue) ? (registerEdUsername.getResources().getString(R.string.str_register_phone_hint)) : (registerEdUsername.getResources().getString(R.string.str_register_mail_hint)));
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (registerViewModel != null) {
                        // read registerViewModel.registerEnable
                        registerViewModelRegisterEnable = registerViewModel.getRegisterEnable();
                    }
                    // registerEnable is exposed as read-only LiveData, so it is only observed, on
                    // slot 5, and never written from this binding.
                    updateLiveDataRegistration(5, registerViewModelRegisterEnable);


                    // read registerViewModel.registerEnable.getValue()
                    registerViewModelRegisterEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox((registerViewModelRegisterEnable != null) ? registerViewModelRegisterEnable.getValue() : null);
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (registerViewModel != null) {
                        // read registerViewModel.userPhone
                        registerViewModelUserPhone = registerViewModel.getUserPhone();
                    }
                    // userPhone is observed on slot 6. Its value stays null when the model or the
                    // LiveData is null, and setText then receives null.
                    updateLiveDataRegistration(6, registerViewModelUserPhone);


                    if (registerViewModelUserPhone != null) {
                        // read registerViewModel.userPhone.getValue()
                        registerViewModelUserPhoneGetValue = registerViewModelUserPhone.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x100L) != 0) {

                // Runs only on a full refresh. The listeners read mRegisterViewModel when a click
                // or edit happens, so a later model swap needs no reinstall.
                this.registerAgreePolicy.setOnClickListener(mCallback8);
                this.registerBtn.setOnClickListener(mCallback9);
                // Only the inverse-binding listener is passed, so each text change of
                // registerEdUsername triggers registerEdUsernameandroidTextAttrChanged and nothing
                // else.
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerEdUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerEdUsernameandroidTextAttrChanged);
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerEdVerifyCode, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerEdVerifyCodeandroidTextAttrChanged);
                this.registerGetVerifyBtn.setOnClickListener(mCallback7);
                this.registerSwitchTv.setOnClickListener(mCallback10);
        }
        // View writes happen only after every value has been computed, and each one uses the same
        // mask as its compute section. A view is touched only when one of its inputs changed.
        if ((dirtyFlags & 0x184L) != 0) {

                androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.registerAgreePolicy, registerViewModelIsAgreedGetValueRegisterAgreePolicyAndroidDrawableIcCheckboxOnRegisterAgreePolicyAndroidDrawableIcCheckbox);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

                // The register button is disabled whenever registerEnable is false, null or
                // absent.
                this.registerBtn.setEnabled(registerViewModelRegisterEnableGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

                // The countdown text and both visibilities are set together, so the countdown view
                // and the get-verify button are never shown at once.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerCountdown, javaLangStringRegisterCountdown);
                this.registerCountdown.setVisibility(registerViewModelCountdownGetValueJavaLangStringLengthRegisterCountdownVISIBLEGONE);
                this.registerGetVerifyBtn.setVisibility(registerViewModelCountdownGetValueJavaLangStringLengthRegisterGetVerifyBtnAndroidVISIBLEGONE);
        }
        if ((dirtyFlags & 0x190L) != 0) {

                // The hint and the switch label change together, so the username hint always
                // matches the mode named on the switch.
                this.registerEdUsername.setHint(registerViewModelIsPhoneModeGetValueRegisterEdUsernameAndroidStringStrRegisterPhoneHintRegisterEdUsernameAndroidStringStrRegisterMailHint);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerSwitchTv, registerViewModelIsPhoneModeGetValueRegisterSwitchTvRegisterByPhoneRegisterSwitchTvRegisterByMail);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

                // Writing userPhone back into the field completes the two-way loop that the
                // username text watcher starts.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerEdUsername, registerViewModelUserPhoneGetValue);
        }
        if ((dirtyFlags & 0x181L) != 0) {

                // The verify-code field is written from verifyCode, the other half of the loop its
                // text watcher starts.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerEdVerifyCode, registerViewModelVerifyCodeGetValue);
        }
        if ((dirtyFlags & 0x182L) != 0) {

                // Enabled state comes from getCodeEnable, while the countdown section controls
                // visibility. A visible button can therefore still be disabled.
                this.registerGetVerifyBtn.setEnabled(registerViewModelGetCodeEnableGetValue);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // registerViewModel
        cn.com.talletia.account.viewmodel.RegisterViewModel registerViewModel = mRegisterViewModel;
        // registerViewModel != null
        boolean registerViewModelJavaLangObjectNull = false;



        // sourceId comes from the listener that fired: 1 fetches the verify code, 2 agrees to the
        // policy, 3 is the next step and 4 switches mode. A click with no model set is ignored.
        switch(sourceId) {
            case 1: {
                registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
                if (registerViewModelJavaLangObjectNull) {



                    // Only this action receives the clicked view. The other three call the model
                    // with no arguments.
                    registerViewModel.fetchVerifyCode(callbackArg_0);
                }
                break;
            }
            case 2: {
                registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
                if (registerViewModelJavaLangObjectNull) {



                    registerViewModel.agreePolicy();
                }
                break;
            }
            case 3: {
                registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
                if (registerViewModelJavaLangObjectNull) {



                    registerViewModel.nextStep();
                }
                break;
            }
            case 4: {
                registerViewModelJavaLangObjectNull = (registerViewModel) != (null);
                if (registerViewModelJavaLangObjectNull) {



                    registerViewModel.switchMode();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
