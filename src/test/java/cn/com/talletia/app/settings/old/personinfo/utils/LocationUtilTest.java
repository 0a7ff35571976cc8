/*
 * Tests LocationUtil's conversions between person-info results, phone cards and save records, and
 * its phone number checks. The extent helper builds one extended-info entry, with a null detail
 * list when no numbers are given. The first test shows how a result is split: the head icon and
 * signature are copied over, a plain phone entry becomes one phone of TYPE_PHONE, and an outline
 * entry's detail numbers become calls. The other tests cover country-dependent number rules and
 * the conversion of cards into save records.
 */
package cn.com.talletia.app.settings.old.personinfo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.talletia.app.settings.old.personinfo.bean.PersonHandleDatas;
import cn.com.talletia.app.settings.old.personinfo.bean.PhoneCardBean;
import cn.com.talletia.app.settings.old.personinfo.bean.PhoneNumberBean;
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.PersonExtentInfo;
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.PersonInfoResult;
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.PersonMainInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationUtilTest {

    private static PersonExtentInfo extent(String code, String dataType, String value, PhoneNumberBean... detail) {
        PersonExtentInfo info = new PersonExtentInfo();
        info.setCode(code);
        info.setDataType(dataType);
        info.setValue(value);
        // An empty varargs becomes null, not an empty list, as for entries that carry only a
        // value.
        info.setDetail(detail.length == 0 ? null : Arrays.asList(detail));
        return info;
    }

    @Test
    public void personInfoIsSplitIntoPhonesCallsAndSignature() {
        PhoneNumberBean outline = new PhoneNumberBean();
        outline.setInfoType(LocationUtil.TYPE_CALL_OUTLINE);
        outline.setMainNumber("12345678");
        outline.setCountryMdmCode("0001");
        PersonMainInfo main = new PersonMainInfo();
        main.setHeadIcon("http://head");
        PersonInfoResult result = new PersonInfoResult();
        result.setMainInfo(main);
        result.setExtendInfo(Arrays.asList(
                extent("mobile", "phone", "13800000000"),
                extent("outline", "phone", "", outline),
                extent("signature", "text", "hello")));

        PersonHandleDatas datas = LocationUtil.PersonInfoResult2PersonHandleDatas(result, new PersonHandleDatas());

        assertEquals("http://head", datas.getHeadUrl());
        assertEquals("hello", datas.getSignature());
        // Only the mobile entry becomes a phone; the outline number is counted among the calls
        // instead.
        assertEquals(1, datas.getPhones().size());
        assertEquals("13800000000", datas.getPhones().get(0).getMainNumber());
        assertEquals(LocationUtil.TYPE_PHONE, datas.getPhones().get(0).getInfoType());
        assertEquals(1, datas.getCalls().size());
        assertEquals("12345678", datas.getCalls().get(0).getMainNumber());
    }

    @Test
    public void phoneNumberRulesDependOnTheCountry() {
        // With true, this 11-digit number passes, while a 10-digit number fails and so does a
        // number with a leading plus and country code.
        assertFalse(LocationUtil.verifyPhoneHasError("13800000000", true));
        assertTrue(LocationUtil.verifyPhoneHasError("1380000000", true));
        assertTrue(LocationUtil.verifyPhoneHasError("+8613800000000", true));
        // With false, this 12-digit number passes, while the 10-digit one starting with 0 fails,
        // and null is an error.
        assertFalse(LocationUtil.verifyPhoneHasError("447700900123", false));
        assertTrue(LocationUtil.verifyPhoneHasError("0447700900", false));
        assertTrue(LocationUtil.verifyPhoneHasError(null, false));
        // For landline checks, a seven-digit number passes with false and an 11-digit one fails
        // with true.
        assertFalse(LocationUtil.verifyCallHasError("0755123", false));
        assertTrue(LocationUtil.verifyCallHasError("12345678901", true));
    }

    @Test
    public void saveInfoCarriesTheNumericInfoTypeAndSkipsTheFooter() {
        PhoneCardBean card = new PhoneCardBean();
        card.setInfoType(LocationUtil.TYPE_PHONE);
        card.setMainNumber("13800000000");

        // The footer card from getFootCarBean is dropped, so only the real card is converted.
        assertEquals(1, LocationUtil.PhoneCards2PhoneSaveInfos(Arrays.asList(card, LocationUtil.getFootCarBean())).size());
        // TYPE_PHONE is stored in the save record as the number 2.
        assertEquals(2, LocationUtil.PhoneCardBean2PhoneSaveInfo(card).getInfoType());
        // A null card gives null, and an empty list gives an empty list.
        assertNull(LocationUtil.PhoneCardBean2PhoneSaveInfo(null));
        assertTrue(LocationUtil.PhoneCards2PhoneSaveInfos(Collections.emptyList()).isEmpty());
    }
}
