/*
 * Forwards each view click to one shared Listener, passing the source id fixed at construction so
 * one receiver can serve many views.
 */
package cn.com.talletia.uac.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;

    /**
     * Passed back unchanged on every click to identify the origin.
     */
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        this.mListener = listener;
        this.mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        this.mListener._internalCallbackOnClick(this.mSourceId, callbackArg_0);
    }

    public static interface Listener {
        void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}
