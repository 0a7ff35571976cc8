/*
 * Event that carries whether the address book entrance should be shown.
 */
package cn.com.talletia.router.account;

public class AddressBookEntranceShowEvent {

    private boolean show;

    /**
     * Unboxing the Boolean throws NullPointerException if null is passed.
     */
    public AddressBookEntranceShowEvent(Boolean show) {
        this.show = show;
    }

    public boolean getShow() {
        return show;
    }
}
