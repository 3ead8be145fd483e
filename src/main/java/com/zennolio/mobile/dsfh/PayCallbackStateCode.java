/*
 * Payment callback result codes: 1 success, 0 cancel, -1 failure.
 */
package com.zennolio.mobile.dsfh;

public class PayCallbackStateCode
{
    public static final int Success = 1;
    public static final int Cancel = 0;
    public static final int Fail = -1;
}
