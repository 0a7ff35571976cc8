/*
 * Edits one of two lists of phone cards for the current user: mobile numbers when isPhone is true,
 * other call numbers when it is false. actionStart packs both lists and two location lists into
 * extras, and initData unpacks them. loadSuccess keeps a baseline copy and shows a working copy in
 * PhoneCardAdapter, with a footer row after the real cards. Card callbacks open a line sheet, a
 * picker or LocationSelectActivity, which write back into mCurrentPhoneCard and re-check the save
 * state. Save and back compare the adapter data against the baseline, then either finish or hand
 * both lists to the presenter, whose callbacks close the screen or show a toast.
 */
package cn.com.talletia.app.settings.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.old.personinfo.adapter.IPhoneCardClickListener
import cn.com.talletia.app.settings.old.personinfo.adapter.PhoneCardAdapter
import cn.com.talletia.app.settings.old.personinfo.bean.CityBean
import cn.com.talletia.app.settings.old.personinfo.bean.PhoneCardBean
import cn.com.talletia.app.settings.old.personinfo.bean.ProvinceBean
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.IPhoneEditPresenter
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.IPhoneEditView
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.PhoneEditPresenter
import cn.com.talletia.app.settings.old.personinfo.utils.LocationUtil
import cn.com.talletia.app.settings.old.personinfo.widget.select.OptionsPickerHelper
import cn.com.talletia.app.settings.utils.SettingConstant
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.zui.widgets.dialog.ActionSheetDialog
import cn.com.talletia.zui.widgets.dialog.IPermissionDialog
import cn.com.talletia.zui.widgets.dialog.PermissionDialogUtil

import com.bigkoo.pickerview.view.OptionsPickerView

import kotlinx.android.synthetic.main.setting_activity_phone_edit.*

import java.io.Serializable

/**
 * Both the top bar actions and the system back route through saveData or handBack, so every exit
 * path compares the edits against the loaded baseline.
 */
class PhoneEditActivity : PresentationActivity(), IPhoneEditView {
    private val tag = "PhoneEditActivity"
    /**
     * Created in onCreate before anything else; savePhone reports back through savePhoneSuccess or
     * savePhoneFail.
     */
    private lateinit var mPresenter:IPhoneEditPresenter
    private var isPhone = true//true 是手机号码   false 是电话号码


    /**
     * Assigned in locationSelect before the picker is shown, and read in the picker callback to
     * map the selected indexes back to CityBean entries.
     */
    private lateinit var mProvinceBean: ProvinceBean
    /**
     * Built once in initView and reused; locationSelect loads new options into it through
     * OptionsPickerHelper.setPicker before each show.
     */
    private lateinit var mPicker: OptionsPickerView<*>


    /**
     * Written only by initSave(Boolean) and read by saveData, so the top bar text colour and the
     * save gate always agree.
     */
    private var isCanSave = true
    private var mCardAdapter: PhoneCardAdapter<PhoneCardBean>? = null

    /**
     * Baseline snapshot from loadSuccess; hasEdit compares it with the footer-free adapter data to
     * decide whether anything needs saving.
     */
    private var  mOriginDatas: List<PhoneCardBean>? = ArrayList()
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Locations used for cards whose isInLine flag is false; mCityInternal is used for cards where
     * it is true.
     */
    private var mCityNormal: ArrayList<CityBean>? = ArrayList()
    private var mCityInternal: ArrayList<CityBean>? = ArrayList()
    /**
     * Both lists stay as received, because the list not being edited is still sent to savePhone
     * next to the edited one.
     */
    private var mPhoneCardBeanList: ArrayList<PhoneCardBean>? = ArrayList()
    private var mCallCardBeanList: ArrayList<PhoneCardBean>? = ArrayList()

    /**
     * Card limits checked in add(): five for mobile numbers and eight for call numbers.
     */
    private val maxNumPhone = 5
    private val maxNumCall = 8

