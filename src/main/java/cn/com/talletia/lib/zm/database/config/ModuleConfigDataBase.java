/*
 * Declares an empty public class with no fields or methods.
 */
package cn.com.talletia.lib.zm.database.config;

public class ModuleConfigDataBase {
}
