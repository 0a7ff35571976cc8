/*
 * Callback contract for page scroll, selection and scroll-state events.
 */
package cn.com.talletia.ztechrist;

public interface OnPageScrollListener {
    void onPageScroll(int position, int offsetPixels, float offset);
    void onPageSelected(int position);
    void onPageScrollStateChanged(int state);
}
