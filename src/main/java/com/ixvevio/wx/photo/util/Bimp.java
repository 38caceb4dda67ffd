package com.ixvevio.wx.photo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture selection shared between the album picker and the screens that start it.
 */
public class Bimp {
	/** Number of pictures in the last selection the picker handed back. */
	public static int max = 0;

	/** The pictures picked, in the order they were ticked. */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
