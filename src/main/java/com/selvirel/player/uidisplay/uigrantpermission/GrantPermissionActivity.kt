/*
 * Shows the grant-permission layout, whose Allow button asks again for storage permission and
 * closes the screen once it is granted.
 */
package com.selvirel.player.uidisplay.uigrantpermission

import android.view.View
import app.base.activity.BaseActivity
import com.selvirel.player.R

/**
 * Opened when storage permission was refused for good: tells why the app needs it, and Allow asks
 * again. Granted, the screen closes; denied, BaseActivity offers the app's settings.
 */
class GrantPermissionActivity : BaseActivity() {
    override fun getLayoutResId() = R.layout.activity_grant_permission

    override fun setupViews() {
        // The !! fails at once if the layout lacks btnAllow.
        findViewById<View>(R.id.btnAllow)!!.setOnClickListener {
            requestStoragePermissionThen { finish() }
        }
    }
}
