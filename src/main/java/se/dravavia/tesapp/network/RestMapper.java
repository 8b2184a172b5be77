package se.dravavia.tesapp.network;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import io.realm.RealmList;

import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.models.Note;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.PersonnelActivity;
import se.dravavia.tesapp.data.models.RealmModule;
import se.dravavia.tesapp.data.models.RealmRole;
import se.dravavia.tesapp.data.models.ScheduleVisit;
import se.dravavia.tesapp.data.models.Visit;
import se.dravavia.tesapp.tesrest.model.actiondata.gethistory.VisitReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.DepartmentReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.ModuleType;
import se.dravavia.tesapp.tesrest.model.actiondata.login.RoleType;
import se.dravavia.tesapp.tesrest.model.generaldata.ActionDto;
import se.dravavia.tesapp.tesrest.model.generaldata.ActivityDto;
import se.dravavia.tesapp.tesrest.model.generaldata.NoteDto;
import se.dravavia.tesapp.tesrest.model.generaldata.VisitDto;

/**
 * Maps data received from tesrest to Realm objects, as Mapper does for the DM80 socket DTOs.
 */
public final class RestMapper {

    private RestMapper() {
    }

    public static Department toRealmObject(DepartmentReceivedData data) {
        Department dept = new Department();
        dept.setId(data.guid);
        dept.setName(data.name);
        dept.setRoles(roleToRealmList(data.roles));
        dept.setModules(moduleToRealmList(data.modules));
        return dept;
    }

    /**
     * Keyed as Mapper keys the DM80 notes: person id, underscore, note time.
     */
    public static Note toRealmObject(NoteDto dto, String personId) {
        Note note = new Note();
        note.setPrimaryKey(personId + "_" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(dto.time));
        note.setPersonId(personId);
        note.setTime(dto.time);
        note.setText(dto.text);
        note.setPersonnel(dto.personnel);
        return note;
    }

    /**
     * The visited person comes with its id and name only.
     */
    public static ScheduleVisit toRealmObject(VisitDto dto) {
        Person person = new Person();
        person.setID(dto.personId);
        person.setName(dto.personName);
        ScheduleVisit visit = new ScheduleVisit();
        visit.setVisitID(dto.visitId);
        visit.setVisitName(dto.visitName);
        visit.setDepartmentId(dto.departmentId);
        visit.setPerson(person);
        visit.setDescription(dto.description);
        visit.setStartDateTime(dto.startDateTime);
        visit.setDuration(dto.duration);
        visit.setNote(dto.note);
        visit.setTravelMode(dto.travelMode);
        visit.setInactive(dto.inactive);
        return visit;
    }

    public static PersonnelActivity toRealmObject(ActivityDto dto) {
        PersonnelActivity activity = new PersonnelActivity();
        activity.setActivityID(dto.activityId);
        activity.setInstanceID(dto.instanceId);
        activity.setActivityName(dto.activityName);
        activity.setDescription(dto.description);
        activity.setStartDateTime(dto.startDateTime);
        activity.setDuration(dto.duration);
        activity.setVisitID(dto.visitId);
        activity.setTravelMode(dto.travelMode);
        activity.setInfo(dto.info);
        return activity;
    }

    /**
     * The performed actions of a visit of the history.
     */
    public static RealmList<Action> fromHistoryActionsToRealmActions(List<ActionDto> dtos) {
        RealmList<Action> actions = new RealmList<>();
        if (dtos != null) {
            for (ActionDto dto : dtos) {
                Action action = new Action();
                action.setServiceID(dto.id);
                action.setDone(dto.done);
                action.setExceptionID(dto.exceptionId);
                if (dto.count != null) {
                    action.setCount(dto.count);
                }
                if (dto.time != null) {
                    action.setTime(dto.time);
                }
                actions.add(action);
            }
        }
        return actions;
    }

    /**
     * Fills visit (whose id is the history visit's) with the history visit's name, department,
     * times and actions.
     */
    public static Visit fromHistoryVisitToRealmObject(VisitReceivedData data, Visit visit, RealmList<Action> actions) {
        visit.setName(data.name);
        visit.setDepartment(data.departmentId);
        visit.setStartDate(data.startDate);
        visit.setEndDate(data.endDate);
        visit.setActions(actions);
        return visit;
    }

    private static RealmList<RealmModule> moduleToRealmList(List<ModuleType> list) {
        RealmList<RealmModule> modules = new RealmList<>();
        if (list != null) {
            for (ModuleType type : list) {
                if (type != null) {
                    RealmModule module = new RealmModule();
                    module.setModule(type.toString());
                    modules.add(module);
                }
            }
        }
        return modules;
    }

    private static RealmList<RealmRole> roleToRealmList(List<RoleType> list) {
        RealmList<RealmRole> roles = new RealmList<>();
        if (list != null) {
            for (RoleType type : list) {
                if (type != null) {
                    RealmRole role = new RealmRole();
                    role.setRole(type.toString());
                    roles.add(role);
                }
            }
        }
        return roles;
    }
}
