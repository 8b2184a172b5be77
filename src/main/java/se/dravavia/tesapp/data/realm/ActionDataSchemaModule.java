/*
 * Realm schema module that limits a database to the two listed model classes, used for the
 * action-data file.
 */
package se.dravavia.tesapp.data.realm;

import io.realm.annotations.RealmModule;

import se.dravavia.tesapp.data.actionpersistence.ActionDataImpl;
import se.dravavia.tesapp.utils.mmp.MmpRealmObject;

@RealmModule(classes = { ActionDataImpl.class, MmpRealmObject.class })
public class ActionDataSchemaModule {
}
