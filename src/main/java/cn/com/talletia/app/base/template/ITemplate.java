/*
 * Empty marker type that templates stored in Injects implement.
 */
package cn.com.talletia.app.base.template;

public interface ITemplate<T> {
}
