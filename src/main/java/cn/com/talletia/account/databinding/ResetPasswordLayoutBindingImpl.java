/*
 * Keeps a password-reset screen in sync with a ResetPasswordViewModel through Android data
 * binding. The view model's LiveData fields drive hint visibility, the error message text, the two
 * eye icons, the input types and whether the confirm button is enabled. Two inverse text listeners
 * write what the user types back into the password and confirm-password LiveData. A LiveData
 * change, a new view model or invalidateAll each set bits in mDirtyFlags; executeBindings later
 * takes and clears those bits and updates only the views whose inputs changed. Clicks on the two
 * eye icons and the confirm button come back through _internalCallbackOnClick, which calls
 * hidePwd, hideConfirmPwd or complete on the current view model.
 */
package cn.com.talletia.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.talletia.account.BR;
import cn.com.talletia.account.R;

/**
 * Binds the layout's views to a single variable, resetPasswordViewModel. It also receives the
 * click callbacks of the three listeners it creates, each tagged with a source id from 1 to 3.
 */
public class ResetPasswordLayoutBindingImpl extends ResetPasswordLayoutBinding implements cn.com.talletia.account.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 9 to 15 of the bindings array. These seven views have ids but no
        // bound expressions, and mapBindings uses this table to put each one in its slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.resetPwdTopBar, 9);
        sViewsWithIds.put(R.id.reset_pwd_content, 10);
        sViewsWithIds.put(R.id.tv_title, 11);
        sViewsWithIds.put(R.id.pwd_box, 12);
        sViewsWithIds.put(R.id.ic_clear_pwd, 13);
        sViewsWithIds.put(R.id.confirm_pwd_box, 14);
        sViewsWithIds.put(R.id.ic_clear_confirm, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Source id 1: attached to resetHidePwd in executeBindings and routed to hidePwd.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Source id 2: attached to registerHideConfirmPwd and routed to hideConfirmPwd.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    /**
     * Source id 3: attached to resetPwdConfirmBtn and routed to complete.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener resetEdConfirmPwdandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when resetEdConfirmPwd's text changes, once the 0x400 pass of executeBindings has
        // installed this listener through setTextWatcher. It copies the field's current text into
        // the view model's confirmPwd LiveData.
        @Override
        public void onChange() {
            // Inverse of resetPasswordViewModel.confirmPwd.get()
            //         is resetPasswordViewModel.confirmPwd.set((java.lang.String) callbackArg_0)
            java.lang.String resetPasswordViewModelConfirmPwdGet = (java.lang.String)androidx.databinding.adapters.TextViewBindingAdapter.getTextString(resetEdConfirmPwd);
            // resetPasswordViewModel
            cn.com.talletia.account.viewmodel.ResetPasswordViewModel resetPasswordViewModel = mResetPasswordViewModel;
            // resetPasswordViewModel.confirmPwd
            androidx.lifecycle.MutableLiveData<java.lang.String> resetPasswordViewModelConfirmPwd = null;
            // If no view model is set, or its confirmPwd LiveData is null, the typed text is
            // dropped and nothing is written.
            if (resetPasswordViewModel != null) {
                // resetPasswordViewModel.confirmPwd
                resetPasswordViewModelConfirmPwd = resetPasswordViewModel.getConfirmPwd();



                if (resetPasswordViewModelConfirmPwd != null) {
                    // read resetPasswordViewModel.confirmPwd.set((java.lang.String) callbackArg_0)
                    resetPasswordViewModelConfirmPwd.setValue(resetPasswordViewModelConfirmPwdGet);
                }
            }
        }
    };
    /**
     * Mirror of the confirm listener above, for resetEdPwd and the password LiveData. Both
     * listeners are installed together in the same 0x400 pass.
     */
    private androidx.databinding.InverseBindingListener resetEdPwdandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of resetPasswordViewModel.password.get()
            //         is resetPasswordViewModel.password.set((java.lang.String) callbackArg_0)
            java.lang.String resetPasswordViewModelPasswordGet = (java.lang.String)androidx.databinding.adapters.TextViewBindingAdapter.getTextString(resetEdPwd);
            // resetPasswordViewModel
            cn.com.talletia.account.viewmodel.ResetPasswordViewModel resetPasswordViewModel = mResetPasswordViewModel;
            // resetPasswordViewModel.password
            androidx.lifecycle.MutableLiveData<java.lang.String> resetPasswordViewModelPassword = null;
            // setValue triggers the password observer, which sets bit 0x20, and executeBindings
            // then pushes the same text back through TextViewBindingAdapter.setText. That adapter
            // skips text equal to what the field already shows, so the round trip ends after one
            // pass.
            if (resetPasswordViewModel != null) {
                // resetPasswordViewModel.password
                resetPasswordViewModelPassword = resetPasswordViewModel.getPassword();



                if (resetPasswordViewModelPassword != null) {
                    // read resetPasswordViewModel.password.set((java.lang.String) callbackArg_0)
                    resetPasswordViewModelPassword.setValue(resetPasswordViewModelPasswordGet);
                }
            }
        }
    };

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root view and fills a 16-slot array. Slots 9 to 15 come from
     * sViewsWithIds and the bound views in slots 0 to 8 from the layout's binding tags; the array
     * then goes to the private constructor.
     */
    public ResetPasswordLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ResetPasswordLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of observed LiveData slots, matching localFieldId 0 to 8 in
        // onFieldChange and the first argument of updateLiveDataRegistration. Each cast must match
        // the view type at that array index, or construction throws ClassCastException.
        super(bindingComponent, root, 9
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (cn.com.talletia.zui.widgets.view.TopBar) bindings[9]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tags on the bound views now that mapBindings has located them through those
        // tags.
        this.confirmPwdHint.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pwdErrorHint.setTag(null);
        this.pwdHint.setTag(null);
        this.registerHideConfirmPwd.setTag(null);
        this.resetEdConfirmPwd.setTag(null);
        this.resetEdPwd.setTag(null);
        this.resetHidePwd.setTag(null);
        this.resetPwdConfirmBtn.setTag(null);
        // Stores this binding as the root's tag so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        mCallback15 = new cn.com.talletia.account.generated.callback.OnClickListener(this, 1);
        mCallback16 = new cn.com.talletia.account.generated.callback.OnClickListener(this, 2);
        mCallback17 = new cn.com.talletia.account.generated.callback.OnClickListener(this, 3);
        // Requests the first full bind. Until executeBindings runs, no view shows view-model state
        // and no text watcher is installed.
        invalidateAll();
    }

    /**
     * Replaces every pending bit with 0x400 alone rather than OR-ing it in. That is enough because
     * 0x400 is in every section mask that executeBindings tests (0x601, 0x602 up to 0x701), so
     * every value is re-read. The text watchers and the confirm-button listener, which are guarded
     * by 0x400 alone, are set up again as well.
     */
    @Override
    public void invalidateAll() {
        // Uses this binding's monitor, the same lock that executeBindings and the field-change
        // handlers hold while touching mDirtyFlags.
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        // Schedules executeBindings rather than running it now. Bits set before it runs are all
        // handled in one pass, because executeBindings takes every pending bit at once.
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, including right after construction, since
     * invalidateAll leaves 0x400.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only BR.resetPasswordViewModel and then returns true. Any other id returns false and
     * changes nothing, and a value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.resetPasswordViewModel == variableId) {
            setResetPasswordViewModel((cn.com.talletia.account.viewmodel.ResetPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the view model before setting bit 0x200, which is in every section mask, so the next
     * executeBindings re-reads each LiveData from the new object and moves every observer
     * registration onto it. Null is accepted: the LiveData locals stay null, the registrations are
     * dropped and the booleans unbox to false. As a result the hints become GONE and the button is
     * disabled.
     */
    @Override
    public void setResetPasswordViewModel(@Nullable cn.com.talletia.account.viewmodel.ResetPasswordViewModel ResetPasswordViewModel) {
        this.mResetPasswordViewModel = ResetPasswordViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        // notifyPropertyChanged tells any observers of this binding that the variable changed, and
        // requestRebind then schedules executeBindings.
        notifyPropertyChanged(BR.resetPasswordViewModel);
        super.requestRebind();
    }

    /**
     * Maps each observed LiveData slot to its dirty bit, slot n setting bit 1<<n. For example,
     * slot 0 (showConfirmPwd) is 0x1, slot 5 (password) is 0x20 and slot 8 (confirmPwd) is 0x100.
     * An unknown slot returns false, so no rebind is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeResetPasswordViewModelShowConfirmPwd((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeResetPasswordViewModelShowPwdHint((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeResetPasswordViewModelShowConfirmErrorHint((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeResetPasswordViewModelShowPwdErrorHint((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeResetPasswordViewModelCompleteEnable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeResetPasswordViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeResetPasswordViewModelPwdErrMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeResetPasswordViewModelShowPwd((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeResetPasswordViewModelConfirmPwd((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * LiveData changes arrive with fieldId BR._all; only then is the bit set and true returned,
     * which tells the base class a rebind is needed. Any other field id returns false.
     */
    private boolean onChangeResetPasswordViewModelShowConfirmPwd(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ResetPasswordViewModelShowConfirmPwd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResetPasswordViewModelShowPwdHint(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ResetPasswordViewModelShowPwdHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResetPasswordViewModelShowConfirmErrorHint(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ResetPasswordViewModelShowConfirmErrorHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResetPasswordViewModelShowPwdErrorHint(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ResetPasswordViewModelShowPwdErrorHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * completeEnable is handled as read-only LiveData because this binding only reads it and never
     * writes a value back.
     */
    private boolean onChangeResetPasswordViewModelCompleteEnable(androidx.lifecycle.LiveData<java.lang.Boolean> ResetPasswordViewModelCompleteEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 also feeds the 0x6a0 and 0x620 masks, so a password change updates the field text,
     * the eye icon and whether the icon is clickable.
     */
    private boolean onChangeResetPasswordViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ResetPasswordViewModelPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeResetPasswordViewModelPwdErrMsg(androidx.lifecycle.MutableLiveData<java.lang.String> ResetPasswordViewModelPwdErrMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 appears in 0x6a0 as well as 0x680, because the password eye icon depends on showPwd
     * as well as on whether the password is empty.
     */
    private boolean onChangeResetPasswordViewModelShowPwd(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ResetPasswordViewModelShowPwd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 is part of 0x701 and 0x700, which cover the confirm field's text, the confirm eye
     * icon and whether that icon is clickable.
     */
    private boolean onChangeResetPasswordViewModelConfirmPwd(androidx.lifecycle.MutableLiveData<java.lang.String> ResetPasswordViewModelConfirmPwd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases. First, for each group whose bits are dirty, it reads the LiveData,
     * re-registers that slot's observer and derives plain values. Then it writes to the views,
     * each write guarded by a mask, so a view is only written with a value computed in this pass.
     * The locals start at null, false or 0, so a missing view model yields empty text, GONE and
     * false.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so a change that arrives during this pass
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable resetPwdConfirmBtnConfirmPwdIcRegisterHideConfirmPwd = null;
        java.lang.Boolean resetPasswordViewModelShowConfirmPwdGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdGet = false;
        java.lang.Boolean resetPasswordViewModelShowConfirmErrorHintGet = null;
        java.lang.Boolean resetPasswordViewModelShowPwdGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdErrorHintGet = false;
        java.lang.String resetPasswordViewModelPasswordGet = null;
        java.lang.Boolean resetPasswordViewModelCompleteEnableGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> resetPasswordViewModelShowConfirmPwd = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelCompleteEnableGet = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> resetPasswordViewModelShowPwd = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdHintGet1 = false;
        boolean resetPasswordViewModelPasswordEmpty = false;
        java.lang.Boolean resetPasswordViewModelShowPwdHintGet = null;
        java.lang.Boolean resetPasswordViewModelShowPwdErrorHintGet = null;
        java.lang.String resetPasswordViewModelPwdErrMsgGet = null;
        boolean resetPasswordViewModelConfirmPwdEmpty = false;
        cn.com.talletia.account.viewmodel.ResetPasswordViewModel resetPasswordViewModel = mResetPasswordViewModel;
        java.lang.String resetPasswordViewModelConfirmPwdGet = null;
        android.graphics.drawable.Drawable resetPwdConfirmBtnPwdIcResetHidePwd = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowConfirmErrorHintGet1 = false;
        int resetPasswordViewModelShowPwdErrorHintViewVISIBLEViewGONE = 0;
        int resetPasswordViewModelShowPwdHintViewVISIBLEViewGONE = 0;
        boolean resetPasswordViewModelConfirmPwdEmpty1 = false;
        int resetPasswordViewModelShowConfirmErrorHintViewVISIBLEViewGONE = 0;
        boolean resetPasswordViewModelPasswordEmpty1 = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> resetPasswordViewModelPwdErrMsg = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> resetPasswordViewModelShowPwdErrorHint = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> resetPasswordViewModelCompleteEnable = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> resetPasswordViewModelConfirmPwd = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> resetPasswordViewModelShowPwdHint = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> resetPasswordViewModelShowConfirmErrorHint = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> resetPasswordViewModelPassword = null;
        boolean ResetPasswordViewModelShowConfirmPwdBoolean = false;

        // 0x7ff covers every input bit from 0x1 to 0x400. The derived bits from 0x800 upward are
        // only set on the local copy below.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x601 = showConfirmPwd (0x1) | new view model (0x200) | full rebind (0x400). Every
            // section mask is built the same way from its own bit.
            if ((dirtyFlags & 0x601L) != 0) {
                    if (resetPasswordViewModel != null) {
                        // read resetPasswordViewModel.showConfirmPwd
                        resetPasswordViewModelShowConfirmPwd = resetPasswordViewModel.getShowConfirmPwd();
                    }
                    // Registers an observer on the current LiveData in slot 0, replacing any
                    // earlier one; a null LiveData just removes the registration.
                    updateLiveDataRegistration(0, resetPasswordViewModelShowConfirmPwd);


                    // A null LiveData or a null value leaves the Boolean null, which safeUnbox
                    // then turns into false.
                    if (resetPasswordViewModelShowConfirmPwd != null) {
                        // read resetPasswordViewModel.showConfirmPwd.get()
                        resetPasswordViewModelShowConfirmPwdGet = resetPasswordViewModelShowConfirmPwd.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModel.showConfirmPwd.get())
                    ResetPasswordViewModelShowConfirmPwdBoolean = androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModelShowConfirmPwdGet);
                if((dirtyFlags & 0x80000L) != 0) {
                    if(ResetPasswordViewModelShowConfirmPwdBoolean) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
            }
            // Turns showPwdHint into a View visibility: true gives VISIBLE, while false or null
            // gives GONE. For example, a LiveData holding null makes pwdHint GONE.
            if ((dirtyFlags & 0x602L) != 0) {
                    if (resetPasswordViewModel != null) {
                        // read resetPasswordViewModel.showPwdHint
                        resetPasswordViewModelShowPwdHint = resetPasswordViewModel.getShowPwdHint();
                    }
                    updateLiveDataRegistration(1, resetPasswordViewModelShowPwdHint);


                    if (resetPasswordViewModelShowPwdHint != null) {
                        // read resetPasswordViewModel.showPwdHint.get()
                        resetPasswordViewModelShowPwdHintGet = resetPasswordViewModelShowPwdHint.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModel.showPwdHint.get())
                    androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdHintGet1 = androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModelShowPwdHintGet);
                if((dirtyFlags & 0x602L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdHintGet1) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }
                    if(androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdHintGet1) {
                            resetPasswordViewModelShowPwdHintViewVISIBLEViewGONE = android.view.View.VISIBLE;
                    }
                    else {
                            resetPasswordViewModelShowPwdHintViewVISIBLEViewGONE = android.view.View.GONE;
                    }
            }
            // Same pattern for showConfirmErrorHint. The view it drives is confirmPwdHint.
            if ((dirtyFlags & 0x604L) != 0) {
                    if (resetPasswordViewModel != null) {
                        // read resetPasswordViewModel.showConfirmErrorHint
                        resetPasswordViewModelShowConfirmErrorHint = resetPasswordViewModel.getShowConfirmErrorHint();
                    }
                    updateLiveDataRegistration(2, resetPasswordViewModelShowConfirmErrorHint);


                    if (resetPasswordViewModelShowConfirmErrorHint != null) {
                        // read resetPasswordViewModel.showConfirmErrorHint.get()
                        resetPasswordViewModelShowConfirmErrorHintGet = resetPasswordViewModelShowConfirmErrorHint.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModel.showConfirmErrorHint.get())
                    androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowConfirmErrorHintGet1 = androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModelShowConfirmErrorHintGet);
                if((dirtyFlags & 0x604L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowConfirmErrorHintGet1) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    if(androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowConfirmErrorHintGet1) {
                            resetPasswordViewModelShowConfirmErrorHintViewVISIBLEViewGONE = android.view.View.VISIBLE;
                    }
                    else {
                            resetPasswordViewModelShowConfirmErrorHintViewVISIBLEViewGONE = android.view.View.GONE;
                    }
            }
            // showPwdErrorHint drives pwdErrorHint's visibility. The view's text comes separately
            // from pwdErrMsg under 0x640, so the message and its visibility update independently.
            if ((dirtyFlags & 0x608L) != 0) {
                    if (resetPasswordViewModel != null) {
                        // read resetPasswordViewModel.showPwdErrorHint
                        resetPasswordViewModelShowPwdErrorHint = resetPasswordViewModel.getShowPwdErrorHint();
                    }
                    updateLiveDataRegistration(3, resetPasswordViewModelShowPwdErrorHint);


                    if (resetPasswordViewModelShowPwdErrorHint != null) {
                        // read resetPasswordViewModel.showPwdErrorHint.get()
                        resetPasswordViewModelShowPwdErrorHintGet = resetPasswordViewModelShowPwdErrorHint.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModel.showPwdErrorHint.get())
                    androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdErrorHintGet = androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModelShowPwdErrorHintGet);
                if((dirtyFlags & 0x608L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdErrorHintGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                    if(androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdErrorHintGet) {
                            resetPasswordViewModelShowPwdErrorHintViewVISIBLEViewGONE = android.view.View.VISIBLE;
                    }
                    else {
                            resetPasswordViewModelShowPwdErrorHintViewVISIBLEViewGONE = android.view.View.GONE;
                    }
            }
            // completeEnable is only unboxed here. The result enables or disables
            // resetPwdConfirmBtn, and a null value disables it.
            if ((dirtyFlags & 0x610L) != 0) {
                    if (resetPasswordViewModel != null) {
                        // read resetPasswordViewModel.completeEnable
                        resetPasswordViewModelCompleteEnable = resetPasswordViewModel.getCompleteEnable();
                    }
                    updateLiveDataRegistration(4, resetPasswordViewModelCompleteEnable);


                    if (resetPasswordViewModelCompleteEnable != null) {
                        // read resetPasswordViewModel.completeEnable.get()
                        resetPasswordViewModelCompleteEnableGet = resetPasswordViewModelCompleteEnable.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModel.completeEnable.get())
                    androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelCompleteEnableGet = androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModelCompleteEnableGet);
            }
            // 0x6a0 adds showPwd (0x80) to the password bits, so the empty test reruns when only
            // showPwd changes, because the icon choice below needs both values. Only an actual
            // empty string counts as empty; a null value leaves the flag false. For example, ""
            // sets 0x4000, while "abc" or null sets 0x2000.
            if ((dirtyFlags & 0x6a0L) != 0) {
                    if (resetPasswordViewModel != null) {
                        // read resetPasswordViewModel.password
                        resetPasswordViewModelPassword = resetPasswordViewModel.getPassword();
                    }
                    updateLiveDataRegistration(5, resetPasswordViewModelPassword);


                    if (resetPasswordViewModelPassword != null) {
                        // read resetPasswordViewModel.password.get()
                        resetPasswordViewModelPasswordGet = resetPasswordViewModelPassword.getValue();
                    }


                    if (resetPasswordViewModelPasswordGet != null) {
                        // read resetPasswordViewModel.password.get().equals("")
                        resetPasswordViewModelPasswordEmpty = resetPasswordViewModelPasswordGet.equals("");
                    }
                // The derived bit 0x2000 means the password is non-empty. It must be set here,
                // before the 0x680 section and the icon block below test it.
                if((dirtyFlags & 0x6a0L) != 0) {
                    if(resetPasswordViewModelPasswordEmpty) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                // 0x620 leaves out showPwd, so whether the icon is clickable is recomputed only
                // when the password or the view model changes.
                if ((dirtyFlags & 0x620L) != 0) {
                    // read !(resetPasswordViewModel.password.get().equals(""))
                    resetPasswordViewModelPasswordEmpty1 = !resetPasswordViewModelPasswordEmpty;
                }
            }
            // pwdErrMsg is copied as it is, null included, and becomes pwdErrorHint's text.
            if ((dirtyFlags & 0x640L) != 0) {
                    if (resetPasswordViewModel != null) {
                        // read resetPasswordViewModel.pwdErrMsg
                        resetPasswordViewModelPwdErrMsg = resetPasswordViewModel.getPwdErrMsg();
                    }
                    updateLiveDataRegistration(6, resetPasswordViewModelPwdErrMsg);


                    if (resetPasswordViewModelPwdErrMsg != null) {
                        // read resetPasswordViewModel.pwdErrMsg.get()
                        resetPasswordViewModelPwdErrMsgGet = resetPasswordViewModelPwdErrMsg.getValue();
                    }
            }
            // Read for resetEdPwd's input type; the unboxed value is also used by the icon block
            // further down.
            if ((dirtyFlags & 0x680L) != 0) {
                    if (resetPasswordViewModel != null) {
                        // read resetPasswordViewModel.showPwd
                        resetPasswordViewModelShowPwd = resetPasswordViewModel.getShowPwd();
                    }
                    updateLiveDataRegistration(7, resetPasswordViewModelShowPwd);


                    if (resetPasswordViewModelShowPwd != null) {
                        // read resetPasswordViewModel.showPwd.get()
                        resetPasswordViewModelShowPwdGet = resetPasswordViewModelShowPwd.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModel.showPwd.get())
                    androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdGet = androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModelShowPwdGet);
                if((dirtyFlags & 0x2000L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdGet) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            }
            // 0x701 adds showConfirmPwd (0x1) to the confirmPwd bits for the same reason as 0x6a0:
            // the confirm eye icon needs both values. For example, "" sets 0x100000, and any other
            // value, null included, sets 0x80000.
            if ((dirtyFlags & 0x701L) != 0) {
                    if (resetPasswordViewModel != null) {
                        // read resetPasswordViewModel.confirmPwd
                        resetPasswordViewModelConfirmPwd = resetPasswordViewModel.getConfirmPwd();
                    }
                    updateLiveDataRegistration(8, resetPasswordViewModelConfirmPwd);


                    if (resetPasswordViewModelConfirmPwd != null) {
                        // read resetPasswordViewModel.confirmPwd.get()
                        resetPasswordViewModelConfirmPwdGet = resetPasswordViewModelConfirmPwd.getValue();
                    }


                    if (resetPasswordViewModelConfirmPwdGet != null) {
                        // read resetPasswordViewModel.confirmPwd.get().equals("")
                        resetPasswordViewModelConfirmPwdEmpty = resetPasswordViewModelConfirmPwdGet.equals("");
                    }
                if((dirtyFlags & 0x701L) != 0) {
                    if(resetPasswordViewModelConfirmPwdEmpty) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                // Whether registerHideConfirmPwd is clickable: true unless confirmPwd is exactly
                // the empty string.
                if ((dirtyFlags & 0x700L) != 0) {
                    // read !(resetPasswordViewModel.confirmPwd.get().equals(""))
                    resetPasswordViewModelConfirmPwdEmpty1 = !resetPasswordViewModelConfirmPwdEmpty;
                }
            }
        }

        // Runs only when confirmPwd is non-empty (0x80000 set above) and picks ic_visible when
        // showConfirmPwd is true, ic_unvisible otherwise. It re-reads showConfirmPwd and
        // re-registers slot 0 because this block can run when the 0x601 section did not, for
        // example when only confirmPwd (0x100) changed.
        if ((dirtyFlags & 0x80000L) != 0) {
                if (resetPasswordViewModel != null) {
                    // read resetPasswordViewModel.showConfirmPwd
                    resetPasswordViewModelShowConfirmPwd = resetPasswordViewModel.getShowConfirmPwd();
                }
                updateLiveDataRegistration(0, resetPasswordViewModelShowConfirmPwd);


                if (resetPasswordViewModelShowConfirmPwd != null) {
                    // read resetPasswordViewModel.showConfirmPwd.get()
                    resetPasswordViewModelShowConfirmPwdGet = resetPasswordViewModelShowConfirmPwd.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModel.showConfirmPwd.get())
                ResetPasswordViewModelShowConfirmPwdBoolean = androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModelShowConfirmPwdGet);
            if((dirtyFlags & 0x80000L) != 0) {
                if(ResetPasswordViewModelShowConfirmPwdBoolean) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
                if(ResetPasswordViewModelShowConfirmPwdBoolean) {
                        resetPwdConfirmBtnConfirmPwdIcRegisterHideConfirmPwd = getDrawableFromResource(registerHideConfirmPwd, R.drawable.ic_visible);
                }
                else {
                        resetPwdConfirmBtnConfirmPwdIcRegisterHideConfirmPwd = getDrawableFromResource(registerHideConfirmPwd, R.drawable.ic_unvisible);
                }
        }
        // Same for the password icon under 0x2000: a non-empty password picks ic_visible or
        // ic_unvisible from showPwd. The value is re-read here because only 0x20 may be dirty, in
        // which case the 0x680 section was skipped.
        if ((dirtyFlags & 0x2000L) != 0) {
                if (resetPasswordViewModel != null) {
                    // read resetPasswordViewModel.showPwd
                    resetPasswordViewModelShowPwd = resetPasswordViewModel.getShowPwd();
                }
                updateLiveDataRegistration(7, resetPasswordViewModelShowPwd);


                if (resetPasswordViewModelShowPwd != null) {
                    // read resetPasswordViewModel.showPwd.get()
                    resetPasswordViewModelShowPwdGet = resetPasswordViewModelShowPwd.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModel.showPwd.get())
                androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdGet = androidx.databinding.ViewDataBinding.safeUnbox(resetPasswordViewModelShowPwdGet);
            if((dirtyFlags & 0x2000L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdGet) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
                if(androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdGet) {
                        resetPwdConfirmBtnPwdIcResetHidePwd = getDrawableFromResource(resetHidePwd, R.drawable.ic_visible);
                }
                else {
                        resetPwdConfirmBtnPwdIcResetHidePwd = getDrawableFromResource(resetHidePwd, R.drawable.ic_unvisible);
                }
        }
        // An empty password overrides the icon with ic_unvisible_dis. Together with the block
        // above, every 0x6a0 pass sets exactly one drawable: ic_unvisible_dis when the password is
        // empty, and otherwise the icon that showPwd decides.
        if ((dirtyFlags & 0x6a0L) != 0) {

                if(resetPasswordViewModelPasswordEmpty) {
                        resetPwdConfirmBtnPwdIcResetHidePwd = getDrawableFromResource(resetHidePwd, R.drawable.ic_unvisible_dis);
                }
        }
        // Confirm counterpart: an empty confirmPwd shows ic_unvisible_dis; otherwise the choice
        // made under 0x80000 stands.
        if ((dirtyFlags & 0x701L) != 0) {

                if(resetPasswordViewModelConfirmPwdEmpty) {
                        resetPwdConfirmBtnConfirmPwdIcRegisterHideConfirmPwd = getDrawableFromResource(registerHideConfirmPwd, R.drawable.ic_unvisible_dis);
                }
        }
        if ((dirtyFlags & 0x604L) != 0) {

            this.confirmPwdHint.setVisibility(resetPasswordViewModelShowConfirmErrorHintViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            // A null message leaves pwdErrorHint showing no text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pwdErrorHint, resetPasswordViewModelPwdErrMsgGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            this.pwdErrorHint.setVisibility(resetPasswordViewModelShowPwdErrorHintViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            this.pwdHint.setVisibility(resetPasswordViewModelShowPwdHintViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x701L) != 0) {

            // Written under 0x701 rather than 0x700, so a change to showConfirmPwd alone still
            // swaps the icon.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.registerHideConfirmPwd, resetPwdConfirmBtnConfirmPwdIcRegisterHideConfirmPwd);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            // setOnClick attaches mCallback16 and sets clickable to whether confirmPwd is
            // non-empty, so an empty field makes the eye icon not clickable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.registerHideConfirmPwd, mCallback16, resetPasswordViewModelConfirmPwdEmpty1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resetEdConfirmPwd, resetPasswordViewModelConfirmPwdGet);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            // bindInputType receives the unboxed showConfirmPwd flag for resetEdConfirmPwd, which
            // is false when the value is null.
            cn.com.talletia.account.util.BindingAdapter.bindInputType(this.resetEdConfirmPwd, ResetPasswordViewModelShowConfirmPwdBoolean);
        }
        // Set up only on a full rebind (0x400), not when the view model changes. The text watchers
        // read mResetPasswordViewModel at change time and the confirm button's listener reads it
        // at click time, so both keep working across setResetPasswordViewModel calls.
        if ((dirtyFlags & 0x400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.resetEdConfirmPwd, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, resetEdConfirmPwdandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.resetEdPwd, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, resetEdPwdandroidTextAttrChanged);
            this.resetPwdConfirmBtn.setOnClickListener(mCallback17);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            cn.com.talletia.account.util.BindingAdapter.bindInputType(this.resetEdPwd, androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelShowPwdGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resetEdPwd, resetPasswordViewModelPasswordGet);
            // resetHidePwd gets mCallback15 and is clickable only while the password is non-empty,
            // matching the disabled icon chosen above.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.resetHidePwd, mCallback15, resetPasswordViewModelPasswordEmpty1);
        }
        if ((dirtyFlags & 0x6a0L) != 0) {

            // Written under 0x6a0, so a change to showPwd alone also updates this icon.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.resetHidePwd, resetPwdConfirmBtnPwdIcResetHidePwd);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            this.resetPwdConfirmBtn.setEnabled(androidxDatabindingViewDataBindingSafeUnboxResetPasswordViewModelCompleteEnableGet);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Dispatches by source id: 1 from resetHidePwd calls hidePwd, 2 from
        // registerHideConfirmPwd calls hideConfirmPwd, and 3 from resetPwdConfirmBtn calls
        // complete. Each case reads mResetPasswordViewModel once into a local and does nothing if
        // it is null, so a click while no view model is set is ignored.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // resetPasswordViewModel
                cn.com.talletia.account.viewmodel.ResetPasswordViewModel resetPasswordViewModel = mResetPasswordViewModel;
                // resetPasswordViewModel != null
                boolean resetPasswordViewModelJavaLangObjectNull = false;



                resetPasswordViewModelJavaLangObjectNull = (resetPasswordViewModel) != (null);
                if (resetPasswordViewModelJavaLangObjectNull) {




                    // Reached from resetHidePwd, which executeBindings makes clickable only while
                    // the password is non-empty.
                    resetPasswordViewModel.hidePwd();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // resetPasswordViewModel
                cn.com.talletia.account.viewmodel.ResetPasswordViewModel resetPasswordViewModel = mResetPasswordViewModel;
                // resetPasswordViewModel != null
                boolean resetPasswordViewModelJavaLangObjectNull = false;



                resetPasswordViewModelJavaLangObjectNull = (resetPasswordViewModel) != (null);
                if (resetPasswordViewModelJavaLangObjectNull) {




                    // Reached from registerHideConfirmPwd, which is clickable only while
                    // confirmPwd is non-empty.
                    resetPasswordViewModel.hideConfirmPwd();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // resetPasswordViewModel
                cn.com.talletia.account.viewmodel.ResetPasswordViewModel resetPasswordViewModel = mResetPasswordViewModel;
                // resetPasswordViewModel != null
                boolean resetPasswordViewModelJavaLangObjectNull = false;



                resetPasswordViewModelJavaLangObjectNull = (resetPasswordViewModel) != (null);
                if (resetPasswordViewModelJavaLangObjectNull) {




                    // Reached from resetPwdConfirmBtn, whose enabled state follows completeEnable;
                    // a disabled button delivers no touch clicks.
                    resetPasswordViewModel.complete();
                }
                break;
            }
        }
    }

}
