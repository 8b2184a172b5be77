/*
 * Routes every Realm runtime request about the app's 45 model types to the static methods of that
 * model's proxy class, so code holding only a Class or a RealmModel reaches the right proxy.
 * MODEL_CLASSES, filled once in the static block, is the shared list of supported types.
 * getExpectedObjectSchemaInfoMap and every dispatch chain must cover the same 45 classes. Methods
 * given a Class test it with equals in a fixed order. Methods given an object first swap a proxy
 * instance for its superclass, so proxy and plain instances route alike. newInstance also fills
 * BaseRealm's object context before it builds a proxy and clears it afterwards.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import se.dravavia.tesapp.data.actionpersistence.ActionDataImpl;
import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.data.models.Activity;
import se.dravavia.tesapp.data.models.Alarm;
import se.dravavia.tesapp.data.models.AlarmForward;
import se.dravavia.tesapp.data.models.AlarmLogEntry;
import se.dravavia.tesapp.data.models.AlarmSound;
import se.dravavia.tesapp.data.models.Attachment;
import se.dravavia.tesapp.data.models.CareRecipientPosition;
import se.dravavia.tesapp.data.models.ChatMessage;
import se.dravavia.tesapp.data.models.ChatMessageUnseen;
import se.dravavia.tesapp.data.models.CoWorkerInfo;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.models.DetachedVisit;
import se.dravavia.tesapp.data.models.FirmwareSignature;
import se.dravavia.tesapp.data.models.FirmwareVersion;
import se.dravavia.tesapp.data.models.LockHistory;
import se.dravavia.tesapp.data.models.LockInfo;
import se.dravavia.tesapp.data.models.LssPlannedShift;
import se.dravavia.tesapp.data.models.LssShift;
import se.dravavia.tesapp.data.models.Message;
import se.dravavia.tesapp.data.models.NextPlannedVisitInfo;
import se.dravavia.tesapp.data.models.Note;
import se.dravavia.tesapp.data.models.Parameter;
import se.dravavia.tesapp.data.models.PerformerRelay;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.PersonnelActivity;
import se.dravavia.tesapp.data.models.PersonnelInfo;
import se.dravavia.tesapp.data.models.Presence;
import se.dravavia.tesapp.data.models.RealmRole;
import se.dravavia.tesapp.data.models.Relative;
import se.dravavia.tesapp.data.models.ScheduleVisit;
import se.dravavia.tesapp.data.models.ScheduledService;
import se.dravavia.tesapp.data.models.Service;
import se.dravavia.tesapp.data.models.ServiceId;
import se.dravavia.tesapp.data.models.SessionUser;
import se.dravavia.tesapp.data.models.StoredFeature;
import se.dravavia.tesapp.data.models.TBDN;
import se.dravavia.tesapp.data.models.Visit;
import se.dravavia.tesapp.data.models.WorkShift;
import se.dravavia.tesapp.data.realm.LssWorkShift;
import se.dravavia.tesapp.network.StoredMessage;
import se.dravavia.tesapp.utils.mmp.MmpRealmObject;

/**
 * Each method dispatches on exact class equality to the matching proxy's static method. The 45
 * model classes appear in the same order in every chain, and each chain ends in
 * getMissingProxyClassException when nothing matches.
 */
@RealmModule
class SessionSchemaModuleMediator extends RealmProxyMediator {

    /**
     * The set of model classes this mediator serves. It is assigned once in the static block and
     * returned as is by getModelClasses. The dispatch chains below do not consult this set
     * directly, so adding or removing a model means editing this block, the schema map and every
     * chain together. A class present in one place and absent in another is served by some methods
     * and rejected by others.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 45 matches the number of entries. A HashSet of capacity 45 gets
        // 64 buckets with a threshold of 48, so all 45 classes fit without a resize.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(45);
        // The add order follows the branch order used in every chain, but a HashSet keeps no
        // order, so iterating MODEL_CLASSES does not yield this sequence. A class listed twice is
        // stored once, because add ignores an element that is already present.
        modelClasses.add(se.dravavia.tesapp.data.models.ColleagueInfo.class);
        // Message.class here and a fully qualified se.dravavia.tesapp.data.models.Message.class
        // are the same Class object, since Message is imported from that package. Whether an entry
        // is spelled short or fully qualified has no effect on the set or on dispatch anywhere in
        // this file.
        modelClasses.add(Message.class);
        modelClasses.add(se.dravavia.tesapp.data.models.Department.class);
        modelClasses.add(se.dravavia.tesapp.data.models.ServiceId.class);
        modelClasses.add(se.dravavia.tesapp.data.models.CoWorkerInfo.class);
        modelClasses.add(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class);
        modelClasses.add(RealmRole.class);
        modelClasses.add(ScheduleVisit.class);
        modelClasses.add(se.dravavia.tesapp.data.models.DetachedVisit.class);
        modelClasses.add(se.dravavia.tesapp.data.models.PersonnelActivity.class);
        modelClasses.add(se.dravavia.tesapp.data.models.LockHistory.class);
        // This entry has to be written fully qualified. The bare name RealmModule in this file
        // refers to the imported annotation io.realm.annotations.RealmModule that marks this
        // class, not to the model class of the same simple name. The same holds for every
        // RealmModule branch and map key below.
        modelClasses.add(se.dravavia.tesapp.data.models.RealmModule.class);
        modelClasses.add(se.dravavia.tesapp.data.models.Person.class);
        modelClasses.add(ChatMessageUnseen.class);
        // StoredMessage is imported from the network package, not from data.models. Membership in
        // this set is decided by this list alone, not by the package a model lives in.
        modelClasses.add(StoredMessage.class);
        modelClasses.add(Attachment.class);
        modelClasses.add(se.dravavia.tesapp.data.models.FirmwareVersion.class);
        modelClasses.add(Visit.class);
        // ActionDataImpl comes from the actionpersistence package. Like StoredMessage,
        // MmpRealmObject and LssWorkShift, it sits outside data.models, yet it gets the same kind
        // of proxy branch in every method.
        modelClasses.add(ActionDataImpl.class);
        modelClasses.add(se.dravavia.tesapp.data.models.PerformerRelay.class);
        modelClasses.add(se.dravavia.tesapp.data.models.LockInfo.class);
        modelClasses.add(StoredFeature.class);
        modelClasses.add(Activity.class);
        modelClasses.add(se.dravavia.tesapp.data.models.Action.class);
        modelClasses.add(se.dravavia.tesapp.data.models.Alarm.class);
        modelClasses.add(se.dravavia.tesapp.data.models.WorkShift.class);
        modelClasses.add(se.dravavia.tesapp.data.models.Service.class);
        modelClasses.add(se.dravavia.tesapp.data.models.PersonnelInfo.class);
        modelClasses.add(se.dravavia.tesapp.data.models.Parameter.class);
        modelClasses.add(MmpRealmObject.class);
        modelClasses.add(AlarmForward.class);
        modelClasses.add(FirmwareSignature.class);
        modelClasses.add(ChatMessage.class);
        // LssPlannedShift, LssWorkShift, LssShift and WorkShift are four separate keys. A Class
        // equals only itself, so none of them can be taken for another, in this set or in any
        // chain, whatever their type relations.
        modelClasses.add(LssPlannedShift.class);
        modelClasses.add(Presence.class);
        modelClasses.add(Relative.class);
        modelClasses.add(Note.class);
        modelClasses.add(AlarmLogEntry.class);
        modelClasses.add(LssWorkShift.class);
        modelClasses.add(SessionUser.class);
        modelClasses.add(LssShift.class);
        modelClasses.add(TBDN.class);
        modelClasses.add(ScheduledService.class);
        modelClasses.add(AlarmSound.class);
        modelClasses.add(CareRecipientPosition.class);
        // Wrapping the set in Collections.unmodifiableSet makes add, remove and clear on the
        // returned view throw UnsupportedOperationException, so callers of getModelClasses cannot
        // alter which classes the mediator reports. The builder set is a local that never escapes
        // this block. The static block runs once, at class initialisation, before any method here
        // can read MODEL_CLASSES.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds the expected schema of all 45 models at once, with one entry per model class and each
     * value supplied by that model's proxy. The method takes no class argument, so it runs no
     * checkClass and cannot throw getMissingProxyClassException. Every proxy is asked on every
     * call.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new map is built on every call, so a caller may change it without affecting later
        // calls. With 45 entries and an initial capacity of 45, the map gets 64 buckets and a
        // threshold of 48, so it never resizes while being filled.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(45);
        // The keys must be the same 45 classes as MODEL_CLASSES. A key that is missing here leaves
        // that class without an expected schema, even though the other methods would still
        // dispatch it.
        infoMap.put(se.dravavia.tesapp.data.models.ColleagueInfo.class, ColleagueInfoRealmProxy.getExpectedObjectSchemaInfo());
        // Message, StoredMessage and later ChatMessage are distinct keys with distinct proxies. A
        // put with a key already present would replace that key's value and leave the map one
        // entry short of 45.
        infoMap.put(Message.class, MessageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.Department.class, DepartmentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.ServiceId.class, ServiceIdRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.CoWorkerInfo.class, CoWorkerInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class, NextPlannedVisitInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(RealmRole.class, RealmRoleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ScheduleVisit.class, ScheduleVisitRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.DetachedVisit.class, DetachedVisitRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.PersonnelActivity.class, PersonnelActivityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.LockHistory.class, LockHistoryRealmProxy.getExpectedObjectSchemaInfo());
        // The key is the fully qualified model class because a bare RealmModule here would name
        // the imported annotation type. That type is not a RealmModel, so it would not compile as
        // a key of this map.
        infoMap.put(se.dravavia.tesapp.data.models.RealmModule.class, RealmModuleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.Person.class, PersonRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ChatMessageUnseen.class, ChatMessageUnseenRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(StoredMessage.class, StoredMessageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Attachment.class, AttachmentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.FirmwareVersion.class, FirmwareVersionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Visit.class, VisitRealmProxy.getExpectedObjectSchemaInfo());
        // ActionDataImplRealmProxy, like every proxy named in this file, is used without an
        // import. It therefore resolves in this file's own package, io.realm, even though its
        // model lives in the actionpersistence package.
        infoMap.put(ActionDataImpl.class, ActionDataImplRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.PerformerRelay.class, PerformerRelayRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.LockInfo.class, LockInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(StoredFeature.class, StoredFeatureRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Activity.class, ActivityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.Action.class, ActionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.Alarm.class, AlarmRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.WorkShift.class, WorkShiftRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.Service.class, ServiceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.PersonnelInfo.class, PersonnelInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(se.dravavia.tesapp.data.models.Parameter.class, ParameterRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(MmpRealmObject.class, MmpRealmObjectRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AlarmForward.class, AlarmForwardRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(FirmwareSignature.class, FirmwareSignatureRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ChatMessage.class, ChatMessageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LssPlannedShift.class, LssPlannedShiftRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Presence.class, PresenceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Relative.class, RelativeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Note.class, NoteRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AlarmLogEntry.class, AlarmLogEntryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LssWorkShift.class, LssWorkShiftRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SessionUser.class, SessionUserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(LssShift.class, LssShiftRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(TBDN.class, TBDNRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(ScheduledService.class, ScheduledServiceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(AlarmSound.class, AlarmSoundRealmProxy.getExpectedObjectSchemaInfo());
        // This last put brings the map to 45 entries, under the threshold of 48 noted above. If a
        // 49th model were added while the capacity stayed at 45, filling the map would cause one
        // resize, with no change in the result.
        infoMap.put(CareRecipientPosition.class, CareRecipientPositionRealmProxy.getExpectedObjectSchemaInfo());
        // Each value comes from a fresh call to the proxy at build time. If any proxy's
        // getExpectedObjectSchemaInfo throws, no map is returned at all, not even a partial one.
        return infoMap;
    }

    /**
     * Returns the column info that the matching proxy's createColumnInfo builds from schemaInfo.
     * Dispatch uses equals on the Class passed in, and no superclass lookup is done here, so the
     * caller must pass the model class itself. Passing a proxy class such as VisitRealmProxy.class
     * matches no branch and ends in the exception at the bottom.
     */
    @Override
    public io.realm.internal.ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass, inherited from RealmProxyMediator, runs before any comparison. Whatever it
        // accepts must still equal one of the 45 classes below, or the call ends in
        // getMissingProxyClassException. Each test calls equals on clazz itself, so the chain
        // relies on clazz being non-null.
        checkClass(clazz);

