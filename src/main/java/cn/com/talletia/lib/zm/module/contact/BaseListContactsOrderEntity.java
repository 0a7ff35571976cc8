/*
 * Abstract base for contact list entries that fills the BaseListDataOrderEntity contract with
 * neutral defaults: null ID and order time, false from every flag query and a selection setter
 * that stores nothing, so subclasses override only what they use.
 */
package cn.com.talletia.lib.zm.module.contact;

import cn.com.talletia.lib.zm.view.adapter.domain.BaseListDataOrderEntity;

public abstract class BaseListContactsOrderEntity<T extends BaseListContactsOrderEntity<T>> extends BaseListDataOrderEntity<T> {

    @Override
    public String getID() {
        return null;
    }

    @Override
    public String getOrderTimeValue() {
        return null;
    }

    @Override
    public boolean isAttention() {
        return false;
    }



    @Override
    public boolean isFolder() {
        return false;
    }

    @Override
    public boolean isMoveNotEnableItemView(String fileId) {
        return false;
    }




    /**
     * Nothing is stored, so isWhetherSelectedLogo keeps returning false after this call.
     */
    @Override
    public void setWhetherSelectedLogo(boolean whetherSelectedLogo) {

    }

    @Override
    public boolean isWhetherSelectedLogo() {
        return false;
    }


    @Override
    public boolean isWhetherDateMarkingLogo() {
        return false;
    }

    @Override
    public boolean isDateItemView() {
        return false;
    }
}
