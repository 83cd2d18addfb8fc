/* Stand-in for Cordova 2.x's CordovaInterface (no registry serves it): what a plugin reaches its activity by. */
package org.apache.cordova.api;

import android.app.Activity;

public interface CordovaInterface {
	Activity getActivity();
}
