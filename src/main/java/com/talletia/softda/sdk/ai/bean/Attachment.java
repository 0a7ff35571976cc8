/*
 * Describes one attachment of a robot answer by its id and name.
 */
package com.talletia.softda.sdk.ai.bean;

public class Attachment implements java.io.Serializable
{
    public String attachmentId;
    public String attachmentName;
}
