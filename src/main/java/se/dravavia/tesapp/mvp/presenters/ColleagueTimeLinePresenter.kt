/*
 * Presenter contract for a colleague's timeline, started with that colleague's id.
 */
package se.dravavia.tesapp.mvp.presenters

import se.dravavia.tesapp.mvp.views.ColleagueTimeLineView

interface ColleagueTimeLinePresenter : TimelinePresenter<ColleagueTimeLineView> {
    fun init(colleagueId : String)
}
