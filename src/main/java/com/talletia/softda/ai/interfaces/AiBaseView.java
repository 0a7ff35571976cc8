/*
 * Empty marker interface for views, typed by the presenter they pair with.
 */
package com.talletia.softda.ai.interfaces;

public interface AiBaseView<T> {
}
