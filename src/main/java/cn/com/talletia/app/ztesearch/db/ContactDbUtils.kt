/*
 * Stores contacts in a local Realm database and searches them. Inserts and updates run in an
 * RxJava Single on the io scheduler. Each incoming ContactInfo is first looked up as a stored
 * ContactRealm by employeeShortId, and its empty phone, fax and department fields are filled from
 * that stored row. It is then converted with contactInfo2Contact and written with createOrUpdate,
 * and the result is logged on the main thread. The read functions run on the caller's thread and
 * convert ContactRealm rows back to ContactInfo. When currentUserIdDiff is set, most lookups are
 * narrowed to rows whose currentUserId is the current user number.
 */
package cn.com.talletia.app.ztesearch.db

import android.annotation.SuppressLint
import android.text.TextUtils

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.currentUserIdDiff
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.utils.SearchLog
import cn.com.talletia.app.ztesearch.utils.StringUtils
import cn.com.talletia.framework.data.extension.yes
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.userhead.UserHeadImageInterFace

import com.alibaba.android.arouter.launcher.ARouter
import com.vicpin.krealmextensions.createOrUpdate
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.queryFirst

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Collections

/* 初始化获取HeadImage服务
 * */
private val mUserImageHeaderInterface: UserHeadImageInterFace by lazy {
    // The lookup runs on the first access to the lazy property, and the result is logged with its
    // class name, or "null", before the cast.
    val service = ARouter.getInstance().build("/cn_com_talletia_user_head/UserHeadImageService")
                .navigation()
    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_user_head/UserHeadImageService = "
            + (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6))
    service as UserHeadImageInterFace
}
    /**
     * The Disposable returned by subscribe is dropped, so a started write cannot be cancelled and
     * the function returns before the write finishes.
     */
    @SuppressLint("CheckResult")
    fun insertOrUpdateSearchContact(contacts: ContactInfo, saveHead: Boolean = false) {
        Single.create<Boolean>({
            // This lookup matches on employeeShortId only; the batch version below also matches
            // currentUserId when currentUserIdDiff is set.
            val contactRealm = ContactRealm().queryFirst {
                equalTo("employeeShortId", contacts.employeeShortId)
            }
            // The head URL is saved only when saveHead is true and headIcon is non-null and
            // non-empty, whether or not a stored row was found.
            saveHead.yes {
                contacts.headIcon?.isNotEmpty()?.yes {
                    mUserImageHeaderInterface.saveUserHeadUrl(contacts.employeeShortId,
                            contacts.headIcon)
                }
            }
            // Each field is copied from the stored row only when the incoming value is empty and
            // the stored one is not, so an update without a phone keeps the saved phone; for
            // example, incoming mobilePhone "" with stored "123" becomes "123". The caller's
            // ContactInfo object is changed in place.
            if (contactRealm != null) {
                println("查询到  $contactRealm")
                if (TextUtils.isEmpty(contacts.mobilePhone) && !TextUtils.isEmpty(contactRealm.mobilePhone)) {
                    contacts.mobilePhone = contactRealm.mobilePhone
                }

                if (TextUtils.isEmpty(contacts.telInner) && !TextUtils.isEmpty(contactRealm.telInner)) {
                    contacts.telInner = contactRealm.telInner
                }

                if (TextUtils.isEmpty(contacts.telOut) && !TextUtils.isEmpty(contactRealm.telOut)) {
                    contacts.telOut = contactRealm.telOut
                }

                if (TextUtils.isEmpty(contacts.telPhone) && !TextUtils.isEmpty(contactRealm.telPhone)) {
                    contacts.telPhone = contactRealm.telPhone
                }

                if (TextUtils.isEmpty(contacts.fax) && !TextUtils.isEmpty(contactRealm.fax)) {
                    contacts.fax = contactRealm.fax
                }

                if (TextUtils.isEmpty(contacts.deptFullName) && !TextUtils.isEmpty(contactRealm.deptFullName)) {
                    contacts.deptFullName = contactRealm.deptFullName
                }
                if (TextUtils.isEmpty(contacts.deptFullNameEn) && !TextUtils.isEmpty(contactRealm.deptFullNameEn)) {
                    contacts.deptFullNameEn = contactRealm.deptFullNameEn
                }
            }
            // Rows are tagged with the current user number, or an empty string when getCurrUserNo
            // returns null.
            contactInfo2Contact(contacts , AccountApiUtils.getCurrUserNo() ?: "")
                    .createOrUpdate()
            // Any exception thrown earlier in this block skips this line, and Single.create passes
            // it to the error callback below.
            it.onSuccess(true)
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    println("插入成功")
                    SearchLog.d("DataBase", "插入成功")
                }, {
                    println("插入失败")
                    SearchLog.e("DataBase", "插入失败", it)
                })

    }

    @SuppressLint("CheckResult")
    fun insertOrUpdateSearchContacts(contacts: List<ContactInfo>?, saveHead: Boolean = false) {
        if (contacts != null) {
            Single.create<Boolean>({
                // The user number used for tagging is read once for the whole batch, while the
                // lookup inside the loop calls getCurrUserNo again for each item.
                val currUserNo = AccountApiUtils.getCurrUserNo()
                // The lambda parameter shadows the list name, so inside the loop contacts is a
                // single ContactInfo. All items share one Single, so an exception on one item
                // stops the remaining items, and items already written are not undone here.
                contacts.forEach { contacts->
                    val contactRealm = ContactRealm().queryFirst {
                        equalTo("employeeShortId", contacts.employeeShortId)
                        if (currentUserIdDiff){
                            and().equalTo("currentUserId", AccountApiUtils.getCurrUserNo())
                        }
                    }
                    saveHead.yes {
                        contacts.headIcon?.isNotEmpty()?.yes {
                            mUserImageHeaderInterface.saveUserHeadUrl(contacts.employeeShortId,
                                    contacts.headIcon)
                        }
                    }
                    if (contactRealm != null) {
                        println("查询到  $contactRealm")
                        if (TextUtils.isEmpty(contacts.mobilePhone) && !TextUtils.isEmpty(contactRealm.mobilePhone)) {
                            contacts.mobilePhone = contactRealm.mobilePhone
                        }

                        if (TextUtils.isEmpty(contacts.telInner) && !TextUtils.isEmpty(contactRealm.telInner)) {
                            contacts.telInner = contactRealm.telInner
                        }

                        if (TextUtils.isEmpty(contacts.telOut) && !TextUtils.isEmpty(contactRealm.telOut)) {
                            contacts.telOut = contactRealm.telOut
                        }

                        if (TextUtils.isEmpty(contacts.telPhone) && !TextUtils.isEmpty(contactRealm.telPhone)) {
                            contacts.telPhone = contactRealm.telPhone
                        }

                        if (TextUtils.isEmpty(contacts.fax) && !TextUtils.isEmpty(contactRealm.fax)) {
                            contacts.fax = contactRealm.fax
                        }

                        if (TextUtils.isEmpty(contacts.deptFullName) && !TextUtils.isEmpty(contactRealm.deptFullName)) {
                            contacts.deptFullName = contactRealm.deptFullName
                        }
                        if (TextUtils.isEmpty(contacts.deptFullNameEn) && !TextUtils.isEmpty(contactRealm.deptFullNameEn)) {
                            contacts.deptFullNameEn = contactRealm.deptFullNameEn
                        }
                    }
                    contactInfo2Contact(contacts, currUserNo ?: "")
                            .createOrUpdate()
                }
                it.onSuccess(true)
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        println("插入成功")
                        SearchLog.d("DataBase", "插入成功")
                    }, {
                        println("插入失败")
                        SearchLog.e("DataBase", "插入失败", it)
                    })
        }
    }


    /**
     * Returns every stored row regardless of currentUserId, converted one by one; an empty
     * database gives an empty list.
     */
    fun getAll(): MutableList<ContactInfo> {
        val result = mutableListOf<ContactInfo>()
        val realms = ContactRealm().queryAll()
        realms.forEach {
            result.add(contact2ContactInfo(it))
        }
        return result
    }

    /**
     * Returns the first matching row converted to ContactInfo, or null when none matches.
     */
    fun getByEmployeeShortId(employeeShortId: String): ContactInfo? {
        val contactRealm = ContactRealm().queryFirst {
            equalTo("employeeShortId", employeeShortId)
            if (currentUserIdDiff){
                and().equalTo("currentUserId", AccountApiUtils.getCurrUserNo())
            }
        }
        contactRealm?.let {
            return contact2ContactInfo(it)
        }
        return null
    }

    /**
     * Builds one Realm query from the letter, digit and Chinese parts of the keyword and joins the
     * conditions with or(). In the shown paths, a null or empty keyword returns an empty list
     * rather than null.
     */
    fun queryByKeyword(keyword: String?, limit: Int): List<ContactInfo>? {

        if (keyword.isNullOrEmpty()) {
            return mutableListOf()
        }

        // Spaces are removed for the exact phone and fax comparisons; for example, "138 0000"
        // becomes "1380000".
        val filterKeyword = keyword.replace(" ".toRegex(), "")
        var letter = StringUtils.getLetter(keyword)
        val digits = StringUtils.getDigits(keyword)
        val chinese = StringUtils.getChinese(keyword)
        SearchLog.d("queryByKeyword", "keyword   $keyword   length=" + keyword.length)
        SearchLog.d("queryByKeyword", "letter   $letter     length=" + letter.length)
        SearchLog.d("queryByKeyword", "digits   $digits     length=" + digits.length)
        SearchLog.d("queryByKeyword", "chinese   $chinese     length=" + chinese.length)
        // A keyword with none of the three kinds of characters, such as punctuation alone, returns
        // an empty list without querying.
        if (TextUtils.isEmpty(letter) && TextUtils.isEmpty(digits) && TextUtils.isEmpty(chinese)) {
            return mutableListOf()
        }

        val realms = ContactRealm().query {
            // A limit of 0 means no limit.
            if (limit != 0) {
                limit(limit.toLong())
            }

            // The group keeps the or() conditions together, so the currentUserId condition added
            // after endGroup restricts all of them.
            beginGroup()
            // filterLetter and filterDigits record whether a condition is already in the group, so
            // the next condition is joined with or() only when something comes before it.
            val filterLetter = if (!TextUtils.isEmpty(letter)) {
                letter = letter.replace(" ".toRegex(), "")
                // Only the letters are lowercased, so a match depends on the case of the stored
                // keywordEn.
                like("keywordEn", "*${letter.toLowerCase()}*")
                true
            } else false


            val filterDigits = if (!TextUtils.isEmpty(digits)) {
                // Phone and fax fields must equal the whole space-free keyword, while the employee
                // IDs only need to contain the digits; for keyword "ab12", mobilePhone must equal
                // "ab12", and employeeShortId matches "*12*".
                val likeDigitKeyword = "*$digits*"
                if (filterLetter) {
                    or().equalTo("mobilePhone", filterKeyword)
                            .or().equalTo("telOut", filterKeyword)
                            .or().equalTo("telInner", filterKeyword)
                            .or().equalTo("fax", filterKeyword)
                            .or().equalTo("telPhone", filterKeyword)
                            .or().like("employeeShortId", likeDigitKeyword)//按工号短号生模糊查询
                            .or().like("employeeFullId", likeDigitKeyword)//按工号长号进行模糊查询
                } else {
                    equalTo("mobilePhone", filterKeyword)
                            .or().equalTo("telOut", filterKeyword)
                            .or().equalTo("telInner", filterKeyword)
                            .or().equalTo("fax", filterKeyword)
                            .or().equalTo("telPhone", filterKeyword)
                            .or().like("employeeShortId", likeDigitKeyword)//按工号短号生模糊查询
                            .or().like("employeeFullId", likeDigitKeyword)//按工号长号进行模糊查询
                }
                true
            } else false


            if (!TextUtils.isEmpty(chinese)) {
                val likeChineseKeyword = "*$chinese*"
                // The Chinese characters are matched as a substring of name.
                if (filterLetter || filterDigits) {
                    or().like("name", likeChineseKeyword)
                } else {
                    like("name", likeChineseKeyword)
                }
            }

            endGroup()
            // When currentUserIdDiff is set, the current-user condition applies to all the or()
            // groups together.
            if (currentUserIdDiff){
                and().equalTo("currentUserId", AccountApiUtils.getCurrUserNo())
            }
        }

        // A single hit whose phone or fax equals the keyword is flagged as a phone match
        if (!realms.isEmpty() && realms.size == 1) {
            // Empty stored fields are replaced by "" and skipped, so only a real phone or fax
            // value can set phoneMatch.
            val contactRealm = realms[0]
            val mobilePhone = contactRealm.mobilePhone ?: ""
            val fax = contactRealm.fax ?: ""
            val telOut = contactRealm.telOut ?: ""
            val telInner = contactRealm.telInner ?: ""
            val telPhone = contactRealm.telPhone ?: ""
            if ((!TextUtils.isEmpty(mobilePhone) && mobilePhone == filterKeyword)
                    || (!TextUtils.isEmpty(fax) && fax == filterKeyword)
                    || (!TextUtils.isEmpty(telOut) && telOut == filterKeyword)
                    || (!TextUtils.isEmpty(telInner) && telInner == filterKeyword)
                    || (!TextUtils.isEmpty(telPhone) && telPhone == filterKeyword)) {
                contactRealm.phoneMatch = true
            }
        }
        // The rows are sorted in place by ContactRealm's own ordering, and the converted list
        // keeps that order.
        Collections.sort(realms)
        val contacts = mutableListOf<ContactInfo>()
        realms.forEach {
            contacts.add(contact2ContactInfo(it))
        }
        return contacts
    }
