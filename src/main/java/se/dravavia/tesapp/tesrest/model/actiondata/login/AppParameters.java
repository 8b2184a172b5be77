/*
 * A serializable name and value pair. Both parts are set by the constructor and stay public for
 * direct change.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login;

import java.io.Serializable;

public class AppParameters implements Serializable {
    static final long serialVersionUID = 1L;

    public AppParameters(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name;
    public String value;
}
