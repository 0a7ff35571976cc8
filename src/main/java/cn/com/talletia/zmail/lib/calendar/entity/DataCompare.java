/*
 * Orders events by their order-time strings. Empty values come first, and among identical strings
 * TitleEvent entries come ahead of others. Other values are ordered by the instant parsed with the
 * pattern yyyy-MM-dd HH:mm:ss, with ties broken by title under Chinese collation. The Collator and
 * DateFormat are fields, so every call on one comparator uses the same two instances.
 */
package cn.com.talletia.zmail.lib.calendar.entity;

import android.text.TextUtils;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;

import java.text.Collator;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Locale;

public class DataCompare implements Comparator<IEvent> {
    final Collator instance = Collator.getInstance(Locale.CHINA);
    final DateFormat df = DateFormatUtil.getFormat("yyyy-MM-dd HH:mm:ss");

    final static int BEFORE = -1;
    final static int AFTER = 1;

    @Override
    public int compare(IEvent item1, IEvent item2) {
        String val1 = item1.getOrderTimeValue();// 获取排序用的时间
        String val2 = item2.getOrderTimeValue();
        // An empty val1 returns BEFORE, or 0 when val2 is also empty.
        if (TextUtils.isEmpty(val1)){
            return TextUtils.isEmpty(val2) ? 0 : BEFORE;
        }
        // val1 is non-empty at this point, so an empty val2 sorts after it.
        if (TextUtils.isEmpty(val2)){
            return AFTER;
        }
        if (val1.equals(val2)){
            // With equal strings a TitleEvent comes first: a TitleEvent against an ordinary event
            // returns -1, and two TitleEvents return 0.
            if (item1 instanceof TitleEvent){
                return (item2 instanceof TitleEvent) ? 0 : BEFORE;
            }
            if (item2 instanceof TitleEvent){
                return AFTER;
            }
            return 0;
        }
        try {
            long t1 = df.parse(val1).getTime();
            long t2 = df.parse(val2).getTime();
            int ret = Long.valueOf(t1).compareTo(Long.valueOf(t2));
            // Distinct strings can still parse to the same instant; titles are compared only when
            // both are non-empty, otherwise the 0 stands.
            if (ret == 0) {
                // 当开始时间相同，按照title的字母顺序的顺序进行排序
                if (!TextUtils.isEmpty(item1.getTitle()) && !TextUtils.isEmpty(item2.getTitle())) {
                    ret = instance.compare(item1.getTitle(), item2.getTitle());
                }
            }
            return ret;
        } catch (NumberFormatException e) {
            LogTools.e("Cinoar", "NumberFormatException: " + item1.getTitle() + "(" + val1 + ") compareTo " + item2.getTitle() + "(" + val2 + ")");
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing throws; BEFORE is returned whichever argument failed to parse.
        return BEFORE;
    }
}
