/*
 * Registers one self-managed phone account with TelecomManager and places calls through that
 * account. prepare registers the account on its first run; it builds the account through
 * PhoneAccounts, which records the handle under id "1" and then registers it. placeCall later
 * looks up that handle by the same id. The PhoneAccounts instance sits in the companion object, so
 * every CallManager in the process shares the same handle map. If prepare has not run, or
 * registration failed, the handle lookup gives null.
 */
package se.dravavia.tesapp.managers

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.telecom.PhoneAccount
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.util.Log

import java.util.HashMap

import se.dravavia.tesapp.activities.base.BaseActivity
import se.dravavia.tesapp.activities.delegates.PermissionDelegate
import se.dravavia.tesapp.background.services.PhoneConnectionService

import timber.log.Timber

class CallManager(private val context: Context) {

    /**
     * The TelecomManager is fetched from the context on first use and reused after that.
     */
    private val telecomManager : TelecomManager by lazy {
        context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
    }

    fun prepare() {
        // The check looks only at the in-memory map, not at what Telecom has registered. As a
        // result, registration happens at most once per process unless a failure removed the
        // handle.
        if (!phoneAccounts.hasAccounts()) {
            val account = phoneAccounts.buildPhoneAccount("1", null, "dravavia")
            phoneAccounts.registerPhoneAccount(telecomManager, account)
        }

        val capableAccounts = telecomManager.callCapablePhoneAccounts
        // Each call-capable account handle is logged along with its id.
        for (handle in capableAccounts) {
            val label = handle.toString()
            Log.d("ROBIN", "Capable phone: $label, ${handle.id}")
        }
    }

    fun placeCall(number: String) {
        // When the context is not a BaseActivity, the method returns without placing a call or
        // logging.
        if (context !is BaseActivity) {
            return
        }
        Timber.d("Placing call to $number")
        val extras = Bundle()
        extras.putBoolean(TelecomManager.EXTRA_START_CALL_WITH_SPEAKERPHONE, true)
        extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccounts.getAccountHandle("1"))

        // The call runs as a block passed to PermissionDelegate.doWithPermission with request code
        // 1 and the CALL_PHONE permission.
        PermissionDelegate.doWithPermission(context as Activity, 1, Manifest.permission.CALL_PHONE) {
            telecomManager.placeCall(parseNumber(number), extras)
        }
    }

    private fun parseNumber(number: String): Uri {
        // Every character except '+' and digits is removed before "tel:" is added. For example,
        // "+46 (70) 123-45" becomes "tel:+467012345", and an input with no digits becomes just
        // "tel:".
        return Uri.parse("tel:" + number.replace("[^+0-9]".toRegex(), ""))
    }

    companion object {
        /**
         * The component pairs the fixed package string with PhoneConnectionService's class name,
         * so Telecom routes connections for this account to that service.
         */
        private val COMPONENT_NAME = ComponentName(
            "se.dravavia.tesapp.debug",
            PhoneConnectionService::class.java.name
        )

        private val phoneAccounts = PhoneAccounts()
    }

    /**
     * Manager for phone accounts
     */
    private class PhoneAccounts {
        /**
         * The map is keyed by the caller-chosen id. buildPhoneAccount adds entries, and a failed
         * registration removes them.
         */
        private val accountHandles = HashMap<String, PhoneAccountHandle>()

        fun registerPhoneAccount(telecomManager: TelecomManager, account: PhoneAccount) {
            try
            {
                telecomManager.registerPhoneAccount(account)
            }
            catch (se: SecurityException)
            {
                Log.e("ROBIN", "Could not register phone account:", se)
                // On a SecurityException, the handle is removed by value, so hasAccounts can turn
                // false again and a later prepare retries.
                accountHandles.values.remove(account.accountHandle)
            }
        }

        fun buildPhoneAccount(id: String, address: Uri?, label: String?): PhoneAccount {
            // The handle id is a fixed string, not the id parameter, so every account built here
            // has the same handle.
            val handle = PhoneAccountHandle(COMPONENT_NAME, "se.dravavia.tesapp.debug")
            Log.d("ROBIN", "Component name: $COMPONENT_NAME")

            // The handle is stored before the account is built. A duplicate id overwrites the
            // earlier handle.
            accountHandles[id] = handle

            val extras = Bundle()

            return PhoneAccount.builder(handle, label)
                .addSupportedUriScheme(PhoneAccount.SCHEME_TEL)
                .addSupportedUriScheme(PhoneAccount.SCHEME_SIP)
                .setAddress(address)
                .setExtras(extras)
                .setShortDescription(label)
                .apply {
                    // Self-managed capability is set on API 26 and above. Older builds throw, and
                    // no account is returned.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        setCapabilities(PhoneAccount.CAPABILITY_SELF_MANAGED)
                    } else {
                        throw IllegalStateException("Build SDK too low! ${Build.VERSION.SDK_INT} < 26")
                    }}
                .build()
        }

        /**
         * Returns null for an id that was never built or was removed.
         */
        fun getAccountHandle(id: String) = accountHandles[id]

        fun hasAccounts() = accountHandles.isNotEmpty()
    }
}
