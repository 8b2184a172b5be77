package se.dravavia.tesapp.fragments.visit.personselection;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.views.helpers.TESDialog;

/**
 * What to do with one action (service) of a visit: mark it done, not done (with an exception), or
 * remove it again when it was added to a scheduled visit outside the plan and the visit is not
 * finished.
 */
public class EditActionDialog extends TESDialog {

    public EditActionDialog(Context context, Action action, EditActionDialogListener listener,
                            boolean isScheduledNonPlanned, boolean finished) {
        super(context);
        List<Integer> choices = new ArrayList<>();
        choices.add(R.string.action_done);
        choices.add(R.string.action_not_done);
        if (isScheduledNonPlanned && !finished) {
            choices.add(R.string.action_remove);
        }
        List<String> texts = new ArrayList<>();
        for (int choice : choices) {
            texts.add(context.getString(choice));
        }
        setTitle(action.getName());
        setList(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, texts), (parent, view, position, id) -> {
            int choice = choices.get(position);
            if (choice == R.string.action_done) {
                listener.onActionDone(action);
            } else if (choice == R.string.action_not_done) {
                listener.onActionException(action);
            } else {
                listener.onActionRemoved(action);
            }
            dismiss();
        });
        setCancelButton(R.string.cancel);
    }

    public interface EditActionDialogListener {
        void onActionDone(Action action);

        void onActionException(Action action);

        void onActionRemoved(Action action);
    }
}
