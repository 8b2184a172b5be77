/*
 * Checks the order of the colleague list that ColleagueListAdapterAggregator builds when sorting
 * by alarm, by reading each item's name in list order.
 */
package se.dravavia.tesapp.fragments.colleauges;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import se.dravavia.tesapp.data.models.ColleagueInfo;

public class ColleagueListAdapterAggregatorTest {

    private static ColleagueInfo colleague(String name, int state) {
        ColleagueInfo info = new ColleagueInfo();
        info.setName(name);
        info.setState(state);
        return info;
    }

    /** Sorting by alarm puts state 3 (in alarm) first, then 0, then the rest, keeping ties in order. */
    @Test
    public void sortByAlarmOrdersByStateAndKeepsOthersAsGiven() {
        List<ColleagueInfo> colleagues = new ArrayList<>();
        colleagues.add(colleague("a", 1));
        // Two colleagues share state 0, so the test also shows that equal states keep their input
        // order, b before d.
        colleagues.add(colleague("b", 0));
        colleagues.add(colleague("c", 3));
        colleagues.add(colleague("d", 0));

        List<String> sorted = new ArrayList<>();
        for (ColleagueListAdapterItem item : ColleagueListAdapterAggregator.Companion.getColleagueListAdapter(colleagues, true)) {
            // Header items get a star, so the expected list also asserts that none of the items is
            // a header.
            sorted.add(item.getColleagueInfo().getName() + (item.isHeader() ? "*" : ""));
        }
        assertEquals(List.of("c", "b", "d", "a"), sorted);
    }
}
