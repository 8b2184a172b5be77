/*
 * Asks for one whole number for an action and passes it to the listener: minutes when the action
 * uses time selection, otherwise a count. The field starts with the stored value, and the listener
 * and dismiss run only once a non-empty value is saved.
 */
package se.dravavia.tesapp.fragments.visit.personselection;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.views.helpers.TESDialog;

/**
 * Asks for the time (minutes) or count an action with manual selection was performed.
 */
public class EditActionEditTimeDialog extends TESDialog {

    private final EditText mValue;

    public EditActionEditTimeDialog(Context context, Action action, EditActionEditTimeDialogListener listener) {
        super(context);
        // Inflated against the dialog's content group without attaching, so it gets that parent's
        // layout params and is added later through setContent.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_add_note, getContentViewGroup(), false);
        mValue = view.findViewById(R.id.note_message);
        // Number input restricts the keyboard to digits, which is what the save handler hands to
        // Integer.parseInt.
        mValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        mValue.setHint(action.isTimeSelection() ? R.string.action_minutes : R.string.action_count);
        // The prefilled value follows the same time-or-count choice as the hint; for example, a
        // time action with time 15 shows "15", while 0 leaves the field empty so the hint shows.
        int current = action.isTimeSelection() ? action.getTime() : action.getCount();
        if (current > 0) {
            mValue.setText(String.valueOf(current));
        }
        setContent(view);
        setTitle(action.getName());
        setCancelButton(R.string.cancel);
        setPrimaryButton(R.string.save, v -> {
            String value = mValue.getText().toString();
            // With an empty field nothing happens: the listener is not called and dismiss is not
            // called.
            if (!TextUtils.isEmpty(value)) {
                listener.onActionValueSet(action, Integer.parseInt(value));
                dismiss();
            }
        }, false);
    }

    public interface EditActionEditTimeDialogListener {
        void onActionValueSet(Action action, int value);
    }
}
