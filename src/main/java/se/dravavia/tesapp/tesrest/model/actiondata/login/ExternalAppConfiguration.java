package se.dravavia.tesapp.tesrest.model.actiondata.login;

import java.io.Serializable;

/**
 * An external app the login allows to be launched.
 */
public class ExternalAppConfiguration implements Serializable {
    static final long serialVersionUID = 1L;
}
