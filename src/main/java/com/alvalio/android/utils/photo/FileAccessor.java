package com.alvalio.android.utils.photo;

import android.os.Environment;

public class FileAccessor {
	/** Folder for taken and picked pictures; made by its users when needed. */
	public static final String IMESSAGE_IMAGE = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/mbpt/image";
}
