package cn.com.talletia.commonutils.imagepicker.view

/** The picker's check box, the same view as the media picker's. */
typealias SuperCheckBox = cn.com.talletia.zui.widgets.imagepicker.view.SuperCheckBox
