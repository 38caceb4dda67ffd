// Stand-in for the Umeng push SDK (not served): holds the callback type of the asynchronous alias calls.
package com.umeng.message;

public class UTrack {
	public interface ICallBack {
		void onMessage(boolean isSuccess, String message);
	}
}
