package com.ixvevio.wx.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker screens that are open; a screen that closes the whole pick flow finishes them all.
 */
public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
}
