/*
 * Turns the data layer's live queries into sorted lists of TimelineEntry for the timeline screens.
 * Each private getter wraps one query as a Flowable, drops emissions whose RealmResults are not
 * loaded yet, and maps every row to one or more entries. The two public observables join several
 * getters with combineLatest, so nothing is emitted until every source has produced a loaded
 * result, and each later change in any source re-emits the whole merged list, sorted by
 * TimelineEntry's natural order. When the data manager is not usable, both return a single empty
 * list instead of live data.
 */
package se.dravavia.tesapp.fragments.main.timeline;

import android.content.Context;

import io.reactivex.Flowable;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.data.DataManager;
import se.dravavia.tesapp.data.models.Activity;
import se.dravavia.tesapp.data.models.ColleagueInfo;
import se.dravavia.tesapp.data.models.Person;
import se.dravavia.tesapp.data.models.PersonnelActivity;
import se.dravavia.tesapp.data.models.PersonnelInfo;
import se.dravavia.tesapp.data.models.ScheduleVisit;
import se.dravavia.tesapp.data.models.Visit;
import se.dravavia.tesapp.data.models.WorkShift;
import se.dravavia.tesapp.di.fragment.FragmentScope;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.views.models.TimelineEntry;

@FragmentScope
public class TimelineEntriesFactory {

    private DataManager mDataManager;
    private Context mContext;
    private Session mSession;

    @Inject
    public TimelineEntriesFactory(DataManager dataManager, Context context, Session session) {
        mDataManager = dataManager;
        mContext = context;
        mSession = session;
    }

    /**
     * Emits one start entry per shift and a stop entry only for shifts that have a stop date. The
     * capacity of size * 2 covers the case where every shift is closed. Example: 3 shifts with 2
     * stopped give 5 entries.
     */
    private Flowable<List<TimelineEntry>> getWorkShifts() {
        return mDataManager
                .getWorkshifts()
                .filter(RealmResults::isLoaded)
                .map(workShifts -> {
                    List<TimelineEntry> entries = new ArrayList<>(workShifts.size() * 2);
                    for(WorkShift ws: workShifts) {
                        entries.add(new TimelineEntry(TimelineEntry.Type.WorkShiftStart, ws.getStartDate()));
                        if(ws.getStopDate() != null) {
                            entries.add(new TimelineEntry(TimelineEntry.Type.WorkShiftStop, ws.getStopDate()));
                        }
                    }
                    return entries;
                });
    }

    /**
     * One entry per started scheduled visit, built through createTimeLineEntry so it receives the
     * context and the data manager.
     */
    private Flowable<List<TimelineEntry>> getScheduledVisits() {
        return mDataManager
                .getScheduledVisitsFilterStarted()
                .asFlowable()
                .filter(RealmResults::isLoaded)
                .map(scheduledVisits -> {
                    List<TimelineEntry> entries = new ArrayList<>(scheduledVisits.size());
                    for(ScheduleVisit sv: scheduledVisits) {
                        entries.add(createTimeLineEntry(sv));
                    }
                    return entries;
                });
    }

    /**
     * Unlike the date-only constructors used for shifts and schedule times, this entry is given
     * the context and the data manager.
     */
    public TimelineEntry createTimeLineEntry(ScheduleVisit sv) {
        return new TimelineEntry(sv, mContext, mDataManager);
    }

    public TimelineEntry<Visit> createTimeLineEntry(Visit visit) {
        return new TimelineEntry<>(visit, mContext, mDataManager);
    }

    private Flowable<List<TimelineEntry>> getVisits() {
        return mDataManager
                .getVisitsWithStartDate()
                .asFlowable()
                .filter(RealmResults::isLoaded)
                .map(visits -> {
                    List<TimelineEntry> entries = new ArrayList<>(visits.size());
                    for(Visit visit: visits) {
                        entries.add(createTimeLineEntry(visit));
                    }
                    return entries;
                });
    }

    /**
     * Chosen instead of getVisits when done visits are shown separately, so the main timeline then
     * leaves out visits that getDoneVisits covers.
     */
    private Flowable<List<TimelineEntry>> getVisitsWithoutDone() {
        return mDataManager
                .getVisitsWithStartDateWithoutDone()
                .asFlowable()
                .filter(RealmResults::isLoaded)
                .map(visits -> {
                    List<TimelineEntry> entries = new ArrayList<>(visits.size());
                    for(Visit visit: visits) {
                        entries.add(createTimeLineEntry(visit));
                    }
                    return entries;
                });
    }

    /**
     * Counterpart of getActivities for the separated mode: only activities whose stop date is
     * null.
     */
    private Flowable<List<TimelineEntry>> getActivitiesUnfinished() {
        return mDataManager
                .getActivitiesWithNullStopDate()
                .asFlowable()
                .filter(RealmResults::isLoaded)
                .map(activities -> {
                    List<TimelineEntry> entries = new ArrayList<>(activities.size());
                    for(Activity activity: activities) {
                        entries.add(new TimelineEntry(activity));
                    }
                    return entries;
                });
    }

