/*
 * Reduced copy of a login response, filled by FederatedLoginData.setReceivedData. Its fields are
 * package-private, so that method reaches them from the same package.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login;

import java.io.Serializable;
import java.util.List;

public class FederatedLoginReceivedData implements Serializable {
    String status;

    /**
     * Held as int, so a missing value reads as 0 rather than null.
     */
    int remainingPasswordDays;

    String authorization;
    String personnelID;
    String personnelName;

    List<AppParameters> appParameters;


    int keyLockTimeout;
    boolean pinCodeEnabled;
    int timeToStoreFinishedVisits;
    int lssGracePeriod;
    String timeZone;

    List<String> features;
    List<DepartmentReceivedData> departments;

    boolean autoUpgrade;
    String  requiredAppUrlAndroid;
    String  requiredAppVersionAndroid;

    String tesVersion;

    int scheduleRefreshInterval;
}
