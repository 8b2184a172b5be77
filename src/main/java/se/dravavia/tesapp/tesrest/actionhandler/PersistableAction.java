package se.dravavia.tesapp.tesrest.actionhandler;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

/**
 * An action whose request is kept by the {@link se.dravavia.tesapp.tesrest.persistence.ActionPersister}
 * until the server has taken it. It is stored as JSON with its id, department and request.
 */
public abstract class PersistableAction<T, R> extends BaseAction<T> {

    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // The result subject and subscription belong to this run only.
                    return Subject.class.isAssignableFrom(f.getDeclaredClass())
                            || Disposable.class.isAssignableFrom(f.getDeclaredClass());
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    protected R mRequest;

    public String toJson() {
        return GSON.toJson(this);
    }

    public static PersistableAction<?, ?> fromJson(String className, String json) throws ClassNotFoundException {
        return (PersistableAction<?, ?>) GSON.fromJson(json, Class.forName(className));
    }
}
