/* Stand-in for Cordova 2.x's CordovaPlugin (no registry serves it): the base of a plugin that pages call. */
package org.apache.cordova.api;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
	public CordovaInterface cordova;

	/* Returns whether the action is known; false gives the page "invalid action". */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		return false;
	}
}
