/*
 * Binds an AppVersionResponse into the update dialog: the version name and the local summary go to
 * two TextViews, and forceUpgrade decides whether the close row shows. The constructor finds all
 * eleven views in a single mapBindings pass, then marks everything dirty so the first binding pass
 * fills them. setVersionResponse and invalidateAll only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the instance lock and writes the
 * views. No observable fields are tracked, so changes inside a response only appear after
 * setVersionResponse or invalidateAll is called again.
 */
package cn.com.talletia.appupdate.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.talletia.appupdate.BR;
import cn.com.talletia.appupdate.R;
import cn.com.talletia.appupdate.data.AppVersionResponse;

public class DialogAppUpdateBindingImpl extends DialogAppUpdateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Views that have ids but no expressions take slots 4 to 10 of the bindings array. Slots 0 to
    // 3 hold the root and the three expression views, which are found by their tags.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.top_image, 4);
    sViewsWithIds.put(R.id.updateProgressBar, 5);
    sViewsWithIds.put(R.id.updateContent, 6);
    sViewsWithIds.put(R.id.content_box, 7);
    sViewsWithIds.put(R.id.updateButton, 8);
    sViewsWithIds.put(R.id.line, 9);
    sViewsWithIds.put(R.id.closeDialogButton, 10);
  }
  @NonNull
  private final RelativeLayout mboundView0;

  public DialogAppUpdateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the size of the bindings array, covering slots 0 through 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private DialogAppUpdateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ScrollView) bindings[7]
        , (android.view.View) bindings[9]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.Button) bindings[8]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.ProgressBar) bindings[5]
        );
    // The tags used to find the expression views are cleared once those views are located.
    // setRootTag then ties the root view to this binding.
    this.llClose.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.newVersionNumber.setTag(null);
    this.tvUpdateMsgC.setTag(null);
    setRootTag(root);
    // Sets bit 0x2, so the first pass binds even before any response is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 means rebind everything and bit 0x1 means versionResponse changed. Assigning
        // rather than OR-ing drops pending bits, which 0x2 already covers.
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
    // Any other variable id returns false, telling the caller that this layout has no such
    // variable.
    if (BR.versionResponse == variableId) {
      setVersionResponse((AppVersionResponse) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVersionResponse(@Nullable AppVersionResponse versionResponse) {
    this.mVersionResponse = versionResponse;
    // Set under the same lock that executeBindings uses to read and clear the flags.
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.versionResponse);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, because with a local field count of 0 no observed object reports changes here.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and zeroed in one step. A setVersionResponse arriving during this pass
    // then sets fresh bits and leads to another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String androidxDatabindingViewDataBindingSafeUnboxVersionResponseSummaryLocal = null;
    int androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgrade = 0;
    java.lang.String androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoVersionName = null;
    cn.com.talletia.appupdate.data.AppVersionResponse.BoBean versionResponseBo = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgradeEquals1 = false;
    int androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgradeEqualsLlCloseAndroidViewViewGoneLlCloseAndroidViewViewVisible = 0;
    cn.com.talletia.appupdate.data.AppVersionResponse versionResponse = mVersionResponse;

    // 0x3 matches either a new response (0x1) or a full invalidate (0x2); with neither set, no
    // view is written.
    if ((dirtyFlags & 0x3L) != 0) {



        // The chain is checked one step at a time. With a null response or a null bo, both strings
        // stay null and forceUpgrade stays 0.
        if (versionResponse != null) {
          // read versionResponse.bo
          versionResponseBo = versionResponse.getBo();
        }


        if (versionResponseBo != null) {
          // read versionResponse.bo.summaryLocal
          androidxDatabindingViewDataBindingSafeUnboxVersionResponseSummaryLocal = versionResponseBo.getSummaryLocal();
          // read versionResponse.bo.versionName
          androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoVersionName = versionResponseBo.getVersionName();
          // read versionResponse.bo.forceUpgrade
          androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgrade = versionResponseBo.getForceUpgrade();
        }


        // read (versionResponse.bo.forceUpgrade) == (1)
        androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgradeEquals1 = (androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgrade) == (1);
      if((dirtyFlags & 0x3L) != 0) {
        if(androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgradeEquals1) {
                dirtyFlags |= 0x8L;
        }
        else {
                dirtyFlags |= 0x4L;
        }
      }


        // read (versionResponse.bo.forceUpgrade) == (1) ? View.GONE : View.VISIBLE
        androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgradeEqualsLlCloseAndroidViewViewGoneLlCloseAndroidViewViewVisible = ((androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgradeEquals1) ? (View.GONE) : (View.VISIBLE));
    }
    // Example: forceUpgrade 1 sets llClose to GONE, while 0, 2 or a missing bo leaves it VISIBLE.
    if ((dirtyFlags & 0x3L) != 0) {

      this.llClose.setVisibility((androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoForceUpgradeEqualsLlCloseAndroidViewViewGoneLlCloseAndroidViewViewVisible));
      // When bo is absent both text views receive null here.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.newVersionNumber, androidxDatabindingViewDataBindingSafeUnboxVersionResponseBoVersionName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUpdateMsgC, androidxDatabindingViewDataBindingSafeUnboxVersionResponseSummaryLocal);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
