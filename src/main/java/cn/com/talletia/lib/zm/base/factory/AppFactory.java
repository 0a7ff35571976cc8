/*
 * Declares an empty factory class with no members or behaviour.
 */
package cn.com.talletia.lib.zm.base.factory;

public class AppFactory {

}
