/*
 * Callback pair reporting the start and result of an initialisation.
 */
package com.zalnera.sdk;

public interface PPTVSdkStatusListener {

	public void onInitBegin();

	public void onInitEnd(int result);

}
