/*
 * Feeds notes to an ExpandableListView: each group is one ExpandableNoteListParent, and each group
 * has exactly one child, the note's text. Group rows show the author and the date and time, and
 * child rows show the text; a recycled row is reused and filled again rather than inflated anew.
 * Ids are plain positions and are declared unstable.
 */
package se.dravavia.tesapp.fragments.visit;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import se.dravavia.tesapp.R;

/**
 * Notes as expandable groups: a header per note (author and time), the text as its one child.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    /**
     * The list is kept as passed in and read on each call.
     */
    private final ArrayList<ExpandableNoteListParent> mNotes;

    public ExpandableListAdapter(Context context, ArrayList<ExpandableNoteListParent> notes) {
        mContext = context;
        mNotes = notes;
    }

    @Override
    public int getGroupCount() {
        return mNotes.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every note has exactly one child, its text, whatever the group.
        return 1;
    }

    @Override
    public ExpandableNoteListParent getGroup(int groupPosition) {
        return mNotes.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return mNotes.get(groupPosition).text;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, and hasStableIds returns false, so the list view does not treat an id
        // as naming the same note after the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused; otherwise the row is inflated with the parent for its layout
        // parameters but not attached, as adapters require.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.list_item_note_header, parent, false);
        // A note without a time shows an empty time; otherwise the locale's date format, a space
        // and the locale's time format.
        ExpandableNoteListParent note = getGroup(groupPosition);
        ((TextView) view.findViewById(R.id.note_personnel)).setText(note.personnel);
        ((TextView) view.findViewById(R.id.note_time)).setText(note.time == null ? ""
                : DateFormat.getDateFormat(mContext).format(note.time) + " "
                + DateFormat.getTimeFormat(mContext).format(note.time));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.list_item_note_text, parent, false);
        ((TextView) view.findViewById(R.id.note_text)).setText(getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so a tap on a note's text does nothing.
        return false;
    }
}
