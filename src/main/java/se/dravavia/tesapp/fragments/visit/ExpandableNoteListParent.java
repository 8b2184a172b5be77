package se.dravavia.tesapp.fragments.visit;

import java.util.Date;

import se.dravavia.tesapp.data.models.Note;

/**
 * One note as a group of the notes list: the header shows who wrote it and when, the only child is
 * its text.
 */
public class ExpandableNoteListParent {

    final String personnel;
    final Date time;
    final String text;

    public ExpandableNoteListParent(Note note) {
        personnel = note.getPersonnel();
        time = note.getTime();
        text = note.getText();
    }
}
