/* Plain stand-in for the Tencent QQ open SDK's NetworkUnavailableException, a sign-in service's. */
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
}
