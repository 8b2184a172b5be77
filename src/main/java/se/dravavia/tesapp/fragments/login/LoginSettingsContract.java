/*
 * Defines the MVP contract for the login settings screen. The view reports validation results for
 * the primary and secondary server addresses, ports and phone number. It also enables or disables
 * the save and verify buttons and shows stored settings. The presenter receives the cancel, back,
 * verify and save actions.
 */
package se.dravavia.tesapp.fragments.login;

import android.content.Context;

import se.dravavia.tesapp.data.ApplicationSettings;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;

public interface LoginSettingsContract {
    interface View extends se.dravavia.tesapp.mvp.views.View {
        void showPrimaryAddressValid();
        void showPrimaryAddressInvalid();
        /**
         * Ports and the phone number report validity through a boolean, while addresses use
         * separate valid and invalid calls.
         */
        void showValidPrimaryPort(boolean valid);

        void showSecondaryAddressValid();
        void showSecondaryAddressInvalid();
        void showValidSecondaryPort(boolean valid);

        void showValidPhoneNbr(boolean valid);

        void enableSaveButton(boolean enabled);
        void enableVerifyButton(boolean enabled);
        void showAppSettings(ApplicationSettings appSettings);

        void resetValidatedStatus();
        void onLoginSettingsBackPressed(boolean addressChanged);
        void leaveSettings(boolean addressChanged);
        void showPrimaryAddressCertificateError();
        void showSecondaryAddressCertificateError();
    }

    interface Presenter extends se.dravavia.tesapp.mvp.presenters.Presenter<View> {
        void onCancelLoginSettingsClick();
        void onLoginSettingsBackPressed();
        /**
         * The parameter order differs from onSaveLoginSettingsClick: here the secondary address
         * comes before the primary transport and the phone number after the secondary port.
         * Adjacent String parameters would still compile if swapped, so callers must match each
         * signature on its own.
         */
        void onVerifyConnectionClick(Context context,
                                     String primaryAddress,
                                     String primaryPort,
                                     String secondaryAddress,
                                     Connection.Transport primaryTransport,
                                     String secondaryPort,
                                     String phoneNbr,
                                     Connection.Transport secondaryTransport);
        /**
         * Unlike verify it takes no Context and adds a secondary phone number, which comes after
         * the secondary port.
         */
        void onSaveLoginSettingsClick(final String primaryAddress,
                                      final String primaryPort,
                                      final String phoneNbr,
                                      final String secondaryAddress,
                                      final Connection.Transport primaryTransport,
                                      final String secondaryPort,
                                      final String secondaryPhoneNbr,
                                      final Connection.Transport secondaryTransport);
    }
}
