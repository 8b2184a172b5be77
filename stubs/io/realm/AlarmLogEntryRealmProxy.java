// Stand-in for the proxy Realm's processor generates for AlarmLogEntry; ProxyHelper does its work.
package io.realm;

import android.util.JsonReader;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import se.dravavia.tesapp.data.models.AlarmLogEntry;

public class AlarmLogEntryRealmProxy extends AlarmLogEntry implements RealmObjectProxy {
    private static final ProxyHelper<AlarmLogEntry> H = ProxyHelper.of(AlarmLogEntry.class);
    private ProxyState proxyState;

    public AlarmLogEntryRealmProxy() { realm$injectObjectContext(); }
    @Override public void realm$injectObjectContext() { if (proxyState == null) proxyState = ProxyState.fromContext(); }
    @Override public ProxyState realmGet$proxyState() { return proxyState; }

    static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return H.schemaInfo(); }
    static ColumnInfo createColumnInfo(OsSchemaInfo info) { return H.columnInfo(info); }
    static List<String> getFieldNames() { return H.fieldNames(); }
    static String getSimpleClassName() { return H.simpleName(); }
    static AlarmLogEntry copyOrUpdate(Realm r, AlarmLogEntry o, boolean update, Map<RealmModel, RealmObjectProxy> cache) { return H.copyOrUpdate(r, o, update, cache); }
    /**
     * This stub ignores the cache map in every insert method, while Realm's generated proxy
     * records each object's row in it so an object met twice is written once.
     */
    static void insert(Realm r, AlarmLogEntry o, Map<RealmModel, Long> cache) { H.insert(r, o, false); }
    static void insert(Realm r, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { H.insert(r, objects, false); }
    static void insertOrUpdate(Realm r, AlarmLogEntry o, Map<RealmModel, Long> cache) { H.insert(r, o, true); }
    static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { H.insert(r, objects, true); }
    /**
     * Both JSON factories throw here, whereas Realm's generated proxy builds and stores an
     * AlarmLogEntry from the JSON fields.
     */
    static AlarmLogEntry createOrUpdateUsingJsonObject(Realm r, JSONObject json, boolean update) { throw ProxyHelper.noJson(); }
    static AlarmLogEntry createUsingJsonStream(Realm r, JsonReader reader) { throw ProxyHelper.noJson(); }
    static AlarmLogEntry createDetachedCopy(AlarmLogEntry o, int depth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) { return H.detach(o, depth, maxDepth, cache); }
}
