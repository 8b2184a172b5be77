/*
 * Dialog that lists call groups through CallGroupSelectionAdapter. The adapter sends each checkbox
 * change straight to the given listener. The same listener's onSelectionDone runs when either
 * button is pressed.
 */
package se.dravavia.tesapp.fragments.login;

import android.content.Context;

import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.CallGroup;
import se.dravavia.tesapp.views.helpers.TESDialog;

/**
 * Simple user interface for selecting call groups.
 *
 */

public class CallGroupSelectionDialog extends TESDialog {

    public interface CallGroupSelectionListener {

        void onCallGroupSelected(String id, boolean isChecked);

        void onSelectionDone();
    }

    private final CallGroupSelectionListener mListener;

    public CallGroupSelectionDialog(final Context context, final List<CallGroup> callGroups,
                                    final CallGroupSelectionListener callGroupSelectionListener) {
        super(context);

        mListener = callGroupSelectionListener;

        CallGroupSelectionAdapter mAdapter = new CallGroupSelectionAdapter(
                context, callGroups, callGroupSelectionListener);

        // Both buttons call onSelectionDone, so the listener cannot tell OK from cancel. Only the
        // OK handler calls dismiss() itself, after the listener has run.
        setTitle(R.string.call_group_selection)
                .setList(mAdapter, null)
                .setPrimaryButton(R.string.ok, v -> {
                    mListener.onSelectionDone();
                    dismiss();
                }, false)
                .setSecondaryButton(R.string.cancel, v -> mListener.onSelectionDone());
    }
}
