/*
 * Hosts a ScannerView that decodes codes from the camera, hands the decoded text back to the
 * caller as the barcode extra, and then closes. onResume and onPause are forwarded to the view so
 * that its scanning follows the activity's lifecycle.
 */
package cn.com.torvania.network.activity;

import cn.com.torvania.network.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.com.torvania.network.utils.LogUtil;

import com.covics.zxingscanner.OnDecodeCompletionListener;
import com.covics.zxingscanner.ScannerView;

/**
 * 二维码扫描
 *
 */
public class ZXingScannerActivity extends Activity implements OnDecodeCompletionListener{
	private ScannerView scannerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		scannerView = (ScannerView) findViewById(R.id.scanner_view);
		scannerView.setOnDecodeListener(this);
	}

	@Override
	public void onDecodeCompletion(String barcodeFormat, String barcode,Bitmap bitmap) {
		LogUtil.i("onDecodeCompletion", "barcode=> " + barcode);
		Intent intent = new Intent();
		intent.putExtra("barcode", barcode);
		// The barcode is returned with RESULT_CANCELED as the result code, so a caller finds the
		// value in the data rather than in the code.
		setResult(RESULT_CANCELED, intent);
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		scannerView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		scannerView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
