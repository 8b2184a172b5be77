package se.dravavia.tesapp.views.models;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import se.dravavia.tesapp.R;
import se.dravavia.tesapp.data.models.Person;

/**
 * A person's key facts for a visit: key number, door code and whether the home has a lock.
 */
public class KeyInfo {

    private final String mKey;
    private final String mDoorCode;
    private final boolean mHasLock;

    public KeyInfo(Person person) {
        mKey = person.getKeyInfo();
        mDoorCode = person.getDoorCode();
        mHasLock = person.getLocks() != null && !person.getLocks().isEmpty();
    }

    /**
     * Fills the key views inside container; false (and nothing shown) when there is nothing to
     * show.
     */
    public boolean showKeyInfo(Context context, View container) {
        if (TextUtils.isEmpty(mKey) && TextUtils.isEmpty(mDoorCode) && !mHasLock) {
            return false;
        }
        container.setVisibility(View.VISIBLE);
        show(container.findViewById(R.id.key_nbr), mKey);
        show(container.findViewById(R.id.gate_key),
                TextUtils.isEmpty(mDoorCode) ? null : context.getString(R.string.door_code, mDoorCode));
        container.findViewById(R.id.lock_icon).setVisibility(mHasLock ? View.VISIBLE : View.GONE);
        container.findViewById(R.id.lock_gate_icon).setVisibility(View.GONE);
        return true;
    }

    private static void show(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
