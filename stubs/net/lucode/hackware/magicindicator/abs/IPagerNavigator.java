// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by the registry): what the indicator view hands the pager's moves to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The adapter's data changed: build the titles again. */
    void notifyDataSetChanged();
}
