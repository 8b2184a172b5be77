package se.dravavia.tesapp.views.models;

/**
 * One choice of the person list's lock filter (PersonListView.showLockFilter).
 */
public class LockFilterListItem {
}
