package cn.zenbedex.android.device.info;

import android.content.Context;

import cn.zenbedex.android.core.runtime.executor.Job;

/**
 * Job that collects the account types when it runs.
 */
final class AccountSupplier implements Job {

    private final Context context;

    private AccountSupplier(Context context) {
        this.context = context;
    }

    static AccountSupplier create(Context context) {
        return new AccountSupplier(context);
    }

    @Override
    public final Object execute() {
        // Accounts are collected only when execute runs, on the executing thread, not at create.
        return SystemInfoCollector.collectAccounts(context);
    }
}
