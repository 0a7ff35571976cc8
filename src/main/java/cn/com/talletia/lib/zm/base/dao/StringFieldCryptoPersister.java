/*
 * ORMLite string persister that stores values encrypted and decrypts them on read. On write, the
 * value is encrypted through AESOperator, Base64-encoded and prefixed with "$". An empty value, or
 * one that fails to encrypt, is stored as given. On read, only values starting with "$" are
 * decrypted; unmarked or undecryptable values come back as stored, so plaintext rows stay
 * readable.
 */
package cn.com.talletia.lib.zm.base.dao;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.commonutils.AESOperator;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;
import com.j256.ormlite.support.DatabaseResults;

import java.sql.SQLException;

/**
 * @Description  实现数据库中字段加密存储
 *
 *   使用修改的数据库 StringType ，就能实现 String 字段的 加密存取，具体修改请参看代码
 *   注意：如果数据库以后有修改，这里请编译检查下是否有新增的方法。
 *
 */
public class StringFieldCryptoPersister extends StringType {
    //是否加密
    static final  boolean isCrypto = true;

    /**
     * Shared instance returned by getSingleton, the static lookup ORMLite uses for persister
     * classes.
     */
    private static final StringFieldCryptoPersister singleTon =
            new StringFieldCryptoPersister();

    public static StringFieldCryptoPersister getSingleton() {
        return singleTon;
    }

    protected StringFieldCryptoPersister() {
        super(SqlType.STRING, new Class[0]);
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) throws SQLException {

        // The superclass conversion runs first, so encryption applies to the string it produces;
        // e.g. "abc" is stored as "$" followed by the Base64 ciphertext of "abc".
        Object resultObject = super.javaToSqlArg(fieldType,javaObject);
        String encryptObject = encrypt(resultObject.toString());

        // An empty string passes through encrypt unchanged and is stored empty, not prefixed.
        return encryptObject != null ? encryptObject : resultObject;
    }

    @Override
    public Object resultToJava(FieldType fieldType, DatabaseResults results,
                               int columnPos) throws SQLException {
        String sqlObject = results.getString(columnPos);

        // A null here means the value was empty, unmarked or failed to decrypt; in each case the
        // stored string is returned.
        String decryptObject = decrypt(sqlObject);
        if(null == decryptObject){
            return sqlObject;
        }

        return decryptObject;
    }

    static final String EN_FLAG = "$";
    public static String encrypt(String res){
        String result = res;
        try {
            if(!TextUtils.isEmpty(res)) {
                result = EN_FLAG + AESOperator.getInstance().encryptWithBase64(res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * faildByDef is returned for empty input, for values without the marker, and when decryption
     * throws; substring(1) drops the one-character marker.
     */
    public static String decrypt(String res,String faildByDef){
        String result = faildByDef;
        if( !TextUtils.isEmpty(res) ){
            if(res.startsWith(EN_FLAG)){
                try {
                    result =  AESOperator.getInstance().decryptWithBase64(res.substring(1));
                } catch (Exception e) {
                    e.printStackTrace();
                    return faildByDef;
                }
            }
        }
        return result;
    }

    public static String decrypt(String res){
        String result = null;
        if( !TextUtils.isEmpty(res) ){
            if(res.startsWith(EN_FLAG)){
                try {
                    result =  AESOperator.getInstance().decryptWithBase64(res.substring(1));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isValidForVersion() {
        return true;
    }
}
