package se.dravavia.tesapp.tesrest.model.actiondata.login;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * An external app the login allows to be launched: its name, its package and the intent extra
 * that hands it the person.
 */
public class ExternalAppConfiguration implements Serializable {
    static final long serialVersionUID = 1L;

    public String name;
    public String packageName;
    public String personIdExtra;

    /**
     * The intent that opens the app for the person, or null when the app is not installed.
     */
    public Intent launchIntent(Context context, String personId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        return intent == null ? null : intent.putExtra(personIdExtra, personId);
    }
}
