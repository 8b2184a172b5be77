/*
 * Shows the person's name and confirms that a tag was registered.
 */
package se.dravavia.tesapp.mvp.views;

public interface RFIDRegistrationView extends View {
    void showPersonName(String name);

    void showTagRegistered();
}
