/*
 * Draws a 100×40 captcha picture of four random characters in random dark colours, crossed by four
 * random lines. The code of the latest picture is kept in a shared singleton, so getCode matches
 * whatever createBitmap drew last, on any screen.
 */
package com.bradevio.ee.us.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The picture captcha: each createBitmap draws a new random 4-character code, and getCode returns
 * the code of the last picture.
 */
public class Yzm {

	private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final int WIDTH = 100;
	private static final int HEIGHT = 40;
	private static Yzm instance;

	private final Random random = new Random();
	private String code;

	public static Yzm getInstance() {
		if (instance == null) {
			instance = new Yzm();
		}
		return instance;
	}

	private Yzm() {
	}

	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		// Stored before any drawing; getCode returns null until the first call.
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(28);
		paint.setFakeBoldText(true);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			// x is 8, 30, 52 and 74 for the four characters, and each baseline drops randomly to
			// between 28 and 35.
			canvas.drawText(String.valueOf(code.charAt(i)), 8 + i * 22, 28 + random.nextInt(8), paint);
		}
		paint.setStrokeWidth(1);
		for (int i = 0; i < 4; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel is 0 to 159, so text and lines stay darker than the white background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
