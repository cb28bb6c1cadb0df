// Stand-in for the zxingscanner library (com.covics.zxingscanner), served by no Maven registry.
// Only the members the app calls.
package com.covics.zxingscanner;

import android.graphics.Bitmap;

public interface OnDecodeCompletionListener {

	/** A code was read: its format (e.g. QR_CODE), its text, and the camera picture it was read from. */
	void onDecodeCompletion(String barcodeFormat, String barcode, Bitmap bitmap);
}
