/*
 * Converts between server DTOs and the app's Realm model objects, mostly inbound, plus two
 * outbound conversions for actions and LSS work times. Everything is a stateless static method
 * that builds new, unmanaged objects and RealmLists; nothing here opens or writes to a Realm.
 * Public entry points such as the visit and person conversions call private helpers that build
 * nested objects and lists, so one call can produce a whole object graph. Optional DTO lists
 * follow one rule: a null list gives a null RealmList, and an empty list gives an empty RealmList.
 * Missing strings are often stored as empty strings, and missing item counts as 0.
 */
package se.dravavia.tesapp.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import se.dravavia.android.network.dtos.ActionDto;
import se.dravavia.android.network.dtos.ActivityDto;
import se.dravavia.android.network.dtos.AlarmLogDto;
import se.dravavia.android.network.dtos.AttachmentDto;
import se.dravavia.android.network.dtos.CoWorkerDto;
import se.dravavia.android.network.dtos.ColleagueDto;
import se.dravavia.android.network.dtos.FirmwareSignatureDto;
import se.dravavia.android.network.dtos.FirmwareVersionDto;
import se.dravavia.android.network.dtos.ItemDto;
import se.dravavia.android.network.dtos.LockDto;
import se.dravavia.android.network.dtos.MessageDto;
import se.dravavia.android.network.dtos.NextPlannedVisitDto;
import se.dravavia.android.network.dtos.NoteDto;
import se.dravavia.android.network.dtos.PerformerRelayDto;
import se.dravavia.android.network.dtos.PersonDto;
import se.dravavia.android.network.dtos.PersonnelDto;
import se.dravavia.android.network.dtos.RelativeDto;
import se.dravavia.android.network.dtos.ScheduledServiceDto;
import se.dravavia.android.network.dtos.ShiftDto;
import se.dravavia.android.network.dtos.ShiftTypeDto;
import se.dravavia.android.network.dtos.TBDNDto;
import se.dravavia.android.network.dtos.VisitDto;
import se.dravavia.android.network.incoming.responses.login.DepartmentDto;
import se.dravavia.android.network.incoming.responses.login.Module;
import se.dravavia.android.network.incoming.responses.login.Role;
import se.dravavia.android.network.outgoing.payload.posts.registrations.LssRegistration;
import se.dravavia.android.network.parser.DM80DateConverter;
import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.data.models.AlarmLogEntry;
import se.dravavia.tesapp.data.models.Attachment;
import se.dravavia.tesapp.data.models.CoWorkerInfo;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.models.FirmwareSignature;
import se.dravavia.tesapp.data.models.FirmwareVersion;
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
import se.dravavia.tesapp.data.models.RealmModule;
import se.dravavia.tesapp.data.models.RealmRole;
import se.dravavia.tesapp.data.models.Relative;
import se.dravavia.tesapp.data.models.ScheduleVisit;
import se.dravavia.tesapp.data.models.ScheduledService;
import se.dravavia.tesapp.data.models.Service;
import se.dravavia.tesapp.data.models.ServiceId;
import se.dravavia.tesapp.data.models.TBDN;

public class Mapper {

    /**
     * Builds a Service from a catalogue item, copying most fields as they are and normalising only
     * the item count and the default time.
     */
    public static se.dravavia.tesapp.data.models.Service toService(@NonNull ItemDto item) {
        Service service = new Service();

        service.setId(item.ID);
        service.setAutoJournal(item.AutoJournal);
        service.setText(item.Text);
        service.setType(item.Type);
        service.setSubType(item.SubType);
        service.setDescription(item.Description);
        service.setFixedTime(item.FixedTime);
        // ItemCount is boxed and may be null, and unboxing null would throw, so a missing count is
        // stored as 0.
        service.setItemCount(item.ItemCount == null ? 0 : item.ItemCount);

        // Only the leading number is used when the default time carries extra separated parts
        String defaultTime = item.DefaultTime;
        if ( ! TextUtils.isEmpty(defaultTime)) {
            // The split keeps only the text before the first comma, semicolon, dot, colon or
            // asterisk, so "30;2" becomes "30" and "45" stays "45".
            defaultTime = defaultTime.split("[,;.:\\*]")[0];
        }

        // Null or empty input stores 0. Any other leading part goes to parseInt, so text such as
        // "abc" throws NumberFormatException and the whole mapping fails.
        service.setDefaultTime(!TextUtils.isEmpty(defaultTime) ? Integer.parseInt(defaultTime) : 0);

        return service;
    }

