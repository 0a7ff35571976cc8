/*
 * Shows a full-width bottom-anchored dialog where the user picks an office location in three
 * steps: country, then province, then city. onCreateDialog builds the window and inflates the
 * layout, and onActivityCreated must run afterwards because it finds every view inside that dialog
 * and wires the clicks. Item clicks in the country and province lists move forward to the next
 * list and fill a working copy of the location. Tapping a label goes back to that level.
 * updateIndicator restyles the label row to match mCurrentIndex after each step, and the city
 * click sends the working copy to the listener and closes.
 */
package com.talletia.officelocation.view

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.get

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.DisplayUtil
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.officelocation.OfficeLocationInfo

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talletia.officelocation.R
import com.talletia.officelocation.adapter.IRvItemOnClickListener
import com.talletia.officelocation.adapter.OnClickOutputNameListener
import com.talletia.officelocation.model.CurrentIndex
import com.talletia.officelocation.model.Division
import com.talletia.officelocation.utils.WaterUtils
import com.talletia.officelocation.view.dialog.LocationSelectDialog
import com.talletia.officelocation.widget.CityView
import com.talletia.officelocation.widget.CountryView
import com.talletia.officelocation.widget.ProvinceView

/**
 * Bottom sheet fragment holding the selection state. Labels get their text from data or from
 * string resources, not from concatenated literals.
 */
@Suppress("SetTextI18n")
class LocationSelectFragment : BottomSheetDialogFragment() {

