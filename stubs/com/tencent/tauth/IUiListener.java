/* Plain stand-in for the Tencent QQ open SDK's IUiListener, a sign-in service's: the sign-in answer. */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onCancel();

	void onComplete(JSONObject jsonObject);

	void onError(UiError uiError);
}
