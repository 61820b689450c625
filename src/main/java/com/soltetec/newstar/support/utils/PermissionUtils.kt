/*
 * Requests storage or camera permission through PermissionRequest's observable. On denial it opens
 * a PermissionDialogController naming the denied permission. The AndRun variants invoke the
 * listener only after a grant, while requestStoragePermission reacts only to denial. The has
 * checks query PermissionRequest directly without prompting.
 */
package com.soltetec.newstar.support.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import com.soltetec.newstar.provider.permission.PermissionDialogController
import com.soltetec.newstar.provider.permission.PermissionRequest

object PermissionUtils {
    /**
     * The object itself, for Java callers that write PermissionUtils.instance.
     */
    @JvmField
    val instance: PermissionUtils = this

    private val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private val cameraPermissions = arrayOf(Manifest.permission.CAMERA)

    fun requestStoragePermissionAndRun(activity: Activity?, listener: () -> Unit){
        // A missing or finishing activity ends here with no prompt, no dialog and no listener
        // call.
        if(activity == null || activity.isFinishing){
            return
        }
        // The storage request passes no permission names, while the denial dialog is given
        // storagePermissions.
        PermissionRequest.getInstance(activity).request().subscribe{
            if(it){
                listener.invoke()
            }else{
                PermissionDialogController(activity).apply {
                    showDialogIfDenied(storagePermissions,false,true)
                    hideStoreUi(false)
                }
            }
        }
    }


    fun requestStoragePermission(activity: Activity?){
        if(activity == null || activity.isFinishing){
            return
        }
        PermissionRequest.getInstance(activity).request().subscribe{
            if(!it){
                PermissionDialogController(activity).apply {
                    showDialogIfDenied(storagePermissions,false,true)
                    hideStoreUi(false)
                }
            }
        }
    }


    /**
     * A null context is passed straight to PermissionRequest.getInstance.
     */
    fun hasStoragePermission(context: Context?) = PermissionRequest.getInstance(context).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)



/*
*  Camera
*/

    fun requestCameraPermissionAndRun(activity: Activity?,listener: () -> Unit) {

        if(activity == null || activity.isFinishing){
            return
        }

        // On denial the listener is never invoked; only the dialog shows.
        PermissionRequest.getInstance(activity).request(Manifest.permission.CAMERA).subscribe{
            if(it){
                listener.invoke()
            }else{
                PermissionDialogController(activity).apply {
                    showDialogIfDenied(cameraPermissions,false,true)
                    hideCameraUi(false)
                }
            }
        }
    }

    fun hasCameraPermission(context: Context?) = PermissionRequest.getInstance(context).isGranted(Manifest.permission.CAMERA)
}
