/*
 * Puts a single-choice ListView of visit name texts into a TESDialog, with the current name
 * checked when it is in the list. A tap reports the Parameter at the same position to the callback
 * and closes the dialog, while the cancel button closes it without a choice.
 */
package se.dravavia.tesapp.fragments.visit;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.Parameter;
import se.dravavia.tesapp.views.helpers.TESDialog;

/**
 * Lets the user pick the visit's name from the department's visit names; the current one is
 * shown checked.
 */
public class VisitNameDialog extends TESDialog {

    public VisitNameDialog(Activity activity, List<Parameter> visitNames, String currentVisitName,
                           VisitNameDialogCallback callback) {
        super(activity);
        // names is built in the same order as visitNames, so row i of the list always maps back to
        // visitNames.get(i).
        List<String> names = new ArrayList<>();
        for (Parameter visitName : visitNames) {
            names.add(visitName.getText());
        }
        ListView list = new ListView(activity);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        // Nothing is checked when the current name is not in the list; if a name appears twice,
        // indexOf checks the first.
        if (names.contains(currentVisitName)) {
            list.setItemChecked(names.indexOf(currentVisitName), true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The callback runs before the dialog closes, so it sees the choice while the dialog
            // is still showing.
            callback.onVisitNameSelected(visitNames.get(position));
            dismiss();
        });
        setTitle(R.string.visit_name);
        setContent(list);
        setCancelButton(R.string.cancel);
    }

    public interface VisitNameDialogCallback {
        void onVisitNameSelected(Parameter visitName);
    }
}
