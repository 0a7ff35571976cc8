/*
 * Binds the me screen's views to MeViewModel. The userName and company LiveData values fill two
 * text views, while supplierFlavor and whether the company value is empty decide the visibility of
 * joinIn, userCompany and meNext. Setting the view model, invalidating, or a LiveData change each
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and clears those
 * bits under the lock, re-reads only the data those bits need, re-registers the LiveData observers
 * and writes only the affected views. The bits are 0x1 for a userName change, 0x2 for a company
 * change, 0x4 for a replaced view model and 0x8 for a full invalidate.
 */
package cn.com.talletia.app.settings.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import cn.com.talletia.app.settings.BR;
import cn.com.talletia.app.settings.R;
import cn.com.talletia.app.settings.viewmodel.MeViewModel;

public class FragmentMeBindingImpl extends FragmentMeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Gives the nine views that have no expressions their slots 5–13 in the bindings array, while
    // slots 0–4 hold the root and the four views that do have expressions.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.background, 5);
    sViewsWithIds.put(R.id.title_box, 6);
    sViewsWithIds.put(R.id.me_avatar, 7);
    sViewsWithIds.put(R.id.enterprise_info, 8);
    sViewsWithIds.put(R.id.common_question, 9);
    sViewsWithIds.put(R.id.me_message, 10);
    sViewsWithIds.put(R.id.me_setting, 11);
    sViewsWithIds.put(R.id.me_upload, 12);
    sViewsWithIds.put(R.id.me_about, 13);
  }

  /**
   * Starts with all bits set, so hasPendingBindings reports true until the constructor's
   * invalidateAll replaces the value with 0x8.
   */
  private long mDirtyFlags = -1L;

  public FragmentMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 slots are the root plus 13 views, and the casts in the private constructor read them by
    // these indices.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private FragmentMeBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The count 2 covers the observed LiveData slots: 0 for userName and 1 for company, matching
    // the cases in onFieldChange.
    super(bindingComponent, root, 2
        , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
        , (cn.com.talletia.app.settings.ui.view.MeItem) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (cn.com.talletia.app.settings.ui.view.MeItem) bindings[8]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
        , (cn.com.talletia.app.settings.ui.view.MeItem) bindings[13]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
        , (cn.com.talletia.app.settings.ui.view.MeItem) bindings[10]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
        , (cn.com.talletia.app.settings.ui.view.MeItem) bindings[11]
        , (cn.com.talletia.app.settings.ui.view.MeItem) bindings[12]
        , (android.widget.LinearLayout) bindings[6]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
    // These five are the slot 0–4 views that are not in sViewsWithIds; their tags are cleared once
    // mapping has found them.
    this.container.setTag(null);
    this.joinIn.setTag(null);
    this.meNext.setTag(null);
    this.userCompany.setTag(null);
    this.userName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs: 0x8 alone matches every mask in executeBindings (0xf, 0xe, 0xd,
        // 0xc), so every view is recomputed.
        mDirtyFlags = 0x8L;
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
    // Only the viewModel variable is known here; any other id returns false so the caller knows
    // the value was not taken.
    if (BR.viewModel == variableId) {
      setViewModel((cn.com.talletia.app.settings.viewmodel.MeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable cn.com.talletia.app.settings.viewmodel.MeViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // Bit 0x4 falls in masks 0xe, 0xd and 0xc, so all three groups are rebuilt and both
        // LiveData registrations move to the new view model's objects.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration, so slot 0 maps to bit 0x1 and
    // slot 1 to bit 0x2.
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelUserName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        case 1 :
            return onChangeViewModelCompany((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelUserName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUserName, int fieldId) {
    // Only a BR._all notification marks the flag; returning true tells the base class a rebind is
    // needed, and any other fieldId is ignored.
    if (fieldId == BR._all) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
    }
    return false;
  }
  private boolean onChangeViewModelCompany(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelCompany, int fieldId) {
    if (fieldId == BR._all) {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The flags are copied and cleared inside the lock, so a change that arrives during this
        // pass sets a fresh bit and causes another pass instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    MeViewModel viewModel = mViewModel;
    boolean viewModelSupplierFlavor = false;
    boolean viewModelNotSupplierFlavor = false;
    MutableLiveData<String> viewModelCompany = null;
    String viewModelCompanyGetValue = null;
    boolean viewModelUserCompanyValueEquals = false;
    int viewModelUserCompanyVisibility = 0;
    int viewModelMeNextVisibility = 0;
    MutableLiveData<String> viewModelUserName = null;
    String viewModelUserNameValue = null;
    boolean joinInVisibility = false;
    int viewModelJoinInVisibility = 0;

    if ((dirtyFlags & 0xfL) != 0) {

        // 0xe means the company changed, the view model was replaced, or a full invalidate
        // happened.
        if ((dirtyFlags & 0xeL) != 0) {

            if (viewModel != null) {
                // read viewModel.supplierFlavor
                viewModelSupplierFlavor = viewModel.getSupplierFlavor();
                // read viewModel.company
                viewModelCompany = viewModel.getCompany();
            }
            // Points observer slot 1 at the current company LiveData, so its later value changes
            // return through onFieldChange case 1 as bit 0x2.
            updateLiveDataRegistration(1, viewModelCompany);

            if((dirtyFlags & 0xcL) != 0) {
                if(viewModelSupplierFlavor) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            // read viewModel.supplierFlavor ? View.GONE : View.VISIBLE
            if ((dirtyFlags & 0xcL) != 0 && viewModelSupplierFlavor) {
                viewModelMeNextVisibility = View.GONE;
            }
            else {
                viewModelMeNextVisibility = View.VISIBLE;
            }

            // read !viewModel.supplierFlavor
            viewModelNotSupplierFlavor = !viewModelSupplierFlavor;
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelNotSupplierFlavor) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            // read viewModel.company.value
            if (viewModelCompany != null) {
                viewModelCompanyGetValue = viewModelCompany.getValue();
            }
            // read viewModel.company.value.equals("")
            if (viewModelCompanyGetValue != null) {
                viewModelUserCompanyValueEquals = viewModelCompanyGetValue.equals("");
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(viewModelUserCompanyValueEquals) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // read viewModel.company.value.equals("") ? View.GONE : View.VISIBLE
            viewModelUserCompanyVisibility = ((viewModelUserCompanyValueEquals) ? (View.GONE) : (View.VISIBLE));
        }

        // 0xd means userName changed, the view model was replaced, or a full invalidate happened.
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.userName
                    viewModelUserName = viewModel.getUserName();
                }
                // Points observer slot 0 at the current userName LiveData; its changes come back
                // as bit 0x1.
                updateLiveDataRegistration(0, viewModelUserName);

                if (viewModelUserName != null) {
                    // read viewModel.userName.getValue()
                    viewModelUserNameValue = viewModelUserName.getValue();
                }
        }
    }

    if ((dirtyFlags & 0xeL) != 0) {
        // "join in" is shown only when not a supplier build and the company is empty
        joinInVisibility = ((viewModelNotSupplierFlavor) ? (viewModelUserCompanyValueEquals) : (false));
        if(joinInVisibility) {
                dirtyFlags |= 0x20L;
        }
        else {
                dirtyFlags |= 0x10L;
        }
        // Example: with supplierFlavor false and a company value equal to the empty string, joinIn
        // becomes VISIBLE and userCompany GONE. With supplierFlavor true, joinIn is GONE whatever
        // the company value.
        viewModelJoinInVisibility = ((joinInVisibility) ? (View.VISIBLE) : (View.GONE));
    }

    if ((dirtyFlags & 0xeL) != 0) {
        this.joinIn.setVisibility(viewModelJoinInVisibility);
        // userCompany receives its text even when it is about to be hidden.
        TextViewBindingAdapter.setText(this.userCompany, viewModelCompanyGetValue);
        this.userCompany.setVisibility(viewModelUserCompanyVisibility);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // meNext is not rewritten on a plain company change, because its value depends only on
        // supplierFlavor.
        this.meNext.setVisibility(viewModelMeNextVisibility);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        // The text is null when the view model or its userName LiveData is null.
        TextViewBindingAdapter.setText(this.userName, viewModelUserNameValue);
    }
  }
}
