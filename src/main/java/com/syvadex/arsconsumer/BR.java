/*
 * _all, which is 0, stands for every variable at once; viewModel is the only named variable.
 */
package com.syvadex.arsconsumer;

/**
 * Ids of the data-binding variables, as the data-binding compiler makes them.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewModel = 1;
}
