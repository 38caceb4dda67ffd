// Stand-in for the Umeng push SDK (not served): the callback PushAgent.enable answers with the device token.
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
