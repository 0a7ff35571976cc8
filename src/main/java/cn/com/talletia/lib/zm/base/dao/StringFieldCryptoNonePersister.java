/*
 * ORMLite string persister that writes values as plaintext but can still read values stored in
 * encrypted form. On write it runs the "$"-prefixed AES encryption only to decide whether to log
 * the column, then stores the original value. On read, a value starting with "$" is decrypted. Any
 * other value, or one that fails to decrypt, is returned as stored. A column holding a mix of
 * encrypted and plain rows therefore reads back as plaintext throughout.
 */
package cn.com.talletia.lib.zm.base.dao;

import android.text.TextUtils;

import cn.com.talletia.lib.log.core.LogTools;
import cn.com.talletia.lib.zm.commonutils.AESOperator;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;

/**
 * 参考 @see StringFieldCryptoPersister
 * 写入时不加密；读取时兼容已加密的值
 *
 */
public class StringFieldCryptoNonePersister extends StringType {
    /**
     * Single shared instance, returned by the static getSingleton that ORMLite looks up on
     * persister classes.
     */
    private static final StringFieldCryptoNonePersister singleTon = new StringFieldCryptoNonePersister();

    public static StringFieldCryptoNonePersister getSingleton() {
        return singleTon;
    }

    protected StringFieldCryptoNonePersister() {
        // Maps to the STRING SQL type and associates no Java classes, so a field has to name this
        // persister explicitly to use it.
        super(SqlType.STRING, new Class[0]);
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {
        // The value is stored as plaintext. The encrypted form is computed only to check that
        // encryption succeeds; the log names the column, not the values.
        Object resultObject = super.javaToSqlArg(fieldType, javaObject);
        String encryptObject = encrypt(resultObject.toString());
        if (null != encryptObject) {
            LogTools.d("NonePersister", "toSql(%s): %s", fieldType.getTableName(), fieldType.getColumnName());
        }
        return resultObject;
    }

    @Override
    public Object resultToJava(FieldType fieldType, DatabaseResults results, int columnPos) throws SQLException {
        // decrypt returns null both for unmarked values and for failures, so both fall back to the
        // raw column string; e.g. "hello" comes back as "hello", while "$" plus valid Base64
        // ciphertext comes back decrypted.
        String sqlObject = results.getString(columnPos);
        String decryptObject = decrypt(sqlObject);
        if (null == decryptObject) {
            return sqlObject;
        }
        LogTools.d("NonePersister", "toJava(%s): %s", fieldType.getTableName(), fieldType.getColumnName());
        return decryptObject;
    }

    static final String EN_FLAG = "$";

    /**
     * Empty or null input is returned unchanged; if encryption throws, the stack trace is printed
     * and the input comes back without the marker.
     */
    public static String encrypt(String res) {
        String result = res;
        try {
            if (!TextUtils.isEmpty(res)) {
                result = EN_FLAG + AESOperator.getInstance().encryptWithBase64(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns failByDef for empty or unmarked input and when decryption throws; substring(1)
     * strips the one-character marker before Base64 decoding.
     */
    public static String decrypt(String res, String failByDef) {
        String result = failByDef;
        if (!TextUtils.isEmpty(res) && res.startsWith(EN_FLAG)) {
            try {
                result = AESOperator.getInstance().decryptWithBase64(res.substring(1));
            } catch (Exception e) {
                e.printStackTrace();
                return failByDef;
            }
        }
        return result;
    }

    /**
     * Same as the two-argument form with null as the default, which resultToJava relies on to tell
     * plain values apart.
     */
    public static String decrypt(String res) {
        String result = null;
        if (!TextUtils.isEmpty(res) && res.startsWith(EN_FLAG)) {
            try {
                result = AESOperator.getInstance().decryptWithBase64(res.substring(1));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }

    @Override
    public boolean isValidForVersion() {
        return true;
    }
}
