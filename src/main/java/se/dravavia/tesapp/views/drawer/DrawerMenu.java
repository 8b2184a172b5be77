/*
 * Builds the navigation drawer's list from the injected permissions. Rows are added in a fixed
 * order, and each row's text is looked up once. A tap maps the row's position back to its Item for
 * the listener.
 */
package se.dravavia.tesapp.views.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.TESApp;
import se.dravavia.tesapp.domain.CheckPermission;
import se.dravavia.android.network.incoming.responses.login.Module;

/**
 * The drawer's menu: one row per screen the user's modules allow, and log out.
 */
public class DrawerMenu extends ListView {

    /**
     * Each menu entry, with the string resource used as its row text.
     */
    public enum Item {
        TIMELINE(R.string.menu_timeline),
        ALARMS(R.string.menu_alarms),
        POSITIONS(R.string.menu_positions),
        COMPLETED_VISITS(R.string.menu_completed_visits),
        COLLEAGUES(R.string.menu_colleagues),
        MESSAGES(R.string.menu_messages),
        LSS(R.string.menu_lss),
        LOGOUT(R.string.menu_logout);

        final int mText;

        Item(int text) {
            mText = text;
        }
    }

    public interface OnMenuItemSelected {
        void onMenuItemSelected(Item item);
    }

    /**
     * Filled by the injector at the start of the constructor, which must happen before the rows
     * are chosen.
     */
    @Inject CheckPermission mPerm;

    /**
     * Rows in display order; index i here is row i of the adapter, which is how a click finds its
     * Item.
     */
    private final List<Item> mItems = new ArrayList<>();
    private OnMenuItemSelected mListener;

    public DrawerMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        TESApp.injector().inject(this);
        // Planning entries come first, then alarm entries, then colleagues and messages, which are
        // always shown, then LSS, and logout last. E.g. a user with alarm permission but neither
        // Planning nor LSS sees Alarms, Positions, Colleagues, Messages, Logout.
        if (mPerm.checkPermissionAny(Module.Planning)) {
            mItems.add(Item.TIMELINE);
            mItems.add(Item.COMPLETED_VISITS);
        }
        if (mPerm.checkPermissionAlarm()) {
            mItems.add(Item.ALARMS);
            mItems.add(Item.POSITIONS);
        }
        mItems.add(Item.COLLEAGUES);
        mItems.add(Item.MESSAGES);
        if (mPerm.checkPermissionAny(Module.LSS)) {
            mItems.add(Item.LSS);
        }
        mItems.add(Item.LOGOUT);
        List<String> texts = new ArrayList<>();
        for (Item item : mItems) {
            texts.add(context.getString(item.mText));
        }
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, texts));
        // A tap made before any listener is set is ignored.
        setOnItemClickListener((parent, view, position, id) -> {
            if (mListener != null) mListener.onMenuItemSelected(mItems.get(position));
        });
    }

    public void setOnMenuItemSelected(OnMenuItemSelected listener) {
        mListener = listener;
    }
}
