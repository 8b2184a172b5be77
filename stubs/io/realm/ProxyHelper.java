// Part of the Realm stand-in: the work Realm's generated XxxRealmProxy classes do, done once for all
// model classes by reflection over their fields (schema, copy into a realm, detached copy, unlink).
package io.realm;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProxyHelper<E extends RealmModel> {
    private static final Map<Class<?>, ProxyHelper<?>> HELPERS = new ConcurrentHashMap<>();

    private final Class<E> modelClass;
    private final List<Field> fields = new ArrayList<>();
    final Field primaryKey;

    private ProxyHelper(Class<E> modelClass) {
        this.modelClass = modelClass;
        Field key = null;
        for (Class<?> c = modelClass; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only static, transient and synthetic fields are skipped here, so a field marked
                // @Ignore still becomes part of the schema and is copied, unlike Realm, which
                // leaves @Ignore fields out.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        key = field;
                    }
                }
            }
        }
        // With more than one @PrimaryKey field, the last one met in the walk becomes the key here,
        // whereas Realm's annotation processor rejects such a class.
        primaryKey = key;
    }

    @SuppressWarnings("unchecked")
    public static <E extends RealmModel> ProxyHelper<E> of(Class<E> modelClass) {
        return (ProxyHelper<E>) HELPERS.computeIfAbsent(modelClass, c -> new ProxyHelper<>(modelClass));
    }

    @SuppressWarnings("unchecked")
    static ProxyHelper<RealmModel> ofObject(Object object) {
        return of((Class<RealmModel>) Realm.modelClass(object));
    }

    @SuppressWarnings("unchecked")
    private static <T> RealmList<T> castList(Object list) {
        return (RealmList<T>) list;
    }

    @SuppressWarnings("unchecked")
    static <E> List<E> cast(List<?> list) {
        return (List<E>) list;
    }

    Field field(String name) {
        for (Field field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    public OsObjectSchemaInfo schemaInfo() {
        return new OsObjectSchemaInfo(simpleName(), fieldNames());
    }

    public ColumnInfo columnInfo(OsSchemaInfo schemaInfo) {
        OsObjectSchemaInfo info = schemaInfo.getObjectSchemaInfo(simpleName());
        return new ColumnInfo(info != null ? info.getFieldNames() : fieldNames());
    }

    public List<String> fieldNames() {
        List<String> names = new ArrayList<>();
        for (Field field : fields) {
            names.add(field.getName());
        }
        return Collections.unmodifiableList(names);
    }

    public String simpleName() {
        return modelClass.getSimpleName();
    }

    /** Stores a copy of an unmanaged object (and what it links to), or updates the stored one with its primary key. */
    public E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy) object).realmGet$proxyState().store == realm.store) {
            return object;
        }
        RealmObjectProxy cached = cache.get(object);
        if (cached != null) {
            return modelClass.cast(cached);
        }
        E managed = null;
        if (primaryKey != null) {
            managed = find(realm, get(primaryKey, object));
            if (managed != null && !update) {
                throw new io.realm.exceptions.RealmPrimaryKeyConstraintException(
                        "Primary key value already exists: " + get(primaryKey, object) + " in " + simpleName());
            }
        }
        if (managed == null) {
            managed = realm.configuration.mediatorFor(modelClass).newInstance(modelClass, realm, null, null, false, Collections.emptyList());
            realm.store.add(modelClass, managed);
        }
        cache.put(object, (RealmObjectProxy) managed);
        ProxyState state = ((RealmObjectProxy) managed).realmGet$proxyState();
        for (Field field : fields) {
            Object value = get(field, object);
            if (value instanceof RealmModel) {
                value = realm.configuration.mediatorFor(Realm.modelClass(value)).copyOrUpdate(realm, (RealmModel) value, update, cache);
            } else if (field.getType() == RealmList.class) {
                // A stored object's list is never null: a missing one is stored empty.
                Object current = get(field, managed);
                RealmList<Object> list = current instanceof RealmList && current != value ? ProxyHelper.<Object>castList(current) : new RealmList<>();
                List<Object> items = value == null ? new ArrayList<>() : new ArrayList<>((RealmList<?>) value);
                list.manage(state);
                list.clear();
                for (Object item : items) {
                    list.add(item instanceof RealmModel
                            ? realm.configuration.mediatorFor(Realm.modelClass(item)).copyOrUpdate(realm, (RealmModel) item, update, cache)
                            : item);
                }
                value = list;
            }
            set(field, managed, value);
        }
        return managed;
    }

    private E find(Realm realm, Object key) {
        for (RealmModel stored : realm.store.snapshot(modelClass)) {
            Object storedKey = get(primaryKey, stored);
            if (storedKey == null ? key == null : storedKey.equals(key)) {
                return modelClass.cast(stored);
            }
        }
        return null;
    }

    public void insert(Realm realm, RealmModel object, boolean update) {
        realm.configuration.mediatorFor(modelClass).copyOrUpdate(realm, object, update, new java.util.HashMap<>());
    }

    public void insert(Realm realm, Iterator<? extends RealmModel> objects, boolean update) {
        while (objects.hasNext()) {
            insert(realm, objects.next(), update);
        }
    }

    /** An unmanaged copy of a stored object, following links down to maxDepth. */
    public E detach(E object, int depth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (depth > maxDepth || object == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cached = cache.get(object);
        if (cached != null && cached.minDepth <= depth) {
            return modelClass.cast(cached.object);
        }
        E copy;
        try {
            copy = modelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass + " needs a public no-argument constructor", e);
        }
        cache.put(object, new RealmObjectProxy.CacheData<>(depth, copy));
        for (Field field : fields) {
            Object value = get(field, object);
            if (value instanceof RealmModel) {
                value = ofObject(value).detach((RealmModel) value, depth + 1, maxDepth, cache);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object item : (RealmList<?>) value) {
                    list.add(item instanceof RealmModel ? ofObject(item).detach((RealmModel) item, depth + 1, maxDepth, cache) : item);
                }
                value = list;
            }
            set(field, copy, value);
        }
        return copy;
    }

    /** Realm.createObjectFromJson is not part of the stand-in, so the proxies' JSON entries are never reached. */
    public static UnsupportedOperationException noJson() {
        return new UnsupportedOperationException("The Realm stand-in reads no JSON");
    }

    /** Clears the links of a stored object that point at a deleted one. */
    static void unlink(RealmModel holder, Object deleted) {
        for (Field field : ofObject(holder).fields) {
            Object value = get(field, holder);
            if (value == deleted) {
                set(field, holder, null);
            } else if (value instanceof RealmList) {
                ((RealmList<?>) value).removeStored(deleted);
            }
        }
    }

    /** The values a field path (e.g. "Locks.DeviceAddress") reaches from an object, through links and lists. */
    static List<Object> values(Object object, String path) {
        String[] names = path.split("\\.");
        List<Object> values = Collections.singletonList(object);
        for (int i = 0; i < names.length; i++) {
            List<Object> next = new ArrayList<>();
            for (Object holder : values) {
                if (holder != null) {
                    Object value = get(ofObject(holder).field(names[i]), holder);
                    if (value instanceof RealmList && i < names.length - 1) {
                        next.addAll((RealmList<?>) value);
                    } else {
                        next.add(value);
                    }
                }
            }
            values = next;
        }
        return values;
    }

    /** Checks a field path against the model classes, as Realm does when a query is built. */
    static void checkPath(Class<?> clazz, String path) {
        for (String name : path.split("\\.")) {
            Field field = of(clazz.asSubclass(RealmModel.class)).field(name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
            }
            clazz = field.getType();
            if (clazz == RealmList.class) {
                clazz = (Class<?>) ((java.lang.reflect.ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            }
        }
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
