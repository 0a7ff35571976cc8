// Stand-in for Fragmentation's SupportActivity (me.yokeyword fragmentation is not served by the registry):
// an activity that loads a root fragment into a container, stacks further fragments over it with the
// back stack, and passes the back key to the top fragment first.
package me.yokeyword.fragmentation;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class SupportActivity extends AppCompatActivity {
    private int mContainerId;

    /** Shows toFragment in the container, unless a fragment of its class is there already. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mContainerId = containerId;
        Fragment fragment = (Fragment) toFragment;
        String tag = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
        }
    }

    /** Puts toFragment over the top fragment, in the same container, on the back stack. */
    public void start(ISupportFragment toFragment) {
        Fragment fragment = (Fragment) toFragment;
        String tag = fragment.getClass().getName();
        Fragment top = (Fragment) getTopFragment();
        int containerId = mContainerId;
        if (top != null && top.getView() != null && top.getView().getParent() instanceof View) {
            containerId = ((View) top.getView().getParent()).getId();
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (top != null) {
            transaction.hide(top);
        }
        transaction.add(containerId, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /** Takes the top fragment off the back stack. */
    public void pop() {
        getSupportFragmentManager().popBackStack();
    }

    /** Pops the fragments above the last one of class target, and that one too if includeTarget. */
    public void popTo(Class<?> target, boolean includeTarget) {
        getSupportFragmentManager().popBackStack(target.getName(),
                includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    /** The last added fragment that is shown, or null. */
    public ISupportFragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && fragment.isAdded() && !fragment.isHidden()) {
                return (ISupportFragment) fragment;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        ISupportFragment top = getTopFragment();
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    /** Back with no fragment taking it: the activity's own handling pops the back stack, or finishes at its bottom. */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
