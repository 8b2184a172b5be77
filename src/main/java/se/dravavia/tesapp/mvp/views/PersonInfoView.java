/*
 * Declares what a presenter fills in on the person information screen: showSSN, address, alarm
 * code, key and relatives data, and notes. It also declares entry points to RFID registration and
 * lock settings.
 */
package se.dravavia.tesapp.mvp.views;

import java.util.List;

import se.dravavia.tesapp.data.models.Note;
import se.dravavia.tesapp.fragments.visit.AddNoteDialog;
import se.dravavia.tesapp.views.models.KeyInfo;
import se.dravavia.tesapp.views.models.RelativeListItem;

/**
 * Contains all of the show methods for the person information view
 */
public interface PersonInfoView extends PersonWithCameraView {
    void showSSN(String ssn);
    void showCamera();
    void showKeyInfo(KeyInfo keyInfo);
    void showRFIDRegister();
    void showLockSettings();
    /**
     * Two adjacent Strings, street first and then city; a swapped call still compiles.
     */
    void showAddress(String street, String city);
    void showAlarmCode(String alarmCode);
    void showAddNotes();
    void hideAddNotes();
    void showNotes();
    void showAddNoteDialog(AddNoteDialog.AddNoteListener listener);
    void showNotesDialog(List<Note> personNotes);
    void showRelatives(List<RelativeListItem> relativeListItems);
}
