// Stand-in for Realm's RealmQuery (io.realm:realm-android-library, whose native library does not load on the
// JVM that runs the app under Robolectric): conditions on the fields of a model class, read by reflection.
// Conditions are joined by AND unless or() stands between them; AND binds closer, as in Realm.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Filters the stored objects of one class by reading each named field through reflection while
 * each object is tested, unlike Realm, which checks a field name when the condition is added: here
 * an unknown field throws only once a stored object is tested, so a query on a class with no
 * stored objects never fails.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private List<List<Predicate<Object>>> alternatives = new ArrayList<>();
    private final java.util.ArrayDeque<List<List<Predicate<Object>>>> groups = new java.util.ArrayDeque<>();
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        alternatives.add(new ArrayList<>());
    }

    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        alternatives.get(alternatives.size() - 1).add(object -> test.test(RealmStore.valueOf(object, fieldName)));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, field -> Objects.equals(field, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        List<String> list = Arrays.asList(values);
        return add(fieldName, list::contains);
    }

    /** '*' stands for any text and '?' for one character. */
    public RealmQuery<E> like(String fieldName, String value) {
        StringBuilder regex = new StringBuilder();
        for (String part : value.split("(?=[*?])|(?<=[*?])")) {
            regex.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
        }
        Pattern pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
        return add(fieldName, field -> field != null && pattern.matcher(field.toString()).matches());
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>());
        return this;
    }

    /** Conditions up to endGroup() count as one, as if in parentheses. */
    public RealmQuery<E> beginGroup() {
        groups.push(alternatives);
        alternatives = new ArrayList<>();
        alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> endGroup() {
        List<List<Predicate<Object>>> group = alternatives;
        alternatives = groups.pop();
        alternatives.get(alternatives.size() - 1).add(object -> group.stream().anyMatch(conditions -> conditions.stream().allMatch(condition -> condition.test(object))));
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> found = new ArrayList<>();
        for (Object object : realm.store.objectsOf(clazz)) {
            if (limit >= 0 && found.size() >= limit) break;
            for (List<Predicate<Object>> conditions : alternatives) {
                if (conditions.stream().allMatch(condition -> condition.test(object))) {
                    found.add((E) object);
                    break;
                }
            }
        }
        return found;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }
}
