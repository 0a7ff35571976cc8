/*
 * A public account that a message search matched. It holds the account's id, its two names and its
 * logo address. Each value has a plain getter and setter with no checks, so any of them may be
 * null.
 */
package cn.com.talletia.router.message.bean;

/**
 * A public account matched by a search.
 */
public class DetailPubAccount {
    private String pubAccId;
    private String pubAccName;
    private String pubAccNameEn;
    /**
     * The logo's address as a string. Nothing here checks its format.
     */
    private String pubAccLogoUrl;

    public String getPubAccId() {
        return pubAccId;
    }

    public void setPubAccId(String pubAccId) {
        this.pubAccId = pubAccId;
    }

    public String getPubAccName() {
        return pubAccName;
    }

    public void setPubAccName(String pubAccName) {
        this.pubAccName = pubAccName;
    }

    public String getPubAccNameEn() {
        return pubAccNameEn;
    }

    public void setPubAccNameEn(String pubAccNameEn) {
        this.pubAccNameEn = pubAccNameEn;
    }

    public String getPubAccLogoUrl() {
        return pubAccLogoUrl;
    }

    public void setPubAccLogoUrl(String pubAccLogoUrl) {
        this.pubAccLogoUrl = pubAccLogoUrl;
    }
}
