/*
 * Opens the camera in onResume and attaches the preview once the SurfaceView's surface exists. It
 * then tries to decode every preview frame as a barcode. The first frame that decodes stops the
 * callbacks and starts QcodeChargeActivity with the text in the "qcode" extra. onPause releases
 * the camera whenever one is open.
 */
package com.bradevio.ee.zxing.decoding;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.bradevio.ee.us.R;
import com.bradevio.ee.us.ui.QcodeChargeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * QR scanner: shows the camera preview, decodes its frames with ZXing and opens the recharge
 * screen with the scanned card code.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	/**
	 * One reader serves every frame, and it is reset after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			// When the camera can't be opened, a toast is shown and the screen closes; camera
			// stays null.
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		camera.setPreviewCallback(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// The callback is cleared before release so no frame arrives for a released camera;
			// nulling the field lets surfaceCreated skip a missing camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Null when the open in onResume failed.
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (java.io.IOException e) {
			// Without a display the preview can't be shown, so the screen closes.
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Each preview frame is NV21: its first width*height bytes are the luminance plane.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		// The crop is the whole frame: left 0, top 0, full width and height, not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// A frame with no readable code is dropped, and the next frame tries again.
			return;
		} finally {
			reader.reset();
		}
		// Cleared first so that frames still queued can't start a second recharge screen.
		cam.setPreviewCallback(null);
		Intent intent = new Intent(this, QcodeChargeActivity.class);
		intent.putExtra("qcode", result.getText());
		startActivity(intent);
		finish();
	}
}