    /**
     * Builds a Person with its locks, relatives, granted services and LSS schedule. Reading the
     * alarm codes can add dto.AlarmCode to dto.AlarmCodes, so the DTO is changed by this call.
     */
    public static Person toRealmObject(@NonNull PersonDto dto) {
        Person person = new Person();

        person.setID(dto.ID);
        person.setSSN(dto.SSN);
        person.setAlarmCode(getAlarmCodeString(dto));

        // Each name part is trimmed and a null part becomes empty, so " Anna " with a null last
        // name gives "Anna ", and two null parts give a single space.
        person.setName(trimOrDefault(dto.FirstName, "") + " " + trimOrDefault(dto.LastName, ""));
        person.setPhoneNo(dto.PhoneNo);
        person.setMobilePhone(dto.MobilePhone);
        person.setCallbackNumber(dto.CallbackNumber);
        person.setHealthInformation(dto.HealthInformation);
        // These four fields are never stored as null. A missing value becomes "".
        person.setAddress(emptyOrDefault(dto.Address));
        person.setZipCode(emptyOrDefault(dto.ZipCode));
        person.setCity(emptyOrDefault(dto.City));
        person.setDoorCode(emptyOrDefault(dto.DoorCode));
        person.setKeyInfo(emptyOrDefault(dto.KeyInfo));
        person.setRouteDescription(dto.RouteDescription);
        person.setRFID(dto.RFID);
        person.setHasNotes(dto.HasNotes);
        person.setHasRelay(dto.HasRelay);
        person.setHasCamera(dto.HasCamera);
        person.setInactive(dto.Inactive);
        // The flag is inverted. ShowAllServices 0 means only granted services are shown, and any
        // other value, for example 1, shows all of them.
        person.setShowOnlyGrantedServices(dto.ShowAllServices == 0);


        // The Person must exist before the locks are built, because each lock holds a list that
        // points back to this same instance.
        person.setLocks(toRealmList(person, dto.Locks));
        person.setRelatives(relativesToRealmList(dto.Relatives));
        person.setGrantedServices(grantedServicesToRealmList(dto.GrantedServices));
		person.setRFIDSecond(dto.RFIDSecond);
        person.setLssSchedule(lssScheduleToRealmList(dto.LssSchedule));

        return person;
    }

    /**
     * Returns the trimmed string, or def when the input is null. It does not check for blank
     * strings.
     */
    private static String trimOrDefault(String trim, String def) {
        return trim != null ? trim.trim() : def;
    }

    /**
     * Flattens the grouped schedule into one list, tagging each shift with its group's Type.
     * Groups "A" with two shifts and "B" with one give three entries in group order. A group whose
     * Shifts list is null makes the inner loop throw NullPointerException.
     */
    private static RealmList<LssPlannedShift> lssScheduleToRealmList(List<ShiftTypeDto> lssSchedule) {
        RealmList<LssPlannedShift> plannedShifts = lssSchedule == null ? null : new RealmList<LssPlannedShift>();
        if (lssSchedule != null) {
            for (ShiftTypeDto shiftType : lssSchedule) {
                for (ShiftDto shift : shiftType.Shifts) {
                    plannedShifts.add(toRealmObject(shift, shiftType.Type));
                }
            }
        }
        return plannedShifts;
    }

