/*
 * Turns schedule visits, the user's own visits, activities and planned personnel activities into
 * uniform timeline rows. Each constructor copies what the row shows and sets sortingDate and the
 * HH:mm startTime through setStart. durationMinutes, filled according to the source, is added to
 * sortingDate to give the entry's end, which isEnded and the travel time to the next entry both
 * use. Null start dates are allowed: such entries sort after dated ones and give no travel time.
 */
package se.dravavia.tesapp.views.models;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.models.Activity;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.PersonnelActivity;
import se.dravavia.tesapp.data.models.ScheduleVisit;
import se.dravavia.tesapp.data.models.Visit;

/**
 * One row of a timeline: a visit (done, ongoing or planned), an activity, or a work shift or
 * schedule start/stop mark. T is the kind of item it was made from. Entries sort by sortingDate.
 */
public class TimelineEntry<T> implements Comparable<TimelineEntry<?>> {

    public enum Type { Visit, Activity, WorkShiftStart, WorkShiftStop, ScheduleStart, ScheduleStop }

    public enum TravelMode { Car, Bike, Walk, Unknown }

    /**
     * One minute in milliseconds, used to convert between durations and dates.
     */
    private static final long MINUTE = 60_000L;

    public Type type;
    /**
     * Id of the source item: the visit id, activity id or personnel activity id, depending on the
     * constructor.
     */
    public String ID;
    /** The visited person's id (visits only). */
    public String personId;
    public String startTime;
    public Date sortingDate;
    public String title;
    public String subTitle;
    public String department;
    public KeyInfo keyInfo;
    public String temporaryNote;
    /**
     * isDone and isStarted are set only for the user's own visits and registered activities;
     * planned entries leave them false.
     */
    public boolean isDone;
    public boolean isStarted;
    /**
     * True for entries taken from the schedule: planned visits and personnel activities.
     */
    public boolean planned;
    /**
     * Set for a visit that has an exception id but no start date.
     */
    public boolean skipped;
    public boolean approved;
    public boolean attested;
    public boolean hasException;
    public boolean isDoubleStaffing;
    /**
     * Set only together with isDoubleStaffing, from the co-worker's main-visit flag.
     */
    public boolean isDoubleStaffingMain;
    public boolean isClickable;
    /**
     * For done items, measured from start to end; for planned ones, taken from the schedule;
     * otherwise 0.
     */
    public int durationMinutes;
    /**
     * Stays Unknown when the source gives no mode name or a name that matches no constant.
     */
    public TravelMode travelMode = TravelMode.Unknown;

    /**
     * For marks such as a shift or schedule start or stop: only the type and time are set, so the
     * duration is 0, the entry ends at its start, and it is not clickable.
     */
    public TimelineEntry(Type type, Date date) {
        this.type = type;
        setStart(date);
    }

    /**
     * A planned visit of the schedule, not started yet.
     */
    public TimelineEntry(ScheduleVisit visit, Context context, DataManager dataManager) {
        type = Type.Visit;
        ID = visit.getVisitID();
        planned = true;
        isClickable = true;
        setStart(visit.getStartDateTime());
        durationMinutes = visit.getDuration();
        // The schedule's mode text is matched ignoring case, e.g. "CAR" gives Car and any
        // unmatched text gives Unknown.
        travelMode = travelMode(visit.getTravelMode());
        temporaryNote = visit.getNote();
        department = departmentName(dataManager, visit.getDepartmentId());
        Person person = visit.getPerson();
        // The visit's own name comes first, then the person's name; with neither, the title stays
        // null.
        title = !TextUtils.isEmpty(visit.getVisitName()) ? visit.getVisitName()
                : person != null ? person.getName() : null;
        if (person != null) {
            personId = person.getID();
            subTitle = person.getAddress();
            keyInfo = new KeyInfo(person);
        }
        if (visit.getCoWorker() != null) {
            isDoubleStaffing = true;
            // Boolean.TRUE.equals counts a null flag as false.
            isDoubleStaffingMain = Boolean.TRUE.equals(visit.getCoWorker().getMainVisit());
        }
    }

