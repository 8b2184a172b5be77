package se.dravavia.tesapp.views.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import se.dravavia.tesapp.data.models.Relative;

/**
 * A relative of a person as a row: name, relation and the numbers to call.
 */
public class RelativeListItem {

    public final String name;
    public final String description;
    private final List<String> mNumbers = new ArrayList<>();

    public RelativeListItem(Relative relative) {
        name = relative.getName();
        description = relative.getDesc();
        for (String number : new String[]{relative.getPhone(), relative.getMobile()}) {
            if (!TextUtils.isEmpty(number)) {
                mNumbers.add(number);
            }
        }
    }

    public List<String> getNumbers() {
        return mNumbers;
    }
}
