/*
 * Gives read-only access to the bundled region table and feeds the address pickers one level at a
 * time. openDatabase copies the asset when the database file is missing, then opens the file
 * read-only. getItems opens, queries and closes the database on every call. Callers walk down the
 * tree by passing each picked item's pcode back in as the next parentCode.
 */
package com.bradevio.ee.us.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradevio.ee.us.beans.AddressItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The region database (provinces, cities, areas) bundled in assets. It is copied into the app's
 * databases directory on first use. Table region(code, name, pcode); pcode is the parent's code,
 * "0" for a province.
 */
public class DBManager {

	public static final String DB_NAME = "region.db";
	public static final String TOP_CODE = "0";

	private final Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	public SQLiteDatabase openDatabase() {
		File file = context.getDatabasePath(DB_NAME);
		// The file exists only once a copy has finished, because a failed copy deletes it, so the
		// next call tries again.
		if (!file.exists()) {
			copyFromAssets(file);
		}
		return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	/**
	 * The children of parentCode (TOP_CODE for the provinces), ordered by code. Each item's pcode
	 * is its own code, so that a picked item can load its children in turn.
	 */
	public List<AddressItem> getItems(String parentCode) {
		List<AddressItem> items = new ArrayList<AddressItem>();
		SQLiteDatabase db = openDatabase();
		Cursor c = db.rawQuery("SELECT code, name FROM region WHERE pcode = ? ORDER BY code",
				new String[] { parentCode });
		while (c.moveToNext()) {
			AddressItem item = new AddressItem();
			item.setPcode(c.getString(0));
			item.setName(c.getString(1));
			items.add(item);
		}
		c.close();
		db.close();
		return items;
	}

	private void copyFromAssets(File file) {
		// The databases directory may not exist yet on a fresh install, so it is created before
		// the output stream opens.
		file.getParentFile().mkdirs();
		try {
			InputStream in = context.getAssets().open(DB_NAME);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			// A half-written file would pass the exists check on the next call, so it is removed
			// before the error is thrown.
			file.delete();
			throw new IllegalStateException("cannot copy " + DB_NAME, e);
		}
	}
}
