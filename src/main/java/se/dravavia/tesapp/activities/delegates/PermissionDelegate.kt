package se.dravavia.tesapp.activities.delegates

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import kotlin.jvm.JvmStatic

import se.dravavia.tesapp.R
import se.dravavia.tesapp.activities.base.BaseActivity
import se.dravavia.tesapp.views.helpers.TESDialog

import timber.log.Timber

/**
 * Delegate for permission management.
 *
 * Shows a dialog explaining a permission before it is requested, directs the user to the
 * settings when permissions have been permanently denied, and runs a registered action once
 * the activity forwards a permission result in which all permissions were granted
 * (see onPermissionResult).
 */
object PermissionDelegate {

    const val READ_PHONE_STATE = android.Manifest.permission.READ_PHONE_STATE
    const val CAMERA = android.Manifest.permission.CAMERA
    const val CALL_PHONE = android.Manifest.permission.CALL_PHONE
    const val RECORD_AUDIO = android.Manifest.permission.RECORD_AUDIO
    const val LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION

    /**
     * Each request takes the next code from 1024 upward, so codes stay distinct for the life of
     * the process and never collide in callbacks.
     */
    private var currentRequestCode = 1024
    class PermissionRequirement(val permission: List<String>,
                                val toDo: OnPermissionGranted,
                                val finishOnReject: Boolean = false)
    /**
     * Pending actions keyed by request code. Entries live only in memory, so they are lost if the
     * process restarts before the result arrives.
     */
    private val callbacks = hashMapOf<Int, PermissionRequirement>()

    /**
     * Used to obtain request code for a permission request rather than have the clients
     * define them privately.
     */
    private fun getRequestCode(): Int = currentRequestCode++

    private fun getPreferences(context: Context) =
        context.getSharedPreferences("se.dravavia.tesapp.permissions", Context.MODE_PRIVATE)

