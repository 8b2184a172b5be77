// Stand-in for Realm Java's io.realm.RealmQuery: conditions on field paths (and/or/not/groups) and sorts,
// run over the stored objects of a realm, a list or a result.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private Comparator<E> order;

    RealmQuery(BaseRealm realm, Class<E> clazz, Supplier<List<E>> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        groups.push(new Group(false));
    }

    /** Terms joined by or(), each an and-chain of conditions. */
    private static final class Group {
        final List<List<Predicate<Object>>> terms = new ArrayList<>();
        final boolean negated;
        boolean negateNext;

        Group(boolean negated) {
            this.negated = negated;
            terms.add(new ArrayList<>());
        }

        Predicate<Object> predicate() {
            Predicate<Object> any = o -> false;
            for (List<Predicate<Object>> term : terms) {
                Predicate<Object> all = o -> true;
                for (Predicate<Object> condition : term) {
                    all = all.and(condition);
                }
                any = any.or(all);
            }
            return negated ? any.negate() : any;
        }
    }

    private RealmQuery<E> add(String field, Predicate<Object> valueTest) {
        if (clazz != null) {
            ProxyHelper.checkPath(clazz, field);
        }
        return add(o -> ProxyHelper.values(o, field).stream().anyMatch(valueTest));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        Group group = groups.peek();
        group.terms.get(group.terms.size() - 1).add(group.negateNext ? condition.negate() : condition);
        group.negateNext = false;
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

    public RealmQuery<E> equalTo(String field, Date value) {
        return add(field, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return not().equalTo(field, value);
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return not().equalTo(field, value);
    }

    public RealmQuery<E> notEqualTo(String field, Boolean value) {
        return not().equalTo(field, value);
    }

    public RealmQuery<E> in(String field, String[] values) {
        List<String> accepted = Arrays.asList(values);
        return add(field, accepted::contains);
    }

    public RealmQuery<E> isNull(String field) {
        return add(field, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String field) {
        return add(field, v -> v != null);
    }

    /** A 0-length string or an empty list; null is not empty. */
    public RealmQuery<E> isEmpty(String field) {
        return add(field, v -> v instanceof String && ((String) v).isEmpty() || v instanceof Collection && ((Collection<?>) v).isEmpty());
    }

    public RealmQuery<E> isNotEmpty(String field) {
        return not().isEmpty(field);
    }

    public RealmQuery<E> greaterThan(String field, Date value) {
        return add(field, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        return add(field, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Date value) {
        return add(field, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String field, Date value) {
        return add(field, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThan(String field, long value) {
        return add(field, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, Date value) {
        return add(field, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> beginGroup() {
        Group outer = groups.peek();
        groups.push(new Group(outer.negateNext));
        outer.negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1) {
            throw new IllegalStateException("endGroup() without beginGroup()");
        }
        return add(groups.pop().predicate());
    }

    public RealmQuery<E> or() {
        groups.peek().terms.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        groups.peek().negateNext = true;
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
        if (groups.size() != 1) {
            throw new IllegalStateException("beginGroup() without endGroup()");
        }
        Predicate<Object> predicate = groups.peek().predicate();
        List<E> rows = new ArrayList<>();
        for (E row : source.get()) {
            if (predicate.test(row)) {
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
