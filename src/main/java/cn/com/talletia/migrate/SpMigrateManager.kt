/*
 * Moves key-value data from SharedPreferences files into MMKV files of the same name, and records
 * for each file name that the move is done. The grouped methods just call migrateSpFile with fixed
 * names. migrateSpFile checks the done flag, copies entries through importFromSharedPreferences
 * and sets the flag. It then clears the source and, on API 24 and later, deletes it. File flags
 * and module flags live in one MMKV store and share its key space.
 */
package cn.com.talletia.migrate

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.BaseLogger

/**
 * sp数据批量迁移至Mmkv管理类
 */
class SpMigrateManager {

    companion object {
        private const val TAG = "SpMigrateManager"
        /**
         * MMKV file holding all done flags; renaming it makes every name look unmigrated, so
         * sources already emptied would be read again and contribute nothing.
         */
        private const val MODULE_SP_MIGRATE_FILE_NAME = "module_sp_migrate_file"

        /**
         * 迁移安全模块的spFile
         */
        @kotlin.jvm.JvmStatic
        fun migrateZTESecurityModule() {
            // Each call stands alone and skips names already flagged, so calling the group again
            // costs little and the order of calls does not matter.
            migrateSpFile("zte_emp_security")
            migrateSpFile("EMMDeviceConfig")
            migrateSpFile("EMM_DeviceID")
            migrateSpFile("icenter_device_id")
            migrateSpFile("zte_local_shared_file")
        }

        /**
         * 迁移中台人脸模块的spFile
         */
        @kotlin.jvm.JvmStatic
        fun migrateZTEFaceModule() {
            migrateSpFile("iCenter_Common_SP")
            migrateSpFile("zte_kotlin_local_shared_file")
            migrateSpFile("ssoAuthLoginAddressSP")
        }

        /**
         * 迁移事件模块的spFile
         */
        @kotlin.jvm.JvmStatic
        fun migrateZTEEvent() {
            migrateSpFile("guide_local")
        }

        /**
         * 迁移云签模块的spFile
         */
        @kotlin.jvm.JvmStatic
        fun migrateZTESign() {
            migrateSpFile("SignDataSp")
        }

        /**
         * 根据 spFileName 迁移具体的sp数据至 mmkv
         */
        @kotlin.jvm.JvmStatic
        fun migrateSpFile(spFileName: String) {
            // An empty name is ignored without reading or writing any flag.
            if (spFileName.isEmpty()) {
                return
            }
            // The flag is set only after the copy and before the source is cleared, so a failure
            // during the copy leaves the source intact for the next call.
            if (!isFileMigrated(spFileName)) {
                //sp 向 Mmkv 迁移数据
                BaseLogger.d(
                    TAG, "从spFileName=$spFileName 向Mmkv $spFileName 迁移数据"
                )
                val start = System.currentTimeMillis()
                // A missing file reads as empty, so nothing is copied, yet the name is still
                // flagged as migrated.
                val preferences = BaseApp.getInstance().getSharedPreferences(spFileName, Context.MODE_PRIVATE)
                //mmkv 本地落盘
                importFromSharedPreferences(preferences, spFileName)
                val cost = System.currentTimeMillis() - start
                BaseLogger.d(
                    TAG,
                    "从spFileName=$spFileName 向Mmkv $spFileName 迁移数据 success cost=$cost ms"
                )
                //设置当前文件已经完成迁移，下次直接跳过
                setFileMigrated(spFileName, true)
                //移除sp中当前的文件
                preferences.edit().clear().commit()
                //根据Android版本删除sp中迁移的文件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //api < 24 不删除,否则报错
                    BaseApp.getInstance().deleteSharedPreferences(spFileName);
                }
            } else {
                //当前sp文件已经完成迁移，删除原sp
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //api < 24 不删除,否则报错
                    BaseApp.getInstance().deleteSharedPreferences(spFileName);
                }
            }

        }


        /**
         * 将SharedPreferences中的key-value迁移到mmkv中
         *
         * @param preferences 待迁移的SharedPreferences
         * @param fileName 写入的mmkv文件名
         * @return SharedPreferences中的数据条数
         */
        @kotlin.jvm.JvmStatic
        private fun importFromSharedPreferences(preferences: SharedPreferences, fileName:String): Int {
            var result = 0
            val allContent = preferences.all
            if (allContent != null && allContent.isNotEmpty()) {
                // Entries keep their keys and go into the MMKV file named like the source.
                for ((key, value) in allContent) {
                    BaseLogger.d(
                        TAG, "迁移 key=$key"
                    )
                    // Null values are skipped and not written.
                    if (value == null) {
                        continue
                    }
                    // Each branch picks the MmkvUtils overload matching the stored type, so an Int
                    // 5 is written through the Int overload rather than converted to another type.
                    if (value is Boolean) {
                        MmkvUtils.put(key, value, fileName)
                    } else if (value is Int) {
                        MmkvUtils.put(key, value.toInt(), fileName)
                    } else if (value is Long) {
                        MmkvUtils.put(key, value.toLong(), fileName)
                    } else if (value is Float) {
                        MmkvUtils.put(key, value.toFloat(), fileName)
                    } else if (value is Double) {
                        MmkvUtils.put(key, value.toDouble(), fileName)
                    } else if (value is String) {
                        MmkvUtils.put(key, value, fileName)
                    } else if (value is Set<*>) {
                        // SharedPreferences only stores string sets, so this cast holds for any
                        // set it returns.
                        MmkvUtils.putStringSet(key, value as Set<String>, fileName)
                    } else {
                        // Values of any other type are logged but not copied.
                        BaseLogger.d(
                            TAG, "unKnow type for key $key value=$value"
                        )
                    }
                }
                // The count is the whole map size with skipped entries included: three entries
                // with one null give 3.
                result = allContent.size
            }
            return result
        }


        /**
         * 查看该fileName是否已经完成迁移
         */
        @kotlin.jvm.JvmStatic
        fun isFileMigrated(fileName: String): Boolean {
            // The default of false means a name that was never flagged counts as not migrated.
            return MmkvUtils.getBoolean(fileName, false, MODULE_SP_MIGRATE_FILE_NAME)
        }

        /**
         * 设置该fileName是否已经完成迁移
         */
        @kotlin.jvm.JvmStatic
        fun setFileMigrated(fileName: String, migrated: Boolean) {
            // Passing false makes the next migrateSpFile call copy that name again.
            MmkvUtils.put(fileName, migrated, MODULE_SP_MIGRATE_FILE_NAME)
        }


        /**
         * 查看该模块是否已经完成迁移
         */
        @kotlin.jvm.JvmStatic
        fun isModuleMigrated(key: String): Boolean {
            return MmkvUtils.getBoolean(key, false, MODULE_SP_MIGRATE_FILE_NAME)
        }

        /**
         * 设置该模块是否已经完成迁移
         */
        @kotlin.jvm.JvmStatic
        fun setModuleMigrated(migrated: Boolean, key: String) {
            // Unlike setFileMigrated, this method takes the flag before the key.
            MmkvUtils.put(key, migrated, MODULE_SP_MIGRATE_FILE_NAME)
        }
    }
}
