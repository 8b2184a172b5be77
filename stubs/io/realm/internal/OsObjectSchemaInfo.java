// Stand-in for Realm Java's io.realm.internal.OsObjectSchemaInfo: a model's class name and field names.
package io.realm.internal;

import java.util.List;

public class OsObjectSchemaInfo {
    private final String className;
    private final List<String> fieldNames;

    public OsObjectSchemaInfo(String className, List<String> fieldNames) {
        this.className = className;
        this.fieldNames = fieldNames;
    }

    public String getClassName() {
        return className;
    }

    public List<String> getFieldNames() {
        return fieldNames;
    }
}
