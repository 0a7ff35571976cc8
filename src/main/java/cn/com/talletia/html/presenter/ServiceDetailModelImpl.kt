/*
 * Declares an empty class with no members or behavior.
 */
package cn.com.talletia.html.presenter

class ServiceDetailModelImpl
