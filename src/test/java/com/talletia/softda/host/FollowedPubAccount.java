package com.talletia.softda.host;

import androidx.test.core.app.ApplicationProvider;

import com.talletia.softda.modules.message.MsgObserverImpl;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_psmodule.PsModuleController;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.junit.rules.ExternalResource;

/**
 * The host's followed public account for a test of the public-account screens: before the test the app is
 * handed to the screens' helpers (preferences, the engine's context) as ICenterApp does, and the engine's
 * public-account and message results to their controller and observer as AppInitService does; after it the
 * account is forgotten.
 */
public class FollowedPubAccount extends ExternalResource {

    private final String uri;

    public FollowedPubAccount(String uri) {
        this.uri = uri;
    }

    @Override
    protected void before() {
        MoaGlobalVarManager.setApplication(ApplicationProvider.getApplicationContext());
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        PSManager.getInstance().setPSObserver(PsModuleController.getInstance());
        MsgManager.getInstance().setObserver(new MsgObserverImpl());
    }

    /** Puts the account, named "News", into the cache as a followed one, and gives it. */
    public PubAccount follow() {
        PubAccount account = new PubAccount();
        account.uri = uri;
        account.name = "News";
        account.enName = "News";
        PsModuleDatacache.addPubAccountData(account);
        PsModuleDatacache.pubAccUriList.add(uri);
        return account;
    }

    @Override
    protected void after() {
        PsModuleDatacache.pubAccUriList.remove(uri);
        PsModuleDatacache.publicAccountMap.remove(uri);
    }
}
