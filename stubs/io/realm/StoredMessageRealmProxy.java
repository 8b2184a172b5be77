// Stand-in for the proxy Realm's processor generates for StoredMessage; ProxyHelper does its work.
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
import se.dravavia.tesapp.network.StoredMessage;

public class StoredMessageRealmProxy extends StoredMessage implements RealmObjectProxy {
    private static final ProxyHelper<StoredMessage> H = ProxyHelper.of(StoredMessage.class);
    private ProxyState proxyState;

    public StoredMessageRealmProxy() { realm$injectObjectContext(); }
    @Override public void realm$injectObjectContext() { if (proxyState == null) proxyState = ProxyState.fromContext(); }
    @Override public ProxyState realmGet$proxyState() { return proxyState; }

    static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return H.schemaInfo(); }
    static ColumnInfo createColumnInfo(OsSchemaInfo info) { return H.columnInfo(info); }
    static List<String> getFieldNames() { return H.fieldNames(); }
    static String getSimpleClassName() { return H.simpleName(); }
    static StoredMessage copyOrUpdate(Realm r, StoredMessage o, boolean update, Map<RealmModel, RealmObjectProxy> cache) { return H.copyOrUpdate(r, o, update, cache); }
    /**
     * The four insert methods ignore the cache map, unlike Realm, whose generated ones record each
     * written object in it.
     */
    static void insert(Realm r, StoredMessage o, Map<RealmModel, Long> cache) { H.insert(r, o, false); }
    static void insert(Realm r, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { H.insert(r, objects, false); }
    static void insertOrUpdate(Realm r, StoredMessage o, Map<RealmModel, Long> cache) { H.insert(r, o, true); }
    static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) { H.insert(r, objects, true); }
    /**
     * Both JSON factories throw, unlike Realm, which builds the object from the JSON.
     */
    static StoredMessage createOrUpdateUsingJsonObject(Realm r, JSONObject json, boolean update) { throw ProxyHelper.noJson(); }
    static StoredMessage createUsingJsonStream(Realm r, JsonReader reader) { throw ProxyHelper.noJson(); }
    static StoredMessage createDetachedCopy(StoredMessage o, int depth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) { return H.detach(o, depth, maxDepth, cache); }
}