    private Flowable<List<TimelineEntry>> getActivitiesDone() {
        return mDataManager
                .getDoneActivities()
                .asFlowable()
                .filter(RealmResults::isLoaded)
                .map(activities -> {
                    List<TimelineEntry> entries = new ArrayList<>(activities.size());
                    for(Activity activity: activities) {
                        entries.add(new TimelineEntry(activity));
                    }
                    return entries;
                });
    }

    /**
     * Unlike the other getters, this one sorts its list before emitting it.
     */
    private Flowable<List<TimelineEntry>> getDoneVisits() {
        return mDataManager
                .getDoneVisits()
                .asFlowable()
                .filter(RealmResults::isLoaded)
                .map(visits -> {
                    List<TimelineEntry> entries = new ArrayList<>(visits.size());
                    for (Visit visit : visits) {
                        entries.add(createTimeLineEntry(visit));
                    }
                    Collections.sort(entries);
                    return entries;
                });
    }

    private Flowable<List<TimelineEntry>> getActivities() {
        return mDataManager
                .getActivitiesWithStartDate()
                .asFlowable()
                .filter(RealmResults::isLoaded)
                .map(activities -> {
                    List<TimelineEntry> entries = new ArrayList<>(activities.size());
                    for(Activity activity: activities) {
                        entries.add(new TimelineEntry(activity));
                    }
                    return entries;
                });
    }

    private Flowable<List<TimelineEntry>> getPersonnelActivities() {
        return mDataManager
                .getPersonnelActivitiesFilterStarted()
                .asFlowable()
                .filter(RealmResults::isLoaded)
                .map(activities -> {
                    List<TimelineEntry> entries = new ArrayList<>(activities.size());
                    for(PersonnelActivity activity: activities) {
                        entries.add(new TimelineEntry(activity));
                    }
                    return entries;
                });
    }

    /**
     * Each PersonnelInfo adds zero, one or two entries, because start and stop are added only when
     * non-null. The final size is unknown, so the list starts with the default capacity.
     */
    private Flowable<List<TimelineEntry>> getSchedule() {
        return mDataManager
                .getPersonnelInfo()
                .asFlowable()
                .filter(RealmResults::isLoaded)
                .map(ps -> {
                    List<TimelineEntry> entries = new ArrayList<>();
                    for(PersonnelInfo s: ps){
                        if(s.getWorkStart() != null) {
                            entries.add(new TimelineEntry(TimelineEntry.Type.ScheduleStart, s.getWorkStart()));
                        }
                        if(s.getWorkStop() != null) {
                            entries.add(new TimelineEntry(TimelineEntry.Type.ScheduleStop, s.getWorkStop()));
                        }
                    }
                    return entries;
                });
    }

    /**
     * The separateDoneVisit flag swaps in the queries without done visits and without finished
     * activities. Shifts, scheduled visits, personnel activities and schedule times are always
     * included.
     */
    public Flowable<List<TimelineEntry>> getTimelineEntriesObservable(boolean separateDoneVisit) {
        // Returns one empty list and then completes, so no later data changes reach the
        // subscriber.
        if(!mDataManager.isUsable()) {
            return Flowable.just(new ArrayList<>());
        }

        Flowable<List<TimelineEntry>> visits = separateDoneVisit ? getVisitsWithoutDone() : getVisits();
        Flowable<List<TimelineEntry>> activities = separateDoneVisit ? getActivitiesUnfinished() : getActivities();

        // combineLatest keeps the last list from each of the six sources. Example: when only the
        // schedule query changes, the five other lists are reused and the merge runs again. If any
        // source never delivers a loaded result, nothing is emitted at all.
        return Flowable.combineLatest(getWorkShifts(), visits, getScheduledVisits(), activities, getPersonnelActivities(), getSchedule(),
                (workShiftEntries, visitEntries, scheduledVisitEntries, activityEntries, personnelActivityEntries, scheduleEntries) -> {
                    List<TimelineEntry> entries = new ArrayList<>();
                    entries.addAll(workShiftEntries);
                    entries.addAll(visitEntries);
                    entries.addAll(scheduledVisitEntries);
                    entries.addAll(activityEntries);
                    entries.addAll(personnelActivityEntries);
                    entries.addAll(scheduleEntries);
                    // Entries from the different sources are interleaved only here, by the sort
                    // order that TimelineEntry defines.
                    Collections.sort(entries);

                    return entries;
                });
    }

    /**
     * Same pattern as getTimelineEntriesObservable, but it combines only done visits and done
     * activities, for a separate list of completed work.
     */
    public Flowable<List<TimelineEntry>> getDoneTimelineEntriesObservable() {
        if(!mDataManager.isUsable()) {
            return Flowable.just(new ArrayList<>());
        }

        return Flowable.combineLatest(getDoneVisits(), getActivitiesDone(),
                (doneVisitEntries, doneActivityEntries) -> {
                    List<TimelineEntry> entries = new ArrayList<>();
                    entries.addAll(doneVisitEntries);
                    entries.addAll(doneActivityEntries);
                    Collections.sort(entries);

                    return entries;
                });
    }

    /**
     * Plain lookups delegated to the data manager. The result for an unknown id depends on that
     * manager.
     */
    public ColleagueInfo getColleague(String personalId) {
        return mDataManager.getColleagueInfo(personalId);
    }

    public Person getPerson(String personalId) {
        return mDataManager.getPerson(personalId);
    }
}
