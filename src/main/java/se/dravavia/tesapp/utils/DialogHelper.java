/*
 * Builds and shows the app's common dialogs with TESDialog's chained setters: an alert with an OK
 * button, a yes/no question, and a pick list of parameters. Callers get the answers through the
 * two callback interfaces, and each show method displays its dialog before returning.
 */
package se.dravavia.tesapp.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.Parameter;
import se.dravavia.tesapp.views.helpers.TESDialog;

/**
 * The app's standard dialogs, built on TESDialog.
 */
public final class DialogHelper {

    public interface YesNoDialogCallback {
        void onYes();

        void onNo();
    }

    public interface ParameterDialogClickListener {
        void onParameterClicked(Parameter parameter);
    }

    private DialogHelper() {
    }

    public static void showAlertDialog(Activity activity, int title, int message) {
        // The one-listener form passes null, which goes on to TESDialog unchanged.
        showAlertDialog(activity, title, message, null);
    }

    public static void showAlertDialog(Activity activity, int title, int message,
                                       DialogInterface.OnDismissListener onDismissListener) {
        new TESDialog(activity)
                .setTitle(title)
                .setContent(message)
                .setCancelButton(R.string.ok)
                .setDismissListener(onDismissListener)
                .show();
    }

    /**
     * With cancelable true a cancel button closes the dialog without an answer.
     */
    public static TESDialog showYesNoDialog(Activity activity, int title, int message, boolean cancelable,
                                            YesNoDialogCallback callback) {
        // The buttons call into callback only when pressed, so callback must not be null by then.
        TESDialog dialog = new TESDialog(activity)
                .setTitle(title)
                .setContent(message)
                .setPrimaryButton(R.string.yes, v -> callback.onYes())
                .setSecondaryButton(R.string.no, v -> callback.onNo());
        // Without this step the dialog offers only the yes and no buttons.
        if (cancelable) {
            dialog.setCancelButton(R.string.cancel);
        }
        dialog.show();
        // The shown dialog is returned so the caller keeps a handle on it.
        return dialog;
    }

    public static void showParameterDialog(Activity activity, int title, List<Parameter> parameters,
                                           ParameterDialogClickListener listener) {
        // The texts keep the order of parameters, so a clicked row's position indexes straight
        // back into the list. For example, position 2 gives parameters.get(2).
        List<String> texts = new ArrayList<>();
        for (Parameter parameter : parameters) {
            texts.add(parameter.getText());
        }
        // The dialog is built before setList so that the row click lambda can refer to it and
        // dismiss it.
        final TESDialog dialog = new TESDialog(activity);
        dialog.setTitle(title)
                .setList(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, texts),
                        (parent, view, position, id) -> {
                            // The listener runs first, and the dialog is dismissed after it
                            // returns.
                            listener.onParameterClicked(parameters.get(position));
                            dialog.dismiss();
                        })
                .setCancelButton(R.string.cancel)
                .show();
    }
}
