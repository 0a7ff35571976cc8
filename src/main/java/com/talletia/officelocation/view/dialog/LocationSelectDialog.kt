/*
 * An AppCompat dialog whose only behaviour is applying the location config dialog style.
 */
package com.talletia.officelocation.view.dialog

import android.content.Context

import androidx.appcompat.app.AppCompatDialog

import com.talletia.officelocation.R

class LocationSelectDialog(context: Context) : AppCompatDialog(context, R.style.locationConfigDialogStyle)
