// Stand-in for Realm Java's io.realm.internal.ColumnInfo: the field names of one model class.
package io.realm.internal;

import java.util.List;

public class ColumnInfo {
    private final List<String> fieldNames;

    public ColumnInfo(List<String> fieldNames) {
        this.fieldNames = fieldNames;
    }

    public List<String> getFieldNames() {
        return fieldNames;
    }
}
