// Stand-in for PJSIP's SWIG binding org.pjsip.pjsua2.pjsip_status_code (native pjsua2, not served):
// the SIP status codes the app and the stand-in call model use.
package org.pjsip.pjsua2;

public enum pjsip_status_code {
    PJSIP_SC_TRYING(100),
    PJSIP_SC_RINGING(180),
    PJSIP_SC_OK(200),
    PJSIP_SC_FORBIDDEN(403),
    PJSIP_SC_NOT_FOUND(404),
    PJSIP_SC_BUSY_HERE(486),
    PJSIP_SC_REQUEST_TERMINATED(487),
    PJSIP_SC_INTERNAL_SERVER_ERROR(500),
    PJSIP_SC_BAD_GATEWAY(502),
    PJSIP_SC_SERVICE_UNAVAILABLE(503),
    PJSIP_SC_DECLINE(603);

    private final int swigValue;

    pjsip_status_code(int swigValue) {
        this.swigValue = swigValue;
    }

    public final int swigValue() {
        return swigValue;
    }
}
