/*
 * Builds random UUID strings, either in the hyphenated 36-character form or as 32 characters with
 * the hyphens removed.
 */
package com.talletia.itp.ssb.framework.commonutil;

import java.util.UUID;

public class ValueHelp {


  public static String GetGUID() {
    UUID uuid = UUID.randomUUID( );

    return (uuid.toString( )).trim();
  }


  public static String Get32GUID(){
    UUID uuid = UUID.randomUUID( );
    return (uuid.toString( )).replace("-", "");
  }
}
