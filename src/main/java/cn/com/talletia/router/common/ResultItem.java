package cn.com.talletia.router.common;

/**
 * A row of the general object search lists; the view type picks its view holder.
 */
public interface ResultItem {

    int getItemViewType();
}
