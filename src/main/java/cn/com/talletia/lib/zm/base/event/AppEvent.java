package cn.com.talletia.lib.zm.base.event;

/**
 * An app event (posted on the EventBus) with its payload t.
 */
public class AppEvent<T> {

    protected T t;

    public AppEvent() {
    }

    public AppEvent(T t) {
        this.t = t;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}
