/*
 * Formats a title event's date parts, choosing the shape by properties: "2" gives year/month/day,
 * "1" gives month/day, and anything else gives the month alone. Numeric parts are zero-padded, and
 * non-numeric parts pass through as text.
 */
package cn.com.talletia.zmail.lib.calendar.international;

import cn.com.talletia.android.common.util.RegexUtil;
import cn.com.talletia.app.base.template.IInterNational;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;

public class TitleEventNationalTmpl extends IInterNational<TitleEvent> {

    @Override
    public String nationalValue(TitleEvent titleEvent, String properties) {
        // The comparison is by reference, so only the same interned literal matches; an equal
        // string built at runtime skips both date branches and yields the month alone.
        if(properties == "2"){// 此处必须是‘==’
            if(RegexUtil.isValidInteger(titleEvent.getMonth()) && RegexUtil.isValidInteger(titleEvent.getDay()) && RegexUtil.isValidInteger(titleEvent.getYear())){
                return String.format("%04d/%02d/%02d", Integer.valueOf(titleEvent.getYear()), Integer.valueOf(titleEvent.getMonth()), Integer.valueOf(titleEvent.getDay()));
            } else {
                return titleEvent.getYear() + "/" + titleEvent.getMonth() + "/" +titleEvent.getDay();
            }
        } else if(properties == "1" && RegexUtil.isValidInteger(titleEvent.getMonth()) && RegexUtil.isValidInteger(titleEvent.getDay())){
            return String.format("%02d/%02d", Integer.valueOf(titleEvent.getMonth()), Integer.valueOf(titleEvent.getDay()));
        } else if(RegexUtil.isValidInteger(titleEvent.getMonth())) {
            return String.format("%02d", Integer.valueOf(titleEvent.getMonth()));
        } else {
            return titleEvent.getMonth();
        }
    }
}