    /**
     * From and To are parsed with DM80DateConverter, so their text must match the format that
     * converter expects.
     */
    private static LssPlannedShift toRealmObject(ShiftDto shiftDto, String type) {
        LssPlannedShift plannedShift = new LssPlannedShift();
        plannedShift.setFrom(DM80DateConverter.parseDate(shiftDto.From));
        plannedShift.setTo(DM80DateConverter.parseDate(shiftDto.To));
        plannedShift.setType(type);
        return plannedShift;
    }

    /**
     * Joins all alarm codes with ", ". The single AlarmCode is first added to the end of
     * AlarmCodes if it is not already there, so ["12","34"] with AlarmCode "56" gives "12, 34,
     * 56". When AlarmCodes is null the result is "", even if AlarmCode is set.
     */
    private static String getAlarmCodeString(PersonDto dto) {
        final StringBuilder sb = new StringBuilder();
        final String spacing = ", ";
        if (dto.AlarmCodes != null) {
            if (dto.AlarmCode != null && !dto.AlarmCodes.contains(dto.AlarmCode)) {
                dto.AlarmCodes.add(dto.AlarmCode);
            }
            for (String alarmCode : dto.AlarmCodes) {
                sb.append(alarmCode).append(spacing);
            }

            // This drops the trailing separator. The length check keeps an empty list from
            // producing a negative length, so an empty list yields "".
            if (sb.length() > 0) sb.setLength(sb.length() - spacing.length());
        }
        return sb.toString();
    }

    /**
     * Wraps each granted service ID string in a ServiceId, keeping the input order. Duplicates are
     * kept as separate entries.
     */
    private static RealmList<ServiceId> grantedServicesToRealmList(@Nullable List<String> grantedServices) {
        RealmList<ServiceId> serviceIds = grantedServices == null ? null : new RealmList<ServiceId>();
        if (grantedServices != null) {
            for (String s : grantedServices) {
                serviceIds.add(new ServiceId(s));
            }
        }
        return serviceIds;
    }

    /**
     * Converts each lock and gives it a fresh persons list holding only the owning person, so a
     * lock shared by several people gets a separate LockInfo for each Person mapped.
     */
    private static RealmList<LockInfo> toRealmList(Person person, @Nullable List<LockDto> dtos) {
        RealmList<LockInfo> locks = dtos == null ? null : new RealmList<LockInfo>();
        if (dtos != null) {
            for (LockDto dto : dtos) {
                LockInfo lockInfo = toRealmObject(dto);
                RealmList<Person> persons = new RealmList<>();
                persons.add(person);
                lockInfo.setPersons(persons);
                locks.add(lockInfo);

            }
        }
        return locks;
    }

    /**
     * Maps each relative in order. A null list gives null rather than an empty list.
     */
    private static RealmList<Relative> relativesToRealmList(@Nullable List<RelativeDto> dtos) {
        RealmList<Relative> relatives = dtos == null ? null : new RealmList<Relative>();
        if (dtos != null) {
            for (RelativeDto dto : dtos) {
                relatives.add(toRealmObject(dto));
            }
        }
        return relatives;
    }

    /**
     * Plain field copy. Null fields stay null here, unlike the emptyOrDefault fields on locks.
     */
    private static Relative toRealmObject(@NonNull RelativeDto dto) {
        Relative relative = new Relative();
        relative.setName(dto.Name);
        relative.setDesc(dto.Desc);
        relative.setPhone(dto.Phone);
        relative.setMobile(dto.Mobile);
        return relative;
    }

