/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package com.talletia.softda.moa.folder.model;

public class BaseModel
{
}
