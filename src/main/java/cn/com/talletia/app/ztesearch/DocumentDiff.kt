/*
 * Declares a class with no body, properties or methods.
 */
package cn.com.talletia.app.ztesearch

class DocumentDiff