    /**
     * The name, description, location and both firmware version strings are stored as "" when
     * missing, while the other fields are copied as they are. The nested TBDN is converted only
     * when present and is otherwise stored as null.
     */
    public static LockInfo toRealmObject(@NonNull LockDto dto) {
        LockInfo lock = new LockInfo();
        lock.setDeviceAddress(dto.DeviceAddress);
        lock.setSerialNumber(dto.SerialNumber);
        lock.setDeviceName(emptyOrDefault(dto.DeviceName));
        lock.setDeviceType(dto.DeviceType);
        lock.setDescription(emptyOrDefault(dto.Description));
        lock.setLocation(emptyOrDefault(dto.Location));
        lock.setBattStatus(dto.BattStatus);
        lock.setBattLevel(dto.BattLevel);
        lock.setBattLowLevel(dto.BattLowLevel);
        lock.setTBDN(dto.TBDN != null ? toRealmObject(dto.TBDN) : null);
        lock.setInstallationType(dto.InstallationType);
        lock.setInstalledFirmwareVersion(emptyOrDefault(dto.InstalledFirmwareVersion));
        lock.setRecommendedFirmwareVersion(emptyOrDefault(dto.RecommendedFirmwareVersion));
        lock.setHoldTime(dto.HoldTime);
        return lock;
    }

    /**
     * Copies the TBDN key, address and validity window, both as the DTO's date values and as the
     * separate seconds fields.
     */
    public static TBDN toRealmObject(@NonNull TBDNDto dto) {
        TBDN tbdn = new TBDN();
        tbdn.setKey(dto.Key);
        tbdn.setValidFrom(dto.ValidFrom);
        tbdn.setValidUntil(dto.ValidUntil);
        tbdn.setAddress(dto.Address);
        tbdn.setValidFromSeconds(dto.ValidFromSecs);
        tbdn.setValidUntilSeconds(dto.ValidUntilSecs);
        return tbdn;
    }

    /**
     * Converts local actions to outgoing DTOs, keeping the input order. The input list must not be
     * null, because iterating it would throw.
     */
    public static List<ActionDto> actionsToDto(@NonNull List<Action> actions) {
        List<ActionDto> actionList = new LinkedList<>();
        for (Action a : actions) {
            actionList.add(toDto(a));
        }
        return actionList;
    }

    /**
     * An action with an exception ID sends only its ID, Done flag and ExceptionID. Otherwise Count
     * and Time are filled in only for manual selections and only when positive. For example, a
     * manual action with count 0 and time 15 sets only Time, and the other fields keep the DTO's
     * defaults.
     */
    private static ActionDto toDto(@NonNull Action a) {
        ActionDto dto = new ActionDto();
        dto.ID = a.getServiceID();
        dto.Done = a.isDone();
        dto.ExceptionID = a.getExceptionID();
        if (!TextUtils.isEmpty(dto.ExceptionID)) {
            return dto;
        }

        if (a.isManualSelection()) {
            if (a.getCount() > 0) dto.Count = a.getCount();
            if (a.getTime() > 0) dto.Time = a.getTime();
        }

        return dto;
    }

    /**
     * The parameter type is not on the item, so the caller supplies it.
     */
    public static Parameter toParameter(@NonNull ItemDto item, String type) {
        Parameter parameter = new Parameter();
        parameter.setId(item.ID);
        parameter.setText(item.Text);
        parameter.setValue(item.Value);
        parameter.setType(type);
        return parameter;
    }

    /**
     * The attachment ID comes from the caller, and the downloaded date is stamped with the current
     * time of this call, not a time from the server.
     */
    public static Attachment toRealmObject(@NonNull AttachmentDto dto, String attachmentId) {
        Attachment attachment = new Attachment();
        attachment.setAttachmentID(attachmentId);
        attachment.setContentType(dto.ContentType);
        attachment.setData(dto.Data);
        attachment.setMD5(dto.MD5);
        attachment.setLength(dto.Length);
        attachment.setDownloadedDate(new Date());
        return attachment;
    }

    /**
     * Ties the relay entry to the caller's person ID and copies the remaining fields unchanged.
     */
    public static PerformerRelay toRealmObject(@NonNull PerformerRelayDto dto, String personId) {
        PerformerRelay relay = new PerformerRelay();
        relay.setPersonId(personId);
        relay.setCreated(dto.Created);
        relay.setText(dto.Text);
        relay.setFrom(dto.From);
        relay.setAttachmentId(dto.AttachmentId);
        relay.setAttachmentType(dto.AttachmentType);
        return relay;
    }

