/*
 * Narrows the shared timeline presenter to a single person. init looks the person up by id through
 * the timeline factory and shows the name as the title, and the entry stream then keeps only the
 * visits for that person. Data refresh goes through the interactor's personal-data update, and the
 * inherited subscriber handles its results on the main thread. init must run before
 * setTimeLineSubscriber, because the filter reads the person that init stores.
 */
package se.dravavia.tesapp.fragments.main.timeline

import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import se.dravavia.tesapp.activities.delegates.VisitNavigationDelegate
import se.dravavia.tesapp.data.models.Person
import se.dravavia.tesapp.domain.CheckFeature
import se.dravavia.tesapp.domain.CheckPermission
import se.dravavia.tesapp.domain.ScheduleUpdatesInteractor
import se.dravavia.tesapp.domain.TimeLineDataInteractor
import se.dravavia.tesapp.managers.navigator.Navigator
import se.dravavia.tesapp.managers.scheduleupdates.ScheduleUpdatesPresentationHandler
import se.dravavia.tesapp.mvp.presenters.PatientTimelinePresenter
import se.dravavia.tesapp.mvp.views.PatientTimelineView
import se.dravavia.tesapp.views.models.TimelineEntry

/**
 * A care recipient's timeline: the visits of the user's schedule and history to this person,
 * titled with the person's name.
 */
open class PatientTimelinePresenterImp @Inject constructor(
        timelineFactory: TimelineEntriesFactory?,
        visitNavigation: VisitNavigationDelegate?,
        navigator: Navigator?,
        perm: CheckPermission?,
        timeLineDataInteractor: TimeLineDataInteractor?,
        approveHandler: ApproveHandler?,
        checkFeature: CheckFeature?,
        scheduleUpdatesPresentationHandler: ScheduleUpdatesPresentationHandler,
        scheduleUpdatesInteractor: ScheduleUpdatesInteractor
) : TimelinePresenterImpl<PatientTimelineView>(timelineFactory, visitNavigation, navigator, perm, timeLineDataInteractor, approveHandler, checkFeature, scheduleUpdatesPresentationHandler, scheduleUpdatesInteractor), PatientTimelinePresenter {

    /**
     * Set by init. It is null until then, or when no person has the given id, and in that case the
     * title gets a null name.
     */
    private var mPerson: Person? = null

    override fun init(id: String) {
        mPerson = mTimelineFactory.getPerson(id)
        mView.showTitle(mPerson?.name)
    }

    override fun takeView(view: PatientTimelineView) {
        super.takeView(view)
    }

    override fun downloadViewData() {
        mTimeLineDataInteractor.updatePersonalData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PersonalDataSubscriber())
    }

    override fun setTimeLineSubscriber() {
        // The id is read once here, so an init called after this does not change the filter of the
        // stream already built.
        val personId = mPerson?.getID()
        mTimelineSubscriber = mTimelineFactory.getTimelineEntriesObservable(false)
                .map { entries -> entries.filter { it.type == TimelineEntry.Type.Visit && it.personId == personId } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { entries -> mView?.showTimelineEntries(entries) }
    }

    /**
     * Only refresh is enabled here; this presenter sets up no other empty-state view.
     */
    override fun setEmptyViews() {
        mView.enableRefresh()
    }
}
