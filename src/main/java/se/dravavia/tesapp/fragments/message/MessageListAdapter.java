/*
 * Binds Message items to list rows, showing subject, sender and a relative send time, with unread
 * messages in bold.
 */
package se.dravavia.tesapp.fragments.message;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.Message;
import se.dravavia.tesapp.utils.CalendarUtil;
import se.dravavia.tesapp.views.adapters.ViewHolderAdapter;

public class MessageListAdapter extends ViewHolderAdapter<Message, MessageListAdapter.ViewHolder> {
    public MessageListAdapter(Context context) {
        super(context, R.layout.list_item_message);
    }

    @Override
    protected void updateView(Message item, ViewHolder viewHolder, int position) {
        // Both branches set the typeface because row views are reused, so a row that was bold must
        // be reset when it shows a read message.
        if (!item.isRead()) {
            viewHolder.title.setTypeface(Typeface.DEFAULT_BOLD);
            viewHolder.sender.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            viewHolder.title.setTypeface(Typeface.DEFAULT);
            viewHolder.sender.setTypeface(Typeface.DEFAULT);
        }
        viewHolder.title.setText(item.getSubject());
        viewHolder.sender.setText(item.getFrom());
        viewHolder.received.setText(CalendarUtil.getRelativeTime(item.getSentDate(), getContext().getString(R.string.now), false));
    }

    @Override
    protected ViewHolder createViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.sender = v.findViewById(R.id.sender);
        holder.title = v.findViewById(R.id.title);
        holder.received = v.findViewById(R.id.received);

        return holder;
    }

    /**
     * Holds the three text views looked up in createViewHolder, so updateView can fill them
     * without searching the row again.
     */
    public class ViewHolder {
        TextView sender;
        TextView title;
        TextView received;
    }
}
