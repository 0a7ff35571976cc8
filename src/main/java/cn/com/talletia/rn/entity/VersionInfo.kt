/*
 * Plain holder pairing an integer version code with its version name.
 */
package cn.com.talletia.rn.entity

class VersionInfo{
    var versionCode: Int = 0
    var versionName: String = ""
}
