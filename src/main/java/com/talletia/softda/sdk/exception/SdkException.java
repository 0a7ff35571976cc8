package com.talletia.softda.sdk.exception;

/** A call into the SDK with arguments that it refuses. */
public class SdkException extends Exception
{
    public SdkException(String message)
    {
        super(message);
    }
}