    /**
     * The message GUID becomes the model ID, and the read flag, dates, text and attachment
     * reference are copied as they are.
     */
    public static Message toRealmObject(@NonNull MessageDto messageDto) {
        Message message = new Message();
        message.setId(messageDto.GUID);
        message.setRead(messageDto.Read);
        message.setSentDate(messageDto.SentDate);
        message.setFrom(messageDto.From);
        message.setSubject(messageDto.Subject);
        message.setBody(messageDto.Body);
        message.setAttachmentId(messageDto.AttachmentId);
        message.setAttachmentType(messageDto.AttachmentType);
        return message;
    }

    /**
     * The primary key joins the person ID and the formatted note time with an underscore, such as
     * "P1_" followed by the time string. Two notes for the same person whose times format to the
     * same string get the same key.
     */
    public static Note toRealmObject(@NonNull NoteDto dto, String personID) {
        Note note = new Note();
        note.setPrimaryKey(String.format("%s_%s", personID, DM80DateConverter.getDateTimeString(dto.Time)));
        note.setPersonId(personID);
        note.setTime(dto.Time);
        note.setText(dto.Text);
        note.setPersonnel(dto.Personnel);
        return note;
    }

    /**
     * Plain field copy of a personnel activity, including its visit, activity and instance IDs.
     */
    public static PersonnelActivity toRealmObject(@NonNull ActivityDto dto) {
        PersonnelActivity activity = new PersonnelActivity();

        activity.setActivityName(dto.ActivityName);
        activity.setDescription(dto.Description);
        activity.setStartDateTime(dto.StartDateTime);
        activity.setDuration(dto.Duration);
        activity.setVisitID(dto.VisitID);
        activity.setTravelMode(dto.TravelMode);
        activity.setActivityID(dto.ActivityID);
        activity.setInstanceID(dto.InstanceID);
        activity.setInfo(dto.Info);

        return activity;
    }

    /**
     * dto.Person must not be null. It is both mapped and read for the inactive flag, so a missing
     * person throws NullPointerException. The next visit and co-worker become null when absent,
     * and a null service list gives a null list.
     */
    public static ScheduleVisit toRealmObject(@NonNull VisitDto dto) {
        ScheduleVisit scheduleVisit = new ScheduleVisit();
        scheduleVisit.setPerson(toRealmObject(dto.Person));
        scheduleVisit.setInactive(dto.Person.Inactive);
        scheduleVisit.setVisitName(dto.VisitName);
        scheduleVisit.setDepartmentId(dto.DepartmentGuid);
        scheduleVisit.setDescription(dto.Description);
        scheduleVisit.setStartDateTime(dto.StartDateTime);
        scheduleVisit.setDuration(dto.Duration);
        scheduleVisit.setVisitID(dto.VisitID);
        scheduleVisit.setNote(dto.Note);
        scheduleVisit.setTravelMode(dto.TravelMode);
        scheduleVisit.setNextPlannedVisit(dto.NextPlannedVisit != null ? toRealmObject(dto.NextPlannedVisit) : null);
        scheduleVisit.setCoWorker(dto.CoWorker != null ? toRealmObject(dto.CoWorker) : null);
        scheduleVisit.setScheduledServiceList(scheduledServiceToRealmList(dto.ServiceList));
        return scheduleVisit;
    }

    /**
     * Plain field copy of a firmware signature for one device address.
     */
    public static FirmwareSignature toRealmObject(@NonNull FirmwareSignatureDto dto) {
        FirmwareSignature firmwareSignature = new FirmwareSignature();
        firmwareSignature.setDeviceAddress(dto.DeviceAddress);
        firmwareSignature.setFirmwareVersion(dto.FirmwareVersion);
        firmwareSignature.setSignature(dto.Signature);
        return firmwareSignature;
    }

