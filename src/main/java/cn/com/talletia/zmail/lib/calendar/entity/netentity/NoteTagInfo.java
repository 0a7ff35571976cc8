/*
 * A tag entry holding text content and the contact who made it, converted to and from a JSON array
 * through one shared TypeToken. New tags get a random UUID as ID and an OPTU contact built from
 * the calendar account's role. The display title is TCONT with newlines flattened, and it is
 * rebuilt lazily when missing.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.lib.zm.module.contact.entity.net.CALContact;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class NoteTagInfo extends AppJsonEntity {
    public String      TTYPE;
    public String      TCOLOR;
    public String      TOW;
    public String       NID;

    @Expose(deserialize = false,serialize = false)
    private String      title;
    private String      TCONT;
    public  CALContact  OPTU;
    public String  ID;

    /**
     * For null or empty input this returns an immutable empty list without parsing; otherwise
     * JsonUtil parses the array with TYPE_NF.
     */
    public static List<NoteTagInfo> from(String tagInfos) {
        if (!TextUtils.isEmpty(tagInfos)) {
            return JsonUtil.fromJson(tagInfos, TYPE_NF);
        }
        return Collections.emptyList();
    }

    /**
     * role must be non-null, as must its role and contact info, because the chain is dereferenced
     * directly. buildTitle runs only after TCONT is set.
     */
    public NoteTagInfo(String content,CalendarAccount role) {
        this.ID = UUID.randomUUID().toString();
        this.TCONT = content;
        this.OPTU = CALContact.getCalContactByLocalContactInfo(role.getRole().getContactInfo());
        buildTitle();
    }

    /**
     * Copies only TCONT and OPTU, so ID stays null until checkDef is called.
     */
    public NoteTagInfo(NoteTagInfo tag) {
        this.TCONT = tag.TCONT;
        this.OPTU = tag.OPTU;
        buildTitle();
    }

    /**
     * A null or empty list yields the literal "[]" without calling JsonUtil.
     */
    public static String toJson(List<NoteTagInfo> infos) {
        if(infos != null && !infos.isEmpty()){
            return JsonUtil.toJson(infos, TYPE_NF.getType());
        }
        return "[]";
    }

    /**
     * Assigns a fresh UUID only when ID is null or empty and keeps an existing ID; it returns this
     * so it can be chained.
     */
    public NoteTagInfo checkDef() {
        if (TextUtils.isEmpty(ID)) {
            this.ID = UUID.randomUUID().toString();
        }
        return this;
    }

    /**
     * Builds the title on first call for any instance whose title is still null.
     */
    public String title() {
        if(this.title == null){
            buildTitle();
        }
        return title;
    }


    /**
     * Null or empty content gives ""; otherwise each newline becomes a space, so "a\nb" yields "a
     * b".
     */
    private void buildTitle(){
        if(TextUtils.isEmpty(TCONT)){
            this.title = "";
            return;
        }
        this.title = TCONT.replaceAll("\n"," ");
    }

    /**
     * Shared by from and toJson so the list's element type is kept despite generic erasure.
     */
    static final TypeToken<List<NoteTagInfo>> TYPE_NF = new TypeToken<List<NoteTagInfo>>() {
    };

}
