/*
 * Keeps a verification screen's views in step with a VerifyPasswordViewModel: seven LiveData
 * values drive text, visibility, colors and enabled state, and edits in three text fields are
 * written back into the matching LiveData. Pending work is tracked as bits in the shared
 * mDirtyFlags mask. Each observed LiveData sets its own bit through onFieldChange, a new view
 * model sets 0x80, and invalidateAll sets 0x100. executeBindings reads and clears the mask under
 * the instance lock, then refreshes only the views tied to the bits that were set. Four click
 * wrappers call _internalCallbackOnClick with their numeric id, and the click and text-change
 * paths skip the view model while none is set.
 */
package cn.com.talletia.account.databinding;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.com.talletia.account.BR;
import cn.com.talletia.account.generated.callback.OnClickListener;
import cn.com.talletia.account.viewmodel.VerifyPasswordViewModel;

/**
 * Implements OnClickListener.Listener so the four click wrappers built in the constructor can call
 * back into _internalCallbackOnClick, each passing the id it was created with (1 to 4).
 */
public class AccountActivityResetPwdVerifyBindingImpl extends AccountActivityResetPwdVerifyBinding implements OnClickListener.Listener{

    /**
     * No layouts are included in this screen, so null is passed to mapBindings for the
     * included-layout table.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no binding
     * expression; these fill slots 15 to 19, after the bound views in slots 0 to 14.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.com.talletia.account.R.id.verifyIdentityTopBar, 15);
        sViewsWithIds.put(cn.com.talletia.account.R.id.verify_identity_content, 16);
        sViewsWithIds.put(cn.com.talletia.account.R.id.tv_title, 17);
        sViewsWithIds.put(cn.com.talletia.account.R.id.ic_clear_phone, 18);
        sViewsWithIds.put(cn.com.talletia.account.R.id.ic_clear_mail, 19);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;
    // click callbacks
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    // listeners
    private OnTextChangedImpl mVerifyPasswordViewModelOnTextChanged;

    /**
     * mapBindings walks the view tree under root and returns an array of 20 slots, indexes 0 to
     * 19, holding the tagged bound views and the id-mapped views from sViewsWithIds; the private
     * constructor then casts each slot to its field.
     */
    public AccountActivityResetPwdVerifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private AccountActivityResetPwdVerifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 passed to the superclass is the number of observable local field slots, matching
        // localFieldId cases 0 to 6 in onFieldChange and the slots used by
        // updateLiveDataRegistration in executeBindings.
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.LinearLayout) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (android.widget.EditText) bindings[11]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[10]
            , (cn.com.talletia.account.util.PhoneEditText) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (cn.com.talletia.zui.widgets.view.TopBar) bindings[15]
            , (android.widget.LinearLayout) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Once mapBindings has placed a bound view in the array, its layout tag is no longer
        // needed, so each one is cleared; setRootTag then ties the root view to this binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.verifyIdentityCountdown.setTag(null);
        this.verifyIdentityEdCode.setTag(null);
        this.verifyIdentityEdEmail.setTag(null);
        this.verifyIdentityEdUsername.setTag(null);
        this.verifyIdentityEmailLayout.setTag(null);
        this.verifyIdentityEmailSwitchTitle.setTag(null);
        this.verifyIdentityEmailSwitchUnderline.setTag(null);
        this.verifyIdentityNextBtn.setTag(null);
        this.verifyIdentityPhoneSwitchTitle.setTag(null);
        this.verifyIdentityPhoneSwitchUnderline.setTag(null);
        this.verifyIdentitySend.setTag(null);
        this.verifyIdentityUsernameLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 1);
        // Each id given here is the sourceId that _internalCallbackOnClick switches on: 1 and 2
        // change the mode, 3 requests an SMS and 4 verifies the code.
        mCallback12 = new OnClickListener(this, 2);
        mCallback13 = new OnClickListener(this, 3);
        mCallback14 = new OnClickListener(this, 4);
        // Runs after every callback field is assigned, so the first binding pass can attach them.
        // The 0x100 bit it sets makes that pass refresh every view, including the watchers and
        // click listeners that are guarded by 0x100 alone.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The mask is replaced rather than OR-ed. Every mask tested in executeBindings includes
        // 0x100, so this one bit forces each branch to run.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings copies the mask and clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The view model is the only variable this binding knows. Any other id leaves the state
        // untouched and returns false, so the caller can tell that nothing was set.
        if (BR.verifyPasswordViewModel == variableId) {
            setVerifyPasswordViewModel((VerifyPasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVerifyPasswordViewModel(@Nullable VerifyPasswordViewModel VerifyPasswordViewModel) {
        // The field is stored before the 0x80 bit is marked, so the rebind reads the new model.
        // 0x80 is part of every mask except the bare 0x100 check. A new model therefore re-reads
        // all seven LiveData values, re-registers their observers and rebuilds the code field's
        // text-change delegate. The email and username watchers and the send and next click
        // listeners are not reattached.
        this.mVerifyPasswordViewModel = VerifyPasswordViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.verifyPasswordViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and slot n sets dirty bit
        // 1 shifted left by n: smsCode 0x1, timeRemain 0x2, account 0x4, isSendBtnEnable 0x8,
        // email 0x10, isPhoneMode 0x20, nextEnable 0x40. A true result tells the base class to
        // schedule a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVerifyPasswordViewModelSmsCode((MutableLiveData<String>) object, fieldId);
            case 1 :
                return onChangeVerifyPasswordViewModelTimeRemain((LiveData<String>) object, fieldId);
            case 2 :
                return onChangeVerifyPasswordViewModelAccount((MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVerifyPasswordViewModelIsSendBtnEnable((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onChangeVerifyPasswordViewModelEmail((MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVerifyPasswordViewModelIsPhoneMode((MutableLiveData<Boolean>) object, fieldId);
            case 6 :
                return onChangeVerifyPasswordViewModelNextEnable((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVerifyPasswordViewModelSmsCode(MutableLiveData<String> VerifyPasswordViewModelSmsCode, int fieldId) {
        // A LiveData change arrives with fieldId BR._all. Only that id sets the bit and asks for a
        // rebind; any other id is ignored. The six handlers below follow the same rule for their
        // own bits.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 re-runs the countdown block, which reads a fresh timeRemain value and recomputes
     * both the countdown and send-button visibilities.
     */
    private boolean onChangeVerifyPasswordViewModelTimeRemain(LiveData<String> VerifyPasswordViewModelTimeRemain, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVerifyPasswordViewModelAccount(MutableLiveData<java.lang.String> VerifyPasswordViewModelAccount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVerifyPasswordViewModelIsSendBtnEnable(MutableLiveData<Boolean> VerifyPasswordViewModelIsSendBtnEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVerifyPasswordViewModelEmail(MutableLiveData<java.lang.String> VerifyPasswordViewModelEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 reaches the most views: the clickability of both mode containers, the visibility of
     * two layouts and four colors.
     */
    private boolean onChangeVerifyPasswordViewModelIsPhoneMode(MutableLiveData<Boolean> VerifyPasswordViewModelIsPhoneMode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVerifyPasswordViewModelNextEnable(LiveData<Boolean> VerifyPasswordViewModelNextEnable, int fieldId) {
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
        // The mask is copied and reset inside the lock. A change that arrives while this pass runs
        // sets a bit in the cleared field and triggers a later pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String verifyPasswordViewModelSmsCodeGetValue = null;
        MutableLiveData<java.lang.String> verifyPasswordViewModelSmsCode = null;
        java.lang.String verifyPasswordViewModelTimeRemainGetValue = null;
        LiveData<java.lang.String> verifyPasswordViewModelTimeRemain = null;
        boolean verifyPasswordViewModelTimeRemainEqualsZero = false;
        int verifyPasswordViewModelTimeRemainEqualsZeroViewGONEViewVISIBLE = 0;
        int verifyPasswordViewModelTimeRemainEqualsZeroViewVISIBLEViewGONE = 0;
        java.lang.String verifyPasswordViewModelAccountGetValue = null;
        MutableLiveData<java.lang.String> verifyPasswordViewModelAccount = null;
        boolean verifyPasswordViewModelIsSendBtnEnableGetValue = false;
        MutableLiveData<Boolean> verifyPasswordViewModelIsSendBtnEnable = null;
        java.lang.String verifyPasswordViewModelEmailGetValue = null;
        MutableLiveData<java.lang.String> verifyPasswordViewModelEmail = null;
        boolean verifyPasswordViewModelIsPhoneModeGetValue = false;
        MutableLiveData<Boolean> verifyPasswordViewModelIsPhoneMode = null;
        boolean verifyPasswordViewModelIsPhoneModeNot = false;
        int verifyPasswordViewModelIsPhoneModeViewVISIBLEViewGONE = 0;
        int verifyPasswordViewModelIsPhoneModeViewGONEViewVISIBLE = 0;
        int verifyIdentityPhoneSwitchTitleColor = 0;
        int verifyIdentityPhoneSwitchUnderlineColor = 0;
        int verifyIdentityEmailSwitchTitleColor = 0;
        int verifyIdentityEmailSwitchUnderlineColor = 0;
        boolean verifyPasswordViewModelNextEnableGetValue = false;
        LiveData<Boolean> verifyPasswordViewModelNextEnable = null;
        OnTextChangedImpl verifyPasswordViewModelOnTextChanged = null;
        // The view model is read once into a local, so the whole pass works against a single
        // instance even if the setter runs meanwhile.
        VerifyPasswordViewModel verifyPasswordViewModel = mVerifyPasswordViewModel;

        // 0x1ff covers all nine bits that can need a read. Each block below is gated by its own
        // bit together with 0x80 (new view model) and 0x100 (full refresh); for example, 0x181 is
        // smsCode, a new model or invalidateAll.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    if (verifyPasswordViewModel != null) {
                        // read verifyPasswordViewModel.smsCode
                        verifyPasswordViewModelSmsCode = verifyPasswordViewModel.getSmsCode();
                    }
                    // Re-registering slot 0 moves the observer onto the current smsCode instance.
                    // Passing null, when there is no view model, drops any observer on an old
                    // instance, so a stale LiveData no longer sets bit 0x1.
                    updateLiveDataRegistration(0, verifyPasswordViewModelSmsCode);


                    if (verifyPasswordViewModelSmsCode != null) {
                        // read verifyPasswordViewModel.smsCode.getValue()
                        verifyPasswordViewModelSmsCodeGetValue = verifyPasswordViewModelSmsCode.getValue();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (verifyPasswordViewModel != null) {
                        // read verifyPasswordViewModel.timeRemain
                        verifyPasswordViewModelTimeRemain = verifyPasswordViewModel.getTimeRemain();
                    }
                    updateLiveDataRegistration(1, verifyPasswordViewModelTimeRemain);


                    if (verifyPasswordViewModelTimeRemain != null) {
                        // read verifyPasswordViewModel.timeRemain.getValue()
                        verifyPasswordViewModelTimeRemainGetValue = verifyPasswordViewModelTimeRemain.getValue();
                    }


                    // The comparison ignores case against "0", and a null value leaves the flag
                    // false. So "0" hides the countdown and shows the send button, while "42" or
                    // null shows the countdown and hides the send button.
                    if (verifyPasswordViewModelTimeRemainGetValue != null) {
                        // read verifyPasswordViewModel.timeRemain.getValue().equalsIgnoreCase("0")
                        verifyPasswordViewModelTimeRemainEqualsZero = verifyPasswordViewModelTimeRemainGetValue.equalsIgnoreCase("0");
                    }
                // These extra bits are set only on the local copy, to record which branch each
                // conditional took; they are never written back to mDirtyFlags.
                if((dirtyFlags & 0x182L) != 0) {
                    if(verifyPasswordViewModelTimeRemainEqualsZero) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read verifyPasswordViewModel.timeRemain.getValue().equalsIgnoreCase("0") ? View.GONE : View.VISIBLE
                    verifyPasswordViewModelTimeRemainEqualsZeroViewGONEViewVISIBLE = ((verifyPasswordViewModelTimeRemainEqualsZero) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read verifyPasswordViewModel.timeRemain.getValue().equalsIgnoreCase("0") ? View.VISIBLE : View.GONE
                    verifyPasswordViewModelTimeRemainEqualsZeroViewVISIBLEViewGONE = ((verifyPasswordViewModelTimeRemainEqualsZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (verifyPasswordViewModel != null) {
                        // read verifyPasswordViewModel.account
                        verifyPasswordViewModelAccount = verifyPasswordViewModel.getAccount();
                    }
                    updateLiveDataRegistration(2, verifyPasswordViewModelAccount);


                    if (verifyPasswordViewModelAccount != null) {
                        // read verifyPasswordViewModel.account.getValue()
                        verifyPasswordViewModelAccountGetValue = verifyPasswordViewModelAccount.getValue();
                    }
            }
            // safeUnbox turns a missing LiveData or a null value into false, so the send button
            // stays disabled until isSendBtnEnable holds true.
            if ((dirtyFlags & 0x188L) != 0) {

                    if (verifyPasswordViewModel != null) {
                        // read verifyPasswordViewModel.isSendBtnEnable
                        verifyPasswordViewModelIsSendBtnEnable = verifyPasswordViewModel.isSendBtnEnable();
                    }
                    updateLiveDataRegistration(3, verifyPasswordViewModelIsSendBtnEnable);


                    // read verifyPasswordViewModel.isSendBtnEnable.getValue()
                    verifyPasswordViewModelIsSendBtnEnableGetValue = ViewDataBinding.safeUnbox(verifyPasswordViewModelIsSendBtnEnable != null ? verifyPasswordViewModelIsSendBtnEnable.getValue() : null);
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (verifyPasswordViewModel != null) {
                        // read verifyPasswordViewModel.email
                        verifyPasswordViewModelEmail = verifyPasswordViewModel.getEmail();
                    }
                    updateLiveDataRegistration(4, verifyPasswordViewModelEmail);


                    if (verifyPasswordViewModelEmail != null) {
                        // read verifyPasswordViewModel.email.getValue()
                        verifyPasswordViewModelEmailGetValue = verifyPasswordViewModelEmail.getValue();
                    }
            }
            // When isPhoneMode is true, the username layout is shown and the email layout hidden,
            // and the phone and email title and underline colors each take one of two fixed hex
            // strings; false reverses all of them. A null value unboxes to false, so it gives the
            // email-side layout.
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (verifyPasswordViewModel != null) {
                        // read verifyPasswordViewModel.isPhoneMode
                        verifyPasswordViewModelIsPhoneMode = verifyPasswordViewModel.isPhoneMode();
                    }
                    updateLiveDataRegistration(5, verifyPasswordViewModelIsPhoneMode);


                    // read verifyPasswordViewModel.isPhoneMode.getValue()
                    verifyPasswordViewModelIsPhoneModeGetValue = ViewDataBinding.safeUnbox(verifyPasswordViewModelIsPhoneMode != null ? verifyPasswordViewModelIsPhoneMode.getValue() : null);
                if((dirtyFlags & 0x1a0L) != 0) {
                    if(verifyPasswordViewModelIsPhoneModeGetValue) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read Color.parseColor(verifyPasswordViewModel.isPhoneMode.getValue() ? "#0077FF" : "#1A1A1A")
                    verifyIdentityPhoneSwitchTitleColor = Color.parseColor(((verifyPasswordViewModelIsPhoneModeGetValue) ? ("#0077FF") : ("#1A1A1A")));
                    // read verifyPasswordViewModel.isPhoneMode.getValue() ? View.VISIBLE : View.GONE
                    verifyPasswordViewModelIsPhoneModeViewVISIBLEViewGONE = ((verifyPasswordViewModelIsPhoneModeGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read Color.parseColor(verifyPasswordViewModel.isPhoneMode.getValue() ? "#0077FF" : "#FFFFFF")
                    verifyIdentityPhoneSwitchUnderlineColor = Color.parseColor(((verifyPasswordViewModelIsPhoneModeGetValue) ? ("#0077FF") : ("#FFFFFF")));
                    // read verifyPasswordViewModel.isPhoneMode.getValue() ? View.GONE : View.VISIBLE
                    verifyPasswordViewModelIsPhoneModeViewGONEViewVISIBLE = ((verifyPasswordViewModelIsPhoneModeGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read Color.parseColor(verifyPasswordViewModel.isPhoneMode.getValue() ? "#FFFFFF" : "#0077FF")
                    verifyIdentityEmailSwitchUnderlineColor = Color.parseColor(((verifyPasswordViewModelIsPhoneModeGetValue) ? ("#FFFFFF") : ("#0077FF")));
                    // read Color.parseColor(verifyPasswordViewModel.isPhoneMode.getValue() ? "#1A1A1A" : "#0077FF")
                    verifyIdentityEmailSwitchTitleColor = Color.parseColor(((verifyPasswordViewModelIsPhoneModeGetValue) ? ("#1A1A1A") : ("#0077FF")));
                    // read !verifyPasswordViewModel.isPhoneMode.getValue()
                    verifyPasswordViewModelIsPhoneModeNot = ViewDataBinding.safeUnbox(!verifyPasswordViewModelIsPhoneModeGetValue);
            }
            // nextEnable goes through the same safeUnbox rule, so the next button is disabled
            // whenever the value or the LiveData is missing.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (verifyPasswordViewModel != null) {
                        // read verifyPasswordViewModel.nextEnable
                        verifyPasswordViewModelNextEnable = verifyPasswordViewModel.getNextEnable();
                    }
                    updateLiveDataRegistration(6, verifyPasswordViewModelNextEnable);


                    // read verifyPasswordViewModel.nextEnable.getValue()
                    verifyPasswordViewModelNextEnableGetValue = ViewDataBinding.safeUnbox(verifyPasswordViewModelNextEnable != null ? verifyPasswordViewModelNextEnable.getValue() : null);
            }
            // One OnTextChangedImpl is created lazily and reused across passes, with only its
            // target updated. When there is no view model, setValue returns null, so the code
            // field's watcher gets no onTextChanged delegate.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (verifyPasswordViewModel != null) {
                        // read verifyPasswordViewModel::onTextChanged
                        verifyPasswordViewModelOnTextChanged = (((mVerifyPasswordViewModelOnTextChanged == null) ? (mVerifyPasswordViewModelOnTextChanged = new OnTextChangedImpl()) : (mVerifyPasswordViewModelOnTextChanged)).setValue(verifyPasswordViewModel));
                    }
            }
        }
        // The steps that apply values to views run after every read block, under the same masks.
        // Each block uses only values computed in this pass; the others keep their defaults.
        if ((dirtyFlags & 0x1a0L) != 0) {

            // setOnClick attaches the callback and sets whether the view is clickable. Container 1
            // is clickable only while isPhoneMode is false, and container 4 only while it is true.
            ViewBindingAdapter.setOnClick(this.mboundView1, mCallback11, verifyPasswordViewModelIsPhoneModeNot);
            ViewBindingAdapter.setOnClick(this.mboundView4, mCallback12, verifyPasswordViewModelIsPhoneModeGetValue);
            this.verifyIdentityEmailLayout.setVisibility(verifyPasswordViewModelIsPhoneModeViewGONEViewVISIBLE);
            this.verifyIdentityEmailSwitchTitle.setTextColor(verifyIdentityEmailSwitchTitleColor);
            // The parsed int color is wrapped in a drawable, because the underline is colored
            // through its background rather than through a color attribute.
            ViewBindingAdapter.setBackground(this.verifyIdentityEmailSwitchUnderline, Converters.convertColorToDrawable(verifyIdentityEmailSwitchUnderlineColor));
            this.verifyIdentityPhoneSwitchTitle.setTextColor(verifyIdentityPhoneSwitchTitleColor);
            ViewBindingAdapter.setBackground(this.verifyIdentityPhoneSwitchUnderline, Converters.convertColorToDrawable(verifyIdentityPhoneSwitchUnderlineColor));
            this.verifyIdentityUsernameLayout.setVisibility(verifyPasswordViewModelIsPhoneModeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // The countdown shows the raw timeRemain string, and both visibilities come from the
            // "0" check above.
            TextViewBindingAdapter.setText(this.verifyIdentityCountdown, verifyPasswordViewModelTimeRemainGetValue);
            this.verifyIdentityCountdown.setVisibility(verifyPasswordViewModelTimeRemainEqualsZeroViewGONEViewVISIBLE);
            this.verifyIdentitySend.setVisibility(verifyPasswordViewModelTimeRemainEqualsZeroViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            // If the user edited the field, the inverse listener has already written this text
            // into smsCode. TextViewBindingAdapter.setText leaves the view alone when the text is
            // unchanged, so the round trip does not loop.
            TextViewBindingAdapter.setText(this.verifyIdentityEdCode, verifyPasswordViewModelSmsCodeGetValue);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            // The code field's watcher carries both the view model's onTextChanged delegate and
            // the inverse listener, so it is rebuilt whenever the view model changes (0x80) as
            // well as on a full refresh.
            TextViewBindingAdapter.setTextWatcher(this.verifyIdentityEdCode, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)verifyPasswordViewModelOnTextChanged, (TextViewBindingAdapter.AfterTextChanged)null, verifyIdentityEdCodeandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            TextViewBindingAdapter.setText(this.verifyIdentityEdEmail, verifyPasswordViewModelEmailGetValue);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // The email and username watchers carry only the inverse listeners, which read
            // mVerifyPasswordViewModel at change time, so attaching them once on a full refresh is
            // enough.
            TextViewBindingAdapter.setTextWatcher(this.verifyIdentityEdEmail, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, verifyIdentityEdEmailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.verifyIdentityEdUsername, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, verifyIdentityEdUsernameandroidTextAttrChanged);
            // The send and next listeners are attached only on a full refresh. The callbacks look
            // up the current view model at click time, so swapping the model does not require
            // reattaching them.
            this.verifyIdentityNextBtn.setOnClickListener(mCallback14);
            this.verifyIdentitySend.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            TextViewBindingAdapter.setText(this.verifyIdentityEdUsername, verifyPasswordViewModelAccountGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            this.verifyIdentityNextBtn.setEnabled(verifyPasswordViewModelNextEnableGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.verifyIdentitySend.setEnabled(verifyPasswordViewModelIsSendBtnEnableGetValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // verifyPasswordViewModel.switchMode(true)
        boolean verifyPasswordViewModelSwitchModeTrue = false;
        // verifyPasswordViewModel.switchMode(false)
        boolean verifyPasswordViewModelSwitchModeFalse = false;
        // verifyPasswordViewModel != null
        boolean verifyPasswordViewModelJavaLangObjectNull = false;
        // verifyPasswordViewModel
        VerifyPasswordViewModel verifyPasswordViewModel = mVerifyPasswordViewModel;



        // The first switch only records whether a view model is present for a known id. An unknown
        // id leaves the flag false, and the second switch then does nothing.
        switch(sourceId) {
            case 1: {
                // verifyPasswordViewModel != null
                verifyPasswordViewModelJavaLangObjectNull = (verifyPasswordViewModel) != (null);
                break;
            }
            case 2: {
                // verifyPasswordViewModel != null
                verifyPasswordViewModelJavaLangObjectNull = (verifyPasswordViewModel) != (null);
                break;
            }
            case 3: {
                // verifyPasswordViewModel != null
                verifyPasswordViewModelJavaLangObjectNull = (verifyPasswordViewModel) != (null);
                break;
            }
            case 4: {
                // verifyPasswordViewModel != null
                verifyPasswordViewModelJavaLangObjectNull = (verifyPasswordViewModel) != (null);
                break;
            }
        }
        switch(sourceId) {
            // Id 1 comes from container 1 and switches the model to phone mode. Clicks only reach
            // it while isPhoneMode is false, because clickability follows the mode.
            case 1: {
                if (verifyPasswordViewModelJavaLangObjectNull) {
                        // verifyPasswordViewModel.switchMode(true)
                        verifyPasswordViewModelSwitchModeTrue = true;
                        verifyPasswordViewModel.switchMode(verifyPasswordViewModelSwitchModeTrue);
                }
                break;
            }
            // Id 2 comes from container 4 and calls switchMode(false), which reverses the mode set
            // by id 1.
            case 2: {
                if (verifyPasswordViewModelJavaLangObjectNull) {
                        // verifyPasswordViewModel.switchMode(false)
                        verifyPasswordViewModelSwitchModeFalse = false;
                        verifyPasswordViewModel.switchMode(verifyPasswordViewModelSwitchModeFalse);
                }
                break;
            }
            // Id 3 is the send button; the clicked view is passed through unchanged to getSms.
            case 3: {
                if (verifyPasswordViewModelJavaLangObjectNull) {
                        // verifyPasswordViewModel.getSms(callbackArg_0)
                        verifyPasswordViewModel.getSms(callbackArg_0);
                }
                break;
            }
            // Id 4 is the next button, which asks the model to verify the entered code.
            case 4: {
                if (verifyPasswordViewModelJavaLangObjectNull) {
                        // verifyPasswordViewModel.verifySms()
                        verifyPasswordViewModel.verifySms();
                }
                break;
            }
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener verifyIdentityEdCodeandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the code field's text changes. It copies the current text into smsCode,
        // skipping the write when the view model or its smsCode LiveData is null. The write
        // notifies the observer registered in slot 0, which sets bit 0x1 and triggers the round
        // trip back through setText.
        @Override
        public void onChange() {
            // Inverse of verifyPasswordViewModel.smsCode.getValue()
            //         is verifyPasswordViewModel.smsCode.setValue((java.lang.String) callbackArg_0)
            // verifyPasswordViewModel.smsCode
            MutableLiveData<java.lang.String> verifyPasswordViewModelSmsCode = null;
            // verifyPasswordViewModel != null
            boolean verifyPasswordViewModelJavaLangObjectNull = false;
            // verifyPasswordViewModel
            VerifyPasswordViewModel verifyPasswordViewModel = mVerifyPasswordViewModel;
            // verifyPasswordViewModel.smsCode != null
            boolean verifyPasswordViewModelSmsCodeJavaLangObjectNull = false;
            // callbackArg_0
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(verifyIdentityEdCode);



            // The text is read before these checks, but it is used only when both the view model
            // and its LiveData exist.
            verifyPasswordViewModelJavaLangObjectNull = (verifyPasswordViewModel) != (null);
            if (verifyPasswordViewModelJavaLangObjectNull) {


                verifyPasswordViewModelSmsCode = verifyPasswordViewModel.getSmsCode();

                verifyPasswordViewModelSmsCodeJavaLangObjectNull = (verifyPasswordViewModelSmsCode) != (null);
                if (verifyPasswordViewModelSmsCodeJavaLangObjectNull) {




                    verifyPasswordViewModelSmsCode.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    /**
     * Same pattern as the code listener, writing the email field's text into the email LiveData,
     * whose observer in slot 4 sets bit 0x10.
     */
    private InverseBindingListener verifyIdentityEdEmailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of verifyPasswordViewModel.email.getValue()
            //         is verifyPasswordViewModel.email.setValue((java.lang.String) callbackArg_0)
            // verifyPasswordViewModel.email
            MutableLiveData<java.lang.String> verifyPasswordViewModelEmail = null;
            // verifyPasswordViewModel != null
            boolean verifyPasswordViewModelJavaLangObjectNull = false;
            // verifyPasswordViewModel
            VerifyPasswordViewModel verifyPasswordViewModel = mVerifyPasswordViewModel;
            // verifyPasswordViewModel.email != null
            boolean verifyPasswordViewModelEmailJavaLangObjectNull = false;
            // callbackArg_0
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(verifyIdentityEdEmail);



            verifyPasswordViewModelJavaLangObjectNull = (verifyPasswordViewModel) != (null);
            if (verifyPasswordViewModelJavaLangObjectNull) {


                verifyPasswordViewModelEmail = verifyPasswordViewModel.getEmail();

                verifyPasswordViewModelEmailJavaLangObjectNull = (verifyPasswordViewModelEmail) != (null);
                if (verifyPasswordViewModelEmailJavaLangObjectNull) {




                    verifyPasswordViewModelEmail.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    /**
     * Same pattern for the username field, writing into the account LiveData, whose observer in
     * slot 2 sets bit 0x4.
     */
    private InverseBindingListener verifyIdentityEdUsernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of verifyPasswordViewModel.account.getValue()
            //         is verifyPasswordViewModel.account.setValue((java.lang.String) callbackArg_0)
            // verifyPasswordViewModel.account
            MutableLiveData<java.lang.String> verifyPasswordViewModelAccount = null;
            // verifyPasswordViewModel != null
            boolean verifyPasswordViewModelJavaLangObjectNull = false;
            // verifyPasswordViewModel
            VerifyPasswordViewModel verifyPasswordViewModel = mVerifyPasswordViewModel;
            // verifyPasswordViewModel.account != null
            boolean verifyPasswordViewModelAccountJavaLangObjectNull = false;
            // callbackArg_0
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(verifyIdentityEdUsername);



            verifyPasswordViewModelJavaLangObjectNull = (verifyPasswordViewModel) != (null);
            if (verifyPasswordViewModelJavaLangObjectNull) {


                verifyPasswordViewModelAccount = verifyPasswordViewModel.getAccount();

                verifyPasswordViewModelAccountJavaLangObjectNull = (verifyPasswordViewModelAccount) != (null);
                if (verifyPasswordViewModelAccountJavaLangObjectNull) {




                    verifyPasswordViewModelAccount.setValue(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    // Listener Stub Implementations
    public static class OnTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        /**
         * The view model that text changes are forwarded to. It is replaced on each pass that runs
         * the 0x180 block.
         */
        private cn.com.talletia.account.viewmodel.VerifyPasswordViewModel value;
        /**
         * Returning null for a null model lets executeBindings hand the watcher no delegate at
         * all, instead of one that would forward to nothing.
         */
        public OnTextChangedImpl setValue(cn.com.talletia.account.viewmodel.VerifyPasswordViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count){
            // localize variables for thread safety
            // value
            cn.com.talletia.account.viewmodel.VerifyPasswordViewModel value = this.value;


            // All four arguments from the text watcher are forwarded unchanged to the view model's
            // onTextChanged.
            value.onTextChanged(text,start,before,count);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
