package se.dravavia.tesapp.mvp.views;

/**
 * Marker for a screen that a presenter drives.
 */
public interface View {
}
