package se.dravavia.tesapp.data.realm;

import io.realm.annotations.RealmModule;

/**
 * Schema of the session-[name].realm files; its generated mediator lists every model class.
 */
@RealmModule(allClasses = true)
public class SessionSchemaModule {
}
