// Stand-in for Fragmentation's ISupportFragment (me.yokeyword fragmentation is not served by the registry).
package me.yokeyword.fragmentation;

/** A fragment that a SupportActivity loads and stacks, told when the user comes to see it or leaves it. */
public interface ISupportFragment {
    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    /** True when the fragment handled the back press itself. */
    boolean onBackPressedSupport();
}
