package cn.com.talletia.router.common;

import android.net.Uri;
import android.os.Parcelable;

/**
 * An object that the general object search lists, selects and returns.
 */
public interface SearchableModel extends Parcelable, Selectable, ResultItem {

    String getSearchableModelId();

    String getSearchTitle();

    String getSearchDesc();

    Uri getSearchIconUri();

    /** Each model class gets its own view type from its class hash, as the search adapters do. */
    @Override
    default int getItemViewType() {
        return getClass().hashCode();
    }
}