        // A model at position n in this order costs n comparisons. For example, Visit is
        // eighteenth: its column info is built only after 17 failed tests.
        if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
            return ColleagueInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Message.class)) {
            return MessageRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
            return DepartmentRealmProxy.createColumnInfo(schemaInfo);
        }
        // ServiceId here, Service at position 27 and ScheduledService at 43 are separate classes,
        // and equals picks exactly one of them. Moving any branch in this chain changes how many
        // tests run before it, never which proxy answers.
        if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
            return ServiceIdRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
            return CoWorkerInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
            return NextPlannedVisitInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(RealmRole.class)) {
            return RealmRoleRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(ScheduleVisit.class)) {
            return ScheduleVisitRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
            return DetachedVisitRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
            return PersonnelActivityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
            return LockHistoryRealmProxy.createColumnInfo(schemaInfo);
        }
        // The fully qualified literal keeps this test on the model class. RealmModuleRealmProxy
        // serves that model, not the annotation with the same simple name.
        if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            return RealmModuleRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
            return PersonRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(ChatMessageUnseen.class)) {
            return ChatMessageUnseenRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(StoredMessage.class)) {
            return StoredMessageRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Attachment.class)) {
            return AttachmentRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
            return FirmwareVersionRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Visit.class)) {
            return VisitRealmProxy.createColumnInfo(schemaInfo);
        }
        // ActionDataImpl is the nineteenth test, so its column info is built after 18 failed
        // comparisons. It has the same cost in every other chain.
        if (clazz.equals(ActionDataImpl.class)) {
            return ActionDataImplRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
            return PerformerRelayRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
            return LockInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(StoredFeature.class)) {
            return StoredFeatureRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Activity.class)) {
            return ActivityRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
            return ActionRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
            return AlarmRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
            return WorkShiftRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
            return ServiceRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
            return PersonnelInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
            return ParameterRealmProxy.createColumnInfo(schemaInfo);
        }
        // MmpRealmObject, thirtieth in the order, is reached after 29 tests. schemaInfo is passed
        // to its proxy unchanged, as it is to every other proxy here.
        if (clazz.equals(MmpRealmObject.class)) {
            return MmpRealmObjectRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(AlarmForward.class)) {
            return AlarmForwardRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(FirmwareSignature.class)) {
            return FirmwareSignatureRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(ChatMessage.class)) {
            return ChatMessageRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(LssPlannedShift.class)) {
            return LssPlannedShiftRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Presence.class)) {
            return PresenceRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Relative.class)) {
            return RelativeRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(Note.class)) {
            return NoteRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(AlarmLogEntry.class)) {
            return AlarmLogEntryRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(LssWorkShift.class)) {
            return LssWorkShiftRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(SessionUser.class)) {
            return SessionUserRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(LssShift.class)) {
            return LssShiftRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(TBDN.class)) {
            return TBDNRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(ScheduledService.class)) {
            return ScheduledServiceRealmProxy.createColumnInfo(schemaInfo);
        }
        // CareRecipientPosition is the last of 45 branches, so a call for it makes 45 equals comparisons,
        // against one for ColleagueInfo. The same count holds in every chain in this class.
        if (clazz.equals(AlarmSound.class)) {
            return AlarmSoundRealmProxy.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(CareRecipientPosition.class)) {
            return CareRecipientPositionRealmProxy.createColumnInfo(schemaInfo);
        }
        // getMissingProxyClassException, from RealmProxyMediator, builds the exception and this
        // line throws it, so the method never returns null. This line is reached for any class not
        // equal to one of the 45, including a subclass of a model and a proxy class.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the field-name list held by the matching proxy, found by the same ordered equality
     * chain as createColumnInfo. The list comes straight from the proxy's static getFieldNames, so
     * whether the caller may change it depends on that proxy.
     */
    @Override
    public List<String> getFieldNames(Class<? extends RealmModel> clazz) {
        // This is the same checkClass gate as in createColumnInfo. If checkClass throws, no proxy
        // is asked for field names.
        checkClass(clazz);

        if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
            return ColleagueInfoRealmProxy.getFieldNames();
        }
        // Message matches here on the second test. StoredMessage and ChatMessage, whose names
        // share the word, are tested later and never return Message's field names.
        if (clazz.equals(Message.class)) {
            return MessageRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
            return DepartmentRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
            return ServiceIdRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
            return CoWorkerInfoRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
            return NextPlannedVisitInfoRealmProxy.getFieldNames();
        }
        if (clazz.equals(RealmRole.class)) {
            return RealmRoleRealmProxy.getFieldNames();
        }
        if (clazz.equals(ScheduleVisit.class)) {
            return ScheduleVisitRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
            return DetachedVisitRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
            return PersonnelActivityRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
            return LockHistoryRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            return RealmModuleRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
            return PersonRealmProxy.getFieldNames();
        }
        if (clazz.equals(ChatMessageUnseen.class)) {
            return ChatMessageUnseenRealmProxy.getFieldNames();
        }
        if (clazz.equals(StoredMessage.class)) {
            return StoredMessageRealmProxy.getFieldNames();
        }
        if (clazz.equals(Attachment.class)) {
            return AttachmentRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
            return FirmwareVersionRealmProxy.getFieldNames();
        }
        // Visit is the eighteenth test here, as in every chain. DetachedVisit and ScheduleVisit,
        // tested earlier, are separate classes and never answer for Visit.
        if (clazz.equals(Visit.class)) {
            return VisitRealmProxy.getFieldNames();
        }
        if (clazz.equals(ActionDataImpl.class)) {
            return ActionDataImplRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
            return PerformerRelayRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
            return LockInfoRealmProxy.getFieldNames();
        }
        if (clazz.equals(StoredFeature.class)) {
            return StoredFeatureRealmProxy.getFieldNames();
        }
        if (clazz.equals(Activity.class)) {
            return ActivityRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
            return ActionRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
            return AlarmRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
            return WorkShiftRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
            return ServiceRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
            return PersonnelInfoRealmProxy.getFieldNames();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
            return ParameterRealmProxy.getFieldNames();
        }
        if (clazz.equals(MmpRealmObject.class)) {
            return MmpRealmObjectRealmProxy.getFieldNames();
        }
        if (clazz.equals(AlarmForward.class)) {
            return AlarmForwardRealmProxy.getFieldNames();
        }
        if (clazz.equals(FirmwareSignature.class)) {
            return FirmwareSignatureRealmProxy.getFieldNames();
        }
        if (clazz.equals(ChatMessage.class)) {
            return ChatMessageRealmProxy.getFieldNames();
        }
        if (clazz.equals(LssPlannedShift.class)) {
            return LssPlannedShiftRealmProxy.getFieldNames();
        }
        if (clazz.equals(Presence.class)) {
            return PresenceRealmProxy.getFieldNames();
        }
        if (clazz.equals(Relative.class)) {
            return RelativeRealmProxy.getFieldNames();
        }
        if (clazz.equals(Note.class)) {
            return NoteRealmProxy.getFieldNames();
        }
        if (clazz.equals(AlarmLogEntry.class)) {
            return AlarmLogEntryRealmProxy.getFieldNames();
        }
        // LssWorkShift, thirty-ninth, comes from the data.realm package, while WorkShift at
        // position 26 comes from data.models. Each of them returns only its own proxy's field
        // list.
        if (clazz.equals(LssWorkShift.class)) {
            return LssWorkShiftRealmProxy.getFieldNames();
        }
        if (clazz.equals(SessionUser.class)) {
            return SessionUserRealmProxy.getFieldNames();
        }
        if (clazz.equals(LssShift.class)) {
            return LssShiftRealmProxy.getFieldNames();
        }
        if (clazz.equals(TBDN.class)) {
            return TBDNRealmProxy.getFieldNames();
        }
        if (clazz.equals(ScheduledService.class)) {
            return ScheduledServiceRealmProxy.getFieldNames();
        }
        if (clazz.equals(AlarmSound.class)) {
            return AlarmSoundRealmProxy.getFieldNames();
        }
        if (clazz.equals(CareRecipientPosition.class)) {
            return CareRecipientPositionRealmProxy.getFieldNames();
        }
        // A class that passed checkClass but equals none of the 45 still ends here, so this method
        // never returns an empty or null list for an unknown class.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns the simple class name reported by the matching proxy's getSimpleClassName, chosen by
     * the same chain. The value comes from the proxy, not from clazz.getSimpleName, so the text is
     * whatever name the proxy holds for the model.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
            return ColleagueInfoRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(Message.class)) {
            return MessageRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
            return DepartmentRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
            return ServiceIdRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
            return CoWorkerInfoRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
            return NextPlannedVisitInfoRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(RealmRole.class)) {
            return RealmRoleRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(ScheduleVisit.class)) {
            return ScheduleVisitRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
            return DetachedVisitRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
            return PersonnelActivityRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
            return LockHistoryRealmProxy.getSimpleClassName();
        }
        // The parameter type Class<? extends RealmModel> already keeps the annotation of the same
        // simple name out of this method. Only the model class can match this fully qualified
        // test.
        if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            return RealmModuleRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
            return PersonRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(ChatMessageUnseen.class)) {
            return ChatMessageUnseenRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(StoredMessage.class)) {
            return StoredMessageRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(Attachment.class)) {
            return AttachmentRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
            return FirmwareVersionRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(Visit.class)) {
            return VisitRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(ActionDataImpl.class)) {
            return ActionDataImplRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
            return PerformerRelayRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
            return LockInfoRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(StoredFeature.class)) {
            return StoredFeatureRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(Activity.class)) {
            return ActivityRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
            return ActionRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
            return AlarmRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
            return WorkShiftRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
            return ServiceRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
            return PersonnelInfoRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
            return ParameterRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(MmpRealmObject.class)) {
            return MmpRealmObjectRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(AlarmForward.class)) {
            return AlarmForwardRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(FirmwareSignature.class)) {
            return FirmwareSignatureRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(ChatMessage.class)) {
            return ChatMessageRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(LssPlannedShift.class)) {
            return LssPlannedShiftRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(Presence.class)) {
            return PresenceRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(Relative.class)) {
            return RelativeRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(Note.class)) {
            return NoteRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(AlarmLogEntry.class)) {
            return AlarmLogEntryRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(LssWorkShift.class)) {
            return LssWorkShiftRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(SessionUser.class)) {
            return SessionUserRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(LssShift.class)) {
            return LssShiftRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(TBDN.class)) {
            return TBDNRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(ScheduledService.class)) {
            return ScheduledServiceRealmProxy.getSimpleClassName();
        }
        if (clazz.equals(AlarmSound.class)) {
            return AlarmSoundRealmProxy.getSimpleClassName();
        }
        // CareRecipientPosition is tested last, at 45 comparisons. A model added after it must
        // also get a branch here before the throw, or this method alone would reject it.
        if (clazz.equals(CareRecipientPosition.class)) {
            return CareRecipientPositionRealmProxy.getSimpleClassName();
        }
        // An unmatched class gets an exception rather than a fallback name such as
        // clazz.getSimpleName.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Builds an empty proxy instance for clazz. The row, column info, default-value flag and
     * excluded fields are not passed to the proxy constructor. They are placed in BaseRealm's
     * object context first, and the finally block clears that context whether the call returns or
     * throws.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, io.realm.internal.ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched before the try so that the finally block can refer to it on every
        // path out of the method.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before checkClass and before the proxy is built, so even a
            // rejected class passes through set and clear. baseRealm arrives as Object and is cast
            // to BaseRealm here. An argument of another type therefore fails with
            // ClassCastException inside the try, and the context is still cleared.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass sits inside the try so that, if it throws, the context filled on the line
            // above is still cleared.
            checkClass(clazz);

            if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
                // clazz.cast checks at run time that the new proxy is an instance of clazz and
                // returns it typed as E. The constructor takes no arguments, so the row, realm and
                // column info set above are the only per-call data this method supplies for the
                // proxy.
                return clazz.cast(new ColleagueInfoRealmProxy());
            }
            if (clazz.equals(Message.class)) {
                return clazz.cast(new MessageRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
                return clazz.cast(new DepartmentRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
                return clazz.cast(new ServiceIdRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
                return clazz.cast(new CoWorkerInfoRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
                return clazz.cast(new NextPlannedVisitInfoRealmProxy());
            }
            if (clazz.equals(RealmRole.class)) {
                return clazz.cast(new RealmRoleRealmProxy());
            }
            if (clazz.equals(ScheduleVisit.class)) {
                return clazz.cast(new ScheduleVisitRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
                return clazz.cast(new DetachedVisitRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
                return clazz.cast(new PersonnelActivityRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
                return clazz.cast(new LockHistoryRealmProxy());
            }
            // The RealmModule model's proxy is built here. The cast then checks the instance
            // against the fully qualified model class, not the imported annotation.
            if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
                return clazz.cast(new RealmModuleRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
                return clazz.cast(new PersonRealmProxy());
            }
            if (clazz.equals(ChatMessageUnseen.class)) {
                return clazz.cast(new ChatMessageUnseenRealmProxy());
            }
            if (clazz.equals(StoredMessage.class)) {
                return clazz.cast(new StoredMessageRealmProxy());
            }
            if (clazz.equals(Attachment.class)) {
                return clazz.cast(new AttachmentRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
                return clazz.cast(new FirmwareVersionRealmProxy());
            }
            if (clazz.equals(Visit.class)) {
                return clazz.cast(new VisitRealmProxy());
            }
            // ActionDataImplRealmProxy is constructed only after 18 other classes fail to match.
            // The context set at the top of the method is already in place for it, as for every
            // branch.
            if (clazz.equals(ActionDataImpl.class)) {
                return clazz.cast(new ActionDataImplRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
                return clazz.cast(new PerformerRelayRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
                return clazz.cast(new LockInfoRealmProxy());
            }
            if (clazz.equals(StoredFeature.class)) {
                return clazz.cast(new StoredFeatureRealmProxy());
            }
            if (clazz.equals(Activity.class)) {
                return clazz.cast(new ActivityRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
                return clazz.cast(new ActionRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
                return clazz.cast(new AlarmRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
                return clazz.cast(new WorkShiftRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
                return clazz.cast(new ServiceRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
                return clazz.cast(new PersonnelInfoRealmProxy());
            }
            if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
                return clazz.cast(new ParameterRealmProxy());
            }
            if (clazz.equals(MmpRealmObject.class)) {
                return clazz.cast(new MmpRealmObjectRealmProxy());
            }
            if (clazz.equals(AlarmForward.class)) {
                return clazz.cast(new AlarmForwardRealmProxy());
            }
            if (clazz.equals(FirmwareSignature.class)) {
                return clazz.cast(new FirmwareSignatureRealmProxy());
            }
            if (clazz.equals(ChatMessage.class)) {
                return clazz.cast(new ChatMessageRealmProxy());
            }
            if (clazz.equals(LssPlannedShift.class)) {
                return clazz.cast(new LssPlannedShiftRealmProxy());
            }
            if (clazz.equals(Presence.class)) {
                return clazz.cast(new PresenceRealmProxy());
            }
            if (clazz.equals(Relative.class)) {
                return clazz.cast(new RelativeRealmProxy());
            }
            if (clazz.equals(Note.class)) {
                return clazz.cast(new NoteRealmProxy());
            }
            if (clazz.equals(AlarmLogEntry.class)) {
                return clazz.cast(new AlarmLogEntryRealmProxy());
            }
            // LssWorkShiftRealmProxy is built here for the data.realm LssWorkShift. A clazz of the
            // data.models WorkShift never reaches this branch, having already matched at position
            // 26.
            if (clazz.equals(LssWorkShift.class)) {
                return clazz.cast(new LssWorkShiftRealmProxy());
            }
            if (clazz.equals(SessionUser.class)) {
                return clazz.cast(new SessionUserRealmProxy());
            }
            if (clazz.equals(LssShift.class)) {
                return clazz.cast(new LssShiftRealmProxy());
            }
            if (clazz.equals(TBDN.class)) {
                return clazz.cast(new TBDNRealmProxy());
            }
            if (clazz.equals(ScheduledService.class)) {
                return clazz.cast(new ScheduledServiceRealmProxy());
            }
            if (clazz.equals(AlarmSound.class)) {
                return clazz.cast(new AlarmSoundRealmProxy());
            }
            // This is the last branch. A class that is not one of the 45 falls through to the
            // throw below, still inside the try.
            if (clazz.equals(CareRecipientPosition.class)) {
                return clazz.cast(new CareRecipientPositionRealmProxy());
            }
            // Throwing here still runs the finally block, so an unknown class leaves the object
            // context cleared, just as a successful call does.
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing in finally keeps the realm, row and column info from staying in the context
            // after this call. The next newInstance call sets them afresh before it builds its
            // proxy.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set built in the static block. It is the same instance on
     * every call, with no copy made.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Copies obj into realm through its model's proxy, or updates the stored copy depending on
     * update, and returns the result typed as E. No checkClass is done, because the class is taken
     * from obj itself; both a proxy instance and a plain model object are accepted. cache is
     * passed on unchanged, so whatever the proxy stores in it is visible to the caller afterwards.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Worked case: a Visit read from a Realm is a VisitRealmProxy instance, so getSuperclass
        // yields Visit.class, and the call lands in the eighteenth branch. A plain new Visit()
        // yields Visit.class directly and reaches the same branch.
        if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
            // The explicit cast to the model type is required because obj is declared as E, while
            // the proxy's copyOrUpdate takes the concrete model. clazz.cast then turns the result
            // back into E.
            return clazz.cast(ColleagueInfoRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.ColleagueInfo) obj, update, cache));
        }
        if (clazz.equals(Message.class)) {
            return clazz.cast(MessageRealmProxy.copyOrUpdate(realm, (Message) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
            return clazz.cast(DepartmentRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.Department) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
            return clazz.cast(ServiceIdRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.ServiceId) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
            return clazz.cast(CoWorkerInfoRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.CoWorkerInfo) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
            return clazz.cast(NextPlannedVisitInfoRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.NextPlannedVisitInfo) obj, update, cache));
        }
        if (clazz.equals(RealmRole.class)) {
            return clazz.cast(RealmRoleRealmProxy.copyOrUpdate(realm, (RealmRole) obj, update, cache));
        }
        if (clazz.equals(ScheduleVisit.class)) {
            return clazz.cast(ScheduleVisitRealmProxy.copyOrUpdate(realm, (ScheduleVisit) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
            return clazz.cast(DetachedVisitRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.DetachedVisit) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
            return clazz.cast(PersonnelActivityRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.PersonnelActivity) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
            return clazz.cast(LockHistoryRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.LockHistory) obj, update, cache));
        }
        // The fully qualified literal keeps this branch on the model class named RealmModule,
        // apart from the imported annotation of that name.
        if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            return clazz.cast(RealmModuleRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.RealmModule) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
            return clazz.cast(PersonRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.Person) obj, update, cache));
        }
        if (clazz.equals(ChatMessageUnseen.class)) {
            return clazz.cast(ChatMessageUnseenRealmProxy.copyOrUpdate(realm, (ChatMessageUnseen) obj, update, cache));
        }
        if (clazz.equals(StoredMessage.class)) {
            return clazz.cast(StoredMessageRealmProxy.copyOrUpdate(realm, (StoredMessage) obj, update, cache));
        }
        if (clazz.equals(Attachment.class)) {
            return clazz.cast(AttachmentRealmProxy.copyOrUpdate(realm, (Attachment) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
            return clazz.cast(FirmwareVersionRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.FirmwareVersion) obj, update, cache));
        }
        if (clazz.equals(Visit.class)) {
            return clazz.cast(VisitRealmProxy.copyOrUpdate(realm, (Visit) obj, update, cache));
        }
        // ActionDataImpl objects, from the actionpersistence package, are copied through their own
        // proxy, like any data.models class. Their class is found by the same superclass step.
        if (clazz.equals(ActionDataImpl.class)) {
            return clazz.cast(ActionDataImplRealmProxy.copyOrUpdate(realm, (ActionDataImpl) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
            return clazz.cast(PerformerRelayRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.PerformerRelay) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
            return clazz.cast(LockInfoRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.LockInfo) obj, update, cache));
        }
        if (clazz.equals(StoredFeature.class)) {
            return clazz.cast(StoredFeatureRealmProxy.copyOrUpdate(realm, (StoredFeature) obj, update, cache));
        }
        if (clazz.equals(Activity.class)) {
            return clazz.cast(ActivityRealmProxy.copyOrUpdate(realm, (Activity) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
            return clazz.cast(ActionRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.Action) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
            return clazz.cast(AlarmRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.Alarm) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
            return clazz.cast(WorkShiftRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.WorkShift) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
            return clazz.cast(ServiceRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.Service) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
            return clazz.cast(PersonnelInfoRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.PersonnelInfo) obj, update, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
            return clazz.cast(ParameterRealmProxy.copyOrUpdate(realm, (se.dravavia.tesapp.data.models.Parameter) obj, update, cache));
        }
        // For MmpRealmObject, the update flag and cache go to MmpRealmObjectRealmProxy unchanged.
        // The mediator itself never reads update or touches cache, in this branch or any other.
        if (clazz.equals(MmpRealmObject.class)) {
            return clazz.cast(MmpRealmObjectRealmProxy.copyOrUpdate(realm, (MmpRealmObject) obj, update, cache));
        }
        if (clazz.equals(AlarmForward.class)) {
            return clazz.cast(AlarmForwardRealmProxy.copyOrUpdate(realm, (AlarmForward) obj, update, cache));
        }
        if (clazz.equals(FirmwareSignature.class)) {
            return clazz.cast(FirmwareSignatureRealmProxy.copyOrUpdate(realm, (FirmwareSignature) obj, update, cache));
        }
        if (clazz.equals(ChatMessage.class)) {
            return clazz.cast(ChatMessageRealmProxy.copyOrUpdate(realm, (ChatMessage) obj, update, cache));
        }
        if (clazz.equals(LssPlannedShift.class)) {
            return clazz.cast(LssPlannedShiftRealmProxy.copyOrUpdate(realm, (LssPlannedShift) obj, update, cache));
        }
        if (clazz.equals(Presence.class)) {
            return clazz.cast(PresenceRealmProxy.copyOrUpdate(realm, (Presence) obj, update, cache));
        }
        if (clazz.equals(Relative.class)) {
            return clazz.cast(RelativeRealmProxy.copyOrUpdate(realm, (Relative) obj, update, cache));
        }
        if (clazz.equals(Note.class)) {
            return clazz.cast(NoteRealmProxy.copyOrUpdate(realm, (Note) obj, update, cache));
        }
        if (clazz.equals(AlarmLogEntry.class)) {
            return clazz.cast(AlarmLogEntryRealmProxy.copyOrUpdate(realm, (AlarmLogEntry) obj, update, cache));
        }
        if (clazz.equals(LssWorkShift.class)) {
            return clazz.cast(LssWorkShiftRealmProxy.copyOrUpdate(realm, (LssWorkShift) obj, update, cache));
        }
        if (clazz.equals(SessionUser.class)) {
            return clazz.cast(SessionUserRealmProxy.copyOrUpdate(realm, (SessionUser) obj, update, cache));
        }
        if (clazz.equals(LssShift.class)) {
            return clazz.cast(LssShiftRealmProxy.copyOrUpdate(realm, (LssShift) obj, update, cache));
        }
        if (clazz.equals(TBDN.class)) {
            return clazz.cast(TBDNRealmProxy.copyOrUpdate(realm, (TBDN) obj, update, cache));
        }
        if (clazz.equals(ScheduledService.class)) {
            return clazz.cast(ScheduledServiceRealmProxy.copyOrUpdate(realm, (ScheduledService) obj, update, cache));
        }
        if (clazz.equals(AlarmSound.class)) {
            return clazz.cast(AlarmSoundRealmProxy.copyOrUpdate(realm, (AlarmSound) obj, update, cache));
        }
        if (clazz.equals(CareRecipientPosition.class)) {
            return clazz.cast(CareRecipientPositionRealmProxy.copyOrUpdate(realm, (CareRecipientPosition) obj, update, cache));
        }
        // This is reached when obj's class, after the proxy-to-superclass step, equals none of the
        // 45. A subclass of a model that is not itself a proxy keeps its own class and ends here.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Writes one object into realm through its model's proxy insert and returns nothing. The class
     * is derived from the object as in copyOrUpdate. cache is the caller's map from objects to
     * Long values, passed through untouched so that repeated calls can share it.
     */
    @Override
    public void insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // This if-else chain has the same order as the return-based chains above. Since every
        // branch ends the method, the two styles dispatch identically.
        if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
            ColleagueInfoRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.ColleagueInfo) object, cache);
        } else if (clazz.equals(Message.class)) {
            MessageRealmProxy.insert(realm, (Message) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
            DepartmentRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.Department) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
            ServiceIdRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.ServiceId) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
            CoWorkerInfoRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.CoWorkerInfo) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
            NextPlannedVisitInfoRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.NextPlannedVisitInfo) object, cache);
        } else if (clazz.equals(RealmRole.class)) {
            RealmRoleRealmProxy.insert(realm, (RealmRole) object, cache);
        } else if (clazz.equals(ScheduleVisit.class)) {
            ScheduleVisitRealmProxy.insert(realm, (ScheduleVisit) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
            DetachedVisitRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.DetachedVisit) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
            PersonnelActivityRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.PersonnelActivity) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
            LockHistoryRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.LockHistory) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            RealmModuleRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.RealmModule) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
            PersonRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.Person) object, cache);
        } else if (clazz.equals(ChatMessageUnseen.class)) {
            ChatMessageUnseenRealmProxy.insert(realm, (ChatMessageUnseen) object, cache);
        } else if (clazz.equals(StoredMessage.class)) {
            StoredMessageRealmProxy.insert(realm, (StoredMessage) object, cache);
        } else if (clazz.equals(Attachment.class)) {
            AttachmentRealmProxy.insert(realm, (Attachment) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
            FirmwareVersionRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.FirmwareVersion) object, cache);
        } else if (clazz.equals(Visit.class)) {
            VisitRealmProxy.insert(realm, (Visit) object, cache);
        } else if (clazz.equals(ActionDataImpl.class)) {
            ActionDataImplRealmProxy.insert(realm, (ActionDataImpl) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
            PerformerRelayRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.PerformerRelay) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
            LockInfoRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.LockInfo) object, cache);
        } else if (clazz.equals(StoredFeature.class)) {
            StoredFeatureRealmProxy.insert(realm, (StoredFeature) object, cache);
        } else if (clazz.equals(Activity.class)) {
            ActivityRealmProxy.insert(realm, (Activity) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
            ActionRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.Action) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
            AlarmRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.Alarm) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
            WorkShiftRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.WorkShift) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
            ServiceRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.Service) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
            PersonnelInfoRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.PersonnelInfo) object, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
            ParameterRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.Parameter) object, cache);
        } else if (clazz.equals(MmpRealmObject.class)) {
            MmpRealmObjectRealmProxy.insert(realm, (MmpRealmObject) object, cache);
        } else if (clazz.equals(AlarmForward.class)) {
            AlarmForwardRealmProxy.insert(realm, (AlarmForward) object, cache);
        } else if (clazz.equals(FirmwareSignature.class)) {
            FirmwareSignatureRealmProxy.insert(realm, (FirmwareSignature) object, cache);
        } else if (clazz.equals(ChatMessage.class)) {
            ChatMessageRealmProxy.insert(realm, (ChatMessage) object, cache);
        } else if (clazz.equals(LssPlannedShift.class)) {
            LssPlannedShiftRealmProxy.insert(realm, (LssPlannedShift) object, cache);
        } else if (clazz.equals(Presence.class)) {
            PresenceRealmProxy.insert(realm, (Presence) object, cache);
        } else if (clazz.equals(Relative.class)) {
            RelativeRealmProxy.insert(realm, (Relative) object, cache);
        } else if (clazz.equals(Note.class)) {
            NoteRealmProxy.insert(realm, (Note) object, cache);
        } else if (clazz.equals(AlarmLogEntry.class)) {
            AlarmLogEntryRealmProxy.insert(realm, (AlarmLogEntry) object, cache);
        } else if (clazz.equals(LssWorkShift.class)) {
            LssWorkShiftRealmProxy.insert(realm, (LssWorkShift) object, cache);
        } else if (clazz.equals(SessionUser.class)) {
            SessionUserRealmProxy.insert(realm, (SessionUser) object, cache);
        } else if (clazz.equals(LssShift.class)) {
            LssShiftRealmProxy.insert(realm, (LssShift) object, cache);
        } else if (clazz.equals(TBDN.class)) {
            TBDNRealmProxy.insert(realm, (TBDN) object, cache);
        } else if (clazz.equals(ScheduledService.class)) {
            ScheduledServiceRealmProxy.insert(realm, (ScheduledService) object, cache);
        } else if (clazz.equals(AlarmSound.class)) {
            AlarmSoundRealmProxy.insert(realm, (AlarmSound) object, cache);
        } else if (clazz.equals(CareRecipientPosition.class)) {
            CareRecipientPositionRealmProxy.insert(realm, (CareRecipientPosition) object, cache);
        } else {
            // An object whose class, after the superclass step, matches none of the 45 is rejected
            // here without anything being written and without cache being touched.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection. The proxy is chosen once, from the first element, and every
     * remaining element goes to that same proxy in one iterator call. The collection is read only
     * through a single iterator, so the first element is consumed before the rest are passed on.
     * An empty collection does nothing: no class is looked up and no exception is thrown.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // Both steps below share this one iterator. The proxy's iterator-based insert starts from
        // wherever next() left it.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object;
        // One cache serves every element of this call, and it is presized to objects.size(). For
        // example, HashMap(100) gets capacity 128 and, with the default load factor 0.75, a resize
        // threshold of 96. For an empty collection the size is 0; the map is created but never
        // used.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // hasNext on a fresh iterator is false only for an empty collection. In that case the
        // method returns with the cache above left unused.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Only the first element's class picks the branch. Later elements are never inspected
            // here, so they go to the same proxy as the first. Worked case: for [note1, note2,
            // note3] of class Note, 37 tests find NoteRealmProxy, note1 is inserted on its own,
            // and note2 and note3 follow through the iterator.
            if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
                ColleagueInfoRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.ColleagueInfo) object, cache);
            } else if (clazz.equals(Message.class)) {
                MessageRealmProxy.insert(realm, (Message) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
                DepartmentRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.Department) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
                ServiceIdRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.ServiceId) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
                CoWorkerInfoRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.CoWorkerInfo) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
                NextPlannedVisitInfoRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.NextPlannedVisitInfo) object, cache);
            } else if (clazz.equals(RealmRole.class)) {
                RealmRoleRealmProxy.insert(realm, (RealmRole) object, cache);
            } else if (clazz.equals(ScheduleVisit.class)) {
                ScheduleVisitRealmProxy.insert(realm, (ScheduleVisit) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
                DetachedVisitRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.DetachedVisit) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
                PersonnelActivityRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.PersonnelActivity) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
                LockHistoryRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.LockHistory) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
                RealmModuleRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.RealmModule) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
                PersonRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.Person) object, cache);
            } else if (clazz.equals(ChatMessageUnseen.class)) {
                ChatMessageUnseenRealmProxy.insert(realm, (ChatMessageUnseen) object, cache);
            } else if (clazz.equals(StoredMessage.class)) {
                StoredMessageRealmProxy.insert(realm, (StoredMessage) object, cache);
            } else if (clazz.equals(Attachment.class)) {
                AttachmentRealmProxy.insert(realm, (Attachment) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
                FirmwareVersionRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.FirmwareVersion) object, cache);
            } else if (clazz.equals(Visit.class)) {
                VisitRealmProxy.insert(realm, (Visit) object, cache);
            } else if (clazz.equals(ActionDataImpl.class)) {
                ActionDataImplRealmProxy.insert(realm, (ActionDataImpl) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
                PerformerRelayRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.PerformerRelay) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
                LockInfoRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.LockInfo) object, cache);
            } else if (clazz.equals(StoredFeature.class)) {
                StoredFeatureRealmProxy.insert(realm, (StoredFeature) object, cache);
            } else if (clazz.equals(Activity.class)) {
                ActivityRealmProxy.insert(realm, (Activity) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
                ActionRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.Action) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
                AlarmRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.Alarm) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
                WorkShiftRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.WorkShift) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
                ServiceRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.Service) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
                PersonnelInfoRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.PersonnelInfo) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
                ParameterRealmProxy.insert(realm, (se.dravavia.tesapp.data.models.Parameter) object, cache);
            } else if (clazz.equals(MmpRealmObject.class)) {
                MmpRealmObjectRealmProxy.insert(realm, (MmpRealmObject) object, cache);
            } else if (clazz.equals(AlarmForward.class)) {
                AlarmForwardRealmProxy.insert(realm, (AlarmForward) object, cache);
            } else if (clazz.equals(FirmwareSignature.class)) {
                FirmwareSignatureRealmProxy.insert(realm, (FirmwareSignature) object, cache);
            } else if (clazz.equals(ChatMessage.class)) {
                ChatMessageRealmProxy.insert(realm, (ChatMessage) object, cache);
            } else if (clazz.equals(LssPlannedShift.class)) {
                LssPlannedShiftRealmProxy.insert(realm, (LssPlannedShift) object, cache);
            } else if (clazz.equals(Presence.class)) {
                PresenceRealmProxy.insert(realm, (Presence) object, cache);
            } else if (clazz.equals(Relative.class)) {
                RelativeRealmProxy.insert(realm, (Relative) object, cache);
            } else if (clazz.equals(Note.class)) {
                NoteRealmProxy.insert(realm, (Note) object, cache);
            } else if (clazz.equals(AlarmLogEntry.class)) {
                AlarmLogEntryRealmProxy.insert(realm, (AlarmLogEntry) object, cache);
            } else if (clazz.equals(LssWorkShift.class)) {
                LssWorkShiftRealmProxy.insert(realm, (LssWorkShift) object, cache);
            } else if (clazz.equals(SessionUser.class)) {
                SessionUserRealmProxy.insert(realm, (SessionUser) object, cache);
            } else if (clazz.equals(LssShift.class)) {
                LssShiftRealmProxy.insert(realm, (LssShift) object, cache);
            } else if (clazz.equals(TBDN.class)) {
                TBDNRealmProxy.insert(realm, (TBDN) object, cache);
            } else if (clazz.equals(ScheduledService.class)) {
                ScheduledServiceRealmProxy.insert(realm, (ScheduledService) object, cache);
            } else if (clazz.equals(AlarmSound.class)) {
                AlarmSoundRealmProxy.insert(realm, (AlarmSound) object, cache);
            } else if (clazz.equals(CareRecipientPosition.class)) {
                CareRecipientPositionRealmProxy.insert(realm, (CareRecipientPosition) object, cache);
            } else {
                // If the first element matches no model, this throws before any element is
                // inserted, and the iterator is left positioned just after that first element.
                throw getMissingProxyClassException(clazz);
            }
            // With exactly one element this test fails, and the iterator overload is never called.
            // Otherwise the second chain repeats the first on the same clazz. A collection of
            // Visits therefore costs 18 comparisons per chain, 36 in all, however many Visits
            // follow.
            if (iterator.hasNext()) {
                // Each branch here passes the iterator, not an element. The proxy receives
                // everything from the second element on, with the cache already holding whatever
                // the first insert recorded.
                if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
                    // ColleagueInfoRealmProxy gets the iterator already past the first
                    // ColleagueInfo, so it sees elements 2 to n. With a list of 5 it handles 4.
                    ColleagueInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Message.class)) {
                    MessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
                    DepartmentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
                    ServiceIdRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
                    CoWorkerInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
                    NextPlannedVisitInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(RealmRole.class)) {
                    RealmRoleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ScheduleVisit.class)) {
                    ScheduleVisitRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
                    DetachedVisitRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
                    PersonnelActivityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
                    LockHistoryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
                    RealmModuleRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
                    PersonRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ChatMessageUnseen.class)) {
                    ChatMessageUnseenRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(StoredMessage.class)) {
                    StoredMessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Attachment.class)) {
                    AttachmentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
                    FirmwareVersionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Visit.class)) {
                    VisitRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ActionDataImpl.class)) {
                    ActionDataImplRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
                    PerformerRelayRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
                    LockInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(StoredFeature.class)) {
                    StoredFeatureRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Activity.class)) {
                    ActivityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
                    ActionRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
                    AlarmRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
                    WorkShiftRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
                    ServiceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
                    PersonnelInfoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
                    ParameterRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(MmpRealmObject.class)) {
                    MmpRealmObjectRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AlarmForward.class)) {
                    AlarmForwardRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(FirmwareSignature.class)) {
                    FirmwareSignatureRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ChatMessage.class)) {
                    ChatMessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LssPlannedShift.class)) {
                    LssPlannedShiftRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Presence.class)) {
                    PresenceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Relative.class)) {
                    RelativeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Note.class)) {
                    NoteRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AlarmLogEntry.class)) {
                    AlarmLogEntryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LssWorkShift.class)) {
                    LssWorkShiftRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SessionUser.class)) {
                    SessionUserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(LssShift.class)) {
                    LssShiftRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(TBDN.class)) {
                    TBDNRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(ScheduledService.class)) {
                    ScheduledServiceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(AlarmSound.class)) {
                    AlarmSoundRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(CareRecipientPosition.class)) {
                    CareRecipientPositionRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Writes one object through its model's proxy insertOrUpdate. The class lookup, the order of
     * the branches and the final exception are the same as in the single-object insert; only the
     * proxy method called differs.
     */
    @Override
    public void insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Worked case: a StoredMessage object, fifteenth in the order, costs 15 comparisons and is
        // written by StoredMessageRealmProxy, whose model comes from the network package rather
        // than data.models.
        if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
            ColleagueInfoRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.ColleagueInfo) obj, cache);
        } else if (clazz.equals(Message.class)) {
            MessageRealmProxy.insertOrUpdate(realm, (Message) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
            DepartmentRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.Department) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
            ServiceIdRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.ServiceId) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
            CoWorkerInfoRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.CoWorkerInfo) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
            NextPlannedVisitInfoRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.NextPlannedVisitInfo) obj, cache);
        } else if (clazz.equals(RealmRole.class)) {
            RealmRoleRealmProxy.insertOrUpdate(realm, (RealmRole) obj, cache);
        } else if (clazz.equals(ScheduleVisit.class)) {
            ScheduleVisitRealmProxy.insertOrUpdate(realm, (ScheduleVisit) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
            DetachedVisitRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.DetachedVisit) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
            PersonnelActivityRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.PersonnelActivity) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
            LockHistoryRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.LockHistory) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            RealmModuleRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.RealmModule) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
            PersonRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.Person) obj, cache);
        } else if (clazz.equals(ChatMessageUnseen.class)) {
            ChatMessageUnseenRealmProxy.insertOrUpdate(realm, (ChatMessageUnseen) obj, cache);
        } else if (clazz.equals(StoredMessage.class)) {
            StoredMessageRealmProxy.insertOrUpdate(realm, (StoredMessage) obj, cache);
        } else if (clazz.equals(Attachment.class)) {
            AttachmentRealmProxy.insertOrUpdate(realm, (Attachment) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
            FirmwareVersionRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.FirmwareVersion) obj, cache);
        } else if (clazz.equals(Visit.class)) {
            VisitRealmProxy.insertOrUpdate(realm, (Visit) obj, cache);
        } else if (clazz.equals(ActionDataImpl.class)) {
            ActionDataImplRealmProxy.insertOrUpdate(realm, (ActionDataImpl) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
            PerformerRelayRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.PerformerRelay) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
            LockInfoRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.LockInfo) obj, cache);
        } else if (clazz.equals(StoredFeature.class)) {
            StoredFeatureRealmProxy.insertOrUpdate(realm, (StoredFeature) obj, cache);
        } else if (clazz.equals(Activity.class)) {
            ActivityRealmProxy.insertOrUpdate(realm, (Activity) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
            ActionRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.Action) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
            AlarmRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.Alarm) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
            WorkShiftRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.WorkShift) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
            ServiceRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.Service) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
            PersonnelInfoRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.PersonnelInfo) obj, cache);
        } else if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
            ParameterRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.Parameter) obj, cache);
        } else if (clazz.equals(MmpRealmObject.class)) {
            MmpRealmObjectRealmProxy.insertOrUpdate(realm, (MmpRealmObject) obj, cache);
        } else if (clazz.equals(AlarmForward.class)) {
            AlarmForwardRealmProxy.insertOrUpdate(realm, (AlarmForward) obj, cache);
        } else if (clazz.equals(FirmwareSignature.class)) {
            FirmwareSignatureRealmProxy.insertOrUpdate(realm, (FirmwareSignature) obj, cache);
        } else if (clazz.equals(ChatMessage.class)) {
            ChatMessageRealmProxy.insertOrUpdate(realm, (ChatMessage) obj, cache);
        } else if (clazz.equals(LssPlannedShift.class)) {
            LssPlannedShiftRealmProxy.insertOrUpdate(realm, (LssPlannedShift) obj, cache);
        } else if (clazz.equals(Presence.class)) {
            PresenceRealmProxy.insertOrUpdate(realm, (Presence) obj, cache);
        } else if (clazz.equals(Relative.class)) {
            RelativeRealmProxy.insertOrUpdate(realm, (Relative) obj, cache);
        } else if (clazz.equals(Note.class)) {
            NoteRealmProxy.insertOrUpdate(realm, (Note) obj, cache);
        } else if (clazz.equals(AlarmLogEntry.class)) {
            AlarmLogEntryRealmProxy.insertOrUpdate(realm, (AlarmLogEntry) obj, cache);
        } else if (clazz.equals(LssWorkShift.class)) {
            LssWorkShiftRealmProxy.insertOrUpdate(realm, (LssWorkShift) obj, cache);
        } else if (clazz.equals(SessionUser.class)) {
            SessionUserRealmProxy.insertOrUpdate(realm, (SessionUser) obj, cache);
        } else if (clazz.equals(LssShift.class)) {
            LssShiftRealmProxy.insertOrUpdate(realm, (LssShift) obj, cache);
        } else if (clazz.equals(TBDN.class)) {
            TBDNRealmProxy.insertOrUpdate(realm, (TBDN) obj, cache);
        } else if (clazz.equals(ScheduledService.class)) {
            ScheduledServiceRealmProxy.insertOrUpdate(realm, (ScheduledService) obj, cache);
        } else if (clazz.equals(AlarmSound.class)) {
            AlarmSoundRealmProxy.insertOrUpdate(realm, (AlarmSound) obj, cache);
        } else if (clazz.equals(CareRecipientPosition.class)) {
            CareRecipientPositionRealmProxy.insertOrUpdate(realm, (CareRecipientPosition) obj, cache);
        } else {
            // An object of any other class is rejected here before anything is written, and cache
            // is left as the caller passed it.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * This collection form of insertOrUpdate works like the collection insert. The first element
     * picks the proxy and is written alone. The remainder goes through that proxy's iterator
     * overload with the same cache. An empty collection is a no-op.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object;
        // The cache is shared between the first element's call and the iterator call below. It is
        // sized from objects.size(), which is read once, before iteration begins.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Only a non-empty collection enters this block. For an empty one, no class is derived and
        // nothing is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Here too, only the first element's class is looked up. The single-object
            // insertOrUpdate of that proxy writes it, and nothing has been written before this
            // point.
            if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
                ColleagueInfoRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.ColleagueInfo) object, cache);
            } else if (clazz.equals(Message.class)) {
                MessageRealmProxy.insertOrUpdate(realm, (Message) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
                DepartmentRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.Department) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
                ServiceIdRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.ServiceId) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
                CoWorkerInfoRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.CoWorkerInfo) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
                NextPlannedVisitInfoRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.NextPlannedVisitInfo) object, cache);
            } else if (clazz.equals(RealmRole.class)) {
                RealmRoleRealmProxy.insertOrUpdate(realm, (RealmRole) object, cache);
            } else if (clazz.equals(ScheduleVisit.class)) {
                ScheduleVisitRealmProxy.insertOrUpdate(realm, (ScheduleVisit) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
                DetachedVisitRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.DetachedVisit) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
                PersonnelActivityRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.PersonnelActivity) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
                LockHistoryRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.LockHistory) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
                RealmModuleRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.RealmModule) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
                PersonRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.Person) object, cache);
            } else if (clazz.equals(ChatMessageUnseen.class)) {
                ChatMessageUnseenRealmProxy.insertOrUpdate(realm, (ChatMessageUnseen) object, cache);
            } else if (clazz.equals(StoredMessage.class)) {
                StoredMessageRealmProxy.insertOrUpdate(realm, (StoredMessage) object, cache);
            } else if (clazz.equals(Attachment.class)) {
                AttachmentRealmProxy.insertOrUpdate(realm, (Attachment) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
                FirmwareVersionRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.FirmwareVersion) object, cache);
            } else if (clazz.equals(Visit.class)) {
                VisitRealmProxy.insertOrUpdate(realm, (Visit) object, cache);
            } else if (clazz.equals(ActionDataImpl.class)) {
                ActionDataImplRealmProxy.insertOrUpdate(realm, (ActionDataImpl) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
                PerformerRelayRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.PerformerRelay) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
                LockInfoRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.LockInfo) object, cache);
            } else if (clazz.equals(StoredFeature.class)) {
                StoredFeatureRealmProxy.insertOrUpdate(realm, (StoredFeature) object, cache);
            } else if (clazz.equals(Activity.class)) {
                ActivityRealmProxy.insertOrUpdate(realm, (Activity) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
                ActionRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.Action) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
                AlarmRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.Alarm) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
                WorkShiftRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.WorkShift) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
                ServiceRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.Service) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
                PersonnelInfoRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.PersonnelInfo) object, cache);
            } else if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
                ParameterRealmProxy.insertOrUpdate(realm, (se.dravavia.tesapp.data.models.Parameter) object, cache);
            } else if (clazz.equals(MmpRealmObject.class)) {
                MmpRealmObjectRealmProxy.insertOrUpdate(realm, (MmpRealmObject) object, cache);
            } else if (clazz.equals(AlarmForward.class)) {
                AlarmForwardRealmProxy.insertOrUpdate(realm, (AlarmForward) object, cache);
            } else if (clazz.equals(FirmwareSignature.class)) {
                FirmwareSignatureRealmProxy.insertOrUpdate(realm, (FirmwareSignature) object, cache);
            } else if (clazz.equals(ChatMessage.class)) {
                ChatMessageRealmProxy.insertOrUpdate(realm, (ChatMessage) object, cache);
            } else if (clazz.equals(LssPlannedShift.class)) {
                LssPlannedShiftRealmProxy.insertOrUpdate(realm, (LssPlannedShift) object, cache);
            } else if (clazz.equals(Presence.class)) {
                PresenceRealmProxy.insertOrUpdate(realm, (Presence) object, cache);
            } else if (clazz.equals(Relative.class)) {
                RelativeRealmProxy.insertOrUpdate(realm, (Relative) object, cache);
            } else if (clazz.equals(Note.class)) {
                NoteRealmProxy.insertOrUpdate(realm, (Note) object, cache);
            } else if (clazz.equals(AlarmLogEntry.class)) {
                AlarmLogEntryRealmProxy.insertOrUpdate(realm, (AlarmLogEntry) object, cache);
            } else if (clazz.equals(LssWorkShift.class)) {
                LssWorkShiftRealmProxy.insertOrUpdate(realm, (LssWorkShift) object, cache);
            } else if (clazz.equals(SessionUser.class)) {
                SessionUserRealmProxy.insertOrUpdate(realm, (SessionUser) object, cache);
            } else if (clazz.equals(LssShift.class)) {
                LssShiftRealmProxy.insertOrUpdate(realm, (LssShift) object, cache);
            } else if (clazz.equals(TBDN.class)) {
                TBDNRealmProxy.insertOrUpdate(realm, (TBDN) object, cache);
            } else if (clazz.equals(ScheduledService.class)) {
                ScheduledServiceRealmProxy.insertOrUpdate(realm, (ScheduledService) object, cache);
            } else if (clazz.equals(AlarmSound.class)) {
                AlarmSoundRealmProxy.insertOrUpdate(realm, (AlarmSound) object, cache);
            } else if (clazz.equals(CareRecipientPosition.class)) {
                CareRecipientPositionRealmProxy.insertOrUpdate(realm, (CareRecipientPosition) object, cache);
            } else {
                // If the first element's class is unknown, this throws before anything is written,
                // and the remaining elements are left unread in the iterator.
                throw getMissingProxyClassException(clazz);
            }
            // The clazz tested here is still the first element's class, so every later element
            // goes to the proxy the first element chose. For example, a collection of 2
            // ChatMessages, at position 33, runs 33 tests in each chain.
            if (iterator.hasNext()) {
                // ColleagueInfoRealmProxy receives the iterator after the first element was
                // already consumed above, so it writes elements 2 to n, sharing the cache filled
                // by the first call.
                if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
                    ColleagueInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Message.class)) {
                    MessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
                    DepartmentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
                    ServiceIdRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
                    CoWorkerInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
                    NextPlannedVisitInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(RealmRole.class)) {
                    RealmRoleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ScheduleVisit.class)) {
                    ScheduleVisitRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
                    DetachedVisitRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
                    PersonnelActivityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
                    LockHistoryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
                    RealmModuleRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
                    PersonRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ChatMessageUnseen.class)) {
                    ChatMessageUnseenRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StoredMessage.class)) {
                    StoredMessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Attachment.class)) {
                    AttachmentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
                    FirmwareVersionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Visit.class)) {
                    VisitRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ActionDataImpl.class)) {
                    ActionDataImplRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
                    PerformerRelayRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
                    LockInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(StoredFeature.class)) {
                    StoredFeatureRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Activity.class)) {
                    ActivityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
                    ActionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
                    AlarmRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
                    WorkShiftRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
                    ServiceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
                    PersonnelInfoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
                    ParameterRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(MmpRealmObject.class)) {
                    MmpRealmObjectRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AlarmForward.class)) {
                    AlarmForwardRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(FirmwareSignature.class)) {
                    FirmwareSignatureRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ChatMessage.class)) {
                    ChatMessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LssPlannedShift.class)) {
                    LssPlannedShiftRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Presence.class)) {
                    PresenceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Relative.class)) {
                    RelativeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Note.class)) {
                    NoteRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AlarmLogEntry.class)) {
                    AlarmLogEntryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LssWorkShift.class)) {
                    LssWorkShiftRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SessionUser.class)) {
                    SessionUserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(LssShift.class)) {
                    LssShiftRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(TBDN.class)) {
                    TBDNRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(ScheduledService.class)) {
                    ScheduledServiceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(AlarmSound.class)) {
                    AlarmSoundRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(CareRecipientPosition.class)) {
                    CareRecipientPositionRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates one object of clazz in realm from a JSON object, or updates one when update is true,
     * by delegating to the matching proxy. A JSONException from the proxy passes straight through,
     * because the mediator catches nothing.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // checkClass runs before any JSON is read, so if it throws, json has not been looked at by
        // any proxy.
        checkClass(clazz);

        if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
            return clazz.cast(ColleagueInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Message.class)) {
            return clazz.cast(MessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
            return clazz.cast(DepartmentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
            return clazz.cast(ServiceIdRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
            return clazz.cast(CoWorkerInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
            return clazz.cast(NextPlannedVisitInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(RealmRole.class)) {
            return clazz.cast(RealmRoleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(ScheduleVisit.class)) {
            return clazz.cast(ScheduleVisitRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
            return clazz.cast(DetachedVisitRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
            return clazz.cast(PersonnelActivityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
            return clazz.cast(LockHistoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            return clazz.cast(RealmModuleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
            return clazz.cast(PersonRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(ChatMessageUnseen.class)) {
            return clazz.cast(ChatMessageUnseenRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(StoredMessage.class)) {
            return clazz.cast(StoredMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Attachment.class)) {
            return clazz.cast(AttachmentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
            return clazz.cast(FirmwareVersionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Visit.class)) {
            return clazz.cast(VisitRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(ActionDataImpl.class)) {
            return clazz.cast(ActionDataImplRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
            return clazz.cast(PerformerRelayRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
            return clazz.cast(LockInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(StoredFeature.class)) {
            return clazz.cast(StoredFeatureRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Activity.class)) {
            return clazz.cast(ActivityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
            return clazz.cast(ActionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
            return clazz.cast(AlarmRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
            return clazz.cast(WorkShiftRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
            return clazz.cast(ServiceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
            return clazz.cast(PersonnelInfoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
            return clazz.cast(ParameterRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(MmpRealmObject.class)) {
            return clazz.cast(MmpRealmObjectRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(AlarmForward.class)) {
            return clazz.cast(AlarmForwardRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(FirmwareSignature.class)) {
            return clazz.cast(FirmwareSignatureRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(ChatMessage.class)) {
            return clazz.cast(ChatMessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(LssPlannedShift.class)) {
            return clazz.cast(LssPlannedShiftRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Presence.class)) {
            return clazz.cast(PresenceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Relative.class)) {
            return clazz.cast(RelativeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(Note.class)) {
            return clazz.cast(NoteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(AlarmLogEntry.class)) {
            return clazz.cast(AlarmLogEntryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(LssWorkShift.class)) {
            return clazz.cast(LssWorkShiftRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(SessionUser.class)) {
            // SessionUser is the fortieth test, so the JSON object is handed over only after 39
            // failed comparisons. update is passed on unchanged, as in every branch.
            return clazz.cast(SessionUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(LssShift.class)) {
            return clazz.cast(LssShiftRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(TBDN.class)) {
            return clazz.cast(TBDNRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(ScheduledService.class)) {
            return clazz.cast(ScheduledServiceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(AlarmSound.class)) {
            return clazz.cast(AlarmSoundRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        if (clazz.equals(CareRecipientPosition.class)) {
            return clazz.cast(CareRecipientPositionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        // For a class outside the 45, no proxy reads json, and the exception is raised instead of
        // a result.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Reads one object of clazz from a streaming JsonReader through the matching proxy and returns
     * it as E. The reader is handed over as is, so the proxy decides how far it advances. An
     * IOException from reading propagates unchanged. Unlike the JSONObject form, this method has
     * no update flag.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // checkClass runs before the reader is touched, so if it throws, the stream position is
        // unchanged.
        checkClass(clazz);

        if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
            return clazz.cast(ColleagueInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Message.class)) {
            return clazz.cast(MessageRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
            return clazz.cast(DepartmentRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
            return clazz.cast(ServiceIdRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
            return clazz.cast(CoWorkerInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
            return clazz.cast(NextPlannedVisitInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(RealmRole.class)) {
            return clazz.cast(RealmRoleRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(ScheduleVisit.class)) {
            return clazz.cast(ScheduleVisitRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
            return clazz.cast(DetachedVisitRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
            return clazz.cast(PersonnelActivityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
            return clazz.cast(LockHistoryRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            return clazz.cast(RealmModuleRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
            return clazz.cast(PersonRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(ChatMessageUnseen.class)) {
            return clazz.cast(ChatMessageUnseenRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(StoredMessage.class)) {
            return clazz.cast(StoredMessageRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Attachment.class)) {
            return clazz.cast(AttachmentRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
            return clazz.cast(FirmwareVersionRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Visit.class)) {
            return clazz.cast(VisitRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(ActionDataImpl.class)) {
            return clazz.cast(ActionDataImplRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
            return clazz.cast(PerformerRelayRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
            return clazz.cast(LockInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(StoredFeature.class)) {
            return clazz.cast(StoredFeatureRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Activity.class)) {
            return clazz.cast(ActivityRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
            return clazz.cast(ActionRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
            return clazz.cast(AlarmRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
            return clazz.cast(WorkShiftRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
            return clazz.cast(ServiceRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
            return clazz.cast(PersonnelInfoRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
            return clazz.cast(ParameterRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(MmpRealmObject.class)) {
            return clazz.cast(MmpRealmObjectRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(AlarmForward.class)) {
            return clazz.cast(AlarmForwardRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(FirmwareSignature.class)) {
            return clazz.cast(FirmwareSignatureRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(ChatMessage.class)) {
            return clazz.cast(ChatMessageRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(LssPlannedShift.class)) {
            return clazz.cast(LssPlannedShiftRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Presence.class)) {
            return clazz.cast(PresenceRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Relative.class)) {
            return clazz.cast(RelativeRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(Note.class)) {
            return clazz.cast(NoteRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(AlarmLogEntry.class)) {
            return clazz.cast(AlarmLogEntryRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(LssWorkShift.class)) {
            return clazz.cast(LssWorkShiftRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(SessionUser.class)) {
            return clazz.cast(SessionUserRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(LssShift.class)) {
            return clazz.cast(LssShiftRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(TBDN.class)) {
            return clazz.cast(TBDNRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(ScheduledService.class)) {
            return clazz.cast(ScheduledServiceRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(AlarmSound.class)) {
            return clazz.cast(AlarmSoundRealmProxy.createUsingJsonStream(realm, reader));
        }
        if (clazz.equals(CareRecipientPosition.class)) {
            return clazz.cast(CareRecipientPositionRealmProxy.createUsingJsonStream(realm, reader));
        }
        // This is reached for any class other than the 45, including a proxy class such as
        // ScheduleVisitRealmProxy.class, since clazz is compared as given and never mapped to a
        // superclass here. No branch has read from the reader at this point.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns a detached copy of realmObject built by its model's proxy. maxDepth and cache go to
     * the proxy unchanged. No instanceof test is made; the superclass is always used, so the
     * argument is expected to be a proxy instance.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because realmObject is a generated RealmProxy,
        // whose superclass is the model type
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Worked case: a managed Alarm is an AlarmRealmProxy, whose superclass Alarm.class matches
        // at position 25, after 24 failed tests.
        if (clazz.equals(se.dravavia.tesapp.data.models.ColleagueInfo.class)) {
            // The literal 0 passed ahead of maxDepth is the depth at which this top-level object
            // is copied. The same cache map is given to the proxy for the whole copy.
            return clazz.cast(ColleagueInfoRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.ColleagueInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Message.class)) {
            return clazz.cast(MessageRealmProxy.createDetachedCopy((Message) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Department.class)) {
            return clazz.cast(DepartmentRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.Department) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.ServiceId.class)) {
            return clazz.cast(ServiceIdRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.ServiceId) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.CoWorkerInfo.class)) {
            return clazz.cast(CoWorkerInfoRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.CoWorkerInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.NextPlannedVisitInfo.class)) {
            return clazz.cast(NextPlannedVisitInfoRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.NextPlannedVisitInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(RealmRole.class)) {
            return clazz.cast(RealmRoleRealmProxy.createDetachedCopy((RealmRole) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ScheduleVisit.class)) {
            return clazz.cast(ScheduleVisitRealmProxy.createDetachedCopy((ScheduleVisit) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.DetachedVisit.class)) {
            return clazz.cast(DetachedVisitRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.DetachedVisit) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelActivity.class)) {
            return clazz.cast(PersonnelActivityRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.PersonnelActivity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockHistory.class)) {
            return clazz.cast(LockHistoryRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.LockHistory) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.RealmModule.class)) {
            return clazz.cast(RealmModuleRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.RealmModule) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Person.class)) {
            return clazz.cast(PersonRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.Person) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ChatMessageUnseen.class)) {
            return clazz.cast(ChatMessageUnseenRealmProxy.createDetachedCopy((ChatMessageUnseen) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(StoredMessage.class)) {
            return clazz.cast(StoredMessageRealmProxy.createDetachedCopy((StoredMessage) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Attachment.class)) {
            return clazz.cast(AttachmentRealmProxy.createDetachedCopy((Attachment) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.FirmwareVersion.class)) {
            return clazz.cast(FirmwareVersionRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.FirmwareVersion) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Visit.class)) {
            return clazz.cast(VisitRealmProxy.createDetachedCopy((Visit) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ActionDataImpl.class)) {
            return clazz.cast(ActionDataImplRealmProxy.createDetachedCopy((ActionDataImpl) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PerformerRelay.class)) {
            return clazz.cast(PerformerRelayRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.PerformerRelay) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.LockInfo.class)) {
            return clazz.cast(LockInfoRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.LockInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(StoredFeature.class)) {
            return clazz.cast(StoredFeatureRealmProxy.createDetachedCopy((StoredFeature) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Activity.class)) {
            return clazz.cast(ActivityRealmProxy.createDetachedCopy((Activity) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Action.class)) {
            return clazz.cast(ActionRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.Action) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Alarm.class)) {
            return clazz.cast(AlarmRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.Alarm) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.WorkShift.class)) {
            return clazz.cast(WorkShiftRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.WorkShift) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Service.class)) {
            return clazz.cast(ServiceRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.Service) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.PersonnelInfo.class)) {
            return clazz.cast(PersonnelInfoRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.PersonnelInfo) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(se.dravavia.tesapp.data.models.Parameter.class)) {
            return clazz.cast(ParameterRealmProxy.createDetachedCopy((se.dravavia.tesapp.data.models.Parameter) realmObject, 0, maxDepth, cache));
        }
        // MmpRealmObject copies go through MmpRealmObjectRealmProxy with the same maxDepth and
        // cache the caller gave. This mediator adds only the starting 0.
        if (clazz.equals(MmpRealmObject.class)) {
            return clazz.cast(MmpRealmObjectRealmProxy.createDetachedCopy((MmpRealmObject) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(AlarmForward.class)) {
            return clazz.cast(AlarmForwardRealmProxy.createDetachedCopy((AlarmForward) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(FirmwareSignature.class)) {
            return clazz.cast(FirmwareSignatureRealmProxy.createDetachedCopy((FirmwareSignature) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ChatMessage.class)) {
            return clazz.cast(ChatMessageRealmProxy.createDetachedCopy((ChatMessage) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(LssPlannedShift.class)) {
            return clazz.cast(LssPlannedShiftRealmProxy.createDetachedCopy((LssPlannedShift) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Presence.class)) {
            return clazz.cast(PresenceRealmProxy.createDetachedCopy((Presence) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Relative.class)) {
            return clazz.cast(RelativeRealmProxy.createDetachedCopy((Relative) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(Note.class)) {
            return clazz.cast(NoteRealmProxy.createDetachedCopy((Note) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(AlarmLogEntry.class)) {
            return clazz.cast(AlarmLogEntryRealmProxy.createDetachedCopy((AlarmLogEntry) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(LssWorkShift.class)) {
            return clazz.cast(LssWorkShiftRealmProxy.createDetachedCopy((LssWorkShift) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(SessionUser.class)) {
            return clazz.cast(SessionUserRealmProxy.createDetachedCopy((SessionUser) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(LssShift.class)) {
            return clazz.cast(LssShiftRealmProxy.createDetachedCopy((LssShift) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(TBDN.class)) {
            return clazz.cast(TBDNRealmProxy.createDetachedCopy((TBDN) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(ScheduledService.class)) {
            return clazz.cast(ScheduledServiceRealmProxy.createDetachedCopy((ScheduledService) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(AlarmSound.class)) {
            return clazz.cast(AlarmSoundRealmProxy.createDetachedCopy((AlarmSound) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(CareRecipientPosition.class)) {
            return clazz.cast(CareRecipientPositionRealmProxy.createDetachedCopy((CareRecipientPosition) realmObject, 0, maxDepth, cache));
        }
        // This is reached when the superclass of realmObject is not one of the 45 model classes,
        // which includes the case of an unmanaged object passed in directly.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Returns a fixed true. The value does not depend on any argument or on any state of this
     * mediator.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