    /**
     * A started or done visit of the user.
     */
    public TimelineEntry(Visit visit, Context context, DataManager dataManager) {
        type = Type.Visit;
        ID = visit.getID();
        isClickable = true;
        setStart(visit.getStartDate());
        // Having a start date means started and having an end date means done; the duration is
        // computed only when both exist.
        isStarted = visit.getStartDate() != null;
        isDone = visit.getEndDate() != null;
        if (isStarted && isDone) {
            // E.g. a start of 08:00 and an end of 08:45 give 45.
            durationMinutes = minutes(visit.getStartDate(), visit.getEndDate());
        }
        hasException = !TextUtils.isEmpty(visit.getExceptionId());
        // A visit with an exception id but no start date is marked skipped.
        skipped = hasException && visit.getStartDate() == null;
        approved = visit.isApproved();
        department = departmentName(dataManager, visit.getDepartment());
        // Only the first person is used; an empty or missing list leaves person null, and the
        // title falls back to the visit's name.
        Person person = visit.getPersons() == null || visit.getPersons().isEmpty() ? null
                : visit.getPersons().get(0);
        title = person != null ? person.getName() : visit.getName();
        if (person != null) {
            personId = person.getID();
            subTitle = person.getAddress();
            // KeyInfo is built here only when the person has an id, whereas a schedule visit
            // builds it for any person.
            if (personId != null) {
                keyInfo = new KeyInfo(person);
            }
        }
    }

    /**
     * An activity of the user (registered, T = Activity) or a planned personnel activity of the
     * schedule (T = PersonnelActivity).
     */
    public TimelineEntry(T item) {
        type = Type.Activity;
        isClickable = true;
        // Any item that is not an Activity is cast to PersonnelActivity, so T must be one of these
        // two or the cast throws ClassCastException.
        if (item instanceof Activity) {
            Activity activity = (Activity) item;
            ID = activity.getId();
            title = activity.getActivityType();
            department = activity.getDepartment();
            setStart(activity.getStartDate());
            isStarted = activity.getStartDate() != null;
            isDone = activity.getStopDate() != null;
            if (isStarted && isDone) {
                durationMinutes = minutes(activity.getStartDate(), activity.getStopDate());
            }
        } else {
            PersonnelActivity activity = (PersonnelActivity) item;
            ID = activity.getActivityID();
            planned = true;
            title = activity.getActivityName();
            subTitle = activity.getDescription();
            setStart(activity.getStartDateTime());
            durationMinutes = activity.getDuration();
            travelMode = travelMode(activity.getTravelMode());
        }
    }

    /**
     * Minutes from the end of this entry to the start of next; 0 when they overlap.
     */
    public int getTravelTime(TimelineEntry next) {
        // Without both dates there is no gap to measure, so the result is 0.
        if (sortingDate == null || next.sortingDate == null) {
            return 0;
        }
        // E.g. this entry starts at 08:00 and lasts 30 minutes, and next starts at 08:45: the end
        // is 08:30 and the travel time is 15. If next starts at 08:20, the -10 becomes 0.
        return Math.max(0, minutes(getEnd(), next.sortingDate));
    }

    /**
     * True once the entry's end (start plus duration) has passed.
     */
    public boolean isEnded() {
        // An entry with no start date never counts as ended.
        return sortingDate != null && getEnd().before(new Date());
    }

    @Override
    public int compareTo(TimelineEntry<?> other) {
        if (sortingDate == null || other.sortingDate == null) {
            // Undated entries go after dated ones, and two undated entries compare equal; e.g.
            // [null, 09:00, 08:00] sorts to [08:00, 09:00, null].
            return sortingDate == null ? (other.sortingDate == null ? 0 : 1) : -1;
        }
        return sortingDate.compareTo(other.sortingDate);
    }

    private Date getEnd() {
        // MINUTE is a long, so the product is computed in long arithmetic and large durations do
        // not overflow int.
        return new Date(sortingDate.getTime() + durationMinutes * MINUTE);
    }

    private void setStart(Date date) {
        sortingDate = date;
        // Formats in the device's default time zone; a null date gives an empty startTime rather
        // than an exception.
        startTime = date == null ? "" : new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }

    private static int minutes(Date from, Date to) {
        // Integer division truncates toward zero, so partial minutes are dropped: 90 seconds gives
        // 1 and -90 seconds gives -1.
        return (int) ((to.getTime() - from.getTime()) / MINUTE);
    }

    /**
     * Matches against the constant's name ignoring case; a null name matches nothing because
     * equalsIgnoreCase(null) is false.
     */
    private static TravelMode travelMode(String name) {
        for (TravelMode mode : TravelMode.values()) {
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return TravelMode.Unknown;
    }

    /**
     * Searches the departments from DataManager in order; a null id or no match yields null, so
     * department may be null.
     */
    private static String departmentName(DataManager dataManager, String id) {
        if (id == null) {
            return null;
        }
        for (Department department : dataManager.getDepartments()) {
            if (id.equals(department.getId())) {
                return department.getName();
            }
        }
        return null;
    }
}