    /**
     * Returns whether the given permission is currently granted to the context.
     */
    @JvmStatic
    fun checkPermissionIsGranted(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Build a dialog for a request of permission.
     *
     * Based on whether the user has already been asked but declined the
     * provided permissions, the permissionText will either explain to the user
     * what can be done by allowing the permission (the first prompt) or direct the user
     * to the settings if the user has denied permissions.
     */
    private fun getPermissionDialog(activity: Activity, permissionText: Int, permissionRequestId: Int,
                                    permissions: List<String>, finishOnReject: Boolean,
                                    postAction: OnPermissionGranted? = null): Dialog {
        val sharedPref = getPreferences(activity)
        // shouldShowRequestPermissionRationale is false both before the first request and after
        // "don't ask again". The stored hasAsked flag tells these apart, so the settings dialog
        // appears only when every permission was asked before and none offers a rationale.
        val hasAsked = permissions.all { sharedPref.getBoolean("hasAsked_$it", false) }
        val permissionRationale = permissions.all { activity.shouldShowRequestPermissionRationale(it) }
        if (hasAsked && !permissionRationale) {
            // User selected "don't ask again", direct them to the settings.
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(R.string.explain_permanently_denied_permission)
                .setPositiveButton(R.string.proceed) { _, _ ->
                    activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.packageName, null)))
                }.setOnDismissListener {
                    // The dismiss listener also fires after Proceed, so the activity finishes even
                    // when the user is sent to the settings.
                    if (finishOnReject) {
                        activity.finish()
                    }
                }
            return builder.create()
        }

        // go with the normal case, but first register the action once the request is accepted
        if (postAction != null || finishOnReject) {
            // Only a warning: the action is still registered, but it runs only if something
            // forwards the result to onPermissionResult.
            if (activity !is BaseActivity) {
                Timber.w("The activity given to PermissionDelegate does not extend BaseActivity, " +
                        "and may not inform PermissionDelegate about permission results.")
            }
            // A clash needs the same code to be reused. Codes from getRequestCode are unique, so
            // this only happens when a caller passes one in twice.
            if (permissionRequestId in callbacks) {
                Timber.w("Overriding existing post action registered for ID $permissionRequestId")
            }
            Timber.d("Registering permission action for ID $permissionRequestId")
            callbacks[permissionRequestId] =
                PermissionRequirement(permissions, postAction ?: OnPermissionGranted {}, finishOnReject)
        }

        val builder = AlertDialog.Builder(activity)
        // The flags are written before the dialog is shown. A later call therefore counts these
        // permissions as asked even if the system prompt was never answered.
        val editor = sharedPref.edit()
        for (permission in permissions)
            editor.putBoolean("hasAsked_$permission", true)
        editor.apply()

        builder.setMessage(permissionText)
            .setPositiveButton(R.string.proceed) { _, _ -> }
            .setOnDismissListener {
                // The request is made on dismiss rather than on Proceed, so closing the dialog any
                // way still leads to the system prompt.
                ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), permissionRequestId)
            }
        return builder.create()
    }

    /**
     * Ensure a permission is allowed.
     * @param activity the activity that will request the permission (must also be registered with PermissionDelegate)
     * @param permissionText the text that will be shown to the user the first time the permission is asked.
     * @param permissions the permissions that will be asked for, checked, etc.
     */
    @JvmStatic
    fun ensurePermission(activity: Activity, permissionText: Int, vararg permissions: String) =
        ensurePermission(activity, permissionText, null, *permissions)

    /**
     * Ensure that the provided permissions are all granted before running the 'ensureAnother'
     * action. This action needs to implement the OnPermissionGranted interface, which will
     * be called if the permissions are granted.
     */
    @JvmStatic
    fun ensurePermission(activity: Activity, permissionText: Int, ensureAnother: OnPermissionGranted?, vararg permissions: String) {
        if (!permissions.all { checkPermissionIsGranted(activity, it) }) {
            // finishOnReject is true here: a permanent denial or a denied result ends the
            // activity.
            getPermissionDialog(activity, permissionText, getRequestCode(),
                permissions.asList(), true, ensureAnother).show()
        } else {
            ensureAnother?.permissionGranted()
        }
    }

    /**
     * Perform an action once all required permissions are accepted, however ensure this first if needed.
     * @param activity: the activity that will request the permission
     * @param permissionText: A text explaining the permission, that will be shown to the user the first time
     *                        the permission is asked for.
     * @param permissions: The set of permissions that needs to be asked for.
     * @param postAction: What to do, when all permissions have been granted.
     */
    @JvmStatic
    fun doWithPermission(activity: Activity, permissionText: Int, permissions: List<String>, postAction: OnPermissionGranted) {
        // When everything is already granted, the action runs synchronously and no request code is
        // used.
        if (permissions.all { checkPermissionIsGranted(activity, it) })
            postAction.permissionGranted()
        else
            getPermissionDialog(activity, permissionText, getRequestCode(),
                permissions, false, postAction).show()
    }

    /**
     * Wraps a single permission in a list. The behaviour is the same as the list overload.
     */
    @JvmStatic
    fun doWithPermission(activity: Activity, permissionText: Int, permission: String, postAction: OnPermissionGranted) {
        doWithPermission(activity, permissionText, listOf(permission), postAction)
    }

    /**
     * Call this to show a dialog indicating that permissions are missing.
     * @param activity the activity that will finish after this has been shown
     * @param textId the text that will be shown to indicate that one or more permissions are denied
     */
    @JvmStatic
    fun showPermissionMissingDialog(activity: Activity, textId: Int) {
        // Both Exit and any other dismissal finish the activity.
        TESDialog(activity)
                .setTitle(R.string.permissions_denied)
                .setContent(textId)
                .setPrimaryButton(R.string.exit) { activity.finish() }
                .setDismissListener { activity.finish()}
                .show()
    }

    /**
     * This will perform the 'toDo' action given a requestCode, in the case that all permissions
     * are accepted. This method must be called by implementing activities.
     *
     * Call this from the implementing activity's onRequestPermissions method.
     *
     * @param activity the activity on which the missing permissions dialog is shown.
     */
    @JvmStatic
    fun onPermissionResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Requests made without a postAction that do not finish on reject never register a callback
        // and end here.
        val permissionRequest = callbacks[requestCode]
        if (permissionRequest == null) {
            Timber.d("Received permission result for code $requestCode, which did not have any " +
                    "post-permission action to perform.")
            return
        }

        val deniedPermissions = hashSetOf<String>()
        if (permissions.isEmpty() || grantResults.isEmpty())
            deniedPermissions.addAll(permissionRequest.permission)
        // grantResults is read by the same index as permissions. Each entry that is not
        // PERMISSION_GRANTED is recorded as denied.
        permissions.forEachIndexed { i, permission ->
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                deniedPermissions.add(permission)
        }

        if (deniedPermissions.isEmpty()) {
            Timber.v("Performing post permission action for code $requestCode")
            permissionRequest.toDo.permissionGranted()
        } else {
            Timber.e("Not all permissions granted for request code $requestCode. Asked for " +
                    "${permissionRequest.permission}. Missing permissions: $deniedPermissions.")
            // The missing-permission dialog is shown only for requests made with finishOnReject,
            // and it closes the activity.
            if (permissionRequest.finishOnReject) {
                showPermissionMissingDialog(activity, R.string.missing_important_permissions)
            }
        }

        // The entry is removed in both outcomes, so each code's action runs at most once.
        callbacks.remove(requestCode)
    }
}
