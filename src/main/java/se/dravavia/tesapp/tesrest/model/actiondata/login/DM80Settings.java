/*
 * Serializable holder for a version string and a feature list. It has no constructor, so both
 * start null.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login;

import java.io.Serializable;
import java.util.List;

public class DM80Settings implements Serializable {
    static final long serialVersionUID = 1L;

    public String version;
    public List<String> features;
}
