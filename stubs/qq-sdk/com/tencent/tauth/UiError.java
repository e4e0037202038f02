// Stand-in for the Tencent QQ SDK's error report: only the fields the app reads.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
