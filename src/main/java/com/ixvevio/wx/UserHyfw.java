package com.ixvevio.wx;

import android.app.Activity;

public class UserHyfw extends Activity {
	// Stand-in for the member-service payment screen of the rest of the program (not part of this build): it takes no payment, so it always answers unpaid (no RESULT_OK).
}
