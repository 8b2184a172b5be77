/*
 * Binds a mixed list of department headers and colleagues to one row layout, showing either the
 * header or the colleague part. Three feature flags, fixed when the adapter is built, decide
 * whether the state, chat and schedule controls show. setList adds the items and a map of unseen
 * message counts by personnel code; buttons report clicks to the one OnItemClickListener.
 */
package se.dravavia.tesapp.fragments.colleauges;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.ChatMessageUnseen;
import se.dravavia.tesapp.data.models.ColleagueInfo;

/**
 * Rows of the colleague list: a department header or a colleague with its state and the call,
 * chat and schedule buttons the enabled features allow.
 */
public class ColleaguesListAdapter extends RecyclerView.Adapter<ColleaguesListAdapter.ViewHolder> {

    /**
     * Receives the colleague's phone number, the colleague itself, or its personnel code,
     * depending on which button was pressed.
     */
    public interface OnItemClickListener {
        void onPhoneCallClicked(String phoneNumber);

        void onColleagueScheduleClicked(String colleagueId);

        void onChatClicked(ColleagueInfo colleagueInfo);
    }

    private final LayoutInflater mInflater;
    private final boolean mChattingEnabled;
    private final boolean mPresenceEnabled;
    private final boolean mScheduleEnabled;
    /**
     * Holds headers and colleagues together, in display order.
     */
    private final List<ColleagueListAdapterItem> mItems = new ArrayList<>();
    /**
     * Unseen message count per personnel code; it is replaced on each setList.
     */
    private final Map<String, Integer> mUnseen = new HashMap<>();
    /**
     * The click lambdas call it without a null check, so it must be set before rows can be
     * clicked.
     */
    private OnItemClickListener mListener;

    public ColleaguesListAdapter(Context context, boolean chattingEnabled, boolean presenceEnabled,
                                 boolean colleaguesScheduleEnabled) {
        mInflater = LayoutInflater.from(context);
        mChattingEnabled = chattingEnabled;
        mPresenceEnabled = presenceEnabled;
        mScheduleEnabled = colleaguesScheduleEnabled;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * setList appends, so to replace the list, call clear first; otherwise rows are repeated.
     */
    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * The unseen list is null when chatting is off; otherwise each colleague's chat button shows
     * how many of their messages are unseen.
     */
    public void setList(List<ColleagueListAdapterItem> items, List<ChatMessageUnseen> unSeenList) {
        // Appends to the current items rather than replacing them.
        mItems.addAll(items);
        mUnseen.clear();
        if (unSeenList != null) {
            for (ChatMessageUnseen unseen : unSeenList) {
                mUnseen.put(unseen.getPersonnelCode(), unseen.getCount());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both kinds of row; onBindViewHolder shows either the header or the
        // colleague part.
        return new ViewHolder(mInflater.inflate(R.layout.list_item_colleague, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ColleagueListAdapterItem item = mItems.get(position);
        ColleagueInfo colleague = item.getColleagueInfo();
        // A header shows its ColleagueInfo's department name and hides the colleague part. The
        // early return skips the bindings below.
        if (item.isHeader()) {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(colleague.getDepartmentName());
            holder.row.setVisibility(View.GONE);
            return;
        }
        holder.header.setVisibility(View.GONE);
        holder.row.setVisibility(View.VISIBLE);
        holder.name.setText(colleague.getName());
        // When presence is disabled the state view is hidden, but its text is still set.
        holder.state.setVisibility(mPresenceEnabled ? View.VISIBLE : View.GONE);
        holder.state.setText(stateText(colleague.getState()));
        // Listeners are set again on every bind because holders are recycled and each lambda
        // captures this row's colleague.
        holder.call.setOnClickListener(v -> mListener.onPhoneCallClicked(colleague.getPhone()));
        holder.chat.setVisibility(mChattingEnabled ? View.VISIBLE : View.GONE);
        Integer unseen = mUnseen.get(colleague.getPersonnelCode());
        // A missing or zero count shows the plain label; a count of 4 fills colleague_chat_unseen
        // with 4.
        holder.chat.setText(unseen == null || unseen == 0
                ? holder.chat.getContext().getString(R.string.colleague_chat)
                : holder.chat.getContext().getString(R.string.colleague_chat_unseen, unseen));
        holder.chat.setOnClickListener(v -> mListener.onChatClicked(colleague));
        holder.schedule.setVisibility(mScheduleEnabled ? View.VISIBLE : View.GONE);
        holder.schedule.setOnClickListener(v -> mListener.onColleagueScheduleClicked(colleague.getPersonnelCode()));
    }

    private int stateText(int state) {
        // State 3 maps to the in-alarm text, 0 to available, and every other value to busy.
        switch (state) {
            case 3:
                return R.string.colleague_state_in_alarm;
            case 0:
                return R.string.colleague_state_available;
            default:
                return R.string.colleague_state_busy;
        }
    }

    /**
     * Looks up each view once per holder, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView header;
        final View row;
        final TextView name;
        final TextView state;
        final View call;
        final TextView chat;
        final View schedule;

        ViewHolder(View view) {
            super(view);
            header = view.findViewById(R.id.colleague_header);
            row = view.findViewById(R.id.colleague_row);
            name = view.findViewById(R.id.colleague_name);
            state = view.findViewById(R.id.colleague_state);
            call = view.findViewById(R.id.colleague_call);
            chat = view.findViewById(R.id.colleague_chat);
            schedule = view.findViewById(R.id.colleague_schedule);
        }
    }
}
