package com.ixvevio.wx;

import android.app.Activity;

public class Kdxftts extends Activity {
	// Stand-in for the text-to-speech screen of the rest of the program (not part of this build): it makes no audio, so its caller gets no result.
}
