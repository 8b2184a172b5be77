/*
 * Shows alarm reasons as a list in a TESDialog, and passes the picked reason's id and text, or a
 * cancel, to the caller's callback.
 */
package se.dravavia.tesapp.views.dialogs;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.views.helpers.TESDialog;
import se.dravavia.tesapp.views.models.ReasonListItem;

/**
 * Asks for the reason of an alarm: tapping a reason reports it and closes the dialog; cancel
 * reports no reason.
 */
public class AlarmReasonDialog extends TESDialog {

    public interface AlarmReasonDialogCallback {
        void onAlarmReasonSelected(String reasonId, String reasonName);

        void onCancel();
    }

    public AlarmReasonDialog(Context context, List<ReasonListItem> reasons, AlarmReasonDialogCallback callback) {
        super(context);
        setTitle(R.string.alarm_reason_title);
        setList(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, reasons),
                (parent, view, position, id) -> {
                    // A position maps straight into reasons, because the adapter is built on that
                    // same list.
                    ReasonListItem reason = reasons.get(position);
                    callback.onAlarmReasonSelected(reason.id, reason.name);
                    dismiss();
                });
        // TESDialog closes the dialog after onCancel returns, so the callback need not dismiss it.
        setCancelButton(R.string.cancel, callback::onCancel);
    }
}
