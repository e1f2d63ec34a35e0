/*
 * Settings screen that reads the newest saved values from five private SQLite databases into its
 * form fields, checkbox and radio buttons, and saves edits back. Each setting is kept as an
 * append-only history. Reads take the highest IDs with ORDER BY ID DESC, so the latest insert wins
 * and older rows stay. onCreate must fill commbuffer1 before it calls addListenerOnButton, which
 * uses that value to restore the stored channel. The Add button appends all seven text fields at
 * once, while the mode checkbox and channel radio buttons each issue an insert on every click.
 */
package com.renrovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.whitebyte.wifihotspotutils.ClientScanResult;
import com.whitebyte.wifihotspotutils.FinishScanListener;
import com.whitebyte.wifihotspotutils.WifiApManager;

import java.util.ArrayList;

public class Main1 extends Activity implements View.OnClickListener {

	Button btnAdd,btnback;
	EditText editMACID1,editMACID2,editMACID3;
	EditText editName, editMarks;
	SQLiteDatabase db;
	CheckBox isprogrammingEnable;
	EditText editMMACID1;
	EditText editMWSSID;
	EditText editMWPWD;
	EditText editIOT;
	SQLiteDatabase dbmmac;
	/**
	 * Holds the newest stored channel string. It is a field rather than a local because
	 * addListenerOnButton reads it after onCreate fills it.
	 */
	StringBuffer commbuffer1 = new StringBuffer();
	SQLiteDatabase dbwifiSSIDPWD;
	SQLiteDatabase dbCommunication;
	SQLiteDatabase isProgrammodedb;
	StringBuffer programmodebuff = new StringBuffer();
	/**
	 * Holds only the newest stored mode value. onCreate compares it case-insensitively to TRUE, so
	 * an empty table leaves the checkbox unchecked, which is run mode.
	 */
	StringBuffer programmodebuffer = new StringBuffer();
	/**
	 * These are the values the checkbox writes into the programmode table, and onCreate reads them
	 * back with equalsIgnoreCase.
	 */
	String trueSTR = "TRUE";
	String falseSTR ="FALSE";
	WifiApManager wifiApManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);
		StringBuffer buffer = new StringBuffer();
		StringBuffer commbuffer = new StringBuffer();
		StringBuffer buffer1 = new StringBuffer();
		StringBuffer buffer2 = new StringBuffer();
		StringBuffer buffer3 = new StringBuffer();
		StringBuffer mbuffer = new StringBuffer();
		StringBuffer mmacbuffer1 = new StringBuffer();
		StringBuffer wifibuffer = new StringBuffer();
		StringBuffer wifissid = new StringBuffer();
		StringBuffer wifipwd = new StringBuffer();
		StringBuffer wifiiot = new StringBuffer();

		wifiApManager = new WifiApManager(this);
		// persistent DB
		db = openOrCreateDatabase("MACIDDBB", Context.MODE_PRIVATE, null);
		// AUTOINCREMENT gives each later insert a higher ID, and the DESC queries below rely on
		// that to find the newest values.
		db.execSQL("CREATE TABLE IF NOT EXISTS macid(ID INTEGER PRIMARY KEY AUTOINCREMENT,macid1 VARCHAR);");

		editMACID1 = findViewById(R.id.editMACID1);
		editMACID2 = findViewById(R.id.editMACID2);
		editMACID3 = findViewById(R.id.editMACID3);


		// newest rows first, so the last saved MAC ID goes to the third field
		final Cursor c = db
				.rawQuery(
						"SELECT * FROM macid ORDER BY ID DESC LIMIT 3",
						null);
		// Example: if IDs 4, 5 and 6 hold A, B and C, saved from fields 1, 2 and 3 in that order,
		// the cursor yields C, B, A. So i=0 puts C in field 3 and i=2 puts A in field 1. With
		// fewer than three rows, the earlier fields stay empty.
		int i = 0;
		while (c.moveToNext()) {

			buffer.append("MACID: " + c.getString(1) + "\n");
			if (i ==0)
			{
				buffer3.append(c.getString(1));
			}
			if (i ==1)
			{
				buffer2.append(c.getString(1));
			}
			if (i ==2)
			{
				buffer1.append(c.getString(1));
			}
			i++;
		}
		c.close();
		dbmmac = openOrCreateDatabase("MMACIDDBB", Context.MODE_PRIVATE, null);
		dbmmac.execSQL("CREATE TABLE IF NOT EXISTS mmacid(ID INTEGER PRIMARY KEY AUTOINCREMENT,mmacid1 VARCHAR);");

		editMMACID1 = findViewById(R.id.editMMACID1);

		final Cursor mmac = dbmmac.rawQuery("SELECT * FROM mmacid ORDER BY ID DESC LIMIT 1",
				null);
		// LIMIT 1 yields at most one row, so only i == 0 can match, and an empty table leaves the
		// field blank.
		i = 0;
		while (mmac.moveToNext()) {

			mbuffer.append("MACID: " + mmac.getString(1) + "\n");
			if (i == 0) {
				mmacbuffer1.append(mmac.getString(1));
			}
			i++;
		}
		mmac.close();
		isProgrammodedb = openOrCreateDatabase("PROGRAMMODEE", Context.MODE_PRIVATE, null);
		isProgrammodedb.execSQL("CREATE TABLE IF NOT EXISTS programmode(ID INTEGER PRIMARY KEY AUTOINCREMENT,programmode VARCHAR);");

		final Cursor programmode = isProgrammodedb.rawQuery("SELECT * FROM programmode ORDER BY ID DESC LIMIT 1",
				null);
		// At most one row comes back; with none, programmodebuffer stays empty.
		while (programmode.moveToNext()) {

			programmodebuff.append("COMMDB: " + programmode.getString(1) + "\n");
			programmodebuffer.append(programmode.getString(1));

		}
		programmode.close();
		dbCommunication = openOrCreateDatabase("COMMDB", Context.MODE_PRIVATE, null);
		dbCommunication.execSQL("CREATE TABLE IF NOT EXISTS commdb(ID INTEGER PRIMARY KEY AUTOINCREMENT,commchannel VARCHAR);");

		final Cursor comm = dbCommunication.rawQuery("SELECT * FROM commdb ORDER BY ID DESC LIMIT 1",
				null);
		i = 0;
		while (comm.moveToNext()) {

			commbuffer.append("COMMDB: " + comm.getString(1) + "\n");
			commbuffer1.append(comm.getString(1));

			i++;
		}
		comm.close();

		// Called at this point because restoring the radio buttons needs commbuffer1, which is
		// filled just above.
		addListenerOnButton();

		dbwifiSSIDPWD = openOrCreateDatabase("WIFIDB", Context.MODE_PRIVATE, null);
		dbwifiSSIDPWD.execSQL("CREATE TABLE IF NOT EXISTS wifidb(ID INTEGER PRIMARY KEY AUTOINCREMENT,wifiid,VARCHAR);");

		editMWSSID = findViewById(R.id.editMWSSID);
		editMWPWD = findViewById(R.id.editMWPWD);
		editIOT = findViewById(R.id.editIOT);
		// rows are saved as SSID, password, IOT; read back newest first
		final Cursor mw = dbwifiSSIDPWD.rawQuery("SELECT * FROM wifidb ORDER BY ID DESC LIMIT 3",
				null);
		i = 0;
		while (mw.moveToNext()) {

			wifibuffer.append("MACID: " + mw.getString(1) + "\n");
			if (i ==1)
			{
				wifipwd.append(mw.getString(1));
			}
			if (i ==2)
			{
				wifissid.append(mw.getString(1));
			}
			if (i ==0)
			{
				wifiiot.append(mw.getString(1));
			}
			i++;
		}
		mw.close();
		isprogrammingEnable = findViewById(R.id.chkAndroid);
		// The fields are set only after every cursor has been read, and an empty buffer clears its
		// field.
		editMACID1.setText(buffer1.toString());
		editMACID2.setText(buffer2.toString());
		editMACID3.setText(buffer3.toString());
		editMMACID1.setText(mmacbuffer1.toString());
		editMWSSID.setText(wifissid.toString());
		editMWPWD.setText(wifipwd.toString());
		editIOT.setText(wifiiot.toString());


		btnAdd = findViewById(R.id.btnAdd);
		btnAdd.setOnClickListener(this);
		btnback = findViewById(R.id.btnback);
		btnback.setOnClickListener(this);
		if (programmodebuffer.toString().equalsIgnoreCase("TRUE"))
		{
			Toast.makeText(this, "ProgrammingMode Enable", Toast.LENGTH_SHORT).show();
			isprogrammingEnable.setChecked(true);
		}
		else
		{
			Toast.makeText(this, "RunMode Enable", Toast.LENGTH_SHORT).show();
			isprogrammingEnable.setChecked(false);
		}

		isprogrammingEnable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Perform action on clicks, depending on whether it's now checked
				if (((CheckBox) v).isChecked()) {
					Toast.makeText(Main1.this, "Update Setting Enable", Toast.LENGTH_SHORT).show();
					isProgrammodedb.execSQL("INSERT INTO programmode (ID,programmode) VALUES(?,'"+trueSTR+"');");
				}
				else
				{
					Toast.makeText(Main1.this, "Runmode Enable", Toast.LENGTH_SHORT).show();
					isProgrammodedb.execSQL("INSERT INTO programmode (ID,programmode) VALUES(?,'"+falseSTR+"');");
				}
			}
		});
	}

	// restores the saved communication channel and stores a newly chosen one
	public void addListenerOnButton() {

		final RadioButton rb1 = findViewById(R.id.btnWiFiHSpot);
		final RadioButton rb2 = findViewById(R.id.btnWiFi);
		final RadioButton rb3 = findViewById(R.id.btnIOT);

		// Comparison is case-insensitive, and any other or empty stored value leaves all three
		// buttons unchecked.
		if (commbuffer1.toString().equalsIgnoreCase("COMMWiFiHSPOT")) {
			rb1.setChecked(true);
		} else if (commbuffer1.toString().equalsIgnoreCase("COMMWiFi")) {
			rb2.setChecked(true);
		} else if (commbuffer1.toString().equalsIgnoreCase("COMMIOT")) {
			rb3.setChecked(true);
		}

			// Each button's insert carries the same channel string that the checks above look for.
			rb1.setOnClickListener(new View.OnClickListener() {

				@Override
			public void onClick(View v) {
					Log.d("WiFi","WiFiHSPOT");
					dbCommunication.execSQL("INSERT INTO commdb (ID,commchannel) VALUES(?,'COMMWiFiHSPOT');");
				}

			});
		rb2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("WiFi","WiFi");
				dbCommunication.execSQL("INSERT INTO commdb (ID,commchannel) VALUES(?,'COMMWiFi');");
			}

		});
		rb3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("WiFi","IOT");
				dbCommunication.execSQL("INSERT INTO commdb (ID,commchannel) VALUES(?,'COMMIOT');");
			}

		});


	}
	private void scan() {
		// Asks WifiApManager for the hotspot's client list. The result arrives later in
		// onFinishScan, which formats one four-line block per client.
		wifiApManager.getClientList(false,
				new FinishScanListener() {


					@Override
					public void onFinishScan(final ArrayList<ClientScanResult> clients) {

						StringBuffer bufferOfMacID = new StringBuffer();
						for ( ClientScanResult clientScanResult : clients) {

							bufferOfMacID.append("IpAddr: " + clientScanResult.getIpAddr() + "\n");
							bufferOfMacID.append("Device: " + clientScanResult.getDevice() + "\n");
							bufferOfMacID.append("HWAddr: " + clientScanResult.getHWAddr() + "\n");
							bufferOfMacID.append("isReachable: " + clientScanResult.isReachable() + "\n");
						}

					}
				});

	}




	@Override
	public void onClick(View view) {
		// Both checks run on every click, but the two buttons are distinct views, so at most one
		// matches.
		if (view == btnAdd) {

			// Fields go in as bound arguments with a NULL ID, so AUTOINCREMENT assigns rising IDs.
			// The order 1, 2, 3 is what lets onCreate map the newest three rows back to fields 3,
			// 2, 1.
			db.execSQL("INSERT INTO macid (ID,macid1) VALUES(NULL,?);", new Object[] {editMACID1.getText().toString()});
			db.execSQL("INSERT INTO macid (ID,macid1) VALUES(NULL,?);", new Object[] {editMACID2.getText().toString()});
			db.execSQL("INSERT INTO macid (ID,macid1) VALUES(NULL,?);", new Object[] {editMACID3.getText().toString()});
			dbmmac.execSQL("INSERT INTO mmacid (ID,mmacid1) VALUES(NULL,?);", new Object[] {editMMACID1.getText().toString()});
			// SSID, password and then IOT share the wifiid column, and this insert order is what
			// onCreate's i = 2, 1, 0 mapping expects.
			dbwifiSSIDPWD.execSQL("INSERT INTO wifidb (ID,wifiid) VALUES(NULL,?);", new Object[] {editMWSSID.getText().toString()});
			dbwifiSSIDPWD.execSQL("INSERT INTO wifidb (ID,wifiid) VALUES(NULL,?);", new Object[] {editMWPWD.getText().toString()});
			dbwifiSSIDPWD.execSQL("INSERT INTO wifidb (ID,wifiid) VALUES(NULL,?);", new Object[] {editIOT.getText().toString()});
			showMessage("Success", "Record added");

		}
		if (view == btnback) {

			// Starts Main without finishing this activity, so this screen stays on the back stack.
			Intent intent = new Intent(Main1.this, Main.class);
			startActivity(intent);


		}
	}
	public void showMessage(String title,String message)
	{
		// The dialog is cancelable and has no buttons, so a tap outside it or Back is what closes
		// it.
		AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.alertDialog);
		builder.setCancelable(true);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.show();
	}
	@Override
	public void onBackPressed() {
		// super finishes this activity, and Main is then started again through a new intent
		// instead of simply being returned to.
		super.onBackPressed();
		Intent i = new Intent(Main1.this, Main.class);
		startActivity(i);
	}

}
