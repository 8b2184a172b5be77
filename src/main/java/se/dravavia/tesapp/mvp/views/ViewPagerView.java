/*
 * Lets a presenter show or hide the ongoing alarm count and pass a boolean to showOngoingLss.
 */
package se.dravavia.tesapp.mvp.views;

public interface ViewPagerView extends View {
    void showOngoingAlarms(int size);
    void hideOngoingAlarms();
    void showOngoingLss(boolean ongoing);
}
