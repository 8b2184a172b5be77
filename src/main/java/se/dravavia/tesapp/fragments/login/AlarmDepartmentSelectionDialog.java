/*
 * Builds the alarm-department dialog from the departments that have the Alarm module, with the
 * adapter holding the checked ones. Pressing OK hands the checked list to the listener, dismisses
 * the dialog and then routes on the session's remaining password days. handleDepartmentClick
 * toggles a department through the adapter, which redraws the rows.
 */
package se.dravavia.tesapp.fragments.login;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.android.network.incoming.responses.login.Module;
import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.managers.login.Session;
import se.dravavia.tesapp.managers.navigator.Navigator;
import se.dravavia.tesapp.views.helpers.TESDialog;

/**
 * After the working department is chosen, lets the user pick the departments whose alarms this
 * phone receives (those with the Alarm module), registers them and ends the login flow: the
 * password-expiry prompt or the main screen.
 */
public class AlarmDepartmentSelectionDialog extends TESDialog {

    public interface AlarmDepartmentsListener {
        void onAlarmDepartmentsSelected(List<Department> departments);
    }

    public AlarmDepartmentSelectionDialog(Context context, Department workingDepartment,
                                          List<Department> departments, Navigator navigator,
                                          Session session, boolean federatedAuth,
                                          AlarmDepartmentsListener listener) {
        super(context);
        List<Department> alarmDepartments = new ArrayList<>();
        for (Department department : departments) {
            // Departments without the Alarm module are not listed; the working department is still
            // passed to the adapter and stays selected even if it is filtered out here.
            if (department.hasModule(Module.Alarm)) {
                alarmDepartments.add(department);
            }
        }
        AlarmDepartmentSelectionAdapter adapter = new AlarmDepartmentSelectionAdapter(
                context, alarmDepartments, this, workingDepartment, session);

        setTitle(R.string.alarm_department_selection)
                .setList(adapter, null)
                .setPrimaryButton(R.string.ok, v -> {
                    // The listener is called first, with the adapter's live list, before the
                    // dialog closes and the next screen opens.
                    listener.onAlarmDepartmentsSelected(adapter.getSelected());
                    dismiss();
                    int remainingPasswordDays = session.getRemainingPasswordDays();
                    // Zero or more days leads to the password prompt: 0 or 5 days shows it, while
                    // -1 goes straight to the main screen.
                    if (remainingPasswordDays >= 0) {
                        navigator.showChangePasswordDialog(remainingPasswordDays, federatedAuth,
                                session.allowPasswordChange());
                    } else {
                        navigator.navigateToMainActivity();
                    }
                }, false);
    }

    /**
     * Toggles a department; the working department stays selected.
     */
    public void handleDepartmentClick(Department department, AlarmDepartmentSelectionAdapter adapter,
                                      Session session, boolean selected, boolean workingDepartment,
                                      View clicked) {
        // Example: an unchecked department (selected false) becomes checked through
        // setSelected(department, true); clicks on the working department change nothing.
        if (!workingDepartment) {
            adapter.setSelected(department, !selected);
        }
    }
}
