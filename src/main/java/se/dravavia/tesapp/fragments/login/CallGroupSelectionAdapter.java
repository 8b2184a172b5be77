/*
 * Builds one list row per CallGroup, showing the group's name next to a checkbox that starts
 * ticked when isSelected is true. Each tick or untick sends the group's id and new state to the
 * listener passed in by CallGroupSelectionDialog. The adapter never writes isSelected back itself.
 */
package se.dravavia.tesapp.fragments.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.CallGroup;

public class CallGroupSelectionAdapter extends ArrayAdapter<CallGroup> {

    private final CallGroupSelectionDialog.CallGroupSelectionListener listener;

    CallGroupSelectionAdapter(Context context, List<CallGroup> departments, CallGroupSelectionDialog.CallGroupSelectionListener listener) {
        // The row resource id is -1 because getView inflates its own layout, so ArrayAdapter's
        // default row creation is never used.
        super(context, -1, departments);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is ignored, so no checked state or
        // listener carries over from an earlier row.
        View rowView = inflater.inflate(R.layout.list_alarm_department_selection, parent, false);
        TextView tvDepartmentSelectionName = rowView.findViewById(R.id.tv_department_selection);

        final CheckBox cbDepartmentSelection = rowView.findViewById(R.id.cb_department_selection);

        final CallGroup callGroup = getItem(position);

        if (callGroup != null) {
            cbDepartmentSelection.setChecked(callGroup.isSelected());
        }

        // The listener is attached after setChecked, so presetting the box from isSelected does
        // not fire onCallGroupSelected.
        cbDepartmentSelection.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (callGroup != null) {
                listener.onCallGroupSelected(callGroup.getId(), isChecked);
            }
        });

        // For a null item the label is empty and changes to the box are not reported.
        tvDepartmentSelectionName.setText(callGroup != null ? callGroup.getName() : null);

        return rowView;
    }
}
