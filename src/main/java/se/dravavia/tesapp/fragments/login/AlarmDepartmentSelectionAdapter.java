/*
 * Holds the departments checked in the alarm-department dialog and draws one row per department.
 * The checked list is compared by department id, starts with the working department and is changed
 * only through setSelected, which redraws the list. Each row gets a click listener carrying the
 * row's checked and working flags as they were when the row was drawn.
 */
package se.dravavia.tesapp.fragments.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.Department;
import se.dravavia.tesapp.managers.login.Session;

/**
 * Rows of the alarm-department choice: each department with a checkbox. The working department
 * starts checked and cannot be unchecked.
 */
public class AlarmDepartmentSelectionAdapter extends ArrayAdapter<Department> {

    private final AlarmDepartmentSelectionDialog mDialog;
    private final Department mWorkingDepartment;
    private final Session mSession;
    /**
     * Holds at most one entry per id, since setSelected removes before adding; the working
     * department is added here even if it is not among the listed departments.
     */
    private final List<Department> mSelected = new ArrayList<>();

    AlarmDepartmentSelectionAdapter(Context context, List<Department> departments,
                                    AlarmDepartmentSelectionDialog dialog,
                                    Department workingDepartment, Session session) {
        super(context, -1, departments);
        mDialog = dialog;
        mWorkingDepartment = workingDepartment;
        mSession = session;
        mSelected.add(workingDepartment);
    }

    List<Department> getSelected() {
        // Returns the live list, not a copy, so later toggles show up in it.
        return mSelected;
    }

    void setSelected(Department department, boolean selected) {
        mSelected.removeIf(d -> d.getId().equals(department.getId()));
        if (selected) {
            mSelected.add(department);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = LayoutInflater.from(getContext())
                .inflate(R.layout.list_alarm_department_selection, parent, false);
        TextView name = rowView.findViewById(R.id.tv_department_selection);
        CheckBox checkBox = rowView.findViewById(R.id.cb_department_selection);
        Department department = getItem(position);
        // Matches by id, so a Department that is a different instance with the same id still
        // counts as checked.
        boolean selected = false;
        for (Department d : mSelected) {
            selected |= d.getId().equals(department.getId());
        }

        name.setText(department.getName());
        checkBox.setChecked(selected);
        boolean working = department.getId().equals(mWorkingDepartment.getId());
        // The working department's checkbox is disabled, but its row still gets the listener,
        // which is told about this through the working flag.
        checkBox.setEnabled(!working);
        View.OnClickListener listener = new AlarmDepartmentSelectionDialogClickListener(
                mDialog, department, this, mSession, selected, working);
        rowView.setOnClickListener(listener);
        checkBox.setOnClickListener(listener);
        return rowView;
    }
}
