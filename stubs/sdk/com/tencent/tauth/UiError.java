// Stand-in for the Tencent QQ SDK's error type (the stand-in never reports one).
package com.tencent.tauth;

public class UiError {
}
