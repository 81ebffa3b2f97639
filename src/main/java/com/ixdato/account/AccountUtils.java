/*
 * Returns the first account of type "com.google" known to the given AccountManager, or null when
 * there is none.
 */
package com.ixdato.account;

import android.accounts.Account;
import android.accounts.AccountManager;

public class AccountUtils
{
    public static Account findGoogleAccount(AccountManager accountManager)
    {
        Account[] accounts = accountManager.getAccountsByType("com.google");
        if (accounts.length > 0)
            return accounts[0];

        return null;
    }
}
