/*
 * This screen edits an office location and returns the composed address to the caller. It is
 * started for a result through actionStart with a serialized OfficeLocationInfo, which onCreate
 * shows as a dashed area line plus an editable detail field. Tapping the area opens
 * LocationSelectFragment, whose choice comes back through outputCompletedName and replaces the
 * held info. Saving rejects text with surrogate characters, writes the detail into the info and
 * asks the presenter to update it. On success, updatePositionSuccess returns the address composed
 * at save time.
 */
package com.talletia.officelocation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import cn.com.talletia.framework.base.getResourceColor
import cn.com.talletia.framework.base.mvp.Destroyable
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.router.officelocation.OfficeLocationInfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.talletia.officelocation.adapter.OnClickOutputNameListener
import com.talletia.officelocation.adapter.PositionEditView
import com.talletia.officelocation.presenter.PositionEditPresenter
import com.talletia.officelocation.utils.OfficeLocationLogger
import com.talletia.officelocation.utils.WaterUtils
import com.talletia.officelocation.view.LocationSelectFragment

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_office_location_main.*

/**
 * 职位修改
 */
@Route(path = "/cn_com_talletia_app_location_service/mainEnter")
class OfficeLocationMainActivity : BaseActivity(), PositionEditView,
    OnClickOutputNameListener {
    // This holds the location being edited. It is set from the extra, replaced by the picker, and
    // has its detail overwritten on save.
    private var mOfficeLocationInfo: OfficeLocationInfo? = null
    private lateinit var mPresenter: PositionEditPresenter
    private val tag = "OfficeLocationMainActivity"

    // Filled only when saving, and read back in updatePositionSuccess.
    private var address = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_office_location_main)

        WaterUtils.showWaterForView(watermark)

        mPresenter = PositionEditPresenter(this)
        val intent = intent
        // The `!!` throws if the activity starts with no extras. actionStart always adds the key,
        // so a null location there just skips this block.
        val serializable = intent.extras!!.getSerializable("extra_location_info")
        if (serializable != null) {
            mOfficeLocationInfo = serializable as OfficeLocationInfo
            areaInput.setTextColor(getResourceColor(R.color.location_size))
            address_content.setTextColor(getResourceColor(R.color.location_size))
            val locationInfo = mOfficeLocationInfo
            val builder = StringBuilder()
            // The parts are joined with "-", skipping empty parts and the literal string "null".
            // For example, country "A", an empty province and city "C" give "A-C".
            if (!TextUtils.isEmpty(locationInfo!!.countryName) && "null" != locationInfo.countryName) {
                builder.append(locationInfo.countryName)
            }
            if (!TextUtils.isEmpty(locationInfo.provinceName) && "null" != locationInfo.provinceName) {
                if (TextUtils.isEmpty(builder.toString())) {
                    builder.append(locationInfo.provinceName)
                } else {
                    builder.append("-").append(locationInfo.provinceName)
                }
            }
            if (!TextUtils.isEmpty(locationInfo.cityName) && "null" != locationInfo.cityName) {
                if (TextUtils.isEmpty(builder.toString())) {
                    builder.append(locationInfo.cityName)
                } else {
                    builder.append("-").append(locationInfo.cityName)
                }
            }
            // If every part was skipped, areaInput keeps its layout text.
            if (!TextUtils.isEmpty(builder.toString())) {
                areaInput!!.text = builder.toString()
            }
            if (!TextUtils.isEmpty(locationInfo.detailLocation) && "null" != locationInfo.detailLocation) {
                address_content!!.setText(locationInfo.detailLocation)
                // This moves the cursor to the end of the prefilled detail.
                address_content!!.setSelection(address_content!!.length())
            }
        }

        topbar.setLeftImageClickListener { finish() }
        topbar.setRightTextClickListener {
            // When ClickUtils reports a fast click for the 500 ms window, the save is dropped.
            if (ClickUtils.isFastClick(500L)) {
                return@setRightTextClickListener
            }
            val detail = address_content!!.text.toString()
            //表情过滤
            val emoji = Pattern.compile(
                "[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]",
                Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE
            )
            val r = emoji.matcher(detail)
            if (r.find()) {
                Toast.makeText(
                    this@OfficeLocationMainActivity,
                    this@OfficeLocationMainActivity.getString(R.string.str_position_personinfo_emoji),
                    Toast.LENGTH_LONG
                ).show()
                return@setRightTextClickListener
            }

            // The address joins the parts with no separator, and null parts count as empty. For
            // example, "A", null, "C" and "Room 1" give "AC" followed by "Room 1".
            mOfficeLocationInfo?.detailLocation = detail
            address =
                (mOfficeLocationInfo?.countryName ?: "") + (mOfficeLocationInfo?.provinceName ?: "") + (mOfficeLocationInfo?.cityName ?: "") + detail
            // This passes null if no location was given and none was picked.
            mPresenter.updatePosition(mOfficeLocationInfo)
        }

        areaEmpty.setOnClickListener {
            // This stops a second picker from opening while one is still attached.
            if (null != mLocationSelectFragment && mLocationSelectFragment!!.isAdded) {
                return@setOnClickListener
            }
            mLocationSelectFragment = LocationSelectFragment()
            val bundle = Bundle()
            // The current info goes to the picker under the key "select".
            bundle.putSerializable("select", mOfficeLocationInfo)
            mLocationSelectFragment!!.arguments = bundle
            mLocationSelectFragment!!.setOnClickOutputNameListener(this@OfficeLocationMainActivity)
            mLocationSelectFragment!!.show(supportFragmentManager, "javaClass")
        }
    }

    // This is the picker last opened by the area click, kept so the click guard can check whether
    // it is still attached.
    var mLocationSelectFragment: LocationSelectFragment? = null

    /**
     * 接收回掉的所选省市区库名
     *
     * @param userAddressInfo 地址信息
     */
    override fun outputCompletedName(userAddressInfo: OfficeLocationInfo?) {
        OfficeLocationLogger.i(tag, "--locationInfo---$userAddressInfo")
        mOfficeLocationInfo = userAddressInfo
        // Unlike onCreate, this always inserts both dashes, so a null province gives "A--C".
        val builder =
            StringBuilder().append(userAddressInfo?.countryName ?: "").append("-")
                .append(userAddressInfo?.provinceName ?: "").append("-")
                .append(userAddressInfo?.cityName ?: "")
        areaInput!!.text = builder.toString()
        areaInput!!.setTextColor(getResourceColor(R.color.location_size))

    }

    override fun showToast(toastStr: String) {

    }

    override fun showToast(resId: Int) {

    }

    override fun manageDestroyable(destroyable: Destroyable) {

    }

    override fun showProgress(touchCancelable: Boolean) {

    }


    // The argument is only logged. The result carries the address composed at save time under
    // KEY_POSITION_RESULT, with result code 0x1003.
    override fun updatePositionSuccess(userAddressInfo: OfficeLocationInfo) {
        OfficeLocationLogger.i(tag, "--updatePositionSuccess---$userAddressInfo")
        hideProgress()
        val intent = Intent()
        intent.putExtra(KEY_POSITION_RESULT, address)
        setResult(resultCode, intent)
        finish()
    }

    override fun updatePositionFail() {

    }

    companion object {
        /**
         * 打开修改职位页面
         *
         * @param activity 当前Activity
         */
        fun actionStart(activity: Activity, locationInfo: OfficeLocationInfo?) {
            OfficeLocationLogger.i("OfficeLocationMainActivity", "--locationInfo---$locationInfo")
            val intent = Intent(activity, OfficeLocationMainActivity::class.java)
            intent.putExtra("extra_location_info", locationInfo)
            activity.startActivityForResult(intent, requestCode)
        }

        val requestCode = 100
        val resultCode = 0x1003
        val KEY_POSITION_RESULT = "position"

    }
}
