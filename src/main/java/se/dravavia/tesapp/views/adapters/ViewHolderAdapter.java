package se.dravavia.tesapp.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are inflated from one layout and keep their view holder as the row's
 * tag, so a reused row is only updated.
 */
public abstract class ViewHolderAdapter<T, VH> extends ArrayAdapter<T> {

    private final int mLayout;

    public ViewHolderAdapter(Context context, @LayoutRes int layout) {
        this(context, layout, new ArrayList<>());
    }

    public ViewHolderAdapter(Context context, @LayoutRes int layout, List<T> items) {
        super(context, layout, items);
        mLayout = layout;
    }

    protected abstract void updateView(T item, VH holder, int position);

    protected abstract VH createViewHolder(View view);

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
            view.setTag(createViewHolder(view));
        }
        updateView(getItem(position), (VH) view.getTag(), position);
        return view;
    }
}