    /**
     * Checksum arrives as a string and is parsed to an int, so a null or non-numeric checksum
     * throws NumberFormatException. The data and lengths are copied unchanged.
     */
    public static FirmwareVersion toRealmObject(@NonNull FirmwareVersionDto dto) {
        FirmwareVersion firmwareVersion = new FirmwareVersion();
        firmwareVersion.setChecksum(Integer.parseInt(dto.Checksum));
        firmwareVersion.setData(dto.Data);
        firmwareVersion.setDataLength(dto.DataLength);
        firmwareVersion.setDecodedDataLength(dto.DecodedDataLength);
        firmwareVersion.setVersion(dto.Version);
        return firmwareVersion;
    }

    /**
     * Maps the visit's services in order. A null list gives null and an empty list gives an empty
     * RealmList.
     */
    private static RealmList<ScheduledService> scheduledServiceToRealmList(@Nullable List<ScheduledServiceDto> dtos) {
        RealmList<ScheduledService> services = dtos == null ? null : new RealmList<ScheduledService>();
        if (dtos != null) {
            for (ScheduledServiceDto dto : dtos) {
                services.add(toRealmObject(dto));
            }
        }
        return services;
    }

    /**
     * ItemCount gets the same null-to-zero rule as in toService.
     */
    private static ScheduledService toRealmObject(@NonNull ScheduledServiceDto dto) {
        ScheduledService scheduledService = new ScheduledService();
        scheduledService.setType(dto.Type);
        scheduledService.setSubType(dto.SubType);
        scheduledService.setServiceID(dto.ServiceID);
        scheduledService.setServiceName(dto.ServiceName);
        scheduledService.setAutoJournal(dto.AutoJournal);
        scheduledService.setItemCount(dto.ItemCount == null ? 0 : dto.ItemCount);

        return scheduledService;
    }

    /**
     * Copies the co-worker details attached to a visit. The caller has already checked that the
     * DTO is present.
     */
    private static CoWorkerInfo toRealmObject(@NonNull CoWorkerDto dto) {
        CoWorkerInfo coWorkerInfo = new CoWorkerInfo();
        coWorkerInfo.setDateTime(dto.DateTime);
        coWorkerInfo.setPersonnel(dto.Personnel);
        coWorkerInfo.setPhone(dto.Phone);
        coWorkerInfo.setMainVisit(dto.MainVisit);
        return coWorkerInfo;
    }

    /**
     * Copies the next planned visit summary. It is called only when the visit has one.
     */
    private static NextPlannedVisitInfo toRealmObject(@NonNull NextPlannedVisitDto dto) {
        NextPlannedVisitInfo nextVisit = new NextPlannedVisitInfo();
        nextVisit.setDateTime(dto.DateTime);
        nextVisit.setVisitName(dto.VisitName);
        nextVisit.setPersonnel(dto.Personnel);
        return nextVisit;
    }

    /**
     * The DTO has no null guard and must be non-null. Roles and modules are turned into lists of
     * wrapper objects holding their string form.
     */
    public static Department toRealmObject(DepartmentDto dto) {
        Department dept = new Department();
        dept.setId(dto.Guid);
        dept.setName(dto.Name);
        dept.setRoles(roleToRealmList(dto.Roles));
        dept.setModules(moduleToRealmList(dto.Modules));
        return dept;
    }

    /**
     * Each non-null module is stored as its toString text, and null entries are skipped, so three
     * entries with one null give two RealmModules.
     */
    private static RealmList<RealmModule> moduleToRealmList(List<Module> dtoList) {
        RealmList<RealmModule> modules = dtoList == null ? null : new RealmList<RealmModule>();
        if (dtoList != null) {
            for (Module dto : dtoList) {
                if (dto != null) {
                    RealmModule module = new RealmModule();
                    module.setModule(dto.toString());
                    modules.add(module);
                }
            }
        }
        return modules;
    }

    /**
     * Same as the module conversion: each non-null role becomes a RealmRole holding its toString
     * text, and null entries are skipped.
     */
    private static RealmList<RealmRole> roleToRealmList(List<Role> dtoList) {
        RealmList<RealmRole> roles = dtoList == null ? null : new RealmList<RealmRole>();
        if (dtoList != null) {
            for (Role dto : dtoList) {
                if (dto != null) {
                    RealmRole role = new RealmRole();
                    role.setRole(dto.toString());
                    roles.add(role);
                }
            }
        }
        return roles;
    }

