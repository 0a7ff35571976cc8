/*
 * Fills one domain list row from the DomainInfo at the bound position of a DomainCheckViewModel,
 * and passes clicks on the row's detail layout back to that model. All pending work is tracked in
 * mDirtyFlags: each setter ORs in its bit and requests a rebind, and executeBindings takes and
 * clears the flags under the lock before it reads the variables and writes the views. The
 * constructor maps the views and creates the click callback, then invalidates everything, so the
 * first pass fills every field and installs the listener.
 */
package cn.com.talletia.uac.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.uac.BR;
import cn.com.talletia.uac.viewmodel.DomainCheckViewModel;

public class DomainItemLayoutBindingImpl extends DomainItemLayoutBinding implements cn.com.talletia.uac.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts, so this stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Three views that have ids but no bound expressions are given slots 7 to 9 of the bindings
     * array. Slots 0 to 6 are the bound views, with the root at slot 0.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.com.talletia.uac.R.id.domain_analysis, 7);
        sViewsWithIds.put(cn.com.talletia.uac.R.id.domain_server, 8);
        sViewsWithIds.put(cn.com.talletia.uac.R.id.domain_client, 9);
    }
    /**
     * Carries source id 1 and sends clicks to _internalCallbackOnClick on this binding.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public DomainItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, slots 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DomainItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero local fields, so no observable field is watched and onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags that were used to find the views during mapping. setRootTag then records
        // this binding on the root view.
        this.domainAnalysisStatus.setTag(null);
        this.domainCheck.setTag(null);
        this.domainClientIp.setTag(null);
        this.domainDetailLayout.setTag(null);
        this.domainName.setTag(null);
        this.domainSelect.setTag(null);
        this.domainServerIp.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the first executeBindings can install it.
        mCallback2 = new cn.com.talletia.uac.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the 0x4 bit rather than OR-ing it in. That is enough, because both
                // checks in executeBindings (mask 0x7 and mask 0x4) include bit 0x4, so every view
                // gets updated.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidation until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any other id, such as the one for domainCheckViewModel, is not declared by this layout
        // and returns false.
        boolean variableSet = true;
        if (BR.position == variableId) {
            setPosition((Integer) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((DomainCheckViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable Integer Position) {
        // The field is written before the flag is set, so the rebind that the flag triggers reads
        // the new value.
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable DomainCheckViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read once, outside the lock, into locals. The pass then works on one
        // consistent snapshot even if a setter runs meanwhile.
        java.lang.Integer Position = mPosition;
        java.lang.String domainAnalysisStatusDomainInfoDomainAnalysisStatus = null;
        cn.com.talletia.uac.model.DomainInfo viewModelGetDomainInfoAtPositionPosition = null;
        java.lang.String domainCheckDomainInfoDomainCheckTime = null;
        // safeUnbox turns a null position into 0. With position null and a model set, the row
        // shows getDomainInfoAtPosition(0).
        int androidxDatabindingViewDataBindingSafeUnboxPosition = 0;
        boolean domainSelectDomainInfoDomainSelected = false;
        java.lang.String domainClientIpDomainInfoDomainClientIp = null;
        java.lang.String domainNameDomainInfoAreaName = null;
        cn.com.talletia.uac.viewmodel.DomainCheckViewModel viewModel = mViewModel;
        java.lang.String domainServerIpDomainInfoDomainServerIp = null;

        // Every row field depends on both position and viewModel, so a change to either bit, or a
        // full invalidation, recomputes all of them.
        if ((dirtyFlags & 0x7L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(Position)
            androidxDatabindingViewDataBindingSafeUnboxPosition = androidx.databinding.ViewDataBinding.safeUnbox(Position);
            if (viewModel != null) {
                // read viewModel.getDomainInfoAtPosition(androidx.databinding.ViewDataBinding.safeUnbox(Position))
                viewModelGetDomainInfoAtPositionPosition = viewModel.getDomainInfoAtPosition(androidxDatabindingViewDataBindingSafeUnboxPosition);
            }
            
            // If the model is null or returns no DomainInfo, the strings stay null and the check
            // stays false, so the texts are cleared and the radio button is unchecked.
            if (viewModelGetDomainInfoAtPositionPosition != null) {
                // read viewModel.getDomainInfoAtPosition(androidx.databinding.ViewDataBinding.safeUnbox(Position)).domainAnalysisStatus
                domainAnalysisStatusDomainInfoDomainAnalysisStatus = viewModelGetDomainInfoAtPositionPosition.getDomainAnalysisStatus();
                // read viewModel.getDomainInfoAtPosition(androidx.databinding.ViewDataBinding.safeUnbox(Position)).domainCheckTime
                domainCheckDomainInfoDomainCheckTime = viewModelGetDomainInfoAtPositionPosition.getDomainCheckTime();
                // read viewModel.getDomainInfoAtPosition(androidx.databinding.ViewDataBinding.safeUnbox(Position)).domainClientIp
                domainClientIpDomainInfoDomainClientIp = viewModelGetDomainInfoAtPositionPosition.getDomainClientIp();
                // read viewModel.getDomainInfoAtPosition(androidx.databinding.ViewDataBinding.safeUnbox(Position)).areaName
                domainNameDomainInfoAreaName = viewModelGetDomainInfoAtPositionPosition.getAreaName();
                // read viewModel.getDomainInfoAtPosition(androidx.databinding.ViewDataBinding.safeUnbox(Position)).domainServerIp
                domainServerIpDomainInfoDomainServerIp = viewModelGetDomainInfoAtPositionPosition.getDomainServerIp();
                // read viewModel.getDomainInfoAtPosition(androidx.databinding.ViewDataBinding.safeUnbox(Position)).domainSelected
                domainSelectDomainInfoDomainSelected = viewModelGetDomainInfoAtPositionPosition.isDomainSelected();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.domainAnalysisStatus, domainAnalysisStatusDomainInfoDomainAnalysisStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.domainCheck, domainCheckDomainInfoDomainCheckTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.domainClientIp, domainClientIpDomainInfoDomainClientIp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.domainName, domainNameDomainInfoAreaName);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.domainSelect, domainSelectDomainInfoDomainSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.domainServerIp, domainServerIpDomainInfoDomainServerIp);
        }
        // The listener is installed only on a full invalidation. It does not need to be set again
        // when variables change, because the callback reads the current fields when the click
        // happens.
        if ((dirtyFlags & 0x4L) != 0) {

            this.domainDetailLayout.setOnClickListener(mCallback2);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // position
        java.lang.Integer Position = mPosition;
        // viewModel
        cn.com.talletia.uac.viewmodel.DomainCheckViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The boxed position is passed on unchanged, so a null position reaches onItemClick as
        // null, unlike executeBindings, which turns it into 0.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onItemClick(Position);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
