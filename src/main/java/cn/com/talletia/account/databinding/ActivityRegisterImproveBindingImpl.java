/*
 * Keeps a registration-completion screen in step with a RegisterImproveViewModel through Android
 * data binding. Each of fourteen LiveData slots, the view-model variable and a full-refresh marker
 * owns one bit in mDirtyFlags. Change callbacks set those bits and request a rebind, and
 * executeBindings later reads only the flagged values and pushes them into the views. Three
 * EditTexts write typed text back into userName, password and confirmPwd through
 * InverseBindingListener objects. Clicks on the complete button and the two eye icons go through
 * numbered callbacks into _internalCallbackOnClick, which calls complete, hideConfirmPwd or
 * hidePwd on the current view model.
 */
package cn.com.talletia.account.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import cn.com.talletia.account.BR;
import cn.com.talletia.account.R;

/**
 * Binds fourteen observable values of the view model into thirteen views, with one dirty bit per
 * source. Bits 0x1 to 0x2000 follow slot order 0 to 13, 0x4000 marks a new view model and 0x8000 a
 * full refresh. Bits above that are set only on the local copy inside executeBindings, to record
 * which branch a derived value took.
 */
public class ActivityRegisterImproveBindingImpl extends ActivityRegisterImproveBinding implements cn.com.talletia.account.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings has nothing to map for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids here belong to views that carry no binding expression and are found by id rather
        // than by tag. They fill slots 13 to 20 of the bindings array, while the tagged views take
        // slots 0 to 12. That gives the 21 entries that mapBindings is told to collect.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.register_title_bar, 13);
        sViewsWithIds.put(R.id.register_title_text, 14);
        sViewsWithIds.put(R.id.login_username_layout, 15);
        sViewsWithIds.put(R.id.ic_clear, 16);
        sViewsWithIds.put(R.id.pwd_box, 17);
        sViewsWithIds.put(R.id.ic_clear_pwd, 18);
        sViewsWithIds.put(R.id.confirm_pwd_box, 19);
        sViewsWithIds.put(R.id.ic_clear_confirm, 20);
    }
    /**
     * The root LinearLayout from slot 0, kept here because the parent class takes it only as the
     * root view.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener registerEdConfirmPwdandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the text watcher attached in executeBindings reports that registerEdConfirmPwd
        // changed, and copies the view's current text into confirmPwd. Both the view model and its
        // LiveData are null-checked, so when no view model is bound, typing leaves no state
        // anywhere. When confirmPwd is observed, the write comes back as bit 0x100, and the next
        // pass sets the same text on the view. TextViewBindingAdapter.setText returns early for
        // text equal to what the view already shows, which keeps this two-way loop from cycling.
        @Override
        public void onChange() {
            // Inverse of registerImproveViewModel.confirmPwd.getValue()
            //         is registerImproveViewModel.confirmPwd.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerEdConfirmPwd);
            // localize variables for thread safety
            // registerImproveViewModel != null
            boolean registerImproveViewModelJavaLangObjectNull = false;
            // registerImproveViewModel.confirmPwd != null
            boolean registerImproveViewModelConfirmPwdJavaLangObjectNull = false;
            // registerImproveViewModel.confirmPwd
            androidx.lifecycle.MutableLiveData<java.lang.String> registerImproveViewModelConfirmPwd = null;
            // registerImproveViewModel
            cn.com.talletia.account.viewmodel.RegisterImproveViewModel registerImproveViewModel = mRegisterImproveViewModel;



            registerImproveViewModelJavaLangObjectNull = (registerImproveViewModel) != (null);
            if (registerImproveViewModelJavaLangObjectNull) {


                // The getter runs at every keystroke, so the write goes to whatever LiveData the
                // view model holds now, not the one registered at the last pass.
                registerImproveViewModelConfirmPwd = registerImproveViewModel.getConfirmPwd();

                registerImproveViewModelConfirmPwdJavaLangObjectNull = (registerImproveViewModelConfirmPwd) != (null);
                if (registerImproveViewModelConfirmPwdJavaLangObjectNull) {




                    registerImproveViewModelConfirmPwd.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same pattern as the confirm-password handler, for registerEdPwd into password. When
     * observed, the write comes back as bit 0x400, which also refreshes the password eye icon and
     * its click state.
     */
    private InverseBindingListener registerEdPwdandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of registerImproveViewModel.password.getValue()
            //         is registerImproveViewModel.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerEdPwd);
            // localize variables for thread safety
            // registerImproveViewModel != null
            boolean registerImproveViewModelJavaLangObjectNull = false;
            // registerImproveViewModel.password != null
            boolean registerImproveViewModelPasswordJavaLangObjectNull = false;
            // registerImproveViewModel
            cn.com.talletia.account.viewmodel.RegisterImproveViewModel registerImproveViewModel = mRegisterImproveViewModel;
            // registerImproveViewModel.password
            androidx.lifecycle.MutableLiveData<java.lang.String> registerImproveViewModelPassword = null;



            registerImproveViewModelJavaLangObjectNull = (registerImproveViewModel) != (null);
            if (registerImproveViewModelJavaLangObjectNull) {


                registerImproveViewModelPassword = registerImproveViewModel.getPassword();

                registerImproveViewModelPasswordJavaLangObjectNull = (registerImproveViewModelPassword) != (null);
                if (registerImproveViewModelPasswordJavaLangObjectNull) {




                    registerImproveViewModelPassword.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Same pattern again, for registerEdUsername into userName. When observed, the write comes
     * back as bit 0x40, which only re-sets the username text.
     */
    private InverseBindingListener registerEdUsernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of registerImproveViewModel.userName.getValue()
            //         is registerImproveViewModel.userName.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(registerEdUsername);
            // localize variables for thread safety
            // registerImproveViewModel.userName
            androidx.lifecycle.MutableLiveData<java.lang.String> registerImproveViewModelUserName = null;
            // registerImproveViewModel != null
            boolean registerImproveViewModelJavaLangObjectNull = false;
            // registerImproveViewModel.userName != null
            boolean registerImproveViewModelUserNameJavaLangObjectNull = false;
            // registerImproveViewModel
            cn.com.talletia.account.viewmodel.RegisterImproveViewModel registerImproveViewModel = mRegisterImproveViewModel;



            registerImproveViewModelJavaLangObjectNull = (registerImproveViewModel) != (null);
            if (registerImproveViewModelJavaLangObjectNull) {


                registerImproveViewModelUserName = registerImproveViewModel.getUserName();

                registerImproveViewModelUserNameJavaLangObjectNull = (registerImproveViewModelUserName) != (null);
                if (registerImproveViewModelUserNameJavaLangObjectNull) {




                    registerImproveViewModelUserName.setValue(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll replaces the value with 0x8000. All reads and writes of this field happen
     * under the lock on this object, because LiveData callbacks, setters and the binding pass may
     * run at different times.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the inflated hierarchy once and fills a 21-slot array with views found by
     * binding tag or by the ids registered above.
     */
    public ActivityRegisterImproveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * The 14 passed up is the number of LiveData slots that updateLiveDataRegistration uses, 0
     * through 13, matching the cases in onFieldChange. The casts must stay in the order the
     * parent's constructor declares its view fields, because each index picks a concrete view out
     * of the mapped array.
     */
    private ActivityRegisterImproveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 14
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (cn.com.talletia.zui.widgets.view.TopBar) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        // Clears the tags mapBindings used to find each bound view, so that layout data does not
        // stay attached to the views once the binding owns them.
        this.completeBtn.setTag(null);
        this.confirmPwdHint.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pwdErrorHint.setTag(null);
        this.pwdHint.setTag(null);
        this.registerAccount.setTag(null);
        this.registerEdConfirmPwd.setTag(null);
        this.registerEdPwd.setTag(null);
        this.registerEdUsername.setTag(null);
        this.registerHideConfirmPwd.setTag(null);
        this.registerHidePwd.setTag(null);
        this.usernameErrorHint.setTag(null);
        this.usernameHint.setTag(null);
        // Ties this binding to the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mCallback6 = new cn.com.talletia.account.generated.callback.OnClickListener(this, 3);
        // Source ids 3, 2 and 1 select the cases in _internalCallbackOnClick: 3 is the complete
        // button, 2 the confirm-password eye icon and 1 the password eye icon.
        mCallback5 = new cn.com.talletia.account.generated.callback.OnClickListener(this, 2);
        mCallback4 = new cn.com.talletia.account.generated.callback.OnClickListener(this, 1);
        // Has to come after the three callbacks are created, because the first binding pass hands
        // mCallback6 to the complete button and passes mCallback4 and mCallback5 to setOnClick.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than adding to them. That is enough because every binding block's
     * mask contains 0x8000, so one full pass covers any bits that were pending. Bit 0x8000 alone
     * also triggers the one-time setup of the click listener and the text watchers.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Lines that need 0x8000 alone run only after this call, never after a view-model
                // change.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    /**
     * Any set bit means a pass is due. This layout has no included bindings whose pending state
     * would also need checking.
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
     * Accepts only BR.registerImproveViewModel and returns false for any other id, so a caller can
     * tell the variable does not belong to this layout. A non-null object of another type makes
     * the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.registerImproveViewModel == variableId) {
            setRegisterImproveViewModel((cn.com.talletia.account.viewmodel.RegisterImproveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new view model and sets 0x4000, which every 0xc000-based mask contains, so the
     * next pass re-reads and re-registers all fourteen slots from it. With null, each slot is
     * registered with null and the views get defaults: null texts, GONE hints and a disabled
     * complete button.
     */
    @Override
    public void setRegisterImproveViewModel(@Nullable cn.com.talletia.account.viewmodel.RegisterImproveViewModel RegisterImproveViewModel) {
        this.mRegisterImproveViewModel = RegisterImproveViewModel;
        synchronized(this) {
            // Example with a null view model: confirmPwdValue stays null, so Empty stays false and
            // the non-empty path is taken. The eye icon then shows ic_unvisible and stays
            // clickable.
            mDirtyFlags |= 0x4000L;
        }
        // Tells anything observing this binding that the variable changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(BR.registerImproveViewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number passed to updateLiveDataRegistration when the LiveData was
     * registered. A true result means a dirty bit was set, and the base class then schedules a
     * rebind. An unknown slot returns false and changes nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Keep these cases matched one-to-one with the slot numbers used in executeBindings. A
        // mismatch would set the wrong bit and refresh the wrong view.
        switch (localFieldId) {
            case 0 :
                return onChangeRegisterImproveViewModelPwdErrMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeRegisterImproveViewModelShowNameErrorHint((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeRegisterImproveViewModelShowConfirmErrorHint((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeRegisterImproveViewModelShowPwdErrorHint((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeRegisterImproveViewModelUserPhoneFormatted((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeRegisterImproveViewModelCompleteEnable((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeRegisterImproveViewModelUserName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeRegisterImproveViewModelShowNameHint((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeRegisterImproveViewModelConfirmPwd((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeRegisterImproveViewModelUserNameErrMsg((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeRegisterImproveViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeRegisterImproveViewModelShowConfirmPwd((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 12 :
                return onChangeRegisterImproveViewModelShowPwdHint((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 13 :
                return onChangeRegisterImproveViewModelShowPwd((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to BR._all, the field id with which a LiveData change is reported,
     * and sets just its own slot's bit under the lock. Any other field id returns false and leaves
     * the flags alone.
     */
    private boolean onChangeRegisterImproveViewModelPwdErrMsg(androidx.lifecycle.MutableLiveData<java.lang.String> RegisterImproveViewModelPwdErrMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterImproveViewModelShowNameErrorHint(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RegisterImproveViewModelShowNameErrorHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterImproveViewModelShowConfirmErrorHint(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RegisterImproveViewModelShowConfirmErrorHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterImproveViewModelShowPwdErrorHint(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RegisterImproveViewModelShowPwdErrorHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterImproveViewModelUserPhoneFormatted(androidx.lifecycle.MutableLiveData<java.lang.String> RegisterImproveViewModelUserPhoneFormatted, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * completeEnable is a read-only LiveData, and the binding only reads it. Bit 0x20 refreshes
     * nothing but the enabled state of the complete button.
     */
    private boolean onChangeRegisterImproveViewModelCompleteEnable(androidx.lifecycle.LiveData<java.lang.Boolean> RegisterImproveViewModelCompleteEnable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterImproveViewModelUserName(androidx.lifecycle.MutableLiveData<java.lang.String> RegisterImproveViewModelUserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterImproveViewModelShowNameHint(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RegisterImproveViewModelShowNameHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 feeds the confirm-password text and the eye icon's click state through mask
     * 0xc100. Through mask 0xc900 it also feeds the eye drawable.
     */
    private boolean onChangeRegisterImproveViewModelConfirmPwd(androidx.lifecycle.MutableLiveData<java.lang.String> RegisterImproveViewModelConfirmPwd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterImproveViewModelUserNameErrMsg(androidx.lifecycle.MutableLiveData<java.lang.String> RegisterImproveViewModelUserNameErrMsg, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 is the password counterpart: mask 0xc400 covers the text and click state, and mask
     * 0xe400 the eye drawable.
     */
    private boolean onChangeRegisterImproveViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> RegisterImproveViewModelPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 changes the confirm field's input type through mask 0xc800. Because mask 0xc900
     * also contains 0x800, it reruns the drawable choice as well.
     */
    private boolean onChangeRegisterImproveViewModelShowConfirmPwd(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RegisterImproveViewModelShowConfirmPwd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRegisterImproveViewModelShowPwdHint(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RegisterImproveViewModelShowPwdHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 changes the password field's input type through mask 0xe000, and the password
     * drawable through mask 0xe400.
     */
    private boolean onChangeRegisterImproveViewModelShowPwd(androidx.lifecycle.MutableLiveData<java.lang.Boolean> RegisterImproveViewModelShowPwd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reads each flagged source, derives visibilities and drawables, then applies only the view
     * updates whose masks match. Reads come first and all view writes follow, so a view is touched
     * only once per pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and clears them inside one lock. A change that arrives during the pass
        // then sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the view model once, so every read in this pass uses the same object even if the
        // setter runs at the same time.
        cn.com.talletia.account.viewmodel.RegisterImproveViewModel registerImproveViewModel = mRegisterImproveViewModel;
        // Defaults stand for absent data: null text, false booleans and 0 ints. Each visibility
        // int is applied only under the mask of the block that assigns it, so its default of 0 is
        // never shown on its own.
        java.lang.String registerImproveViewModelPwdErrMsgValue = null;
        int registerImproveViewModelShowNameErrorHintViewVISIBLEViewGONE = 0;
        int registerImproveViewModelShowConfirmErrorHintViewVISIBLEViewGONE = 0;
        int registerImproveViewModelShowPwdErrorHintViewVISIBLEViewGONE = 0;
        java.lang.String registerImproveViewModelUserPhoneFormattedValue = null;
        boolean registerImproveViewModelCompleteEnableValue = false;
        java.lang.String registerImproveViewModelUserNameValue = null;
        int registerImproveViewModelShowNameHintViewVISIBLEViewGONE = 0;
        java.lang.String registerImproveViewModelConfirmPwdValue = null;
        boolean registerImproveViewModelConfirmPwdEmpty = false;
        boolean registerImproveViewModelConfirmPwdNotEmpty = false;
        java.lang.String registerImproveViewModelUserNameErrMsgValue = null;
        java.lang.String registerImproveViewModelPasswordValue = null;
        boolean registerImproveViewModelPasswordEmpty = false;
        boolean registerImproveViewModelPasswordNotEmpty = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> registerImproveViewModelShowConfirmPwd = null;
        java.lang.Boolean registerImproveViewModelShowConfirmPwdValue = null;
        boolean registerImproveViewModelShowConfirmPwdUnboxed = false;
        int registerImproveViewModelShowPwdHintViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> registerImproveViewModelShowPwd = null;
        java.lang.Boolean registerImproveViewModelShowPwdValue = null;
        boolean registerImproveViewModelShowPwdUnboxed = false;
        android.graphics.drawable.Drawable registerHideConfirmPwdDrawable = null;
        android.graphics.drawable.Drawable registerHidePwdDrawable = null;

        // 0xffff covers all sixteen source bits. The higher bits are added only within this pass,
        // so a snapshot without any of them needs no reads.
        if ((dirtyFlags & 0xffffL) != 0) {


            // Each block's mask is its own slot bit plus 0xc000, so it runs on a change to that
            // slot, a new view model or a full refresh. Example: a confirmPwd change alone gives
            // 0x100, so only the blocks with masks 0xc900 and 0xc100 read anything.
            if ((dirtyFlags & 0xc001L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> registerImproveViewModelPwdErrMsg = null;
                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.pwdErrMsg
                    registerImproveViewModelPwdErrMsg = registerImproveViewModel.getPwdErrMsg();
                }
                // Called even with null so the slot is released from the old LiveData. Given a
                // different object, the slot's observer moves over to it.
                updateLiveDataRegistration(0, registerImproveViewModelPwdErrMsg);


                if (registerImproveViewModelPwdErrMsg != null) {
                    // read registerImproveViewModel.pwdErrMsg.getValue()
                    registerImproveViewModelPwdErrMsgValue = registerImproveViewModelPwdErrMsg.getValue();
                }
            }
            if ((dirtyFlags & 0xc002L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> registerImproveViewModelShowNameErrorHint = null;
                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.showNameErrorHint
                    registerImproveViewModelShowNameErrorHint = registerImproveViewModel.getShowNameErrorHint();
                }
                updateLiveDataRegistration(1, registerImproveViewModelShowNameErrorHint);

                // safeUnbox turns a null Boolean into false, so a missing LiveData or an unset
                // value hides the username error hint.
                boolean registerImproveViewModelShowNameErrorHintUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModelShowNameErrorHint != null ? registerImproveViewModelShowNameErrorHint.getValue() : null);
                if((dirtyFlags & 0xc002L) != 0) {
                    if(registerImproveViewModelShowNameErrorHintUnboxed) {
                            // The high bits record which branch the boolean took. They sit outside
                            // every mask applied below, so they change no view.
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModel.showNameErrorHint.getValue()) ? View.VISIBLE : View.GONE
                    registerImproveViewModelShowNameErrorHintViewVISIBLEViewGONE = ((registerImproveViewModelShowNameErrorHintUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc004L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> registerImproveViewModelShowConfirmErrorHint = null;
                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.showConfirmErrorHint
                    registerImproveViewModelShowConfirmErrorHint = registerImproveViewModel.getShowConfirmErrorHint();
                }
                updateLiveDataRegistration(2, registerImproveViewModelShowConfirmErrorHint);

                // Same null-to-false rule: without a value, confirmPwdHint is set to GONE.
                boolean registerImproveViewModelShowConfirmErrorHintUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModelShowConfirmErrorHint != null ? registerImproveViewModelShowConfirmErrorHint.getValue() : null);
                if((dirtyFlags & 0xc004L) != 0) {
                    if(registerImproveViewModelShowConfirmErrorHintUnboxed) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModel.showConfirmErrorHint.getValue()) ? View.VISIBLE : View.GONE
                    registerImproveViewModelShowConfirmErrorHintViewVISIBLEViewGONE = ((registerImproveViewModelShowConfirmErrorHintUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc008L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> registerImproveViewModelShowPwdErrorHint = null;
                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.showPwdErrorHint
                    registerImproveViewModelShowPwdErrorHint = registerImproveViewModel.getShowPwdErrorHint();
                }
                updateLiveDataRegistration(3, registerImproveViewModelShowPwdErrorHint);

                // Same rule for showPwdErrorHint, which drives the visibility of pwdErrorHint.
                boolean registerImproveViewModelShowPwdErrorHintUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModelShowPwdErrorHint != null ? registerImproveViewModelShowPwdErrorHint.getValue() : null);
                if((dirtyFlags & 0xc008L) != 0) {
                    if(registerImproveViewModelShowPwdErrorHintUnboxed) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModel.showPwdErrorHint.getValue()) ? View.VISIBLE : View.GONE
                    registerImproveViewModelShowPwdErrorHintViewVISIBLEViewGONE = ((registerImproveViewModelShowPwdErrorHintUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0xc010L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> registerImproveViewModelUserPhoneFormatted = null;
                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.userPhoneFormatted
                    registerImproveViewModelUserPhoneFormatted = registerImproveViewModel.getUserPhoneFormatted();
                }
                // The formatted phone text is set on registerAccount as is, including null.
                updateLiveDataRegistration(4, registerImproveViewModelUserPhoneFormatted);


                if (registerImproveViewModelUserPhoneFormatted != null) {
                    // read registerImproveViewModel.userPhoneFormatted.getValue()
                    registerImproveViewModelUserPhoneFormattedValue = registerImproveViewModelUserPhoneFormatted.getValue();
                }
            }
            if ((dirtyFlags & 0xc020L) != 0) {
                androidx.lifecycle.LiveData<java.lang.Boolean> registerImproveViewModelCompleteEnable = null;
                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.completeEnable
                    registerImproveViewModelCompleteEnable = registerImproveViewModel.getCompleteEnable();
                }
                // With no view model or no value, safeUnbox yields false and the complete button
                // ends up disabled.
                updateLiveDataRegistration(5, registerImproveViewModelCompleteEnable);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModel.completeEnable.getValue())
                    registerImproveViewModelCompleteEnableValue = androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModelCompleteEnable != null ? registerImproveViewModelCompleteEnable.getValue() : null);
            }
            if ((dirtyFlags & 0xc040L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> registerImproveViewModelUserName = null;
                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.userName
                    registerImproveViewModelUserName = registerImproveViewModel.getUserName();
                }
                // userName is read here for display. The inverse listener writes into the same
                // LiveData.
                updateLiveDataRegistration(6, registerImproveViewModelUserName);


                if (registerImproveViewModelUserName != null) {
                    // read registerImproveViewModel.userName.getValue()
                    registerImproveViewModelUserNameValue = registerImproveViewModelUserName.getValue();
                }
            }
            if ((dirtyFlags & 0xc080L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> registerImproveViewModelShowNameHint = null;
                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.showNameHint
                    registerImproveViewModelShowNameHint = registerImproveViewModel.getShowNameHint();
                }
                updateLiveDataRegistration(7, registerImproveViewModelShowNameHint);

                // The result only sets the visibility of usernameHint.
                boolean registerImproveViewModelShowNameHintUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModelShowNameHint != null ? registerImproveViewModelShowNameHint.getValue() : null);
                if((dirtyFlags & 0xc080L) != 0) {
                    if(registerImproveViewModelShowNameHintUnboxed) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModel.showNameHint.getValue()) ? View.VISIBLE : View.GONE
                    registerImproveViewModelShowNameHintViewVISIBLEViewGONE = ((registerImproveViewModelShowNameHintUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0xc900 adds showConfirmPwd's bit 0x800, because the eye drawable depends on
            // both the text and showConfirmPwd. So toggling visibility alone still reruns this
            // block to recompute whether the text is empty.
            if ((dirtyFlags & 0xc900L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> registerImproveViewModelConfirmPwd = null;
                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.confirmPwd
                    registerImproveViewModelConfirmPwd = registerImproveViewModel.getConfirmPwd();
                }
                updateLiveDataRegistration(8, registerImproveViewModelConfirmPwd);


                if (registerImproveViewModelConfirmPwd != null) {
                    // read registerImproveViewModel.confirmPwd.getValue()
                    registerImproveViewModelConfirmPwdValue = registerImproveViewModelConfirmPwd.getValue();
                }

                // A null value leaves Empty false, so null text is treated as non-empty: the icon
                // follows showConfirmPwd and stays clickable. Only the exact empty string ""
                // counts as empty, and it sets 0x20000 below.
                if (registerImproveViewModelConfirmPwdValue != null) {
                    // read registerImproveViewModel.confirmPwd.getValue().equals("")
                    registerImproveViewModelConfirmPwdEmpty = registerImproveViewModelConfirmPwdValue.equals("");
                }
                // 0x10000 marks a non-empty confirm password, whose eye icon follows showConfirmPwd
                if((dirtyFlags & 0xc900L) != 0) {
                    // The 0x10000 bit set here is read later in this same pass by the
                    // showConfirmPwd steps, so this block must come before them.
                    if(registerImproveViewModelConfirmPwdEmpty) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                // Computed only when the text bit or 0xc000 is set, because it is applied through
                // setOnClick under mask 0xc100. When only 0x800 triggered this block it stays
                // false, but that value is never applied.
                registerImproveViewModelConfirmPwdNotEmpty = (dirtyFlags & 0xc100L) != 0 && !registerImproveViewModelConfirmPwdEmpty;
            }
            // The username error text is read separately from its visibility flag, so text and
            // visibility update independently.
            if ((dirtyFlags & 0xc200L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> registerImproveViewModelUserNameErrMsg = null;
                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.userNameErrMsg
                    registerImproveViewModelUserNameErrMsg = registerImproveViewModel.getUserNameErrMsg();
                }
                updateLiveDataRegistration(9, registerImproveViewModelUserNameErrMsg);


                if (registerImproveViewModelUserNameErrMsg != null) {
                    // read registerImproveViewModel.userNameErrMsg.getValue()
                    registerImproveViewModelUserNameErrMsgValue = registerImproveViewModelUserNameErrMsg.getValue();
                }
            }
            // Mask 0xe400 is 0x400 for password, 0x2000 for showPwd and 0xc000, mirroring the
            // confirm block for the password field.
            if ((dirtyFlags & 0xe400L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.String> registerImproveViewModelPassword = null;
                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.password
                    registerImproveViewModelPassword = registerImproveViewModel.getPassword();
                }
                updateLiveDataRegistration(10, registerImproveViewModelPassword);


                if (registerImproveViewModelPassword != null) {
                    // read registerImproveViewModel.password.getValue()
                    registerImproveViewModelPasswordValue = registerImproveViewModelPassword.getValue();
                }

                // As with confirmPwd, a null password counts as non-empty and only "" counts as
                // empty.
                if (registerImproveViewModelPasswordValue != null) {
                    // read registerImproveViewModel.password.getValue().equals("")
                    registerImproveViewModelPasswordEmpty = registerImproveViewModelPasswordValue.equals("");
                }
                // 0x100000000 marks a non-empty password, whose eye icon follows showPwd
                if((dirtyFlags & 0xe400L) != 0) {
                    if(registerImproveViewModelPasswordEmpty) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }
                // Applied with setOnClick under mask 0xc400, so it is computed only when the
                // password bit or 0xc000 is set.
                registerImproveViewModelPasswordNotEmpty = (dirtyFlags & 0xc400L) != 0 && !registerImproveViewModelPasswordEmpty;
            }
            // The showConfirmPwd local is declared at method scope because the later 0x10000 step
            // reads it again. The boolean here feeds bindInputType for the confirm field.
            if ((dirtyFlags & 0xc800L) != 0) {

                    if (registerImproveViewModel != null) {
                        // read registerImproveViewModel.showConfirmPwd
                        registerImproveViewModelShowConfirmPwd = registerImproveViewModel.getShowConfirmPwd();
                    }
                // Slot 11 is re-registered here and again in the 0x10000 step when both run, each
                // time with the LiveData from the same view model.
                updateLiveDataRegistration(11, registerImproveViewModelShowConfirmPwd);


                if (registerImproveViewModelShowConfirmPwd != null) {
                    // read registerImproveViewModel.showConfirmPwd.getValue()
                    registerImproveViewModelShowConfirmPwdValue = registerImproveViewModelShowConfirmPwd.getValue();
                }

                registerImproveViewModelShowConfirmPwdUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModelShowConfirmPwdValue);
                // 0x10000 can only have come from the confirm block above in this pass, and only
                // for non-empty text.
                if((dirtyFlags & 0x10000L) != 0) {
                    if(registerImproveViewModelShowConfirmPwdUnboxed) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
            }
            // Mask 0xd000 is showPwdHint's bit 0x1000 plus 0xc000. The result only sets the
            // visibility of pwdHint.
            if ((dirtyFlags & 0xd000L) != 0) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> registerImproveViewModelShowPwdHint = null;
                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.showPwdHint
                    registerImproveViewModelShowPwdHint = registerImproveViewModel.getShowPwdHint();
                }
                updateLiveDataRegistration(12, registerImproveViewModelShowPwdHint);

                boolean registerImproveViewModelShowPwdHintUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModelShowPwdHint != null ? registerImproveViewModelShowPwdHint.getValue() : null);
                if((dirtyFlags & 0xd000L) != 0) {
                    if(registerImproveViewModelShowPwdHintUnboxed) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModel.showPwdHint.getValue()) ? View.VISIBLE : View.GONE
                    registerImproveViewModelShowPwdHintViewVISIBLEViewGONE = ((registerImproveViewModelShowPwdHintUnboxed) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0xe000 is showPwd's bit 0x2000 plus 0xc000. The boolean feeds bindInputType for
            // the password field.
            if ((dirtyFlags & 0xe000L) != 0) {

                    if (registerImproveViewModel != null) {
                        // read registerImproveViewModel.showPwd
                        registerImproveViewModelShowPwd = registerImproveViewModel.getShowPwd();
                    }
                updateLiveDataRegistration(13, registerImproveViewModelShowPwd);


                if (registerImproveViewModelShowPwd != null) {
                    // read registerImproveViewModel.showPwd.getValue()
                    registerImproveViewModelShowPwdValue = registerImproveViewModelShowPwd.getValue();
                }

                registerImproveViewModelShowPwdUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModelShowPwdValue);
                // Depends on the password block above having already set 0x100000000 for non-empty
                // text.
                if((dirtyFlags & 0x100000000L) != 0) {
                    if(registerImproveViewModelShowPwdUnboxed) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
            }
        }
        // Runs only for non-empty confirm text, and reads showConfirmPwd again because the 0xc800
        // block may not have run. Example: typing with showConfirmPwd true gives 0x100, and the
        // confirm block sets 0x10000. Here true then selects ic_visible, where false would select
        // ic_unvisible.
        if ((dirtyFlags & 0x10000L) != 0) {

                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.showConfirmPwd
                    registerImproveViewModelShowConfirmPwd = registerImproveViewModel.getShowConfirmPwd();
                }
            // Keeps slot 11 observed even when only the text changed, since the drawable now
            // depends on it.
            updateLiveDataRegistration(11, registerImproveViewModelShowConfirmPwd);


            if (registerImproveViewModelShowConfirmPwd != null) {
                // read registerImproveViewModel.showConfirmPwd.getValue()
                registerImproveViewModelShowConfirmPwdValue = registerImproveViewModelShowConfirmPwd.getValue();
            }

            // A null showConfirmPwd counts as false, so the icon shows ic_unvisible.
            registerImproveViewModelShowConfirmPwdUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModelShowConfirmPwdValue);
            if((dirtyFlags & 0x10000L) != 0) {
                if(registerImproveViewModelShowConfirmPwdUnboxed) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModel.showConfirmPwd.getValue()) ? ic_visible : ic_unvisible
                registerHideConfirmPwdDrawable = ((registerImproveViewModelShowConfirmPwdUnboxed) ? (getDrawableFromResource(registerHideConfirmPwd, R.drawable.ic_visible)) : (getDrawableFromResource(registerHideConfirmPwd, R.drawable.ic_unvisible)));
        }
        // Password counterpart of the step above. It runs only for a non-empty password, and
        // showPwd picks ic_visible or ic_unvisible.
        if ((dirtyFlags & 0x100000000L) != 0) {

                if (registerImproveViewModel != null) {
                    // read registerImproveViewModel.showPwd
                    registerImproveViewModelShowPwd = registerImproveViewModel.getShowPwd();
                }
            updateLiveDataRegistration(13, registerImproveViewModelShowPwd);


            if (registerImproveViewModelShowPwd != null) {
                // read registerImproveViewModel.showPwd.getValue()
                registerImproveViewModelShowPwdValue = registerImproveViewModelShowPwd.getValue();
            }

            // A null showPwd counts as false, which selects ic_unvisible.
            registerImproveViewModelShowPwdUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModelShowPwdValue);
            if((dirtyFlags & 0x100000000L) != 0) {
                if(registerImproveViewModelShowPwdUnboxed) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(registerImproveViewModel.showPwd.getValue()) ? ic_visible : ic_unvisible
                registerHidePwdDrawable = ((registerImproveViewModelShowPwdUnboxed) ? (getDrawableFromResource(registerHidePwd, R.drawable.ic_visible)) : (getDrawableFromResource(registerHidePwd, R.drawable.ic_unvisible)));
        }

        // an empty field shows the disabled eye icon
        if ((dirtyFlags & 0xc900L) != 0) {
            if (registerImproveViewModelConfirmPwdEmpty) {
                registerHideConfirmPwdDrawable = getDrawableFromResource(registerHideConfirmPwd, R.drawable.ic_unvisible_dis);
            }
        }
        else {
            // Outside mask 0xc900 the drawable is reset to null. The image setter below uses the
            // same mask, so this null never reaches the view.
            registerHideConfirmPwdDrawable = null;
        }
        // For an empty password, the disabled icon replaces whatever the 0x100000000 step chose.
        // For non-empty text, that step's choice stands.
        if ((dirtyFlags & 0xe400L) != 0) {
            if (registerImproveViewModelPasswordEmpty) {
                registerHidePwdDrawable = getDrawableFromResource(registerHidePwd, R.drawable.ic_unvisible_dis);
            }
        }
        else {
            registerHidePwdDrawable = null;
        }

        // completeEnable arrives already unboxed, so a missing value disables the button.
        if ((dirtyFlags & 0xc020L) != 0) {

            this.completeBtn.setEnabled(registerImproveViewModelCompleteEnableValue);
        }
        // Needs bit 0x8000 itself, not 0x4000. The click listener and the text watchers are
        // attached once per full refresh, and a new view model does not reattach them, because
        // they read mRegisterImproveViewModel when each event fires.
        if ((dirtyFlags & 0x8000L) != 0) {

            this.completeBtn.setOnClickListener(mCallback6);
            // Only the after-change InverseBindingListener is passed, with the three text
            // callbacks null, so each text change just runs the matching onChange that writes back
            // into the view model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerEdConfirmPwd, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerEdConfirmPwdandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerEdPwd, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerEdPwdandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.registerEdUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, registerEdUsernameandroidTextAttrChanged);
        }
        // The visibility computed from showConfirmErrorHint is set on confirmPwdHint.
        if ((dirtyFlags & 0xc004L) != 0) {

            this.confirmPwdHint.setVisibility(registerImproveViewModelShowConfirmErrorHintViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc001L) != 0) {

            // pwdErrorHint gets its text from pwdErrMsg and its visibility from showPwdErrorHint,
            // under separate masks.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pwdErrorHint, registerImproveViewModelPwdErrMsgValue);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            // A false or missing flag gives GONE, which hides the password error line.
            this.pwdErrorHint.setVisibility(registerImproveViewModelShowPwdErrorHintViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xd000L) != 0) {

            // pwdHint's visibility follows showPwdHint.
            this.pwdHint.setVisibility(registerImproveViewModelShowPwdHintViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            // Shows the formatted phone value, and null when there is none.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerAccount, registerImproveViewModelUserPhoneFormattedValue);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            // Runs for showConfirmPwd changes and full refreshes, so the confirm field's input
            // type follows the boolean even when its text is unchanged.
            cn.com.talletia.account.util.BindingAdapter.bindInputType(this.registerEdConfirmPwd, registerImproveViewModelShowConfirmPwdUnboxed);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerEdConfirmPwd, registerImproveViewModelConfirmPwdValue);
            // ViewBindingAdapter.setOnClick sets the listener and sets clickable to the given
            // flag. Example: for "" the flag is false, so the eye icon ignores taps until text is
            // typed, and then hideConfirmPwd becomes reachable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.registerHideConfirmPwd, mCallback5, registerImproveViewModelConfirmPwdNotEmpty);
        }
        if ((dirtyFlags & 0xe000L) != 0) {

            // The password field's input type follows showPwd, with null treated as false.
            cn.com.talletia.account.util.BindingAdapter.bindInputType(this.registerEdPwd, registerImproveViewModelShowPwdUnboxed);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerEdPwd, registerImproveViewModelPasswordValue);
            // Same clickable rule for the password eye icon and hidePwd: for an empty password the
            // icon is not clickable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.registerHidePwd, mCallback4, registerImproveViewModelPasswordNotEmpty);
        }
        if ((dirtyFlags & 0xc040L) != 0) {

            // When the user types, this setText receives text equal to what the view shows and
            // leaves the view unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.registerEdUsername, registerImproveViewModelUserNameValue);
        }
        if ((dirtyFlags & 0xc900L) != 0) {

            // Applied under the same mask that computed the drawable, so an empty field's disabled
            // icon and a non-empty field's visible or unvisible icon both reach the view.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.registerHideConfirmPwd, registerHideConfirmPwdDrawable);
        }
        if ((dirtyFlags & 0xe400L) != 0) {

            // Password icon, applied under mask 0xe400 like its computation.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.registerHidePwd, registerHidePwdDrawable);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            // The username error text comes from userNameErrMsg, and null is set as is.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameErrorHint, registerImproveViewModelUserNameErrMsgValue);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            // The error line is visible only while showNameErrorHint unboxes to true.
            this.usernameErrorHint.setVisibility(registerImproveViewModelShowNameErrorHintViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            // usernameHint is visible only while showNameHint unboxes to true.
            this.usernameHint.setVisibility(registerImproveViewModelShowNameHintViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * The three callbacks are built once in the constructor and reused for every pass. Each one
     * forwards its source id to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    /**
     * Dispatches by the source id given to each callback at construction. An id outside 1 to 3
     * matches no case and does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Complete button: calls complete on the view model current at the time of the click.
            case 3: {
                // localize variables for thread safety
                // registerImproveViewModel
                cn.com.talletia.account.viewmodel.RegisterImproveViewModel registerImproveViewModel = mRegisterImproveViewModel;
                // registerImproveViewModel != null
                boolean registerImproveViewModelJavaLangObjectNull = false;



                // With no view model bound, the click does nothing.
                registerImproveViewModelJavaLangObjectNull = (registerImproveViewModel) != (null);
                if (registerImproveViewModelJavaLangObjectNull) {



                    registerImproveViewModel.complete();
                }
                break;
            }
            // Confirm-password eye icon. It only gets here while the icon is clickable, which
            // requires non-empty or null confirm text.
            case 2: {
                // localize variables for thread safety
                // registerImproveViewModel != null
                boolean registerImproveViewModelJavaLangObjectNull = false;
                // registerImproveViewModel
                cn.com.talletia.account.viewmodel.RegisterImproveViewModel registerImproveViewModel = mRegisterImproveViewModel;



                registerImproveViewModelJavaLangObjectNull = (registerImproveViewModel) != (null);
                if (registerImproveViewModelJavaLangObjectNull) {



                    registerImproveViewModel.hideConfirmPwd();
                }
                break;
            }
            // Password eye icon. Like the confirm icon, it is clickable only while the password is
            // not the empty string.
            case 1: {
                // localize variables for thread safety
                // registerImproveViewModel != null
                boolean registerImproveViewModelJavaLangObjectNull = false;
                // registerImproveViewModel
                cn.com.talletia.account.viewmodel.RegisterImproveViewModel registerImproveViewModel = mRegisterImproveViewModel;



                registerImproveViewModelJavaLangObjectNull = (registerImproveViewModel) != (null);
                if (registerImproveViewModelJavaLangObjectNull) {



                    registerImproveViewModel.hidePwd();
                }
                break;
            }
        }
    }
}
