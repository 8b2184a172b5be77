/*
 * Presenter contract for a ViewPagerView with three parameterless callbacks about ongoing items
 * and the ongoing actions list.
 */
package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.mvp.views.ViewPagerView;

public interface ViewPagerPresenter extends Presenter<ViewPagerView> {

  void updateOngoing();
  void onDisplayOngoingActionsList();
  void onOngoingLssClick();
}
