/*
 * Pairs the data sent for a login with a reduced copy of the login response. setReceivedData
 * builds that copy field by field from a LoginReceivedData. Fields the target class lacks are not
 * carried over, for example dm80, twoFactorType and dm80uuid.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login;

import java.io.Serializable;

public class FederatedLoginData implements Serializable {
    static final long serialVersionUID = 1L;



    /**
     * Each call replaces receivedData with a new object, so values from an earlier call are
     * dropped. The features, departments and appParameters lists are shared references, not
     * copies.
     */
    public void setReceivedData(LoginReceivedData federatedLoginData){
        receivedData = new FederatedLoginReceivedData();

        receivedData.status = federatedLoginData.status;
        // The source holds an Integer but the target an int, and unboxing null would throw a
        // NullPointerException. For example, a response without remainingPasswordDays leaves the
        // target at 0.
        if (federatedLoginData.remainingPasswordDays != null) {
            receivedData.remainingPasswordDays = federatedLoginData.remainingPasswordDays;
        }

        receivedData.authorization = federatedLoginData.authorization;
        receivedData.personnelID = federatedLoginData.personnelID;
        receivedData.personnelName = federatedLoginData.personnelName;

        receivedData.keyLockTimeout = federatedLoginData.keyLockTimeout;
        receivedData.pinCodeEnabled = federatedLoginData.pinCodeEnabled;
        receivedData.timeToStoreFinishedVisits = federatedLoginData.timeToStoreFinishedVisits;
        receivedData.lssGracePeriod = federatedLoginData.lssGracePeriod;
        receivedData.timeZone = federatedLoginData.timeZone;
        receivedData.features = federatedLoginData.features;
        receivedData.departments = federatedLoginData.departments;
        receivedData.appParameters = federatedLoginData.appParameters;
        receivedData.autoUpgrade = federatedLoginData.autoUpgrade;
        receivedData.requiredAppUrlAndroid = federatedLoginData.requiredAppUrlAndroid;
        receivedData.requiredAppVersionAndroid = federatedLoginData.requiredAppVersionAndroid;
        receivedData.tesVersion = federatedLoginData.tesVersion;
        receivedData.scheduleRefreshInterval = federatedLoginData.scheduleRefreshInterval;
    }
    public LoginSentData sentData;
    public FederatedLoginReceivedData receivedData;
}
