/*
 * Shows a work shift, then the signing dialog, then a password error or the success.
 */
package se.dravavia.tesapp.mvp.views;

import java.util.Date;

public interface LssWorkShiftView extends View {
    void showWorkShift(String personName, Date start);

    void showSignDialog();

    void showPasswordError();

    void showWorkShiftSigned();
}
