// Stand-in for Realm's RealmObject (io.realm:realm-android-library, whose native library does not load on the
// JVM that runs the app under Robolectric): a model object; once stored it is told of each commit of its Realm.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient RealmStore realmStore;

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (realmStore == null) {
            throw new IllegalArgumentException("Cannot add listener from unmanaged RealmObject (created outside Realm)");
        }
        realmStore.addListener(this, listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        if (realmStore != null) realmStore.removeListener(this, listener);
    }
}
