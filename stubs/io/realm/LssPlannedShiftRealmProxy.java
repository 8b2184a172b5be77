// Stand-in for the proxy Realm's processor generates for LssPlannedShift; ProxyHelper does its work.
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
import se.dravavia.tesapp.data.models.LssPlannedShift;

public class LssPlannedShiftRealmProxy extends LssPlannedShift implements RealmObjectProxy {
    private static final ProxyHelper<LssPlannedShift> H = ProxyHelper.of(LssPlannedShift.class);
    private ProxyState proxyState;

    public LssPlannedShiftRealmProxy() { realm$injectObjectContext(); }
    @Override public void realm$injectObjectContext() { if (proxyState == null) proxyState = ProxyState.fromContext(); }
    @Override public ProxyState realmGet$proxyState() { return proxyState; }

    static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return H.schemaInfo(); }
    static ColumnInfo createColumnInfo(OsSchemaInfo info) { return H.columnInfo(info); }
    static List<String> getFieldNames() { return H.fieldNames(); }
    static String getSimpleClassName() { return H.simpleName(); }
    static LssPlannedShift copyOrUpdate(Realm r, LssPlannedShift o, boolean update, Map<RealmModel, RealmObjectProxy> cache) { return H.copyOrUpdate(r, o, update, cache); }
    /**
     * The cache map is ignored in this stub; Realm's own proxies record each inserted object's row
     * in it.
     */
    static void insert(Realm r, LssPlannedShift o, Map<RealmModel, Long> cache) { H.insert(r, o, false); }
    static void insert(Realm r, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { H.insert(r, objects, false); }
    static void insertOrUpdate(Realm r, LssPlannedShift o, Map<RealmModel, Long> cache) { H.insert(r, o, true); }
    static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { H.insert(r, objects, true); }
    /**
     * Always throws in this stub, unlike Realm's own proxies, which build or update the object
     * from the JSON.
     */
    static LssPlannedShift createOrUpdateUsingJsonObject(Realm r, JSONObject json, boolean update) { throw ProxyHelper.noJson(); }
    static LssPlannedShift createUsingJsonStream(Realm r, JsonReader reader) { throw ProxyHelper.noJson(); }
    static LssPlannedShift createDetachedCopy(LssPlannedShift o, int depth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) { return H.detach(o, depth, maxDepth, cache); }
}
