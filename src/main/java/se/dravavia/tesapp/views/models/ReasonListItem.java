package se.dravavia.tesapp.views.models;

import se.dravavia.tesapp.data.models.Parameter;

/**
 * One alarm reason in a list: the server parameter's id and its text.
 */
public class ReasonListItem {

    public final String id;
    public final String name;

    public ReasonListItem(Parameter parameter) {
        id = parameter.getId();
        name = parameter.getText();
    }

    @Override
    public String toString() {
        return name;
    }
}
