package cn.com.talletia.app.base.proxy;

import android.view.View;

/**
 * 点击代理: called before a wrapped view's own click listener.
 */
public interface IProxyClickListener {

    /**
     * @return whether the proxy handled the click; the view's own listener runs either way
     */
    boolean onProxyClick(WrapClickListener base, View v);

    /**
     * Stands in for a view's click listener: runs the proxy, then the original listener.
     */
    class WrapClickListener implements View.OnClickListener {

        private final View.OnClickListener mBaseListener;
        private final IProxyClickListener mProxyListener;

        public WrapClickListener(View.OnClickListener baseListener, IProxyClickListener proxyListener) {
            mBaseListener = baseListener;
            mProxyListener = proxyListener;
        }

        @Override
        public void onClick(View v) {
            if (mProxyListener != null) {
                mProxyListener.onProxyClick(this, v);
            }
            if (mBaseListener != null) {
                mBaseListener.onClick(v);
            }
        }
    }
}
