package com.talletia.softda.sdk.call;

/** The requests of the VoIP module, which VoipModuleController serves. */
public interface VoipRequestInterface
{
}
