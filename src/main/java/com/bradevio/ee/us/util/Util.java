/*
 * Groups small app-wide helpers: cache size and clearing across both cache directories, switch
 * images, installation ids, MD5, phone number checks, exact float subtraction and QR images.
 */
package com.bradevio.ee.us.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevio.ee.us.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Util {

	private static final int QR_SIZE = 300;

	/**
	 * Size of the internal and external cache directories, as "…kb" below one megabyte and
	 * "…M" above.
	 */
	public static String getCacheSize(Context context) {
		long size = dirSize(context.getCacheDir()) + dirSize(context.getExternalCacheDir());
		// For example, 512000 bytes gives 500kb, and 3145728 bytes gives 3.0M.
		if (size < 1024 * 1024) {
			return size / 1024 + "kb";
		}
		return String.format("%.1fM", size / (1024f * 1024f));
	}

	public static void clearAppCache(Context context) {
		clearDir(context.getCacheDir());
		clearDir(context.getExternalCacheDir());
	}

	private static long dirSize(File dir) {
		long size = 0;
		// A missing directory, such as an unavailable external cache, or one that cannot be listed
		// counts as zero.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? dirSize(f) : f.length();
			}
		}
		return size;
	}

	private static void clearDir(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					// Children are removed first, since File.delete cannot remove a directory that
					// still has entries; the cache directories themselves are kept.
					clearDir(f);
				}
				f.delete();
			}
		}
	}

	/**
	 * Shows the on or off image at the right of the switch text.
	 */
	public static void setViewStatus(TextView v, boolean on) {
		v.setCompoundDrawablesWithIntrinsicBounds(0, 0,
				on ? R.drawable.setting_switch_on : R.drawable.setting_switch_off, 0);
	}

	/**
	 * A new installation id: 32 hex digits of a random UUID. Callers replace a stored id that
	 * starts with "35" (an IMEI), so the id never starts with "35".
	 */
	public static String getUniqueId(Context context) {
		String id;
		do {
			// Removing the four dashes leaves the 32 hex digits of the UUID.
			id = UUID.randomUUID().toString().replace("-", "");
		} while (id.startsWith("35"));
		return id;
	}

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex digits.
	 */
	public static String md5Encryption(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes a negative byte such as -1 print as ff instead of a
				// sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isSimplePhoneNumberValid(String phone) {
		// matches needs the whole string to fit, so 12 digits or a leading + fail.
		return phone != null && phone.matches("^1\\d{10}$");
	}

	/**
	 * a − b without binary float error, e.g. 0.3 − 0.1 = 0.2.
	 */
	public static float sub(float a, float b) {
		// Going through Float.toString keeps the short decimal form; new BigDecimal(0.1f) would
		// carry the float's binary error.
		return new BigDecimal(Float.toString(a)).subtract(new BigDecimal(Float.toString(b))).floatValue();
	}

	/**
	 * Draws text as a black-on-white QR code into the ImageView.
	 */
	public static void createQRImage(ImageView iv, String text) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			// The hint makes non-ASCII text encode as UTF-8.
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Set modules become opaque black and all others opaque white, filled row by
					// row into the array.
					pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			iv.setImageBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
