/*
 * Concrete binding for the workbench layout. The constructor collects the root and the four
 * id-bearing views into a five-slot array and hands them to the base class. The dirty-flag field
 * guarded by synchronized(this) tracks pending work. The layout has no binding expressions, so
 * setting the view model only stores it and executeBindings only clears the flags.
 */
package cn.com.talletia.app.html.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.app.html.BR;
import cn.com.talletia.app.html.R;
import cn.com.talletia.html.view.ServiceTopBar;
import cn.com.talletia.html.view.WebviewRetryView;
import cn.com.talletia.html.viewmodel.WorkbenchH5ViewModel;

public class ActivityHtmlWorkbenchBindingImpl extends ActivityHtmlWorkbenchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Child views take slots 1 to 4 and the root takes slot 0, so the array needs 5 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.h5TopBar, 1);
        sViewsWithIds.put(R.id.flVideoContainer, 2);
        sViewsWithIds.put(R.id.workbench_retryView, 3);
        sViewsWithIds.put(R.id.workbench_watermark, 4);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityHtmlWorkbenchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityHtmlWorkbenchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields; the casts reorder the slots to match the base constructor
        // (container 2, top bar 1, retry view 3, watermark 4).
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (ServiceTopBar) bindings[1]
            , (WebviewRetryView) bindings[3]
            , (View) bindings[4]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view after the root's own tag has been cleared.
        setRootTag(root);
        // Runs in the constructor body after the field initializer, so a new binding ends with
        // flags 0x2 rather than all ones.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes hasPendingBindings true until executeBindings clears
                // it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the h5ViewModule id is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (BR.h5ViewModule == variableId) {
            setH5ViewModule((WorkbenchH5ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setH5ViewModule(@Nullable WorkbenchH5ViewModel H5ViewModule) {
        // Only stores the reference; no dirty bit is set and no rebind is requested, and
        // executeBindings reads nothing from it.
        this.mH5ViewModule = H5ViewModule;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no cases, every change notification returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset together under the lock so that a concurrent
        // invalidateAll is not lost; nothing is applied afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits set as the initial value; invalidateAll in the constructor replaces it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