    /**
     * Working copy edited by every click and handed to the listener. It starts empty, or as a
     * field-by-field copy of officeLocationInfo.
     */
    private var mCurrentOfficeLocationInfo: OfficeLocationInfo? = null
    private var onClickOutputNameListener: OnClickOutputNameListener? = null
    /**
     * Location passed in under the "select" argument. Fields are copied out of it, but it is never
     * written to.
     */
    var officeLocationInfo: OfficeLocationInfo? = null
    /**
     * Set to true once a country item is clicked, and set to false when the close view is tapped.
     * While true, the country and province label clicks hide the city label.
     */
    private var status = false
    private var mClose: View? = null
    private var mCountryLabel: TextView? = null
    private var mProvinceLabel: TextView? = null
    private var mCityLabel: TextView? = null
    private var mLabelIndicator: LinearLayout? = null
    private var mCountryView: CountryView? = null
    private var mProvinceView: ProvinceView? = null
    private var mCityView: CityView? = null
    /**
     * Holds the orientation last seen by onConfigurationChanged. It starts at 0 until the first
     * change arrives.
     */
    private var lastOrientation: Int = 0
    /**
     * The level currently shown. Its mCurrentIndex value is compared with label positions in
     * updateIndicator.
     */
    private var mCurrentIndex: CurrentIndex = CurrentIndex.COUNTRY
    /**
     * Built up during a selection: the country click resets it to the country name, the province
     * click appends, and the city click appends again. For example, picks "A", "B" and "C" give
     * "ABC".
     */
    private var name: String = ""
    private var mView: View? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to a context.
        val context = this@LocationSelectFragment.context!!
        val dialog = LocationSelectDialog(context)
        val params = ViewGroup.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The layout is inflated with no parent, so the MATCH_PARENT params passed here set its
        // size in the window.
        dialog.setContentView(LayoutInflater.from(context).inflate(R.layout.layout_location_selector, null), params)
        // The watermark view is optional; WaterUtils is only called when the layout contains it.
        mView = dialog.findViewById<View>(R.id.select_watermark)
        mView?.let {
            WaterUtils.showWaterForView(it)
        }
        val window = dialog.window
        // The width is the screen width from DisplayUtil and the height fills the parent. The
        // gravity below then pins the sheet to the bottom edge.
        window?.setLayout(DisplayUtil.getScreenWidth(this.context!!), ViewGroup.LayoutParams.MATCH_PARENT)
        if (window != null) {
            val attributes = window.attributes
            if (attributes != null) {
                attributes.gravity = Gravity.BOTTOM
            }
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /**
     * The views live in the dialog's content, not in a fragment view, so lookups go through dialog
     * and need onCreateDialog to have finished.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mClose = dialog?.findViewById(R.id.mClose)
        mCountryLabel = dialog?.findViewById(R.id.mCountryLabel)
        mProvinceLabel = dialog?.findViewById(R.id.mProvinceLabel)
        mCityLabel = dialog?.findViewById(R.id.mCityLabel)
        mLabelIndicator = dialog?.findViewById(R.id.mLabelIndicator)
        mCountryView = dialog?.findViewById(R.id.mCountryView)
        mProvinceView = dialog?.findViewById(R.id.mProvinceView)
        mCityView = dialog?.findViewById(R.id.mCityView)
        mClose?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                status = false
                dismiss()
            }
        })
        // `as?` turns a missing or differently typed argument into null. In that case no prefill
        // happens and the first screen stays at the COUNTRY level, with the layout's default
        // visibility.
        officeLocationInfo = arguments?.getSerializable("select") as? OfficeLocationInfo
        mCurrentOfficeLocationInfo = OfficeLocationInfo()
        officeLocationInfo?.let {
            mCurrentOfficeLocationInfo?.cityCode = it.cityCode
            mCurrentOfficeLocationInfo?.cityName = it.cityName
            mCurrentOfficeLocationInfo?.countryCode = it.countryCode
            mCurrentOfficeLocationInfo?.countryName = it.countryName
            mCurrentOfficeLocationInfo?.detailLocation = it.detailLocation
            mCurrentOfficeLocationInfo?.provinceCode = it.provinceCode
            mCurrentOfficeLocationInfo?.provinceName = it.provinceName
            mCurrentOfficeLocationInfo?.employeeShortId = it.employeeShortId
            val provinceCode = it.provinceCode
            // The city list is only positioned when both codes exist; otherwise it keeps its own
            // default.
            if (provinceCode != null && it.cityCode != null) {
                mCityView?.setCityCode(provinceCode, it.cityCode!!)
            }
            // With an existing location the dialog opens on the city level, with all three labels
            // filled in. This way the user can step back from the most specific choice.
            mCountryView?.visibility = View.INVISIBLE
            mProvinceView?.visibility = View.INVISIBLE
            mCityView?.visibility = View.VISIBLE
            mCountryLabel?.visibility = View.VISIBLE
            mProvinceLabel?.visibility = View.VISIBLE
            mCityLabel?.visibility = View.VISIBLE
            mCountryLabel?.text = it.countryName
            mProvinceLabel?.text = it.provinceName
            mCityLabel?.text = it.cityName
            mCurrentIndex = CurrentIndex.CITY
            // A null country code is passed as an empty string.
            mCountryView?.setCountryCode(it.countryCode ?: "")
            updateIndicator()
        }
        mProvinceLabel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 选择省份，展示省份列表
                mCurrentOfficeLocationInfo?.provinceCode?.let {
                    // The early return leaves the view unchanged when no province has been chosen
                    // yet. A null code skips the block the same way.
                    if (it.isEmpty()) return
                    mCurrentIndex = CurrentIndex.PROVINCE
                    mCountryView?.visibility = View.INVISIBLE
                    mProvinceView?.visibility = View.VISIBLE
                    mCityView?.visibility = View.INVISIBLE
                    mCountryLabel?.visibility = View.VISIBLE
                    mProvinceLabel?.visibility = View.VISIBLE
                    if (status) {
                        mCityLabel?.visibility = View.INVISIBLE
                    } else {
                        mCityLabel?.visibility = View.VISIBLE
                    }
                    // The province list is only positioned when the country code is also known.
                    mCurrentOfficeLocationInfo?.countryCode?.let { countryCode ->
                        mCurrentOfficeLocationInfo?.provinceCode?.let { provinceCode ->
                            mProvinceView?.setProvinceCode(countryCode, provinceCode)
                        }
                    }
                    updateIndicator()
                }
            }
        })
        mCountryLabel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 选择国家，展示国家列表
                mCurrentIndex = CurrentIndex.COUNTRY
                mCountryView?.visibility = View.VISIBLE
                mProvinceView?.visibility = View.INVISIBLE
                mCityView?.visibility = View.INVISIBLE
                mCountryLabel?.visibility = View.VISIBLE
                mProvinceLabel?.visibility = View.VISIBLE
                if (status) {
                    mCityLabel?.visibility = View.INVISIBLE
                } else {
                    mCityLabel?.visibility = View.VISIBLE
                }
                updateIndicator()
                //获取国家列表数据
                mCountryView?.getCountryList()
                mCountryView?.setCountryCode(mCurrentOfficeLocationInfo?.countryCode ?: "")
            }
        })
        mCityLabel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 选择城市，展示城市列表
                mCurrentOfficeLocationInfo?.cityCode?.let {
                    // The city level can only be reopened once a city code exists.
                    if (it.isEmpty()) return

                    mCurrentIndex = CurrentIndex.CITY

                    mCurrentOfficeLocationInfo?.provinceCode?.let { provinceCode ->
                        mCurrentOfficeLocationInfo?.cityCode?.let { cityCode ->
                            mCityView?.setCityCode(provinceCode, cityCode)
                        }
                    }
                    mCountryView?.visibility = View.INVISIBLE
                    mProvinceView?.visibility = View.INVISIBLE
                    mCityView?.visibility = View.VISIBLE
                    mCountryLabel?.visibility = View.VISIBLE
                    mProvinceLabel?.visibility = View.VISIBLE
                    mCityLabel?.visibility = View.VISIBLE
                    updateIndicator()
                }
            }
        })
        mCountryView?.setItemOnClickListener(object : IRvItemOnClickListener<Division> {
            override fun onItemClickListener(position: Int, item: Division) {
                //点击国家
                mProvinceView?.visibility = View.VISIBLE
                mCountryView?.visibility = View.INVISIBLE
                mCityLabel?.visibility = View.INVISIBLE
                mCityView?.visibility = View.INVISIBLE
                mCurrentIndex = CurrentIndex.PROVINCE
                updateIndicator()
                // The clicked country is given to the province view, which decides what to load
                // for it.
                mProvinceView?.setProvince(item)
                // The label shows name in Chinese and nameEn otherwise. countryName below stores
                // displayName instead.
                val name = if (Languages.isChinese()) {
                    item.name
                } else {
                    item.nameEn
                }
                mCountryLabel?.text = name
                // A null name resets the accumulated name to an empty string.
                this@LocationSelectFragment.name = name ?: ""
                mProvinceLabel?.visibility = View.VISIBLE
                // The province label shows the please-select text until a province is chosen.
                mProvinceLabel?.setText(R.string.str_address_please)
                // Only the country fields change here. Province and city fields keep their earlier
                // values until those levels are picked again.
                mCurrentOfficeLocationInfo?.countryCode = item.code
                mCurrentOfficeLocationInfo?.countryName = item.displayName
                status = true
            }

            override fun onItemLongClickListener(position: Int, item: Division) {}
        })
        mProvinceView?.setItemOnClickListener(object : IRvItemOnClickListener<Division> {
            override fun onItemClickListener(position: Int, item: Division) {
                //点击省份
                mCityView?.visibility = View.VISIBLE
                mProvinceView?.visibility = View.INVISIBLE
                mCountryView?.visibility = View.INVISIBLE
                mCurrentIndex = CurrentIndex.CITY
                updateIndicator()
                mCityView?.setCity(item)
                val name = if (Languages.isChinese()) {
                    item.name
                } else {
                    item.nameEn
                }
                mProvinceLabel?.text = name
                // If name is null, Kotlin's string concatenation appends the text "null".
                this@LocationSelectFragment.name += name
                mCityLabel?.visibility = View.VISIBLE
                // The city label shows the please-select text until a city is picked.
                mCityLabel?.setText(R.string.str_address_please)
                mCurrentOfficeLocationInfo?.provinceCode = item.code
                mCurrentOfficeLocationInfo?.provinceName = item.displayName
            }

            override fun onItemLongClickListener(position: Int, item: Division) {}
        })
        mCityView?.setItemOnClickListener(object : IRvItemOnClickListener<Division> {
            override fun onItemClickListener(position: Int, item: Division) {
                //点击城市
                val name = item.displayName
                mCityLabel?.text = name
                mCurrentOfficeLocationInfo?.cityCode = item.code
                mCurrentOfficeLocationInfo?.cityName = item.displayName
                // The finished location is tagged with the current user's number, and
                // detailLocation is cleared.
                mCurrentOfficeLocationInfo?.employeeShortId = AccountApiUtils.getCurrUserNo()
                mCurrentOfficeLocationInfo?.detailLocation = ""
                this@LocationSelectFragment.name = this@LocationSelectFragment.name + name
                //将数据返回
                onClickOutputNameListener?.outputCompletedName(mCurrentOfficeLocationInfo)
                dismiss()
            }

            override fun onItemLongClickListener(position: Int, item: Division) {}
        })
    }

    /**
     * Must be set before the user reaches the city list, or the final selection goes nowhere.
     */
    fun setOnClickOutputNameListener(onClickOutputNameListener: OnClickOutputNameListener) {
        this.onClickOutputNameListener = onClickOutputNameListener
    }

    private fun updateIndicator() {
        // Throws if called while the fragment is detached.
        val ctx = this.context!!
        val drawable = ContextCompat.getDrawable(ctx, R.drawable.division_select_bg)
        val count = mLabelIndicator?.childCount
        count?.let {
            for (i in 0 until it) {
                // Each child of the indicator row is cast to TextView, so any other child type
                // throws here.
                val child = mLabelIndicator!!.get(i) as TextView
                // Labels whose position does not match the current level become plain text, and
                // their bottom drawable is removed. Their left, top and right drawables are kept.
                if (mCurrentIndex.mCurrentIndex == null || i != mCurrentIndex.mCurrentIndex) {
                    child.setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                    child.setCompoundDrawables(
                        child.compoundDrawables[0],
                        child.compoundDrawables[1],
                        child.compoundDrawables[2],
                        null
                    )
                } else {
                    child.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                    // The matching label is bolded and gets a 28dp by 2dp bar under it, 5dp below
                    // the text. For example, if mCurrentIndex.mCurrentIndex is 1, only the second
                    // label is marked.
                    child.compoundDrawablePadding = DisplayUtil.dp2px(this.context!!, 5f)
                    val rect = Rect(0, 0, DisplayUtil.dp2px(this.context!!, 28f), DisplayUtil.dp2px(this.context!!, 2f))
                    drawable?.bounds = rect
                    child.setCompoundDrawables(
                        child.compoundDrawables[0],
                        child.compoundDrawables[1],
                        child.compoundDrawables[2],
                        drawable
                    )
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // Stores the new orientation only when it differs from the last one recorded. Any
            // exception is swallowed so the super call's work stands.
            if (lastOrientation != newConfig.orientation) {
                lastOrientation = newConfig.orientation
            }
        } catch (e: Exception) {

        }
    }

}
