/*
 * Presents a read-only timeline for one colleague. It covers the span from twelve hours before to
 * twelve hours after the moment of loading. The colleague's schedule and the colleague's visit
 * history are fetched separately, each mapped into timeline entries on the main thread. The two
 * results are then zipped into one sorted list and handed to the view. The init method must run
 * first, because downloadViewData does nothing while mColleague is null.
 */
package se.dravavia.tesapp.fragments.main.timeline

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.realm.RealmList

import java.util.Collections
import java.util.Date

import javax.inject.Inject

import se.dravavia.tesapp.activities.delegates.VisitNavigationDelegate
import se.dravavia.tesapp.data.models.ColleagueInfo
import se.dravavia.tesapp.data.models.Person
import se.dravavia.tesapp.data.models.ScheduleVisit
import se.dravavia.tesapp.data.models.Visit
import se.dravavia.tesapp.domain.CheckFeature
import se.dravavia.tesapp.domain.CheckPermission
import se.dravavia.tesapp.domain.ScheduleUpdatesInteractor
import se.dravavia.tesapp.domain.TimeLineDataInteractor
import se.dravavia.tesapp.managers.navigator.Navigator
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler
import se.dravavia.tesapp.mvp.presenters.ColleagueTimeLinePresenter
import se.dravavia.tesapp.mvp.views.ColleagueTimeLineView
import se.dravavia.tesapp.network.RestMapper
import se.dravavia.tesapp.tesrest.model.actiondata.gethistory.VisitReceivedData
import se.dravavia.tesapp.tesrest.model.generaldata.ActivityDto
import se.dravavia.tesapp.tesrest.model.generaldata.VisitDto
import se.dravavia.tesapp.utils.CalendarUtil
import se.dravavia.tesapp.views.models.TimelineEntry

open class ColleagueTimelinePresenterImp @Inject constructor(
        timelineFactory: TimelineEntriesFactory?,
        visitNavigation: VisitNavigationDelegate?,
        navigator: Navigator?,
        perm: CheckPermission?,
        timeLineDataInteractor: TimeLineDataInteractor?,
        approveHandler: ApproveHandler?,
        checkFeature: CheckFeature?,
        scheduleUpdatesPresentationHandler: ScheduleUpdatesPresentationHandler,
        scheduleUpdatesInteractor: ScheduleUpdatesInteractor
) : TimelinePresenterImpl<ColleagueTimeLineView>(timelineFactory, visitNavigation, navigator, perm, timeLineDataInteractor, approveHandler, checkFeature, scheduleUpdatesPresentationHandler, scheduleUpdatesInteractor), ColleagueTimeLinePresenter {
    /**
     * Set by init from the timeline factory. It stays null if the factory finds no colleague for
     * the id.
     */
    var mColleague: ColleagueInfo? = null

    override fun init(colleagueId: String) {
        mColleague = mTimelineFactory.getColleague(colleagueId)
        // The download is started before the title is set. If the colleague was not found, the
        // view still gets a null title.
        downloadViewData()
        mView.showTitle(mColleague?.name)
    }

    override fun downloadViewData() {
        mColleague?.let {colleague ->
            val personnelCode = colleague.personnelCode
            // Both requests share the same from/to window. For example, if loading happens at
            // 14:00, the window runs from 02:00 on the same day to 02:00 on the next day.
            val now = Date()
            val from = CalendarUtil.addHours(now, -12)
            val to = CalendarUtil.addHours(now, 12)


            val colleagueSchedule = mTimeLineDataInteractor
                    .updateColleagueSchedule(personnelCode, from, to)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map{ personnelSchedule ->
                        val timelineEntries = ArrayList<TimelineEntry<*>>()


                        // Planned visits and activities are both turned into entries. They are
                        // mixed in one list whose element type is left open.
                        for(visitDto : VisitDto in personnelSchedule.visits){
                            val scheduleVisit: ScheduleVisit = RestMapper.toRealmObject(visitDto)
                            timelineEntries.add(mTimelineFactory.createTimeLineEntry(scheduleVisit))
                        }

                        for(activityDto : ActivityDto in personnelSchedule.activities){
                            val activityTimeLineEntry = TimelineEntry(RestMapper.toRealmObject(activityDto))
                            timelineEntries.add(activityTimeLineEntry)
                        }

                        // The sort relies on TimelineEntry ordering itself through its own
                        // compareTo.
                        Collections.sort(timelineEntries)
                        timelineEntries
                    }


            val visitHistory = mTimeLineDataInteractor
                    .updateColleagueVisitHistory(personnelCode, from, to)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { visits ->
                        val timelineEntries = ArrayList<TimelineEntry<Visit>>()

                        for(visitDto : VisitReceivedData in visits){
                            val actions = RestMapper.fromHistoryActionsToRealmActions(visitDto.actions)
                            val visitReal: Visit = RestMapper.fromHistoryVisitToRealmObject(visitDto, Visit(visitDto.id),actions)

                            // Each history visit gets a fresh person list holding one Person. Only
                            // that Person's name is filled in from the received data.
                            visitReal.persons = RealmList()

                            val person = Person()
                            person.name = visitDto.personName

                            visitReal.persons!!.add(person)

                            val item  = mTimelineFactory.createTimeLineEntry(visitReal)
                            timelineEntries.add(item)
                        }

                        Collections.sort(timelineEntries)
                        timelineEntries

                    }

            // The zip call pairs the first emission of each source. No list is shown until both
            // requests have emitted, and the combined list is sorted again so history and schedule
            // entries interleave.
            Observable
                    .zip(visitHistory,colleagueSchedule,
                            BiFunction<List<TimelineEntry<Visit>>, List<TimelineEntry<*>>,List<TimelineEntry<*>>>{ historyEntries, scheduleEntries ->
                                val timelineEntries = ArrayList<TimelineEntry<*>>()
                                timelineEntries.addAll(historyEntries)
                                timelineEntries.addAll(scheduleEntries)
                                timelineEntries.sort()
                                timelineEntries
                            }
                    )
                    .doOnNext {timelineEntries ->
                        mView.showTimelineEntries(timelineEntries)
                    }
                    .ignoreElements()
                    .subscribe(PersonalDataSubscriber())
        }
    }

    override fun takeView(view: ColleagueTimeLineView) {
        super.takeView(view)

    }

    override fun setTimeLineSubscriber() {
        // A no-op Disposable is stored in place of a live timeline subscription, so this presenter
        // does not follow the shared timeline stream.
        mTimelineSubscriber = Disposables.empty()
    }

    override fun onTimelineEntryClick(entry: TimelineEntry<*>): Boolean {
        // nothing happens when a user click on a item
        return false
    }

    /**
     * Empty results only re-enable pull-to-refresh on the view.
     */
    override fun setEmptyViews(){
        mView.enableRefresh()
    }
}
