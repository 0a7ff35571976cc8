package cn.com.talletia.lib.zm.database.dao;

/**
 * The one factory of database transactions that managers and services share.
 */
public class TransactionFactory {

    private static final TransactionFactory INSTANCE = new TransactionFactory();

    public static TransactionFactory getIns() {
        return INSTANCE;
    }
}