    /**
     * The card that an open picker or LocationSelectActivity will update; set by countrySelect and
     * locationSelect.
     */
    private var mCurrentPhoneCard: PhoneCardBean? = null

    /**
     * Supplied by the caller and returned through setResult only after a successful save.
     */
    private var mResultCode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_activity_phone_edit)
        mPresenter = PhoneEditPresenter(this)
        // initData must run before initView, which reads isPhone and the card lists. initListener
        // comes last because it registers on the adapter that initView creates.
        initData()
        initView()
        initListener()
    }

    private fun initData() {
        val intent = intent
        // Missing extras leave isPhone true and the result code 0.
        isPhone = intent.getBooleanExtra(INTENT_EXTR_TYPE, true)
        mResultCode = intent.getIntExtra(INTENT_EXTR_CODE, 0)
        val serializableCitysExtra = intent.getSerializableExtra(INTENT_EXTR_CITYS_NORMAL)
        // Only a non-empty ArrayList is copied, so a null or missing extra leaves the list empty.
        // The elements are cast without being checked.
        if (serializableCitysExtra != null && serializableCitysExtra is ArrayList<*>) {
            if (serializableCitysExtra.isNotEmpty()) {
                mCityNormal?.addAll(serializableCitysExtra as Collection<CityBean>)
            }
        }
        val serializableCitysInternalExtra = intent.getSerializableExtra(INTENT_EXTR_CITYS_INTERNAL)
        if (serializableCitysInternalExtra != null && serializableCitysInternalExtra is ArrayList<*>) {
            if (serializableCitysInternalExtra.isNotEmpty()) {
                mCityInternal?.addAll(serializableCitysInternalExtra as Collection<CityBean>)
            }
        }

        val phones = intent.getSerializableExtra(INTENT_EXTR_PHONES)
        if (phones != null && phones is ArrayList<*>) {
            if (phones.isNotEmpty()) {
                mPhoneCardBeanList?.addAll(phones as Collection<PhoneCardBean>)
            }
        }

        val calls = intent.getSerializableExtra(INTENT_EXTR_CALLS)
        if (calls != null && calls is ArrayList<*>) {
            if (calls.isNotEmpty()) {
                mCallCardBeanList?.addAll(calls as Collection<PhoneCardBean>)
            }
        }

    }

    /**
     * Picks the title and the list to show from isPhone, then builds the shared options picker.
     */
    private fun initView() {
        val context = this@PhoneEditActivity
        mLayoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = mLayoutManager

        mCardAdapter = PhoneCardAdapter<PhoneCardBean>(context, recyclerView, isPhone)
        recyclerView?.adapter = mCardAdapter

        val title: String
        if (isPhone) {
            title = getString(R.string.call_edit_title)
            loadSuccess(mPhoneCardBeanList)
        } else {
            title = getString(R.string.call_edit_call_title)
            loadSuccess(mCallCardBeanList)
        }
        topbar.setTitleText(title)



        mPicker = OptionsPickerHelper.initOptionsPicker(context, rootView, object : OptionsPickerHelper.SelectedListener {
            // options1 indexes items1, the provinces. option2 indexes the city list
            // items2[options1], which is used only when the province bean has children.
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                if (mCurrentPhoneCard != null && mProvinceBean != null && mProvinceBean.isHasData) {
                    val items1 = mProvinceBean.items1
                    if (options1 < items1!!.size) {
                        val cityBeanProvince = items1[options1]!!
                        if (cityBeanProvince != null) {
                            // Each CityBean maps onto the card as id to the MdmCode field, areaNum
                            // to the code, enName to the English name and cnName to the Chinese
                            // name.
                            mCurrentPhoneCard?.provinceMdmCode = cityBeanProvince.id
                            mCurrentPhoneCard?.provinceCode = cityBeanProvince.areaNum
                            mCurrentPhoneCard?.provinceNameEn = cityBeanProvince.enName
                            mCurrentPhoneCard?.provinceName = cityBeanProvince.cnName
                        }
                    }
                    if (mProvinceBean.isHasChild) {
                        val items2 = mProvinceBean.items2
                        val items3 = items2!![options1]
                        if (items3 == null) {
                            throw NullPointerException()
                        }
                        if (option2 < items3.size) {
                            val cityBeanCity = items3[option2]
                            if (cityBeanCity != null) {
                                mCurrentPhoneCard!!.cityMdmCode = cityBeanCity.id
                                mCurrentPhoneCard!!.cityCode = cityBeanCity.areaNum
                                mCurrentPhoneCard!!.cityNameEn = cityBeanCity.enName
                                mCurrentPhoneCard!!.cityName = cityBeanCity.cnName
                            }
                        }
                    }

                    SettingLogger.i(tag, "--onOptionsSelect-- $mCurrentPhoneCard")
                    // The card is changed in place, then pushed to the adapter, and the save state
                    // is re-checked.
                    mCardAdapter!!.update(mCurrentPhoneCard!!)
                    initSave()
                }
            }
        })
    }


    /**
     * Takes two separate copies of the list: one is the baseline for change detection, and the
     * other is shown and edited. This keeps edits from changing the baseline.
     */
    private fun loadSuccess(datas: List<PhoneCardBean>?) {
        SettingLogger.i(tag, "loadSuccess:$ datas")

        mOriginDatas = LocationUtil.copyList(datas)
        val mCopyDatas = LocationUtil.copyList(datas)
        if (mCopyDatas!!.isEmpty()) {
            layoutEmpty?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            // An empty list shows the empty layout instead of the recycler.
            initSave(false)
        } else {
            layoutEmpty?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            // Adds the footer row after the real cards. Code that needs only the real cards strips
            // it with LocationUtil.filterFoot.
            val lastItem = LocationUtil.getFootCarBean()
            mCopyDatas.add(lastItem)

            mCardAdapter?.setData(mCopyDatas)
            // The save action starts grey whatever the data holds; it turns blue only after a
            // later initSave() passes verification.
            initSave(false)

        }
    }

    private fun initListener() {

        topbar.setRightTextClickListener {
            saveData(false)
        }

        topbar.setLeftImageClickListener {
            handBack()
        }

        // Only reachable from the empty layout: it replaces the adapter data with one new card,
        // with no template to copy from, followed by the footer row.
        tvAddPhone?.setOnClickListener {
            val addPhoneCardList = ArrayList<PhoneCardBean>()
            addPhoneCardList.add(LocationUtil.createPhoneCardBean(this@PhoneEditActivity, isPhone, null))
            val lastItem = LocationUtil.getFootCarBean()
            addPhoneCardList.add(lastItem)
            mCardAdapter?.setData(addPhoneCardList)
            layoutEmpty?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            initSave(false)
            // The tracking event is recorded only when SettingConstant.isCtyun() is false; the
            // same gate is used for the delete and save events.
            if (!SettingConstant.isCtyun()){
                if (isPhone) {
                    TrackAgentManager.instance?.addCustomTrackAgent(
                            "Profile_Mobile_add",
                            this.getString(R.string.trace_profile_phone_mobile_add_tag),
                            "/Profile", "", null
                    )
                } else {
                    TrackAgentManager.instance?.addCustomTrackAgent(
                            "Profile_Phone_add",
                            this.getString(R.string.trace_profile_phone_phone_add_tag),
                            "/Profile","", null
                    )
                }
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reacts only when the user starts dragging, not on settling or idle.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    //---<<< 处理滚动和无效点击 , 此时需要隐藏键盘
                    SettingLogger.i(tag, "---onScrollStateChanged---:")
                    hideClear()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })


        mCardAdapter?.setItemClickListener(object : IPhoneCardClickListener<PhoneCardBean> {
            // The confirmation dialog in delItem does the actual removal. The tracking event fires
            // when the delete button is tapped, even if the user then cancels.
            override fun del(item: PhoneCardBean?, position: Int) {
                if (item != null) {
                    delItem(item, position)
                }
                if (!SettingConstant.isCtyun()){
                    if (isPhone) {
                        TrackAgentManager.instance?.addCustomTrackAgent(
                                "Profile_Mobile_delete",
                                this@PhoneEditActivity.getString(R.string.trace_profile_phone_mobile_delete_tag),
                                "/Profile", "", null
                        )
                    } else {
                        TrackAgentManager.instance?.addCustomTrackAgent(
                                "Profile_Phone_delete",
                                this@PhoneEditActivity.getString(R.string.trace_profile_phone_phone_delete_tag),
                                "/Profile", "", null
                        )
                    }
                }
            }

            override fun add() {
                if (mCardAdapter != null) {
                    // The adapter data includes the footer row. For mobiles, four cards plus the
                    // footer give size 5, which is not over 5, so one more card can be added. Five
                    // cards plus the footer give size 6, which is over 5, so the toast shows the
                    // limit.
                    if (mCardAdapter!!.datas.size > (if (isPhone) maxNumPhone else maxNumCall)) {
                        var maxNum = maxNumCall
                        if (isPhone) {
                            maxNum = maxNumPhone
                        }
                        Toast.makeText(this@PhoneEditActivity, String.format(getString(R.string.call_num_max), "" + maxNum), Toast.LENGTH_SHORT).show()
                    } else {
                        val datas = mCardAdapter!!.datas
                        // datas[size - 2] is the last real card, just before the footer, and it is
                        // passed to createPhoneCardBean as the template for the new card. For
                        // example, two cards plus the footer give size 3, so index 1 is used.
                        if (datas.size - 2 >= 0) {
                            val lastItem = datas[datas.size - 2]
                            val newItem = LocationUtil.createPhoneCardBean(this@PhoneEditActivity, isPhone, lastItem)
                            mCardAdapter!!.add(newItem)
                        }
                    }
                    if (!SettingConstant.isCtyun()){
                        if (isPhone) {
                            TrackAgentManager.instance?.addCustomTrackAgent(
                                    "Profile_Mobile_add",
                                    this@PhoneEditActivity.getString(R.string.trace_profile_phone_mobile_add_tag),
                                    "/Profile", "", null
                            )
                        } else {
                            TrackAgentManager.instance?.addCustomTrackAgent(
                                    "Profile_Phone_add",
                                    this@PhoneEditActivity.getString(R.string.trace_profile_phone_phone_add_tag),
                                    "/Profile", "", null
                            )
                        }
                    }
                }
            }

            override fun inLine(item: PhoneCardBean?, position: Int) {
                SettingLogger.i(tag, "inLine--position:$position")
                if (item != null) {
                    lineSelect(item)
                }
            }

            override fun country(item: PhoneCardBean?, position: Int) {
                SettingLogger.i(tag, "country--position:$position")
                if (item != null) {
                    countrySelect(item)
                }
            }

            override fun location(item: PhoneCardBean?, position: Int) {
                SettingLogger.i(tag, "location--position:$position")
                if (item != null) {
                    // For inline cards the location field opens the country list, not the province
                    // picker.
                    if (item.isInLine) {
                        countrySelect(item)
                    } else {

                        locationSelect(item)
                    }

                }

            }

            // Any plain click clears focus and the keyboard, then re-checks the save state.
            // contentEdit re-checks the save state without touching focus.
            override fun commonClick() {
                hideClear()
                if (mCardAdapter != null) {
                    initSave()
                }
            }

            override fun contentEdit() {
                if (mCardAdapter != null) {
                    initSave()
                }
            }
        })
    }

    private fun countrySelect(item: PhoneCardBean) {
        //修改国家
        mCurrentPhoneCard = item

        // Passes the internal or the normal location list depending on the card's line type. The
        // choice comes back through onActivityResult.
        val intent = Intent(this@PhoneEditActivity, LocationSelectActivity::class.java)
        if (item.isInLine) {
            intent.putExtra("extra_country", mCityInternal as Serializable)
        } else {
            intent.putExtra("extra_country", mCityNormal as Serializable)
        }
        startActivityForResult(intent, 0)
    }

    private fun locationSelect(item: PhoneCardBean) {
        //修改省市区
        mCurrentPhoneCard = item
        var countryMdmCode = item.countryMdmCode
        var cityBeanCountry: CityBean? = null
        // A null country code becomes an empty string, which skips both lookups. cityBeanCountry
        // then stays null and is passed to handCitiData as null.
        if (countryMdmCode == null) {
            countryMdmCode = ""
        }
        if (item.isInLine) {
            if (mCityInternal!!.isNotEmpty()) {
                if (countryMdmCode.isNotEmpty()) {
                    cityBeanCountry = LocationUtil.findCityById(mCityInternal!!, countryMdmCode)
                }
            }

        } else {
            if (mCityNormal!!.isNotEmpty()) {
                if (countryMdmCode.isNotEmpty()) {
                    cityBeanCountry = LocationUtil.findCityById(mCityNormal!!, countryMdmCode)
                }
            }

        }
        mProvinceBean = LocationUtil.handCitiData(cityBeanCountry)

        if (mProvinceBean != null) {
            val items1 = mProvinceBean.items1
            val items2 = mProvinceBean.items2

            // The second picker column is filled only when the provinces have child cities;
            // otherwise the picker shows provinces only.
            if (mProvinceBean.isHasChild) {

                OptionsPickerHelper.setPicker(items1, items2)
            } else {
                OptionsPickerHelper.setPicker(items1, null)
            }
            mPicker.show()
        }

    }

    /**
     * Offers the two line types in a cancellable sheet. handleLineSelect runs only when the choice
     * differs from the card's current type, and the sheet closes either way.
     */
    private fun lineSelect(item: PhoneCardBean) {
        val sheetDialog = ActionSheetDialog(this@PhoneEditActivity)
        sheetDialog.builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
        sheetDialog.addSheetTextItem(getString(R.string.call_line_in), R.color.group_normal_TextColor, object : ActionSheetDialog.OnDialogItemClickListener {
                    override fun onClick(v: View?, dialog: ActionSheetDialog) {
                        if (!item.isInLine) {
                            handleLineSelect(true, item)
                        }
                        dialog.dismiss()
                    }
                })
        sheetDialog.addSheetTextItem(getString(R.string.call_line_out), R.color.group_normal_TextColor, object : ActionSheetDialog.OnDialogItemClickListener {
                    override fun onClick(v: View?, dialog: ActionSheetDialog) {
                        if (item.isInLine) {
                            handleLineSelect(false, item)
                        }
                        dialog.dismiss()
                    }
                })
        sheetDialog.show()
    }

    /**
     * The flag is set before LocationUtil.handLineSelect runs, so that call already sees the new
     * line type and gets the matching location list.
     */
    private fun handleLineSelect(isInLine: Boolean, item: PhoneCardBean) {
        item.setInline(isInLine)
        val info: PhoneCardBean
        if (isInLine) {

            info = LocationUtil.handLineSelect(item, mCityInternal)
        } else {
            info = LocationUtil.handLineSelect(item, mCityNormal)
        }
        mCardAdapter!!.update(info)

    }

    /**
     * 删除号码
     *
     * @param position
     */
    private fun delItem(item: PhoneCardBean, position: Int) {
        SettingLogger.i(tag, "del::$position")
        val title = resources.getString(R.string.call_msg_title)
        var content = resources.getString(R.string.call_del_info)
        content = String.format(content, item.localTitle)
        val buttonColor = resources.getColor(R.color.call_dialg_del)
        val sure = resources.getString(R.string.call_del)
        PermissionDialogUtil.showPromptMessage(this@PhoneEditActivity, title, content, sure, buttonColor, object : IPermissionDialog{
            override fun cancelOnClick() {
            }

            override fun sureOnClick() {
                mCardAdapter!!.remove(item)
                // The footer row stays after removal, so a count of one or fewer is treated as no
                // cards left, and the empty layout is shown.
                if (mCardAdapter!!.itemCount <= 1) {
                    layoutEmpty?.visibility = View.VISIBLE
                    recyclerView?.visibility = View.GONE
                }
                initSave()
            }
        })
    }

    /**
     * Does nothing when no view has focus; otherwise it clears the focus and passes the view to
     * hideInput.
     */
    private fun hideClear() {
        val focusView = currentFocus
        if (focusView != null) {
            focusView.clearFocus()
            hideInput(focusView)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1001 is handled; any other result, including a plain back from the
        // selection screen, leaves the card unchanged.
        if (1001 == resultCode) {
            val extraLocation = data?.getSerializableExtra("extra_location")
            val item = extraLocation as CityBean
            if (item != null && mCurrentPhoneCard != null) {
                // handCountrySelect returns the card that is stored back as current, and that
                // returned card is what the adapter gets.
                mCurrentPhoneCard = LocationUtil.handCountrySelect(mCurrentPhoneCard!!, item)
                mCardAdapter!!.update(mCurrentPhoneCard!!)
                initSave()
            }
        }

    }

    /**
     * Works out whether saving is allowed from LocationUtil.verifyInfo over the full adapter data,
     * then applies it through the Boolean overload.
     */
    private fun initSave() {
        val datas = mCardAdapter!!.datas
        val canSave = LocationUtil.verifyInfo(datas)

        initSave(canSave)
    }

    /**
     * Sets both the top bar text colour and isCanSave, so the gate cannot get out of step with
     * what the user sees.
     */
    private fun initSave(canSave: Boolean) {
        SettingLogger.i(tag, "----initSave---canSave:$canSave")
        val textColor = if (canSave) {
            ContextCompat.getColor(this@PhoneEditActivity, R.color.call_bar_blue)
        } else {
            ContextCompat.getColor(this@PhoneEditActivity, R.color.call_bar_gray)
        }
        topbar?.setRightTextColor(textColor)
        isCanSave = canSave
    }


    /**
     * isAlertToSave comes from the back dialog's save button and lets the save go ahead even when
     * isCanSave is false.
     */
    private fun saveData(isAlertToSave: Boolean) {
        //剥离键盘
        hideClear()
        SettingLogger.i(tag, "--isCanSave--$isCanSave")
        if (isCanSave || isAlertToSave) {

            val datas = mCardAdapter!!.datas
            // Only a negative result lets the save continue; the value is also passed to the
            // adapter through hasError.
            val hasError = LocationUtil.verifyPhoneHasError(datas)
            SettingLogger.i(tag, "datas:--hasError:$hasError")
            mCardAdapter!!.hasError(hasError)
            if (hasError < 0) {

                //检测是否有修改 防止重复提交
                //过滤掉最后一个添加按钮数据
                val normalDatas = LocationUtil.filterFoot(datas)
                // When nothing differs from the baseline, the screen simply finishes and no
                // request is made.
                if (LocationUtil.hasEdit(mOriginDatas, normalDatas)) {
                    val userPhone: String?
                    if (isPhone) {
                        val callDatas = mCallCardBeanList
                        if (callDatas != null) {
                            userPhone = AccountApiUtils.getCurrUserNo()
                            if (userPhone != null) {
                                mPresenter.savePhone(datas, callDatas, userPhone)
                            }
                        }
                    } else {
                        val phoneDatas = mPhoneCardBeanList
                        if (phoneDatas != null) {
                            userPhone = AccountApiUtils.getCurrUserNo()
                            if (userPhone != null) {
                                mPresenter.savePhone(datas, phoneDatas, userPhone)
                            }
                        }
                    }

                    if (!SettingConstant.isCtyun()){
                        if (isPhone) {
                            TrackAgentManager.instance?.addCustomTrackAgent(
                                    "Profile_Mobile_save",
                                    this.getString(R.string.trace_profile_phone_mobile_save_tag),
                                    "/Profile", "", null
                            )
                        } else {
                            TrackAgentManager.instance?.addCustomTrackAgent(
                                    "Profile_Phone_save",
                                    this.getString(R.string.trace_profile_phone_phone_save_tag),
                                    "/Profile", "", null
                            )
                        }
                    }

                } else {
                    finish()
                }
            }
        }
    }

    /**
     * super runs first, then handBack applies the same unsaved-changes check used by the top bar
     * back button.
     */
    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        handBack()
    }

    private fun handBack() {
        val datas = mCardAdapter!!.datas
        //过滤掉最后一个添加按钮数据
        val normalDatas = LocationUtil.filterFoot(datas)
        // If there are unsaved edits, a dialog asks whether to save. Cancel discards the edits and
        // finishes; confirm calls saveData(true).
        if (LocationUtil.hasEdit(mOriginDatas, normalDatas)) {

            val title = resources.getString(R.string.call_msg_title)
            val content = resources.getString(R.string.call_msg_content)
            val buttonColor = ContextCompat.getColor(this@PhoneEditActivity, R.color.call_dialg_save)
            val sure = resources.getString(R.string.call_edit_save)
            PermissionDialogUtil.showPromptMessage(this@PhoneEditActivity, title, content, sure, buttonColor, object : IPermissionDialog {
                override fun cancelOnClick() {
                    finish()
                }

                override fun sureOnClick() {
                    saveData(true)
                }
            })

        } else {
            finish()
        }
    }

    /**
     * Returns the caller's result code only on success. savePhoneFail just shows a toast, so the
     * user stays on the screen with the edits intact.
     */
    override fun savePhoneSuccess() {
        setResult(mResultCode)
        finish()
    }

    override fun savePhoneFail() {
        Toast.makeText(this@PhoneEditActivity, getString(R.string.call_msg_save_fail),
                Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The extra keys below are shared by actionStart, which writes them, and initData, which reads
     * them.
     */
    companion object {
        private const val INTENT_EXTR_TYPE = "isPhone"
        private const val INTENT_EXTR_PHONES = "phones"
        private const val INTENT_EXTR_CALLS = "calls"
        private const val INTENT_EXTR_CODE = "code"
        private const val INTENT_EXTR_CITYS_NORMAL = "citys_normal"
        private const val INTENT_EXTR_CITYS_INTERNAL = "citys_internal"

        /**
         * Starts the editor with request code 0. The resultCode argument is what this screen later
         * passes to setResult after a successful save, and null lists arrive as empty lists.
         */
        fun actionStart(activity: Activity, isPhone: Boolean,
                        cityNormal: ArrayList<CityBean>?,
                        cityInternal: ArrayList<CityBean>?,
                        phonesDatas: ArrayList<PhoneCardBean>?, callDatas: ArrayList<PhoneCardBean>?, resultCode: Int) {
            val intent = Intent(activity, PhoneEditActivity::class.java)
            intent.putExtra(INTENT_EXTR_TYPE, isPhone)
            intent.putExtra(INTENT_EXTR_CITYS_NORMAL, cityNormal as Serializable?)
            intent.putExtra(INTENT_EXTR_CITYS_INTERNAL, cityInternal as Serializable?)
            intent.putExtra(INTENT_EXTR_PHONES, phonesDatas as Serializable?)
            intent.putExtra(INTENT_EXTR_CALLS, callDatas as Serializable?)
            intent.putExtra(INTENT_EXTR_CODE, resultCode)
            activity.startActivityForResult(intent, 0)
        }
    }
}
