// Stand-in for Realm Java's io.realm.RealmQuery: conditions on field paths (each may be negated) and sorts,
// run over the stored objects of a realm, a list or a result.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Supplier<List<E>> source;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private boolean negateNext;
    private Comparator<E> order;

    RealmQuery(BaseRealm realm, Class<E> clazz, Supplier<List<E>> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
    }

    private RealmQuery<E> add(String field, Predicate<Object> valueTest) {
        if (clazz != null) {
            ProxyHelper.checkPath(clazz, field);
        }
        return add(o -> ProxyHelper.values(o, field).stream().anyMatch(valueTest));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        conditions.add(negateNext ? condition.negate() : condition);
        negateNext = false;
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(field, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return add(field, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return add(field, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> in(String field, String[] values) {
        // A null array fails with a NullPointerException in Arrays.asList, and an empty one just
        // matches nothing; Realm throws IllegalArgumentException for either.
        List<String> accepted = Arrays.asList(values);
        return add(field, accepted::contains);
    }

    /** A 0-length string or an empty list; null is not empty. */
    public RealmQuery<E> isEmpty(String field) {
        return add(field, v -> v instanceof String && ((String) v).isEmpty() || v instanceof Collection && ((Collection<?>) v).isEmpty());
    }

    public RealmQuery<E> isNull(String field) {
        return add(field, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String field) {
        return add(field, v -> v != null);
    }

    public RealmQuery<E> lessThan(String field, Date value) {
        return add(field, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort sortOrder) {
        return sort(new String[]{field}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String[] fields, Sort[] sortOrders) {
        Comparator<E> comparator = (a, b) -> 0;
        // Field and order arrays of different lengths are not checked here: a shorter orders array
        // throws ArrayIndexOutOfBoundsException and extra orders are ignored, where Realm throws
        // IllegalArgumentException.
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            if (clazz != null) {
                ProxyHelper.checkPath(clazz, field);
            }
            Comparator<E> byField = (a, b) -> compare(first(a, field), first(b, field));
            comparator = comparator.thenComparing(sortOrders[i] == Sort.DESCENDING ? byField.reversed() : byField);
        }
        order = comparator;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, this::evaluate);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (E row : source.get()) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                rows.add(row);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    private static Object first(Object row, String field) {
        List<Object> values = ProxyHelper.values(row, field);
        return values.isEmpty() ? null : values.get(0);
    }

    /** Orders stored values as Realm does: null first, numbers by value, dates by time, strings and booleans naturally. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a.getClass() != b.getClass() || !(a instanceof Comparable)) {
            return a.equals(b) ? 0 : 1;
        }
        return ((Comparable) a).compareTo(b);
    }
}
