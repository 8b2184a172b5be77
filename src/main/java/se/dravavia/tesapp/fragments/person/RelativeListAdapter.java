/*
 * Binds RelativeListItem rows to a custom layout with a name, a description and a call button.
 * Clicks on the button go to the listener given in the constructor.
 */
package se.dravavia.tesapp.fragments.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.views.models.RelativeListItem;

/**
 * A person's relatives, each row with a call button.
 */
public class RelativeListAdapter extends ArrayAdapter<RelativeListItem> {

    private final OnCallClickListener mListener;

    public RelativeListAdapter(Context context, OnCallClickListener listener) {
        super(context, R.layout.list_item_relative);
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row offered by the ListView for reuse is used again, and a new one is inflated only
        // when none is offered.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_relative, parent, false);
        RelativeListItem relative = getItem(position);
        ((TextView) view.findViewById(R.id.relative_name)).setText(relative.name);
        ((TextView) view.findViewById(R.id.relative_description)).setText(relative.description);
        // The click listener is set on every bind, because a reused row would otherwise still call
        // back with the relative it showed before.
        view.findViewById(R.id.relative_call).setOnClickListener(v -> mListener.onCallClick(relative));
        return view;
    }

    public interface OnCallClickListener {
        void onCallClick(RelativeListItem relative);
    }
}
