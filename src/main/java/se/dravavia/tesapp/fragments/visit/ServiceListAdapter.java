/*
 * Binds each Action to a list row, showing its name, a done or not-done icon, any exception text,
 * a manual time or count, and an auto-journal mark. When the list has planned actions, a section
 * header appears above the first bound row of the planned group and of the extra group. Three
 * switches set after construction hide the edit control, hide the done icon, or mark the visit as
 * stopped. Each switch only turns on, and each call refreshes the list.
 */
package se.dravavia.tesapp.fragments.visit;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.Action;
import se.dravavia.tesapp.views.adapters.ViewHolderAdapter;

/**
 * Adapter for displaying Action data in a ListView.
 *
 */
public class ServiceListAdapter extends ViewHolderAdapter<Action, ServiceListAdapter.ViewHolder> {

    /**
     * Maps the planned flag to the first Action bound for that group; that Action's row carries
     * the group header.
     */
    private HashMap<Boolean, Action> mSections = new HashMap<>();
    private boolean mHasPlanned;
    private boolean mHideEditAction;
    private boolean mHidePerformedIcon;
    private boolean mVisitIsStopped;

    public ServiceListAdapter(Context context) {
        super(context, R.layout.list_item_service);
    }

    @Override
    protected void updateView(Action action, ViewHolder viewHolder, int position) {
        // Rows for invalid actions are left as they were.
        if(action.isValid()) {
            viewHolder.text.setText(action.getName());
            viewHolder.done.setImageResource(action.isDone() ?
                    R.drawable.ic_list_circle_check : R.drawable.ic_list_circle_cross);
            // Planned actions always show the icon; an unplanned action that is done while the
            // visit is not stopped hides it, and every other unplanned case shows it.
            if (action.isPlanned()) {
                viewHolder.done.setVisibility(View.VISIBLE);
            }else {
                if (!mVisitIsStopped && action.isDone()) {
                    viewHolder.done.setVisibility(View.GONE);
                }else {
                    viewHolder.done.setVisibility(View.VISIBLE);
                }
            }

            if (hasException(action)) {
                viewHolder.exception.setVisibility(View.VISIBLE);
                viewHolder.exception.setText(action.getExceptionText());
            } else {
                viewHolder.exception.setVisibility(View.GONE);
            }

            // Reset first because rows are reused; the manual line appears only when there is no
            // exception.
            viewHolder.manualSelection.setVisibility(View.GONE);
            if (!hasException(action) && action.isManualSelection()) {
                viewHolder.manualSelection.setVisibility(View.VISIBLE);
                if (action.isTimeSelection()) {
                    viewHolder.manualSelection.setText(getContext().getString(R.string.manual_time,
                            action.getTime()));
                }else {
                    viewHolder.manualSelection.setText(getContext().getString(R.string.manual_count,
                        action.getCount()));
                }
            }

            viewHolder.autoJournal.setVisibility(action.isAutoJournal() ? View.VISIBLE : View.GONE);

            if (mHasPlanned) {
                addSectionHeader(action, viewHolder);
            }

            if (mHideEditAction) {
                viewHolder.editAction.setVisibility(View.GONE);
            }

            // Applied last so it overrides the visibility chosen above.
            if (mHidePerformedIcon) {
                viewHolder.done.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null and empty ids both count as no exception.
     */
    private boolean hasException(Action action) {
        return !TextUtils.isEmpty(action.getExceptionID());
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        final ViewHolder viewHolder = new ViewHolder();

        viewHolder.text = convertView.findViewById(R.id.text);
        viewHolder.exception = convertView.findViewById(R.id.action_exception);
        viewHolder.manualSelection = convertView.findViewById(R.id.action_manual);
        viewHolder.done = convertView.findViewById(R.id.done);
        viewHolder.autoJournal = convertView.findViewById(R.id.auto_journal);
        viewHolder.header = convertView.findViewById(R.id.action_header);
        viewHolder.editAction = convertView.findViewById(R.id.edit_action);

        return viewHolder;
    }

    private void addSectionHeader(Action action, ViewHolder viewHolder) {
        // The first Action seen for each planned value becomes that group's header owner; later
        // actions never replace it.
        if (!mSections.containsKey(action.isPlanned())) {
            mSections.put(action.isPlanned(), action);
        }

        // Rows whose action equals the stored one show the group title; all others hide the
        // header, which matters when a reused row last showed one.
        if (mSections.get(action.isPlanned()).equals(action)) {
            viewHolder.header.setText(action.isPlanned() ? R.string.planned_actions : R.string.extra_actions);
            viewHolder.header.setVisibility(View.VISIBLE);
        } else {
            viewHolder.header.setVisibility(View.GONE);
        }
    }

    public void setList(List<Action> actions, boolean hasPlanned) {
        // The flag is set before the refresh so the next bind knows whether to draw headers.
        addAll(actions);
        mHasPlanned = hasPlanned;
        notifyDataSetChanged();
    }

    public void hideEditAction() {
        mHideEditAction = true;
        notifyDataSetChanged();
    }

    public void hidePerformedIcon() {
        mHidePerformedIcon = true;
        notifyDataSetChanged();
    }

    public void setVisitIsStopped() {
        mVisitIsStopped = true;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        /**
         * Row views are looked up once in createViewHolder and reused on each bind.
         */
        TextView text;
        TextView exception;
        TextView manualSelection;
        ImageView done;
        ImageView autoJournal;
        ImageView editAction;
        TextView header;
    }
}
