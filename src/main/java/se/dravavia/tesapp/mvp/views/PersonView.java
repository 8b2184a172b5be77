package se.dravavia.tesapp.mvp.views;

/**
 * A screen about one person: it shows who the person is and can open the person's keychain.
 */
public interface PersonView extends View {

    void showPerson(String personId, String name);

    void showKeychain();

    void showNoteNotSaved();
}