    /**
     * WorkStartTime and WorkStopTime are stored as the model's work start and stop, and the other
     * personnel fields are copied unchanged.
     */
    public static PersonnelInfo toRealmObject(@NonNull PersonnelDto dto) {
        PersonnelInfo personnelInfo = new PersonnelInfo();
        personnelInfo.setID(dto.ID);
        personnelInfo.setPersonnelCode(dto.PersonnelCode);
        personnelInfo.setFirstName(dto.FirstName);
        personnelInfo.setLastName(dto.LastName);
        personnelInfo.setPhone(dto.Phone);
        personnelInfo.setTravelMode(dto.TravelMode);
        personnelInfo.setWorkStart(dto.WorkStartTime);
        personnelInfo.setWorkStop(dto.WorkStopTime);
        return personnelInfo;
    }

    /**
     * Turns null into "" and returns any other string, including blank ones, unchanged.
     */
    private static String emptyOrDefault(String input) {
        return input == null ? "" : input;
    }


    /**
     * Turns recorded LSS shifts into outgoing work-time DTOs in the same order. The list must not
     * be null, because its size is read to presize the result, and each shift's type ID becomes
     * the DTO Type.
     */
    public static List<LssRegistration.WorkTimeDto> lssShiftToDtos(List<LssShift> shifts) {
        List<LssRegistration.WorkTimeDto> workTimeDtos = new ArrayList<>(shifts.size());
        for (LssShift lssShift : shifts) {
            LssRegistration.WorkTimeDto dto = new LssRegistration.WorkTimeDto();
            dto.Start = lssShift.getFrom();
            dto.Stop = lssShift.getTo();
            dto.Type = lssShift.getTypeId();
            workTimeDtos.add(dto);
        }
        return workTimeDtos;
    }

    /**
     * Copies the colleague fields directly, except the state, which is translated from the
     * server's codes by toClientState.
     */
    public static ColleagueInfo toRealmObject(@NonNull ColleagueDto dto) {
        ColleagueInfo colleagueInfo = new ColleagueInfo();
        colleagueInfo.setPersonnelCode(dto.PersonnelCode);
        colleagueInfo.setName(dto.Name);
        colleagueInfo.setPhone(dto.Phone);
        colleagueInfo.setPresence(dto.Presence);
        colleagueInfo.setPresenceTime(dto.PresenceTime);
        colleagueInfo.setState(toClientState(dto.State));
        return colleagueInfo;
    }

    // Maps the server state code to the client state; unknown codes map to 2
    private static int toClientState(int state) {
        switch (state) {
            // The two known server codes shift down by one, so 1 becomes 0 and 2 becomes 1, while
            // 0 or 3 fall through to the default.
            case 1: return 0;
            case 2: return 1;
            default: return 2;
        }
    }

    /**
     * Plain field copy of one alarm log entry, including when the alarm was received, who
     * responded and when.
     */
    public static AlarmLogEntry toRealmObject(@NonNull AlarmLogDto dto) {
        AlarmLogEntry alarmLogEntry = new AlarmLogEntry();
        alarmLogEntry.setAlarmSerialNumber(dto.AlarmSerialNumber);
        alarmLogEntry.setAlarmCode(dto.AlarmCode);
        alarmLogEntry.setCareTaker(dto.CareTaker);
        alarmLogEntry.setAlarmHandled(dto.AlarmHandled);
        alarmLogEntry.setAlarmReceivedTime(dto.AlarmReceivedTime);
        alarmLogEntry.setAlarmRespondedName(dto.AlarmRespondedName);
        alarmLogEntry.setAlarmRespondedTime(dto.AlarmRespondedTime);
        alarmLogEntry.setAlarmType(dto.AlarmType);
        return alarmLogEntry;
    }
}
