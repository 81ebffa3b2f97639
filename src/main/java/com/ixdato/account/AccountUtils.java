package com.ixdato.account;

import android.accounts.Account;
import android.accounts.AccountManager;

public class AccountUtils
{
    public static Account findGoogleAccount(AccountManager accountManager)
    {
        // Returns the first account of type "com.google", or null when the device has none.
        Account[] arrayOfAccounts = accountManager.getAccountsByType("com.google");
        // When several accounts exist, the array order from AccountManager decides which one is
        // returned.
        if (arrayOfAccounts.length > 0)
            return arrayOfAccounts[0];

        return null;
    }
}
