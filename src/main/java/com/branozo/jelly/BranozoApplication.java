/*
 * Application subclass that runs the parent startup first and then passes the application context
 * to Abi64WebViewCompat.obliterate.
 */
package com.branozo.jelly;

public class BranozoApplication  extends JellyApplication{
	
	@Override
	public void onCreate() {
		super.onCreate();
		Abi64WebViewCompat.obliterate(getApplicationContext());
	}
}
