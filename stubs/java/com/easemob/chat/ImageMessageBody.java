// Stand-in for the Easemob chat SDK's ImageMessageBody (the SDK is not served by any registry).
package com.easemob.chat;

/**
 * The body of an image message: the name of the image file.
 */
public class ImageMessageBody extends MessageBody {

	private final String fileName;

	ImageMessageBody(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}
}
