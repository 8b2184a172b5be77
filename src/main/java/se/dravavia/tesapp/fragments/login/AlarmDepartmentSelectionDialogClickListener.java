/*
 * Binds one department row's click to the selection dialog by capturing the dialog, the
 * department, the adapter, the session and two flags when the listener is built. On each click it
 * hands all of them, unchanged and with the clicked view last, to the dialog's handler.
 */
package se.dravavia.tesapp.fragments.login;

import android.view.View;

import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.managers.login.Session;

/**
 * Click listener that forwards the click to the dialog's department click handler.
 */
public final class AlarmDepartmentSelectionDialogClickListener implements View.OnClickListener {
    public final AlarmDepartmentSelectionDialog dialog;
    public final Department department;
    public final AlarmDepartmentSelectionAdapter adapter;
    public final Session session;
    /**
     * Neither flag is read here; handleDepartmentClick receives flagOne then flagTwo, right after
     * the session, so their order in the constructor must match that call.
     */
    public final boolean flagOne;
    public final boolean flagTwo;

    public AlarmDepartmentSelectionDialogClickListener(final AlarmDepartmentSelectionDialog dialog,
                                                       final Department department,
                                                       final AlarmDepartmentSelectionAdapter adapter,
                                                       final Session session,
                                                       final boolean flagOne,
                                                       final boolean flagTwo) {
        this.dialog = dialog;
        this.department = department;
        this.adapter = adapter;
        this.session = session;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }

    @Override
    public final void onClick(final View v) {
        // Fields are final and set once, so repeated clicks on the same row always pass the same
        // department, adapter and session.
        this.dialog.handleDepartmentClick(this.department, this.adapter, this.session, this.flagOne, this.flagTwo, v);
    }
}
