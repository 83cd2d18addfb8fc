/* Plain stand-in for the Tencent QQ open SDK's UiError, a sign-in service's: why sign-in failed. */
package com.tencent.tauth;

public class UiError {
	public final String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
