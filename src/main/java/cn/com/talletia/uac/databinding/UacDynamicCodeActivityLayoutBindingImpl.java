/*
 * Keeps the dynamic-code screen in step with its view model. Setting the view model, or a change
 * in either observed LiveData, sets bits in mDirtyFlags and requests a rebind. executeBindings
 * takes and clears those bits under the lock, then redraws only the affected texts. Clicks on the
 * refresh and domain-setting texts reach _internalCallbackOnClick through two callbacks tagged 1
 * and 2.
 */
package cn.com.talletia.uac.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import cn.com.talletia.uac.BR;
import cn.com.talletia.uac.viewmodel.UacViewModel;

/**
 * Binds the dynamic code screen: the code (LiveData slot 0) and the countdown (slot 1) are shown as
 * text; the refresh and domain setting texts call the view model.
 */
public class UacDynamicCodeActivityLayoutBindingImpl extends UacDynamicCodeActivityLayoutBinding
        implements cn.com.talletia.uac.generated.callback.OnClickListener.Listener {
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    /**
     * Bits: 0x1 code changed, 0x2 countdown changed, 0x4 view model replaced, 0x8 full rebind.
     * invalidateAll in the constructor replaces this all-ones start value with 0x8.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public UacDynamicCodeActivityLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private UacDynamicCodeActivityLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields, which are the two LiveData slots registered in
        // executeBindings.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        this.dynamicCode.setTag(null);
        this.countdown.setTag(null);
        this.refreshCode.setTag(null);
        this.domainSetting.setTag(null);
        setRootTag(root);
        mCallback1 = new cn.com.talletia.uac.generated.callback.OnClickListener(this, 1);
        mCallback2 = new cn.com.talletia.uac.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((UacViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable UacViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes of slots 0 and 1 count. For example, a countdown tick in slot
        // 1 sets 0x2.
        if (fieldId != BR._all || localFieldId > 1) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UacViewModel viewModel = mViewModel;
        LiveData<String> code = null;
        LiveData<String> countdownData = null;
        if (viewModel != null) {
            code = viewModel.getDynamicCode();
            countdownData = viewModel.getCountdown();
        }
        // 0xd is 0x8|0x4|0x1. Registering slot 0 again moves observation to the current view
        // model's code LiveData, or drops it when there is no view model.
        if ((dirtyFlags & 0xdL) != 0) {
            updateLiveDataRegistration(0, code);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dynamicCode, code == null ? null : code.getValue());
        }
        // 0xe is 0x8|0x4|0x2, so a countdown tick alone redraws only the countdown text.
        if ((dirtyFlags & 0xeL) != 0) {
            updateLiveDataRegistration(1, countdownData);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countdown, countdownData == null ? null : countdownData.getValue());
        }
        // Listeners are set once per full rebind. They read mViewModel at click time, so a new
        // view model needs no new listener.
        if ((dirtyFlags & 0x8L) != 0) {
            this.refreshCode.setOnClickListener(mCallback1);
            this.domainSetting.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        UacViewModel viewModel = mViewModel;
        // A click before any view model is set is ignored.
        if (viewModel == null) {
            return;
        }
        // Any source other than 1 is handled as the domain-setting callback.
        if (sourceId == 1) {
            viewModel.onRefresh();
        } else {
            viewModel.startDomainSetting();
        }
    }
}
