/*
 * Holds a single public string ID; withID sets it and returns the same object, letting
 * TakeupResultJsonAdapter create and fill one in one expression.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.takeup;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

public class TakeupResult extends AppJsonEntity {

    public String ID;

    public TakeupResult withID(String ID) {
        this.ID = ID;
        return this;
    }

    @Override
    public String toString() {
        return "TakeupResult{" +
                "ID='" + ID + '\'' +
                '}';
    }

}
