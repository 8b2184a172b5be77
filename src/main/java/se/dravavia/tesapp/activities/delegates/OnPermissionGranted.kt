package se.dravavia.tesapp.activities.delegates

/**
 * Action to run once requested permissions have been granted.
 *
 * PermissionDelegate will call 'permissionGranted' if it determines that all requested permissions
 * has been granted.
 */
fun interface OnPermissionGranted {
    /**
     * Runs at once if already granted, else from onPermissionResult when all are granted.
     */
    fun permissionGranted()
}
