/*
 * Pairs last-use-date accessors with Comparable over BaseLocalContactInfo, so implementers can be
 * sorted against one another.
 */
package cn.com.talletia.lib.zm.module.contact.entity.searchcontact;

public interface ISort extends Comparable<BaseLocalContactInfo> {

    String getLastUseDate();

    void setLastUseDate(String date);

}
