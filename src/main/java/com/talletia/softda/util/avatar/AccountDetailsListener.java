package com.talletia.softda.util.avatar;

import cn.com.talletia.router.account.data.AccountDetails;

import java.util.List;

/** The answer to a batch query of account details. */
public interface AccountDetailsListener
{
    void onSuccess(String tranId, List<AccountDetails> accountList);

    void onError(String errString);
}
