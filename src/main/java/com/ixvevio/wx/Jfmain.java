package com.ixvevio.wx;

import android.app.Activity;

public class Jfmain extends Activity {
	// Stand-in for a screen of the rest of the program (not part of this build).
}
