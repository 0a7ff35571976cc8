/*
 * Base scan handler that collects the RxJava subscriptions subclasses register through addDispose,
 * and disposes them together in dispose().
 */
package cn.com.talletia.scan;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseScanHandler implements ScanHandler {

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected void addDispose(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void dispose(){
        // clear() disposes the current subscriptions but leaves the container usable, so later
        // addDispose calls are still accepted.
        compositeDisposable.clear();
    }
}
