/* Plain stand-in for the Tencent QQ open SDK's HttpStatusException, a sign-in service's. */
package com.tencent.open;

public class HttpStatusException extends Exception {
}
