/*
 * Reports the outcome of a firmware upgrade as a FirmwareUpgradeReport element with personnel,
 * result, version and device address. All four fields are final and set once in the constructor.
 * Only priority differs from Post's defaults.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Post;

@Default
@Root(name = "FirmwareUpgradeReport")
public class FirmwareUpgradeReport extends Post {

    /**
     * These two constants are the values UpgradeResult allows for the constructor's result
     * argument.
     */
    public static final String UPGRADE_SUCCESS = "SUCCESS";
    public static final String RESULT_FAILURE = "FAILURE";

    private final String PersonnelID;
    private final String Result;
    private final String Version;
    private final String DeviceAddress;

    public FirmwareUpgradeReport(String personnelID, @UpgradeResult String result, String version, String deviceAddress) {
        PersonnelID = personnelID;
        Result = result;
        Version = version;
        DeviceAddress = deviceAddress;
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public String toString() {
        return "FirmwareUpgradeReport{" +
                "PersonnelID='" + PersonnelID + '\'' +
                ", Version='" + Version + '\'' +
                ", Result='" + Result + '\'' +
                ", DeviceAddress='" + DeviceAddress + '\'' +
                '}';
    }

    /**
     * A lint-only check: with SOURCE retention the annotation is gone after compiling, so any
     * string still compiles and is sent as given.
     */
    @StringDef({UPGRADE_SUCCESS, RESULT_FAILURE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpgradeResult {}

}
