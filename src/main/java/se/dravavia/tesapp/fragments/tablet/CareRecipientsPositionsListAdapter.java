/*
 * Binds a list of care recipient position items to a RecyclerView, with one row per item showing
 * the full name as title and the position name as subtitle. Callers replace the whole list with
 * setList or drop it with clear, and each call redraws every row. While no list is held,
 * getItemCount reports zero. Rows whose position is null or invalid still count but are collapsed.
 */
package se.dravavia.tesapp.fragments.tablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.CareRecipientPosition;

public class CareRecipientsPositionsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the title and subtitle views, looked up once per inflated row so that binding does not
     * search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView careRecipientName;
        TextView subtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            careRecipientName = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
        }
    }

    /**
     * Keeps the caller's list reference itself; it is null before setList and after clear.
     */
    private List<CareRecipientPositionListAdapterItem> mCareRecipients;
    private final Context mContext;

    public CareRecipientsPositionsListAdapter(Context context) {
        mContext = context;
    }

    public void clear() {
        mCareRecipients = null;
        notifyDataSetChanged();
    }

    public void setList(List<CareRecipientPositionListAdapterItem> careRecipients) {
        mCareRecipients = careRecipients;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same view type, so all rows share one holder layout.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_care_recipients_positions, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CareRecipientPositionListAdapterItem careRecipientPositionListAdapterItem = mCareRecipients.get(position);
        CareRecipientPosition careRecipientPosition = careRecipientPositionListAdapterItem.getCareRecipientPosition();

        // A collapsed row keeps its place in the count and is only made invisible.
        if (careRecipientPosition == null || !careRecipientPosition.isValid()) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            // Reset is needed because a recycled holder may have been collapsed by an earlier
            // invalid item.
            holder.itemView.setVisibility(View.VISIBLE);

            ViewHolder viewHolder = (ViewHolder) holder;

            // Joins first and last name with one space; String.format prints a null part as the
            // text null.
            viewHolder.careRecipientName.setText(String.format("%s %s", careRecipientPosition.getFirstName(), careRecipientPosition.getLastName()));
            // TODO: Might need to change text here such as "Position: <POSITION HERE>"
            viewHolder.subtitle.setText(careRecipientPosition.getPositionName());
            viewHolder.subtitle.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called on the null list.
        return mCareRecipients != null ? mCareRecipients.size() : 0;
    }
}
