package se.dravavia.tesapp.network;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmList;

import se.dravavia.android.network.dtos.PersonDto;
import se.dravavia.android.network.incoming.responses.login.DepartmentDto;
import se.dravavia.android.network.incoming.responses.login.Module;
import se.dravavia.android.network.incoming.responses.login.Role;
import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.models.Note;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.PersonnelActivity;
import se.dravavia.tesapp.data.models.ScheduleVisit;
import se.dravavia.tesapp.data.models.Visit;
import se.dravavia.tesapp.tesrest.model.actiondata.gethistory.VisitReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.DepartmentReceivedData;
import se.dravavia.tesapp.tesrest.model.generaldata.ActionDto;
import se.dravavia.tesapp.tesrest.model.generaldata.ActivityDto;
import se.dravavia.tesapp.tesrest.model.generaldata.NoteDto;
import se.dravavia.tesapp.tesrest.model.generaldata.VisitDto;

/**
 * Maps data received from tesrest to Realm objects, as Mapper does for the DM80 socket DTOs; where
 * both fill the same model, Mapper fills it.
 */
public final class RestMapper {

    private RestMapper() {
    }

    /**
     * As Mapper makes the DM80 login's department: the roles and modules go by name.
     */
    public static Department toRealmObject(DepartmentReceivedData data) {
        DepartmentDto dto = new DepartmentDto();
        dto.Guid = data.guid;
        dto.Name = data.name;
        dto.Roles = byName(data.roles, Role.class);
        dto.Modules = byName(data.modules, Module.class);
        return Mapper.toRealmObject(dto);
    }

    /**
     * As Mapper makes a DM80 note (keyed by person id, underscore, note time).
     */
    public static Note toRealmObject(NoteDto dto, String personId) {
        se.dravavia.android.network.dtos.NoteDto note = new se.dravavia.android.network.dtos.NoteDto();
        note.Time = dto.time;
        note.Text = dto.text;
        note.Personnel = dto.personnel;
        return Mapper.toRealmObject(note, personId);
    }

    /**
     * As Mapper makes a DM80 visit; the visited person comes with its id and name only.
     */
    public static ScheduleVisit toRealmObject(VisitDto dto) {
        se.dravavia.android.network.dtos.VisitDto visit = new se.dravavia.android.network.dtos.VisitDto();
        visit.Person = new PersonDto();
        visit.Person.Inactive = dto.inactive;
        visit.VisitID = dto.visitId;
        visit.VisitName = dto.visitName;
        visit.DepartmentGuid = dto.departmentId;
        visit.Description = dto.description;
        visit.StartDateTime = dto.startDateTime;
        visit.Duration = dto.duration;
        visit.Note = dto.note;
        visit.TravelMode = dto.travelMode;
        ScheduleVisit scheduleVisit = Mapper.toRealmObject(visit);
        Person person = new Person();
        person.setID(dto.personId);
        person.setName(dto.personName);
        scheduleVisit.setPerson(person);
        return scheduleVisit;
    }

    /**
     * As Mapper makes a DM80 activity.
     */
    public static PersonnelActivity toRealmObject(ActivityDto dto) {
        se.dravavia.android.network.dtos.ActivityDto activity = new se.dravavia.android.network.dtos.ActivityDto();
        activity.ActivityID = dto.activityId;
        activity.InstanceID = dto.instanceId;
        activity.ActivityName = dto.activityName;
        activity.Description = dto.description;
        activity.StartDateTime = dto.startDateTime;
        activity.Duration = dto.duration;
        activity.VisitID = dto.visitId;
        activity.TravelMode = dto.travelMode;
        activity.Info = dto.info;
        return Mapper.toRealmObject(activity);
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

    /** The same constants by name (null stays null); an absent list becomes an empty one. */
    private static <E extends Enum<E>> List<E> byName(List<? extends Enum<?>> types, Class<E> type) {
        List<E> list = new ArrayList<>();
        if (types != null) {
            for (Enum<?> constant : types) {
                list.add(constant == null ? null : Enum.valueOf(type, constant.name()));
            }
        }
        return list;
    }
}
