/*
 * Holds an account's display data as read through Gson, and turns it into the flat row list a
 * detail screen shows. The data is a main record, a list of ExtendInfo items whose code picks
 * their kind (mobile, landline, outline, inline, email, signature, department, office location)
 * and an optional office location. setupForUiDisplay keeps only shown items and replaces the first
 * item of each phone kind by one row per ExtendDetail. It then flags the first row of some kinds
 * and may insert an empty office-location row before the first email or signature. ExtendInfo's
 * string methods then build dialable and display numbers from each row's code fields.
 */
package cn.com.talletia.router.account

import android.text.TextUtils
import android.util.Log

import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.router.officelocation.OfficeLocationInfo

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AccountDisplayDetails : Serializable {

    /**
     * Gson reads this property from the JSON key officeLocationInfo; the other properties use
     * their own names as keys.
     */
    @SerializedName("officeLocationInfo")
    var locationInfo :OfficeLocationInfo ?= null


    /**
     * The getter never returns null: with nothing stored it returns a new empty MainInfo on each
     * call, without storing it.
     */
    var mainInfo: MainInfo? = null
        get() {
            return field ?: MainInfo()
        }
    /**
     * Like mainInfo, this getter returns a new empty list rather than null, and does not store it.
     */
    var extendInfo: MutableList<ExtendInfo>? = null
        get() {
            return field ?: ArrayList()
        }

    class MainInfo : Serializable {
        var name: String? = null
        var accountName: String = ""
        var accountId: String = ""
        var headIcon: String = ""
        var deptNo: String = ""

        override fun toString(): String {
            return "MainInfo(name='$name', accountName='$accountName', accountId='$accountId',deptNo='$deptNo')"
        }
    }


    /**
     * One number entry under a phone-kind ExtendInfo; flatListItem copies each into its own
     * ExtendInfo row, with mainNumber becoming value.
     */
    class ExtendDetail : Serializable {
        var remark: String? = null

        var countryCode: String? = null

        var countryCodeAlias: String? = null

        var provinceCode: String? = null

        var cityCode: String? = null

        var countryMdmCode: String? = null

        var countryNameEn: String? = null

        var countryName: String? = null

        var provinceNameEn: String? = null

        var provinceName: String? = null

        var provinceMdmCode: String? = null

        var cityNameEn: String? = null

        var cityName: String? = null

        var cityMdmCode: String? = null

        var mainNumber: String? = null

        var extNumber: String? = null

        /**
         * ExtendInfo's formatters treat 3 (province-based remark) and 4 (area code in the number)
         * specially.
         */
        var infoType: Int? = 0
        var dialPrefix: String? = null
        /**
         * flatListItem sets isFirst on the first entry of a detail list and isEnd on the last; a
         * single entry gets both.
         */
        var isFirst: Boolean = false
        var isEnd: Boolean = false


    }

    class ExtendInfo : Serializable, StatusType {

        /**
         * Sub-entries of a phone-kind item; setupForUiDisplay drops phone-kind items whose detail
         * is null or empty.
         */
        var detail : MutableList<ExtendDetail>? = null


        var name: String = ""


        var code: String = ""

        var value: String = ""

        var remark: String = ""

        var countryCode: String = ""

        var provinceCode: String = ""

        var cityCode: String = ""

        var countryCodeAlias: String = ""

        /**
         * flatListItem fills lineValue and lineValueEn from the detail's province names.
         */
        var lineValue: String = ""

        var lineValueEn: String = ""

        var extNumber: String = ""

        var provinceName: String = ""

        var provinceNameEn: String = ""

        var dataType: String = ""

        /**
         * Only items whose value equals SHOW ("Y") survive setupForUiDisplay.
         */
        var isShow: String = ""


        var infoType: Int = 0

        var countryName: String? = ""

        var countryNameEn: String? = ""

        var cityName: String? = ""

        var cityNameEn: String? = ""

        var countryMdmCode: String? = ""

        var provinceMdmCode: String? = ""

        var cityMdmCode: String? = ""

        var dialPrefix: String? = ""


        var isFirst: Boolean = false
        var isEnd: Boolean = false
        /**
         * Set by setupForUiDisplay on the first mobile, outline and inline row of the final list;
         * landline rows get no such flag.
         */
        var isFirstMobile: Boolean = false
        var isFirstOutlinePhone: Boolean = false
        var isFirstInlinePhone: Boolean = false

        fun isMobile(): Boolean {
            return MOBILE_CODE == code
        }

        /**
         * Covers outline and inline only; mobile and landline codes return false here.
         */
        fun isPhone(): Boolean {
            return OUTLINE_PHONE_CODE == code || INLINE_PHONE_CODE == code
        }

        fun isOutlinePhone(): Boolean {
            return OUTLINE_PHONE_CODE == code
        }

        fun isOfficeLocation(): Boolean {
            return LOCATION_LABEL == code
        }

        fun isSignature(): Boolean {
            return SIGNATURE_LABEL == code
        }

        fun isDeptFullName(): Boolean {
            return DEPT_INFO_CODE == code || DEPT_INFO_CODE_EN == code
        }

        fun isInlinePhone(): Boolean {
            return INLINE_PHONE_CODE == code
        }

        fun inLandlinePhone(): Boolean {
            return MOBILE_LANDLINE_CODE == code
        }

        /**
         * Unlike isShowCallLogo, a landline code returns false here.
         */
        fun isDisplayablePhone(): Boolean {
            return OUTLINE_PHONE_CODE == code || MOBILE_CODE == code
        }

        fun isEmail(): Boolean {
            return EMAIL_CODE == code
        }

        /**
         * For any infoType but 3 this returns remark unchanged. For 3 it takes the province name
         * (Chinese or English per the flag) and joins it with remark, e.g. "Hubei" and "HQ" give
         * "Hubei | HQ"; an empty province gives just remark, and an empty remark gives just the
         * province.
         */
        fun getRemarkLineInfo(isChines:Boolean): String {

            var resultStr = remark
            if (infoType == 3) {
                resultStr = provinceNameEn
                if(isChines){
                    resultStr = provinceName
                }

                if (!TextUtils.isEmpty(resultStr) && !TextUtils.isEmpty(remark)) {
                    resultStr = StringBuffer("").append(resultStr).append(" | ").append(remark).toString()
                } else if (TextUtils.isEmpty(resultStr)) {
                    resultStr = if (!TextUtils.isEmpty(remark)) remark else ""
                }
            }

            return resultStr
        }

        /**
         * Builds a string with no spaces or brackets. A mobile gives alias plus value. Any other
         * code gives a result only when infoType is 4, namely alias, then the area code without
         * its leading zeros, then value, so "+86", "027" and "12345678" give "+862712345678".
         * Otherwise the result is an empty string.
         */
        fun getCallInfo():String{
            val stringBuffer = StringBuffer("")
            if (this.isMobile()){
                if (!TextUtils.isEmpty(countryCodeAlias)){
                    stringBuffer.append(countryCodeAlias)
                }
                stringBuffer.append(value)
            }else{
                if (this.infoType == 4){
                    stringBuffer.append(countryCodeAlias)
                    // The area code falls back from city to province to country code, taking the
                    // first that is not empty.
                    var oldcode = cityCode
                    if (TextUtils.isEmpty(oldcode)){
                        oldcode = provinceCode
                        if (TextUtils.isEmpty(oldcode)){
                            oldcode = countryCode
                        }
                    }
                    Log.i("getCallInfo","oldcode"+oldcode)
                    if (!TextUtils.isEmpty(oldcode)){
                        // The loop stops at the first non-zero character, so endIndex ends one
                        // past the last leading zero: "0027" gives 2 and leaves "27", and "000"
                        // leaves an empty code.
                        if (oldcode.startsWith("0")){
                            var endIndex = -1
                            for (index in 0 until oldcode.length){
                                if (oldcode[index] == '0'){
                                    endIndex = index
                                }else{
                                    break
                                }
                            }
                            endIndex += 1
                            if (endIndex <= oldcode.length){
                                oldcode = oldcode.subSequence(endIndex,oldcode.length).toString()
                            }

                            Log.i("getCallInfo","newcode"+oldcode)
                        }

                        stringBuffer.append(oldcode)
                    }
                    stringBuffer.append(value)
                }
            }
            return stringBuffer.toString()
        }

        /**
         * Builds the shown number. Mobile, outline and landline start with alias and a space,
         * inline does not. Mobiles then add value. The phone kinds add "(code)" only when infoType
         * is 4, then value, then "-ext" if set. An outline with "+86", "027", "12345678" and "801"
         * gives "+86 (027)12345678-801". Leading zeros are kept here, and other codes give an
         * empty string.
         */
        fun getNumberInfo():String{
            val stringBuffer = StringBuffer("")
            if (this.isMobile() || this.isOutlinePhone() || this.inLandlinePhone()){
                stringBuffer.append(countryCodeAlias)
                stringBuffer.append(" ")
            }
            if (this.isMobile()){
                stringBuffer.append(value)
            }else if(this.isOutlinePhone() || this.isInlinePhone() || this.inLandlinePhone()){

                // This local shadows the code property; the kind checks above have already read
                // the property.
                var code = cityCode
                if (TextUtils.isEmpty(code)){
                    code = provinceCode
                    if (TextUtils.isEmpty(code)){
                        code = countryCode
                    }
                }
                if (this.infoType == 4 && !TextUtils.isEmpty(code)){
                    stringBuffer.append("(")
                    stringBuffer.append(code)
                    stringBuffer.append(")")
                }
                stringBuffer.append(value)
                if (!TextUtils.isEmpty(extNumber)){
                    stringBuffer.append("-")
                    stringBuffer.append(extNumber)
                }
            }

            return stringBuffer.toString()
        }

        /**
         * Inline phones get no call logo; mobile, outline and landline do.
         */
        fun isShowCallLogo(): Boolean {
            return OUTLINE_PHONE_CODE == code || MOBILE_CODE == code || MOBILE_LANDLINE_CODE == code
        }

        override fun toString(): String {
            return "ExtendInfo(name='$name', code='$code', value='$value', dataType='$dataType', isShow='$isShow',infoType='$infoType',countryMdmCode='$countryMdmCode',provinceMdmCode='$provinceMdmCode')"
        }

        companion object {
            const val INLINE_NUMBER_THREE = 3
            const val INLINE_NUMBER_FOUR = 4


            const val DEPT_INFO_CODE = "deptFullName"
            const val DEPT_INFO_CODE_EN = "deptFullNameEn"
            const val INLINE_PHONE_CODE = "inline"
            const val OUTLINE_PHONE_CODE = "outline"

            const val MOBILE_CODE = "mobile"
            const val MOBILE_LANDLINE_CODE = "landline"
            const val EMAIL_CODE = "email"
            const val SIGNATURE_LABEL = "signature"
            const val LOCATION_LABEL = "officeLocation"
            const val SHOW = "Y"
        }
    }

    override fun toString(): String {
        return "AccountDetails(mainInfo=$mainInfo, extendInfo=$extendInfo)"
    }


    /**
     * Expects the list as read from the server. The rows it builds have no detail, so a second
     * call would filter out the flattened phone rows. The list is replaced twice, once after
     * filtering and once when the office-location row is inserted.
     */
    fun setupForUiDisplay(){
        if (extendInfo == null){
            extendInfo = ArrayList()
            return
        }
        val items = extendInfo!!
        // Keeps items marked "Y", except phone-kind items (mobile, outline, inline, landline) that
        // have no detail entries to expand.
        var resultList: MutableList<ExtendInfo> = items.filter { ExtendInfo.SHOW == it.isShow && !((it.isMobile() || it.isOutlinePhone() || it.isInlinePhone()||it.inLandlinePhone()) && (it.detail.isNullOrEmpty())) }.toMutableList()

        extendInfo = resultList

        // find returns only the first item of each kind, so only that one is expanded in place;
        // later items of the same kind stay as they are.
        flatListItem(resultList,resultList.find { it.isMobile() })
        flatListItem(resultList,resultList.find { it.inLandlinePhone() })
        flatListItem(resultList,resultList.find { it.isOutlinePhone() })
        flatListItem(resultList,resultList.find { it.isInlinePhone() })

        var isFirst = false
        var isFirstOutline = false
        var isFirstInline = false
        resultList.forEach {
            if (it.isMobile()){
                if (!isFirst){
                    it.isFirstMobile = true
                    isFirst = true
                }
            }

            if (it.isOutlinePhone() && !isFirstOutline){
                it.isFirstOutlinePhone = true
                isFirstOutline = true
            }

            if (it.isInlinePhone() && !isFirstInline){
                it.isFirstInlinePhone = true
                isFirstInline = true
            }

        }
        // At most one attempt is made, at the first email or signature item, because hasAdded is
        // set whether or not a row is inserted. With neither kind present, no location row
        // appears.
        var hasAdded = false
        val newResultNodeList = mutableListOf<ExtendInfo>()
        resultList.forEach { item ->
            if ((item.isEmail() || item.isSignature()) && !hasAdded){
                // When locationInfo is set, displayLocationNon()'s result goes to the no
                // extension, whose block adds an empty officeLocation row ahead of this item.
                if (locationInfo != null){
                    displayLocationNon().no {
                        newResultNodeList.add(ExtendInfo().apply {
                            code = ExtendInfo.LOCATION_LABEL
                            value = ""
                        })
                    }
                }
                hasAdded = true
            }
            newResultNodeList.add(item)
        }
        extendInfo = newResultNodeList


    }

    /**
     * Returns true when locationInfo is null, or when country, province, city and detailLocation
     * are each empty or the literal text "null".
     */
    private fun displayLocationNon(): Boolean {

        locationInfo?.let {
            return (TextUtils.isEmpty(it.countryName) || "null" == it.countryName)
                    && (TextUtils.isEmpty(it.provinceName) || "null" == it.provinceName)
                    && (TextUtils.isEmpty(it.cityName) || "null" == it.cityName)
                    && (TextUtils.isEmpty(it.detailLocation) || "null" == it.detailLocation)
        }
        return true
    }


    /**
     * Sets the first and last flags on the detail entries themselves, then inserts one new row per
     * entry at the parent's index, which pushes the parent behind them. It then removes the
     * parent, so the rows take its place. A parent with null or empty detail, or a null parent,
     * leaves the list unchanged.
     */
    private fun flatListItem(resultList: MutableList<ExtendInfo>, extendInfo_: ExtendInfo?){

        if (extendInfo_ !=null){
            var position = resultList.indexOf(extendInfo_)
            var list = extendInfo_.detail
            if (!list.isNullOrEmpty()){
                list.get(0).isFirst = true
                list.get(list.size-1).isEnd = true
                resultList.addAll(position,list.map {
                    val it_ = it
                    ExtendInfo().apply {
                        // Each row copies name, code, dataType and isShow from the parent so the
                        // kind checks and the SHOW filter still match it; the number fields come
                        // from the detail entry.
                        name = extendInfo_.name
                        code = extendInfo_.code
                        dataType = extendInfo_.dataType
                        isShow = extendInfo_.isShow

                        cityCode = it_.cityCode.orEmpty()
                        countryCode = it_.countryCode.orEmpty()
                value = it_.mainNumber.orEmpty()
                isFirst = it_.isFirst
                isEnd = it_.isEnd

                            countryCodeAlias = it_.countryCodeAlias.orEmpty()
                            remark = it_.remark.orEmpty()
                            provinceCode = it_.provinceCode.orEmpty()
                            extNumber = it_.extNumber.orEmpty()
                            provinceName = it_.provinceName.orEmpty()
                            provinceNameEn = it_.provinceNameEn.orEmpty()
                            // A null infoType becomes 0, which none of the formatters treat
                            // specially.
                            infoType = it_.infoType ?: 0


                            lineValue = it_.provinceName.orEmpty()
                            lineValueEn = it_.provinceNameEn.orEmpty()



                    }
                })
                resultList.remove(extendInfo_)
            }
        }

    }
}
