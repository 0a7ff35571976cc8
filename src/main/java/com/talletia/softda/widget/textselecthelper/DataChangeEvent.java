/*
 * Declares an empty event type with no fields or methods.
 */
package com.talletia.softda.widget.textselecthelper;

public class DataChangeEvent {
}
