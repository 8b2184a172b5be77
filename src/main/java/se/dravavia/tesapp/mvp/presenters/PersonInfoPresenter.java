/*
 * Presenter contract for a person information screen, built on PersonWithCameraPresenter. init
 * takes a single string named visitOrPerson. Each other method reacts to a screen action, and
 * onCallClick receives the RelativeListItem chosen.
 */
package se.dravavia.tesapp.mvp.presenters;

import se.dravavia.tesapp.mvp.views.PersonInfoView;
import se.dravavia.tesapp.views.models.RelativeListItem;

public interface PersonInfoPresenter extends PersonWithCameraPresenter<PersonInfoView> {

  void init(String visitOrPerson);
  void onLockSettingsClick();
  void onRoadDescriptionClick();
  void onImportantInfoClick();
  void onAddNoteClick();
  void onNotesClick();
  void onRFIDActionClick();
  void onMapClick();
  void onPatientScheduleClick();
  void onCallPersonClick();

  void onCallClick(RelativeListItem relative);
}
