/*
 * Connects the domain check layout to a DomainCheckViewModel through dirty bits. Setters and
 * LiveData changes set bits, requestRebind schedules executeBindings, and executeBindings updates
 * only the views that those bits touch. Bit 0x1 stands for the state LiveData, 0x2 for the view
 * model and 0x4 for a full rebind.
 */
package cn.com.talletia.uac.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.com.talletia.uac.BR;
import cn.com.talletia.uac.R;
import cn.com.talletia.uac.bindings.CustomViewBindings;
import cn.com.talletia.uac.viewmodel.DomainCheckViewModel;

/**
 * Binds the domain check screen: the list gets the view model's adapter, the pull-to-refresh
 * circle follows the view model's state (LiveData slot 0), and a pull calls onRefresh.
 */
public class UacDomainCheckActivityLayoutBindingImpl extends UacDomainCheckActivityLayoutBinding
        implements cn.com.talletia.uac.generated.callback.OnRefreshListener.Listener {
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.domain_check_top, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.domain_done, 4);
        sViewsWithIds.put(R.id.swipe_container, 5);
        sViewsWithIds.put(R.id.domain_list, 6);
    }
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback1;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public UacDomainCheckActivityLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private UacDomainCheckActivityLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, which is only the state LiveData in slot 0.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Source id 1 names this refresh callback and is passed to _internalCallbackOnRefresh.
        mCallback1 = new cn.com.talletia.uac.generated.callback.OnRefreshListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 alone still makes executeBindings run every branch, because each mask includes
            // that bit.
            mDirtyFlags = 0x4L;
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
        if (BR.domainCheckViewModel == variableId) {
            setDomainCheckViewModel((DomainCheckViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setDomainCheckViewModel(@Nullable DomainCheckViewModel DomainCheckViewModel) {
        this.mDomainCheckViewModel = DomainCheckViewModel;
        synchronized(this) {
            // Sets only 0x2, so the adapter and refreshing branches run again, but the refresh
            // listener is not set again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.domainCheckViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the LiveData in slot 0 marks 0x1, which reruns only the refreshing branch.
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are read and cleared in one locked step, so a change that arrives during
            // binding sets new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DomainCheckViewModel viewModel = mDomainCheckViewModel;
        androidx.lifecycle.MutableLiveData<DomainCheckViewModel.State> state = null;
        DomainCheckViewModel.State stateValue = null;
        if ((dirtyFlags & 0x7L) != 0 && viewModel != null) {
            state = viewModel.getState();
        }
        // Registering null drops any earlier observer, so a replaced or cleared view model stops
        // driving the circle. LiveData is observed only once a lifecycle owner is set on the
        // binding.
        updateLiveDataRegistration(0, state);
        if (state != null) {
            stateValue = state.getValue();
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // For example, after invalidateAll (0x4) or a new view model (0x2), 0x6 matches and
            // the adapter is bound again. A state change alone (0x1) leaves the adapter as it is.
            CustomViewBindings.bindRecyclerViewAdapter(this.domainList, viewModel == null ? null : viewModel.getAdapter());
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // An identity check against the Loading object; a null view model or a null state
            // value turns the circle off.
            this.swipeContainer.setRefreshing(stateValue == DomainCheckViewModel.State.Loading.INSTANCE);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.swipeContainer.setOnRefreshListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {
        DomainCheckViewModel viewModel = mDomainCheckViewModel;
        if (viewModel != null) {
            // With no view model set, the pull does nothing.
            viewModel.onRefresh();
        }
    }
}
