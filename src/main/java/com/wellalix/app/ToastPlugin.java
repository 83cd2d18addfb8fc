/*
 * A Cordova plugin that dispatches five JavaScript actions by name. They show a toast, open
 * WellalixCap with a "url" extra, finish the current activity, open a text share chooser, or
 * return the app's version code and name. Arguments are read by position from args, so a missing
 * one makes execute throw JSONException. Only getSysInfo sends a result back to the callback.
 */
package com.wellalix.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToastPlugin extends CordovaPlugin{
	public static String TOAST = "toast";
	public static String WIN = "win";
	public static String wClose  = "wClose"; 
	public static String Share = "Share";
	public static String getSysInfo = "getSysInfo";
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if(TOAST.equals(action)){
			// Argument 0 is the text and argument 1 is passed straight to Toast.makeText as its
			// duration, so it should be Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
			Log.i(TOAST, "message:"+args.getString(0)+",length:"+args.getInt(1));
			toast(args.getString(0), args.getInt(1),callbackContext);
		}else if(WIN.equals(action)){
			Log.i(WIN, "ToastPlugin.open:"+args.getString(0));
			win(args.getString(0),callbackContext);
		}else if(wClose.equals(action)){
			Log.i(wClose, "ToastPlugin.wClose:");
			wClose();
		}else if(Share.equals(action)){
			Share(args.getString(0),args.getString(1));
		}else if(getSysInfo.equals(action)){
			getSysInfo(callbackContext);
		}else{
			// Unknown actions return false so Cordova reports them as not handled.
			return false;
		}
		return true;
	}

	public synchronized void toast(final String message, final int length,final CallbackContext callbackContext) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Wrapped in a Runnable and run via runOnUiThread, because a toast must be created
				// and shown on the UI thread.
				Toast.makeText(cordova.getActivity(), message, length).show();
			}

		};
		this.cordova.getActivity().runOnUiThread(runnable);
	}
	
	public synchronized void win(String url,CallbackContext callbackContext) {
		Intent in = new Intent(this.cordova.getActivity(),WellalixCap.class);
		// The page to open travels as the "url" extra.
		in.putExtra("url", url);
		this.cordova.getActivity().startActivity(in);
		this.cordova.getActivity().overridePendingTransition(android.R.anim.slide_in_left,
				 android.R.anim.slide_out_right);
	}
	
	public synchronized void wClose() {
		 // Finishes whichever activity hosts this plugin, returning to the previous one in the
		 // back stack.
		 cordova.getActivity().finish();
	}
	
	public void Share(String subject,String text){
		 Intent intent = new Intent(Intent.ACTION_SEND);  
		 intent.setType("text/plain");
		 intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		 intent.putExtra(Intent.EXTRA_TEXT, text);
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 // The chooser uses the subject as its title as well as the message subject.
		 cordova.getActivity().startActivity(Intent.createChooser(intent,  
                 subject));
		 this.cordova.getActivity().overridePendingTransition(android.R.anim.fade_in ,
				 android.R.anim.fade_out );
	}
	

	public void getSysInfo(CallbackContext callbackContext){
		PackageManager pm = cordova.getActivity().getPackageManager();
		try {
			// Flags 0 ask for the basic PackageInfo, which is enough for versionCode and
			// versionName.
			PackageInfo packInfo = pm.getPackageInfo(cordova.getActivity().getPackageName(), 0);
			JSONObject jo = new JSONObject();            
			jo.put("versionCode", packInfo.versionCode);
			jo.put("versionName", packInfo.versionName);
			callbackContext.success(jo);
		} catch (Exception e) {
			// When the lookup fails, the error is only printed and the callback gets no result.
			e.printStackTrace();   
		}
	}
}
