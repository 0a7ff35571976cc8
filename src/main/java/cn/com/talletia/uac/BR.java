package cn.com.talletia.uac;

/**
 * Holds the binding variable ids of this module; 0 is reserved for _all, which stands for every
 * variable.
 */
public class BR {
  public static final int _all = 0;

  public static final int domainCheckViewModel = 3;

  public static final int position = 2;

  public static final int viewModel = 1;
}
