/*
 * Stores orders in a private SQLite database. Each call opens the database, creates the table when
 * it is missing, does one insert, update or delete by transaction id, and closes it again.
 * MyApplication must have been created first, because the database is opened through its instance.
 */
package com.cmcm.game.center.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.game.center.bean.OrderTable;
import com.cmcm.game.center.utils.MyApplication;

/**
 * The orders placed on this device, by transaction id, with their receipts once paid.
 */
public class DBAction {
	public static final String DB_NAME = "cmcm_game_center.db";
	public static final String TABLE = "order_table";

	private static SQLiteDatabase open() {
		SQLiteDatabase db = MyApplication.getInstance().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		// Runs on every open, so no separate setup step is needed before the first insert.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, transaction_id INTEGER, receipt TEXT)");
		return db;
	}

	/** Stores the order; the new row's id, or -1. */
	public static long addOrderTabel(OrderTable bean) {
		ContentValues values = new ContentValues();
		values.put("transaction_id", bean.getTransactionId());
		values.put("receipt", bean.getReceipt());
		SQLiteDatabase db = open();
		try {
			// SQLiteDatabase.insert returns -1 on failure instead of throwing.
			return db.insert(TABLE, null, values);
		} finally {
			// Closed in finally so that a throwing statement does not leave the database open.
			db.close();
		}
	}

	public static void delOrder(long transactionId) {
		SQLiteDatabase db = open();
		try {
			// transaction_id is not unique, so every row with that id is removed; an unknown id
			// removes nothing.
			db.delete(TABLE, "transaction_id = ?", new String[] { String.valueOf(transactionId) });
		} finally {
			db.close();
		}
	}

	/** Sets the receipt of the order with the bean's transaction id. */
	public static void updateOrderTable(OrderTable bean) {
		ContentValues values = new ContentValues();
		values.put("receipt", bean.getReceipt());
		SQLiteDatabase db = open();
		try {
			db.update(TABLE, values, "transaction_id = ?", new String[] { String.valueOf(bean.getTransactionId()) });
		} finally {
			db.close();
		}
	}
}
