/*
 * Wraps the editor's bottom toolbar, where five image buttons each pass a fixed item string to a
 * single click listener. The image, A, undo and redo buttons also send a tracking event. The at,
 * undo and redo buttons act only while they are selected, which callers set through the
 * setXxxSelected methods; the image and A buttons act on every tap. Every tracking call passes the
 * same customData object, which setSpaceId and setBusinessType update in place, so events after
 * those calls carry the new values.
 */
package cn.com.talletia.app.space.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.enum_.EnumEditorType
import cn.com.talletia.framework.data.utils.TrackAgentManager

import com.google.gson.JsonObject

/**
 * desc : 编辑页底部菜单栏
 */
class EditorBottomMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    private var businessTypeEditorType: EnumEditorType? = null
    private var onItemClickListener: OnItemClickListener? = null
    private var spaceId : String? = null
    /**
     * Shared by all tracking calls; it is replaced once in init and afterwards only edited key by
     * key.
     */
    private var customData: JsonObject = JsonObject()

    init {
        // The layout is inflated without a parent and added as the only child, so findViewById on
        // this view reaches the buttons inside it.
        addView(View.inflate(context, R.layout.layout_editor_bottom_menu, null))
        initListener()
        // Runs after the field initializers, while spaceId and businessTypeEditorType are still
        // null, so both keys hold no real value until the setters are called.
        val customData = JsonObject()
        customData.addProperty("space_id", spaceId)
        customData.addProperty("businessType", businessTypeEditorType?.value)
        this.customData = customData
    }

    private fun initListener() {
        findViewById<ImageButton>(R.id.mAt).setOnClickListener {
            // The selected state gates the at action; unlike the other buttons, it sends no
            // tracking event.
            if (onItemClickListener != null && findViewById<ImageButton>(R.id.mAt).isSelected) {
                onItemClickListener!!.onItemClick(DATA_AT)
            }
        }
        findViewById<ImageButton>(R.id.mInsertImage).setOnClickListener {
            // Tracking happens only when a listener is set, and only after the listener has
            // returned.
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(DATA_INSERT_IMAGE)
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("EVENT_ICEDITOR_PICTURE_CLICKED", BaseApp.instance.getString(R.string.track_editor_picture_click),"/iCenter/Editor/",customData)
            }
        }
        findViewById<ImageButton>(R.id.mA).setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener!!.onItemClick(DATA_A)
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("EVENT_ICEDITOR_A_CLICKED", BaseApp.instance.getString(R.string.track_editor_a_click),"/iCenter/Editor/",customData)
            }
        }
        findViewById<ImageButton>(R.id.mUndo).setOnClickListener {
            // Undo and redo are ignored while not selected, so callers can disable them without
            // hiding the buttons.
            if (onItemClickListener != null && findViewById<ImageButton>(R.id.mUndo).isSelected) {
                onItemClickListener!!.onItemClick(DATA_UNDO)
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("EVENT_ICEDITOR_UNDO_CLICKED", BaseApp.instance.getString(R.string.track_editor_undo_click),"/iCenter/Editor/",customData)
            }
        }
        findViewById<ImageButton>(R.id.mRedo).setOnClickListener {
            if (onItemClickListener != null && findViewById<ImageButton>(R.id.mRedo).isSelected) {
                onItemClickListener!!.onItemClick(DATA_REDO)
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("EVENT_ICEDITOR_REDO_CLICKED", BaseApp.instance.getString(R.string.track_editor_redo_click),"/iCenter/Editor/",customData)
            }
        }
    }

    fun setSpaceId(spaceId: String?) {
        this.spaceId = spaceId
        // keep the tracking data in step with the current space
        customData?.addProperty("space_id", spaceId)
    }

    fun setBusinessType(businessTypeEditorType: EnumEditorType?) {
        this.businessTypeEditorType = businessTypeEditorType
        // keep the tracking data in step with the current business type
        customData?.addProperty("businessType", businessTypeEditorType?.value)
    }

    /**
     * Selecting the at button is what lets its taps reach the listener; while unselected, taps do
     * nothing.
     */
    fun setAtSelected(selected: Boolean) {
        findViewById<ImageButton>(R.id.mAt).isSelected = selected
    }

    fun setUndoSelected(selected: Boolean) {
        findViewById<ImageButton>(R.id.mUndo).isSelected = selected
    }

    fun setRedoSelected(selected: Boolean) {
        findViewById<ImageButton>(R.id.mRedo).isSelected = selected
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(item: String?)
    }

    /**
     * These are the item strings passed to onItemClick; listeners compare against them to tell the
     * buttons apart.
     */
    companion object {
        const val DATA_INSERT_IMAGE = "insertImage"
        const val DATA_REDO = "redo"
        const val DATA_UNDO = "undo"
        const val DATA_A = "a"
        const val DATA_AT = "at"
    }
}
