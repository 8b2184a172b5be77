/*
 * Presenter contract for a colleague list view: each per-colleague action is keyed by a colleague
 * id string, and setSortByAlarm takes a flag for ordering.
 */
package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.mvp.views.ColleaguesListView;

public interface ColleaguesListPresenter extends Presenter<ColleaguesListView> {

  void startChatWith(String colleagueId);

  void onCallColleague(String colleagueId);

  void onColleagueClicked(String colleagueId);

  void onUpdateColleagues();

  void setSortByAlarm(boolean sortByAlarm);

}
