/*
 * Drives a control screen of five command buttons and a settings button, each behind a password
 * prompt. onCreate loads the newest rows of five SQLite databases into the StringBuffer fields:
 * three device MACs, a value from MMACIDDBB that serves as both password and mmacbuffer1, the
 * channel mode, three Wi-Fi settings and a program-mode flag. After a correct password, each
 * button builds a command path from those fields. By the stored channel mode it then sends the
 * path as an HTTP GET to a device found among the phone's hotspot clients or in the ARP table, or
 * publishes it through MQTTUtils. Hotspot sends replace the access-point configuration and later
 * put back the copy saved in wifiApConfig.
 */
package com.renrovia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.whitebyte.wifihotspotutils.ClientScanResult;
import com.whitebyte.wifihotspotutils.FinishScanListener;
import com.whitebyte.wifihotspotutils.WifiApManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The activity is its own click listener. onCreate registers it on the five door layouts and
 * btnconfig, and onClick tells them apart by comparing view references. Per-command state lives in
 * fields shared by every button: isgetinputtrue, isDeviceDetected, iswifihspotenable and
 * wifiApConfig. A second hotspot command started during the first one's seven-second wait
 * therefore overwrites the values that the first one's scan and restore steps later read.
 */
@SuppressLint("NewApi")
public class Main extends Activity implements OnClickListener
{
    /**
     * Key under which the server host for MQTTUtils.connect is read from the HTTP_HELPER_PREFS
     * file. onCreate uses a fixed default host when the key is missing.
     */
    public static final String PREF_IP = "PREF_IP_ADDRESS";
    public static final String PREF_PORT = "PREF_PORT_NUMBER";
    /**
     * Request code passed to requestPermissions. onRequestPermissionsResult only reacts to results
     * that carry this code.
     */
    private static final int STORAGE_PERMISSION_CODE = 123;
    /**
     * Clickable rows for the five commands, plus btnconfig, which opens Main1 after the same
     * password check. onClick compares the clicked view against these references.
     */
    LinearLayout flDoor1, flDoor2, flDoor3, flDoor4, flDoor5,btnconfig;
    Button btndoor1, btndoor2, btndoor3, btndoor4, btndoor5;
    EditText result;
    TextView textView1;

    /**
     * Handles for the five databases. Each one is opened, read and closed inside onCreate, so none
     * stays open after start-up and later code sees only the copied buffer values.
     */
    SQLiteDatabase db, dbcomm, dbmmac, dbwifisetting, dbprogrammode;
    /**
     * Private preferences file HTTP_HELPER_PREFS. In this class only PREF_IP is read from it.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    WifiManager mainWifi, receiverWifi;

    /**
     * Shared instance whose getClientList is called by every hotspot command's delayed client
     * scan. The restore steps create their own short-lived WifiApManager objects.
     */
    WifiApManager wifiApManager;
    // the hotspot's own configuration, read before a command changes it and put back after
    WifiConfiguration wifiApConfig;

    /**
     * Flags are kept as 0/1 ints. isDeviceDetected becomes 1 when a hotspot client's hardware
     * address matches the target MAC. isgetinputtrue marks an accepted password. iswifihspotenable
     * records whether the hotspot was running before a command, so the restore step knows whether
     * to start it again.
     */
    int isDeviceDetected = 0;
    int isgetinputtrue = 0;
    int iswifihspotenable = 0;

    /**
     * Compared case-insensitively with the dialog input. onCreate replaces it with the newest
     * mmacid1 row, so this literal applies only while MMACIDDBB has no rows.
     */
    String pwd = "1234";
    int i = 0;

    /**
     * Set to 1 each time a hotspot command finds its device. It is only logged, in
     * HttpRequestAsyncTask.onPostExecute.
     */
    public int isresponce = -1;
    /**
     * buffer collects one display line per macid row. buffer3, buffer2 and buffer1 hold the
     * newest, second-newest and third-newest MAC. Door 1 targets buffer1, doors 2 and 3 target
     * buffer2, and doors 4 and 5 target buffer3.
     */
    public StringBuffer buffer = new StringBuffer();
    public StringBuffer buffer1 = new StringBuffer();
    public StringBuffer buffer2 = new StringBuffer();
    public StringBuffer buffer3 = new StringBuffer();

    /**
     * mmacbuffer1 holds the newest mmacid1 value. Every command carries it after DMA*, and
     * program-mode commands also carry it after MAC1.
     */
    public StringBuffer mmacbuffer = new StringBuffer();
    public StringBuffer mmacbuffer1 = new StringBuffer();

    /**
     * The newest three wifidb rows, taken newest first, fill wifiIOT, wifiPWD and wifiSSID. These
     * values appear only in PROGRAM_MODE commands.
     */
    public StringBuffer wifibuffer = new StringBuffer();
    public StringBuffer wifiSSID = new StringBuffer();
    public StringBuffer wifiPWD = new StringBuffer();
    public StringBuffer wifiIOT = new StringBuffer();

    /**
     * commmode holds the newest commchannel row and selects the transport: COMMWiFiHSPOT, COMMWiFi
     * or COMMIOT, each compared ignoring case. Any other value, including an empty one when COMMDB
     * has no rows, means an accepted password sends nothing.
     */
    public StringBuffer commbuffer = new StringBuffer();
    public StringBuffer commmode = new StringBuffer();

    /**
     * programmingMODE holds the newest programmode row. The text TRUE, in any letter case,
     * switches HTTP commands from the RUN_MODE form to the PROGRAM_MODE form. COMMIOT payloads
     * ignore it.
     */
    public StringBuffer programmingMODEbuffer = new StringBuffer();
    public StringBuffer programmingMODE = new StringBuffer();

    /**
     * ipSubnetbuffer is the first three octets plus a trailing dot, written by WiFiscan before
     * ScanIpTask is built. readAddresses fills ipbuffer1 to ipbuffer3 from the ARP table. A buffer
     * stays empty when no entry matches its MAC, and the COMMWiFi branches then skip the request.
     */
    public String ipSubnetbuffer = "";
    public String ipbuffer1 = "";
    public String ipbuffer2 = "";
    public String ipbuffer3 = "";

    /**
     * Overwritten with the Wi-Fi connection MAC after each reflective hotspot start that does not
     * throw.
     */
    public String deviceMACID = "";

    ArrayList<String> ipList;
    ArrayList<String> macList;

    /**
     * Loads every stored setting before wiring the buttons, so handlers always see the buffers
     * already filled. Each table is queried newest first with ORDER BY ID DESC and a LIMIT, and
     * rows are mapped to fields by position. The StringBuffers start empty in each new activity
     * instance, so appending leaves each one holding just its row value.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The editor is opened on the same private file. Values saved through it are read back by
        // this class only via PREF_IP.
        this.sharedPreferences = getSharedPreferences("HTTP_HELPER_PREFS", Context.MODE_PRIVATE);
        this.editor = this.sharedPreferences.edit();

        this.wifiApManager = new WifiApManager(this);

        // The saved host wins. The literal second argument applies only when nothing has been
        // stored under PREF_IP.
        String server = this.sharedPreferences.getString(PREF_IP, "203.0.113.10");

        // The connect call runs on the main thread before any database is read. Its boolean result
        // only chooses the toast text, and the COMMIOT branches later call MQTTUtils.pub whatever
        // this returned.
        if(MQTTUtils.connect(server)){
            Toast.makeText(this, "Connected to the server.", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this, "Error connecting the server.", Toast.LENGTH_SHORT).show();
        }

        // The permission request is asynchronous. onCreate goes on loading data and wiring buttons
        // without waiting for the user's answer.
        requestStoragePermission();

        db = openOrCreateDatabase("MACIDDBB", Context.MODE_PRIVATE, null);
        // CREATE TABLE IF NOT EXISTS lets the same statement run on first launch and on every
        // later launch. In SELECT * the column at index 1 is macid1, which getString(1) reads
        // below.
        db.execSQL("CREATE TABLE IF NOT EXISTS macid(ID INTEGER PRIMARY KEY AUTOINCREMENT,macid1 VARCHAR);");

        // Example: stored IDs 7, 8 and 9 come back as 9, 8, 7. Row 9 then goes to buffer3, row 8
        // to buffer2 and row 7 to buffer1. With only two rows, buffer1 stays empty, so door 1 has
        // no target.
        Cursor c = db.rawQuery("SELECT * FROM macid ORDER BY ID DESC LIMIT 3", null);

        // This local counter shadows the field i and numbers the cursor rows 0, 1 and 2 in the
        // order returned.
        int i = 0;
        while (c.moveToNext())
        {
            buffer.append("MACID: " + c.getString(1) + "\n");
            if (i == 0)
            {
                buffer3.append(c.getString(1));

            }
            if (i == 1)
            {
                buffer2.append(c.getString(1));
            }
            if (i == 2)
            {
                buffer1.append(c.getString(1));
            }
            i++;
        }
        c.close();
        // The database is closed at once; from here on its values live only in the buffers.
        db.close();


        dbmmac = openOrCreateDatabase("MMACIDDBB", Context.MODE_PRIVATE, null);
        dbmmac.execSQL("CREATE TABLE IF NOT EXISTS mmacid(ID INTEGER PRIMARY KEY AUTOINCREMENT,mmacid1 VARCHAR);");

        // Returns at most one row. Its mmacid1 becomes the dialog password and also fills
        // mmacbuffer1, so one stored value plays both roles. With no rows, pwd keeps its initial
        // value and mmacbuffer1 stays empty.
        Cursor mmac = dbmmac.rawQuery("SELECT * FROM mmacid ORDER BY ID DESC LIMIT 1", null);

        i = 0;
        while (mmac.moveToNext())
        {
            mmacbuffer.append("MACID: " + mmac.getString(1) + "\n");
            // Looked up by column name, while the lines around it use index 1. In this schema both
            // address mmacid1.
            pwd = mmac.getString(mmac.getColumnIndex("mmacid1"));
            Log.e("Password0", "password loaded");

            if (i == 0)
            {
                mmacbuffer1.append(mmac.getString(1));
            }

            i++;
        }
        mmac.close();
        dbmmac.close();


        dbcomm = openOrCreateDatabase("COMMDB", Context.MODE_PRIVATE, null);
        dbcomm.execSQL("CREATE TABLE IF NOT EXISTS commdb(ID INTEGER PRIMARY KEY AUTOINCREMENT,commchannel VARCHAR);");

        // Only the newest channel row counts. The toast inside the loop shows that value to the
        // user at start-up.
        Cursor comm = dbcomm.rawQuery("SELECT * FROM commdb ORDER BY ID DESC LIMIT 1", null);

        i = 0;
        while (comm.moveToNext())
        {
            commbuffer.append("COMMDB: " + comm.getString(1) + "\n");
            commmode.append(comm.getString(1));
            Toast.makeText(this,commmode,Toast.LENGTH_SHORT).show();
            i++;
        }
        comm.close();
        dbcomm.close();


        dbwifisetting = openOrCreateDatabase("WIFIDB", Context.MODE_PRIVATE, null);
        dbwifisetting.execSQL("CREATE TABLE IF NOT EXISTS wifidb(ID INTEGER PRIMARY KEY AUTOINCREMENT,wifiid,VARCHAR);");

        // Rows map newest first: the newest goes to wifiIOT, the next to wifiPWD and the third to
        // wifiSSID. This mapping is right only when the settings were inserted in the order SSID,
        // password, IOT value.
        Cursor mw = dbwifisetting.rawQuery("SELECT * FROM wifidb ORDER BY ID DESC LIMIT 3", null);

        i = 0;
        while (mw.moveToNext())
        {
            wifibuffer.append("MACID: " + mw.getString(1) + "\n");
            if (i == 0)
            {
                wifiIOT.append(mw.getString(1));
            }
            if (i == 1)
            {
                wifiPWD.append(mw.getString(1));
            }
            if (i == 2)
            {
                wifiSSID.append(mw.getString(1));
            }
            i++;
        }
        mw.close();
        dbwifisetting.close();


        dbprogrammode = openOrCreateDatabase("PROGRAMMODEE", Context.MODE_PRIVATE, null);
        dbprogrammode.execSQL("CREATE TABLE IF NOT EXISTS programmode(ID INTEGER PRIMARY KEY AUTOINCREMENT,programmode VARCHAR);");

        // LIMIT 1 means the loop appends at most once, so programmingMODE is either empty or
        // exactly the newest row's value.
        Cursor mmode = dbprogrammode.rawQuery("SELECT * FROM programmode ORDER BY ID DESC LIMIT 1", null);

        while (mmode.moveToNext())
        {
            programmingMODEbuffer.append("MACID: " + mmode.getString(1) + "\n");
            programmingMODE.append(mmode.getString(1));
        }
        mmode.close();
        dbprogrammode.close();


        // Each row is registered with this activity as its listener. onClick compares references
        // against these fields, so they must be assigned before any click can arrive.
        flDoor1 = findViewById(R.id.flDoor1);
        flDoor1.setOnClickListener(this);

        flDoor2 = findViewById(R.id.flDoor2);
        flDoor2.setOnClickListener(this);

        flDoor3 = findViewById(R.id.flDoor3);
        flDoor3.setOnClickListener(this);

        flDoor4 = findViewById(R.id.flDoor4);
        flDoor4.setOnClickListener(this);

        flDoor5 = findViewById(R.id.flDoor5);
        flDoor5.setOnClickListener(this);

        btnconfig = findViewById(R.id.btnconfig);
        btnconfig.setOnClickListener(this);

        // Device IPs are resolved only in COMMWiFi mode, and only once, at start-up. A device that
        // joins the network later is not found until the activity is created again.
        if (commmode.toString().equalsIgnoreCase("COMMWiFi"))
        {
            WiFiscan();
        }

    }

    /**
     * Asks WifiApManager for the hotspot's clients. Each client is formatted as four labelled
     * lines (IP, device, hardware address, reachability) in a buffer local to the callback.
     */
    private void scan() {
        wifiApManager.getClientList(false, new FinishScanListener() {

            @Override
            public void onFinishScan(ArrayList<ClientScanResult> clients) {
                StringBuffer bufferOfMacID = new StringBuffer();
                for(ClientScanResult clientScanResult : clients) {
                    bufferOfMacID.append("IpAddr: " + clientScanResult.getIpAddr() + "\n");
                    bufferOfMacID.append("Device: " + clientScanResult.getDevice() + "\n");
                    bufferOfMacID.append("HWAddr: " + clientScanResult.getHWAddr() + "\n");
                    bufferOfMacID.append("isReachable: " + clientScanResult.isReachable() + "\n");
                }
            }
        });
    }

    /**
     * Finds the interface named wlan0 and formats its hardware address as lowercase hex bytes
     * without zero padding, joined by colons. Example: bytes 0x0A and 0xF3 give "a:f3", because b
     * & 0xFF turns the signed byte -13 into 243 before toHexString. Returns "" when wlan0 is
     * absent, when its address is null, or when any exception occurs.
     */
    public static String getMacAddr() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(Integer.toHexString(b & 0xFF) + ":");
                }

                // Drops the trailing colon left by the loop. The length check keeps an empty
                // address array from causing a delete at index -1.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Same search as getMacAddr, but each byte is printed as two uppercase hex digits, so 0x0A and
     * 0xF3 give "0A:F3". It returns "" for a null hardware address, and null when wlan0 is absent
     * or an exception is logged. Callers must handle both values.
     */
    private static String getAdressMacByInterface() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {

                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(String.format("%02X:",b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }

        } catch (Exception ex) {
            Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
        }
        return null;
    }


    /**
     * Reads the stream line by line into one string and ends every line with "\n". Windows line
     * endings therefore become "\n", and a final line without a newline gains one. The stream is
     * closed in finally. After a read error, the lines read so far are still returned.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * Derives the three-octet prefix of the phone's Wi-Fi address and starts ScanIpTask over it.
     * getIpAddress packs the first octet into the lowest byte, so shifts by 0, 8 and 16 read
     * octets one to three. Example: lowest bytes 10, 20 and 30 give "10.20.30.". With no Wi-Fi
     * connection the int is 0 and the prefix becomes "0.0.0.".
     */
    private void WiFiscan()
    {
        WifiManager wifiMan = (WifiManager) this.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        int ipAddress = wifiInf.getIpAddress();
        String deviceipsubnet = String.format("%d.%d.%d.", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff));
        // Must be assigned before ScanIpTask is constructed, because the task copies this value
        // into its subnet field when it is created.
        ipSubnetbuffer = deviceipsubnet;

        Log.d("IP Address",deviceipsubnet);

        ScanIpTask scanIp = new ScanIpTask();
        scanIp.execute();
    }

    /**
     * Parses /proc/net/arp, whose columns are IP address, HW type, Flags, HW address, Mask and
     * Device, so token 0 is the IP and token 3 the MAC. The header line also yields four or more
     * tokens, but its fourth token is a header word rather than a MAC. When several lines match
     * the same MAC, the last one read sets the IP.
     */
    private void readAddresses()
    {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                // The file pads its columns with runs of spaces, so " +" treats each run as one
                // separator. A plain single-space split would produce empty tokens and shift the
                // column indexes.
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4)
                {
                    String ip = splitted[0];
                    String mac = splitted[3];

                    Log.d("MacID",splitted[3]);
                    Log.d("IP",splitted[0]);

                    // The three checks are independent. Two buffers holding the same MAC both
                    // receive the same IP, and the match ignores letter case, so a stored
                    // "AA:BB..." still matches the lowercase form the table usually shows.
                    if(buffer1.toString().equalsIgnoreCase(splitted[3]))
                    {
                        ipbuffer1 = splitted[0];
                    }
                    if(buffer2.toString().equalsIgnoreCase(splitted[3]))
                    {
                        ipbuffer2 = splitted[0];
                    }
                    if(buffer3.toString().equalsIgnoreCase(splitted[3]))
                    {
                        ipbuffer3 = splitted[0];
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Dispatches on view identity; each if block handles one button. Every door shows the
     * R.layout.prompts password dialog and builds a command only when the typed text equals pwd
     * ignoring case, so "ABC" and "abc" both match a stored "abc". Door 1 is commented in full.
     * The other doors repeat its steps with a different target MAC, command word and, for doors 4
     * and 5, dialog buttons.
     */
    public void onClick(View v)
    {
        if (v == flDoor1)
        {
            // Reset for every new dialog, so a correct password entered in an earlier dialog
            // cannot carry over into this one.
            isgetinputtrue = 0;

            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.prompts, null);

            // Only door 1 uses the R.style.alertDialog theme. The other dialogs use the activity's
            // default dialog theme.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,R.style.alertDialog);

            alertDialogBuilder.setView(promptsView);

            final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);

            Button btnCancel = promptsView.findViewById(R.id.btnCancel);
            Button btnOk = promptsView.findViewById(R.id.btnOk);

            // Not cancelable: back presses and outside touches do nothing, so the layout's own Ok
            // and Cancel buttons are the only way out.
            alertDialogBuilder.setCancelable(false);

            // Created before the listeners are attached, so the anonymous handlers can capture
            // this final reference and dismiss the dialog themselves.
            final AlertDialog alertDialog = alertDialogBuilder.create();

            btnOk.setOnClickListener(new OnClickListener() {
                @SuppressLint("StringFormatInvalid")
                public void onClick(View v)
                {
                    // This handler runs on the UI thread. The HTTP call is handed to
                    // HttpRequestAsyncTask, and the client scan is deferred with a Handler, so no
                    // step here blocks for the network.
                    if (pwd.equalsIgnoreCase(userInput.getText().toString()))
                    {
                        isgetinputtrue = 1;
                        Log.d("@@@@@@@@@@@@@", "@@@@@@@@@@@@@@@");

                        // Hotspot mode turns the phone into an access point whose name and key are
                        // both the target device's MAC. It waits for the device to join, then
                        // sends the command to each client whose hardware address matches.
                        if (commmode.toString().equalsIgnoreCase("COMMWiFiHSPOT") && isgetinputtrue == 1)
                        {

                            // Both flags are reset first. They are fields that an earlier command,
                            // from any door, may have left at 1.
                            iswifihspotenable = 0;
                            isDeviceDetected = 0;
                            WifiApManager apMan = new WifiApManager(Main.this);

                            // Records whether a hotspot was already running, so a restore step can
                            // start it again, and stops it so that it can be restarted below with
                            // the new configuration.
                            if (apMan.isWifiApEnabled())
                            {
                                iswifihspotenable = 1;
                                apMan.setWifiApEnabled(null, false);
                            }
                            else
                            {
                                iswifihspotenable = 0;
                            }

                            WifiManager wifi = (WifiManager)getSystemService(WIFI_SERVICE);
                            // Wi-Fi client mode is switched off before the access point is
                            // started. Both restore paths leave it off as well.
                            wifi.setWifiEnabled(false);

                            // SSID and preSharedKey are both the stored MAC text. A WPA2
                            // passphrase must be 8 to 63 characters, and a colon-separated MAC of
                            // 17 characters fits that range.
                            WifiConfiguration wifiConfiguration = new WifiConfiguration();
                            wifiConfiguration.SSID = buffer1.toString();
                            wifiConfiguration.preSharedKey = buffer1.toString();
                            // An OPEN authentication algorithm combined with the RSN protocol and
                            // CCMP pairwise and group ciphers is the standard WPA2-PSK setup.
                            wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                            wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                            // 4 is the WPA2_PSK key management value
                            wifiConfiguration.allowedKeyManagement.set(4);
                            wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                            try
                            {
                                // Order matters here. The current access-point configuration is
                                // saved into wifiApConfig before the new one is applied, because
                                // every restore path copies its SSID and key back.
                                // getWifiApConfiguration and setWifiApEnabled are reached through
                                // reflection. If either one throws, the catch only logs, and
                                // wifiApConfig keeps whatever it held before, which is null on the
                                // first command.
                                wifiApConfig = (WifiConfiguration) wifi.getClass().getMethod("getWifiApConfiguration").invoke(wifi);
                                Method setWifiApMethod = wifi.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                                setWifiApMethod.invoke(wifi, wifiConfiguration, true);
                                deviceMACID = wifi.getConnectionInfo().getMacAddress();
                            }
                            catch (Exception e)
                            {
                                // Execution continues to the delayed scan even when the start
                                // failed, so the scan and its restore step still run.
                                Log.e(this.getClass().toString(), "", e);
                            }

                            // the hotspot gets seven seconds to come up, without holding the UI thread
                            new Handler(getMainLooper()).postDelayed(new Runnable()
                            {
                                // Runs on the main looper 7000 ms after the click. By then this
                                // handler has returned and the dialog has been dismissed.
                                public void run()
                                {
                                    // Each client reported by WifiApManager is compared with
                                    // buffer1. Every match gets its own HTTP request, so a device
                                    // listed twice would receive the command twice.
                                    wifiApManager.getClientList(false, new FinishScanListener()
                                    {
                                        @Override
                                        public void onFinishScan(ArrayList<ClientScanResult> clients)
                                        {
                                            for (ClientScanResult clientScanResult : clients)
                                            {
                                                // The hardware address is compared as text, ignoring
                                                // case. Stored MACs therefore need the same
                                                // colon-separated form that the client list reports.
                                                if (buffer1.toString().equalsIgnoreCase(clientScanResult.getHWAddr()))
                                                {
                                                    isDeviceDetected = 1;
                                                    // The client's IP is trimmed before it goes into the
                                                    // URL. The port is fixed at 80 for every door and
                                                    // mode.
                                                    String ipAddress = clientScanResult.getIpAddr().trim();
                                                    String portNumber = "80";
                                                    String parameterValue = "";
                                                    // Example with mmacbuffer1 = M and buffer1 = D: run
                                                    // mode sends "/LOC_ON/RUN_MODE/DMA*M/DEVMD/", while
                                                    // program mode sends
                                                    // "/PROGRAM_MODE/DMA*M/MAC1M/SSID<ssid>//PASS<pwd>/IOTT<iot>/DEVMD/".
                                                    // The StringBuffer operands are joined through their
                                                    // toString.
                                                    if (programmingMODE.toString().equalsIgnoreCase("TRUE"))
                                                    {
                                                        parameterValue = "/PROGRAM_MODE/DMA*" + mmacbuffer1 +"/MAC1"+ mmacbuffer1 + "/SSID" + wifiSSID + "//PASS" + wifiPWD + "/" + "IOTT"+ wifiIOT + "/DEVM" + buffer1 + "/";
                                                    }
                                                    else
                                                    {
                                                        parameterValue = "/LOC_ON/RUN_MODE/DMA*" + mmacbuffer1 + "/DEVM" + buffer1 + "/";
                                                    }
                                                    isresponce = 1;
                                                    String parameter = "pin";
                                                    // The check passes for any client with a non-blank
                                                    // IP. The request runs in HttpRequestAsyncTask,
                                                    // whose onPostExecute also restores the hotspot, so
                                                    // a successful match ends there.
                                                    if (ipAddress.length() > 0 && portNumber.length() > 0)
                                                    {

                                                        new HttpRequestAsyncTask(
                                                                flDoor1.getContext(), parameterValue,
                                                                ipAddress, portNumber, parameter
                                                        ).execute();
                                                    }
                                                }
                                            }
                                            // No client matched, so nothing was sent. The saved
                                            // configuration must be restored here, because no
                                            // HttpRequestAsyncTask will run to do it.
                                            if(isDeviceDetected == 0)
                                            {
                                                isDeviceDetected = 0;
                                                Toast.makeText(Main.this, "WiFi Device Not Found", Toast.LENGTH_SHORT).show();
                                                try
                                                {
                                                    WifiManager wifiManager = (WifiManager)Main.this.getSystemService(WIFI_SERVICE);
                                                    Method getConfigMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
                                                    // The configuration read back is the one just
                                                    // applied. Only its SSID and key are replaced from
                                                    // wifiApConfig before it is written back. A null
                                                    // wifiApConfig makes this throw, and the catch then
                                                    // prints the trace and skips the rest of the
                                                    // restore.
                                                    WifiConfiguration wifiConfig = (WifiConfiguration) getConfigMethod.invoke(wifiManager);

                                                    wifiConfig.SSID = wifiApConfig.SSID;
                                                    wifiConfig.preSharedKey = wifiApConfig.preSharedKey;

                                                    Method setConfigMethod = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
                                                    setConfigMethod.invoke(wifiManager, wifiConfig);
                                                    // Wi-Fi client mode stays off after the restore,
                                                    // whatever its state was before the command.
                                                    wifiManager.setWifiEnabled(false);

                                                    WifiApManager apMann = new WifiApManager(Main.this);
                                                    // If the hotspot was on before the command, it is
                                                    // stopped now and started again one second later
                                                    // with the restored configuration. Otherwise it is
                                                    // left off.
                                                    if(iswifihspotenable == 1)
                                                    {
                                                        apMann.setWifiApEnabled(null, false);
                                                        // The restart is posted to the main looper with a
                                                        // 1000 ms delay rather than called at once. apMann
                                                        // is captured by the inner Runnable because it is
                                                        // effectively final.
                                                        new Handler(getMainLooper()).postDelayed(new Runnable()
                                                        {
                                                            public void run()
                                                            {
                                                                apMann.setWifiApEnabled(null, true);
                                                            }
                                                        }, 1000);
                                                    }
                                                    else
                                                    {
                                                        apMann.setWifiApEnabled(null, false);
                                                    }
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }
                            }, 7000);
                        }

                        else if (commmode.toString().equalsIgnoreCase("COMMWiFi") && isgetinputtrue == 1)
                        {
                            // COMMWiFi mode uses the IP that readAddresses found for buffer1 at
                            // start-up. The toast shows that IP. An empty ipbuffer1, because
                            // nothing matched or the scan has not finished yet, means no request
                            // is sent.
                            Toast.makeText(Main.this, ipbuffer1, Toast.LENGTH_SHORT).show();

                            isDeviceDetected = 0;
                            String ipAddress = ipbuffer1;
                            String portNumber = "80";
                            String parameterValue = "";

                            // Same two command forms as in hotspot mode. The device is addressed
                            // by its ARP IP, and no hotspot change or restore takes place.
                            if (programmingMODE.toString().equalsIgnoreCase("TRUE"))
                            {
                                parameterValue = "/PROGRAM_MODE/DMA*" + mmacbuffer1 +"/MAC1"+ mmacbuffer1 + "/SSID" + wifiSSID + "//PASS" + wifiPWD + "/" + "IOTT"+ wifiIOT + "/DEVM" + buffer1 + "/";
                            }
                            else
                            {
                                parameterValue = "/LOC_ON/RUN_MODE/DMA*" + mmacbuffer1 + "/DEVM" + buffer1 + "/";
                            }
                            String parameter = "pin";
                            // The length checks skip the request when ipbuffer1 is still empty.
                            // portNumber is the literal "80", so only the IP can fail this test.
                            if (ipAddress.length() > 0 && portNumber.length() > 0)
                            {
                                new HttpRequestAsyncTask(flDoor1.getContext(), parameterValue, ipAddress, portNumber, parameter).execute();
                            }
                        }
                        else if (isgetinputtrue == 1 && commmode.toString().equalsIgnoreCase("COMMIOT"))
                        {
                            String topic = "WiFiLOCK";
                            String payload = "http://LOC_ON/DMA*"+ mmacbuffer1 + "/RUN_MODE/DEVM" + buffer1 + "/";
                            MQTTUtils.pub(topic,payload);

                        }
                        // Reached after whichever branch ran, or after none of them when commmode
                        // matches no mode.
                        alertDialog.dismiss();
                    }
                    else {
                        // Only door 1 shows this toast. Doors 2 and 3 close silently on a wrong
                        // password.
                        Toast.makeText(Main.this,"Wrong Password", Toast.LENGTH_SHORT).show();
                        isgetinputtrue = 0;
                        Log.d("#####################", "##########################");
                        alertDialog.dismiss();
                    }
                }
            });

            // Cancel only closes the dialog. isgetinputtrue stays 0, so no command state changes.
            btnCancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v)
                {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();

        }
        // Door 2 repeats door 1's flow with target buffer2 for hotspot mode, ipbuffer2 for
        // COMMWiFi, and command word WAT_ON.
        if (v == flDoor2)
        {
            isgetinputtrue = 0;

            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.prompts, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setView(promptsView);

            final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);

            Button btnCancel = promptsView.findViewById(R.id.btnCancel);
            Button btnOk = promptsView.findViewById(R.id.btnOk);

            alertDialogBuilder.setCancelable(false);

            final AlertDialog alertDialog = alertDialogBuilder.create();

            // Accepts the same password as every other door. On a match it runs the mode branches
            // with buffer2 as the target.
            btnOk.setOnClickListener(new OnClickListener() {
                @SuppressLint("StringFormatInvalid")
                public void onClick(View v)
                {
                    if (pwd.equalsIgnoreCase(userInput.getText().toString()))
                    {
                        isgetinputtrue = 1;
                        Log.d("@@@@@@@@@@@@@", "@@@@@@@@@@@@@@@");

                        // The hotspot branch is door 1's sequence: save the old configuration,
                        // start an access point named after buffer2, scan after 7 s, then restore.
                        if (commmode.toString().equalsIgnoreCase("COMMWiFiHSPOT") && isgetinputtrue == 1)
                        {

                            iswifihspotenable = 0;
                            isDeviceDetected = 0;
                            WifiApManager apMan = new WifiApManager(Main.this);

                            if (apMan.isWifiApEnabled())
                            {
                                iswifihspotenable = 1;
                                apMan.setWifiApEnabled(null, false);
                            }
                            else
                            {
                                iswifihspotenable = 0;
                            }

                            WifiManager wifi = (WifiManager)getSystemService(WIFI_SERVICE);
                            wifi.setWifiEnabled(false);

                            WifiConfiguration wifiConfiguration = new WifiConfiguration();
                            // buffer2 is both the access-point name and its key, so the device
                            // behind buffer2 is expected to join with that pair.
                            wifiConfiguration.SSID = buffer2.toString();
                            wifiConfiguration.preSharedKey = buffer2.toString();
                            wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                            wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                            // 4 is the WPA2_PSK key management value
                            wifiConfiguration.allowedKeyManagement.set(4);
                            wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                            try
                            {
                                // Overwrites the wifiApConfig saved by any earlier door command,
                                // so every restore uses the configuration captured by the most
                                // recent start.
                                wifiApConfig = (WifiConfiguration) wifi.getClass().getMethod("getWifiApConfiguration").invoke(wifi);
                                Method setWifiApMethod = wifi.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                                setWifiApMethod.invoke(wifi, wifiConfiguration, true);
                                deviceMACID = wifi.getConnectionInfo().getMacAddress();
                            }
                            catch (Exception e)
                            {
                                Log.e(this.getClass().toString(), "", e);
                            }

                            // the hotspot gets seven seconds to come up, without holding the UI thread
                            new Handler(getMainLooper()).postDelayed(new Runnable()
                            {
                                public void run()
                                {
                                    // The scan uses the shared wifiApManager field rather than the
                                    // local apMan created above.
                                    wifiApManager.getClientList(false, new FinishScanListener()
                                    {
                                        @Override
                                        public void onFinishScan(ArrayList<ClientScanResult> clients)
                                        {
                                            for (ClientScanResult clientScanResult : clients)
                                            {
                                                // Only clients reporting buffer2's MAC, ignoring
                                                // case, receive this door's command.
                                                if (buffer2.toString().equalsIgnoreCase(clientScanResult.getHWAddr()))
                                                {
                                                    isDeviceDetected = 1;
                                                    String ipAddress = clientScanResult.getIpAddr().trim();
                                                    String portNumber = "80";
                                                    String parameterValue = "";
                                                    if (programmingMODE.toString().equalsIgnoreCase("TRUE"))
                                                    {
                                                        parameterValue = "/PROGRAM_MODE/DMA*" + mmacbuffer1 +"/MAC1"+ mmacbuffer1 + "//SSID" + wifiSSID + "//PASS" + wifiPWD + "/" + "IOTT" + wifiIOT + "/DEVM" + buffer2 + "/";
                                                    }
                                                    else
                                                    {
                                                        // Run mode sends WAT_ON for this device. Program
                                                        // mode sends the same settings payload as door 1,
                                                        // with buffer2 after DEVM.
                                                        parameterValue = "/WAT_ON/RUN_MODE/DMA*" + mmacbuffer1 + "/DEVM" + buffer2 + "/";
                                                    }
                                                    isresponce = 1;
                                                    String parameter = "pin";
                                                    if (ipAddress.length() > 0 && portNumber.length() > 0)
                                                    {

                                                        new HttpRequestAsyncTask(
                                                                flDoor2.getContext(), parameterValue,
                                                                ipAddress, portNumber, parameter
                                                        ).execute();
                                                    }
                                                }
                                            }
                                            // Same not-found path as door 1: toast, write back the
                                            // saved SSID and key, and start the hotspot again
                                            // after one second only if it was on before.
                                            if(isDeviceDetected == 0)
                                            {
                                                isDeviceDetected = 0;
                                                Toast.makeText(Main.this, "WiFi Device Not Found", Toast.LENGTH_SHORT).show();
                                                try
                                                {
                                                    WifiManager wifiManager = (WifiManager)Main.this.getSystemService(WIFI_SERVICE);
                                                    Method getConfigMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
                                                    WifiConfiguration wifiConfig = (WifiConfiguration) getConfigMethod.invoke(wifiManager);

                                                    wifiConfig.SSID = wifiApConfig.SSID;
                                                    wifiConfig.preSharedKey = wifiApConfig.preSharedKey;

                                                    Method setConfigMethod = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
                                                    setConfigMethod.invoke(wifiManager, wifiConfig);
                                                    wifiManager.setWifiEnabled(false);

                                                    WifiApManager apMann = new WifiApManager(Main.this);
                                                    if(iswifihspotenable == 1)
                                                    {
                                                        apMann.setWifiApEnabled(null, false);
                                                        new Handler(getMainLooper()).postDelayed(new Runnable()
                                                        {
                                                            public void run()
                                                            {
                                                                apMann.setWifiApEnabled(null, true);
                                                            }
                                                        }, 1000);
                                                    }
                                                    else
                                                    {
                                                        apMann.setWifiApEnabled(null, false);
                                                    }
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }
                            }, 7000);
                        }

                        else if (commmode.toString().equalsIgnoreCase("COMMWiFi") && isgetinputtrue == 1)
                        {
                            // ipbuffer2 is the ARP result for buffer2's MAC; it is empty when
                            // readAddresses found no entry for it.
                            Toast.makeText(Main.this, ipbuffer2, Toast.LENGTH_SHORT).show();

                            isDeviceDetected = 0;
                            String ipAddress = ipbuffer2;
                            String portNumber = "80";
                            String parameterValue = "";

                            if (programmingMODE.toString().equalsIgnoreCase("TRUE"))
                            {
                                parameterValue = "/PROGRAM_MODE/DMA*" + mmacbuffer1 +"/MAC1" + mmacbuffer1 + "/SSID" + wifiSSID + "//PASS" + wifiPWD + "/" + "IOTT"+ wifiIOT + "/DEVM" + buffer2 + "/";
                            }
                            else
                            {
                                // The COMMWiFi run-mode path for door 2 sends WAT_ON to ipbuffer2.
                                parameterValue = "/WAT_ON/RUN_MODE/DMA*" + mmacbuffer1 + "/DEVM" + buffer2 + "/";
                            }
                            String parameter = "pin";
                            if (ipAddress.length() > 0 && portNumber.length() > 0)
                            {
                                new HttpRequestAsyncTask(flDoor2.getContext(), parameterValue, ipAddress, portNumber, parameter).execute();
                            }
                        }
                        else if (commmode.toString().equalsIgnoreCase("COMMIOT") && isgetinputtrue == 1)
                        {
                            String topic = "WiFiLOCK";
                            // The COMMIOT payload for door 2 carries WAT_ON and buffer2 in the
                            // same layout as door 1's.
                            String payload = "http://WAT_ON/DMA*"+ mmacbuffer1 + "/RUN_MODE/DEVM" + buffer2 + "/";
                            MQTTUtils.pub(topic,payload);

                        }
                        alertDialog.dismiss();
                    }
                    else {
                        // A wrong password only resets the flag and closes the dialog. No toast is
                        // shown here.
                        isgetinputtrue = 0;
                        Log.d("#####################", "##########################");
                        alertDialog.dismiss();
                    }
                }
            });

            btnCancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v)
                {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }


        // Door 3 targets the same device as door 2, through buffer2 and ipbuffer2. It differs from
        // door 2 only in sending WAT_OF where door 2 sends WAT_ON.
        if (v == flDoor3)
        {
            isgetinputtrue = 0;

            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.prompts, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setView(promptsView);

            final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);

            Button btnCancel = promptsView.findViewById(R.id.btnCancel);
            Button btnOk = promptsView.findViewById(R.id.btnOk);

            alertDialogBuilder.setCancelable(false);

            final AlertDialog alertDialog = alertDialogBuilder.create();

            btnOk.setOnClickListener(new OnClickListener() {
                public void onClick(View v)
                {
                    if (pwd.equalsIgnoreCase(userInput.getText().toString()))
                    {
                        isgetinputtrue = 1;
                        Log.d("@@@@@@@@@@@@@", "@@@@@@@@@@@@@@@");
                        // The hotspot flow is door 2's, including the access point named after
                        // buffer2. Running doors 2 and 3 back to back restarts the same access
                        // point twice.
                        if (commmode.toString().equalsIgnoreCase("COMMWiFiHSPOT") && isgetinputtrue == 1)
                        {
                            iswifihspotenable = 0;
                            isDeviceDetected = 0;
                            WifiApManager apMan = new WifiApManager(Main.this);

                            if (apMan.isWifiApEnabled())
                            {
                                iswifihspotenable = 1;
                                apMan.setWifiApEnabled(null, false);
                            }
                            else
                            {
                                iswifihspotenable = 0;
                            }

                            WifiManager wifi = (WifiManager)getSystemService(WIFI_SERVICE);
                            wifi.setWifiEnabled(false);

                            WifiConfiguration wifiConfiguration = new WifiConfiguration();
                            // Uses buffer2 as access-point name and key, the same pair door 2
                            // uses.
                            wifiConfiguration.SSID = buffer2.toString();
                            wifiConfiguration.preSharedKey = buffer2.toString();
                            wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                            wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                            // 4 is the WPA2_PSK key management value
                            wifiConfiguration.allowedKeyManagement.set(4);
                            wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                            try
                            {
                                // As with every door, the previous access-point configuration must
                                // be captured before the new one is set.
                                wifiApConfig = (WifiConfiguration) wifi.getClass().getMethod("getWifiApConfiguration").invoke(wifi);
                                Method setWifiApMethod = wifi.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                                setWifiApMethod.invoke(wifi, wifiConfiguration, true);
                                deviceMACID = wifi.getConnectionInfo().getMacAddress();
                            }
                            catch (Exception e)
                            {
                                Log.e(this.getClass().toString(), "", e);
                            }

                            // the hotspot gets seven seconds to come up, without holding the UI thread
                            new Handler(getMainLooper()).postDelayed(new Runnable()
                            {
                                public void run()
                                {
                                    wifiApManager.getClientList(false, new FinishScanListener()
                                    {
                                        @Override
                                        public void onFinishScan(ArrayList<ClientScanResult> clients)
                                        {
                                            for (ClientScanResult clientScanResult : clients)
                                            {
                                                // Matches the client against buffer2, so door 3
                                                // reaches whichever device door 2 reaches.
                                                if (buffer2.toString().equalsIgnoreCase(clientScanResult.getHWAddr()))
                                                {
                                                    isDeviceDetected = 1;
                                                    String ipAddress = clientScanResult.getIpAddr().trim();
                                                    String portNumber = "80";
                                                    String parameterValue = "";
                                                    if (programmingMODE.toString().equalsIgnoreCase("TRUE"))
                                                    {
                                                        parameterValue = "/PROGRAM_MODE/DMA*" + mmacbuffer1 +"/MAC1"+ mmacbuffer1 + "/SSID" + wifiSSID + "//PASS" + wifiPWD + "/" + "IOTT" + wifiIOT + "/DEVM" + buffer2 + "/";
                                                    }
                                                    else
                                                    {
                                                        // Run mode sends WAT_OF. Program mode sends the same
                                                        // settings payload as door 2.
                                                        parameterValue = "/WAT_OF/RUN_MODE/DMA*" + mmacbuffer1 + "/DEVM" + buffer2 + "/";
                                                    }
                                                    isresponce = 1;
                                                    String parameter = "pin";
                                                    if (ipAddress.length() > 0 && portNumber.length() > 0)
                                                    {

                                                        new HttpRequestAsyncTask(
                                                                flDoor3.getContext(), parameterValue,
                                                                ipAddress, portNumber, parameter
                                                        ).execute();
                                                    }
                                                }
                                            }
                                            // When no client matches, the not-found restore runs
                                            // exactly as for doors 1 and 2.
                                            if(isDeviceDetected == 0)
                                            {
                                                isDeviceDetected = 0;
                                                Toast.makeText(Main.this, "WiFi Device Not Found", Toast.LENGTH_SHORT).show();
                                                try
                                                {
                                                    WifiManager wifiManager = (WifiManager)Main.this.getSystemService(WIFI_SERVICE);
                                                    Method getConfigMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
                                                    WifiConfiguration wifiConfig = (WifiConfiguration) getConfigMethod.invoke(wifiManager);

                                                    wifiConfig.SSID = wifiApConfig.SSID;
                                                    wifiConfig.preSharedKey = wifiApConfig.preSharedKey;

                                                    Method setConfigMethod = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
                                                    setConfigMethod.invoke(wifiManager, wifiConfig);
                                                    wifiManager.setWifiEnabled(false);

                                                    WifiApManager apMann = new WifiApManager(Main.this);
                                                    if(iswifihspotenable == 1)
                                                    {
                                                        apMann.setWifiApEnabled(null, false);
                                                        new Handler(getMainLooper()).postDelayed(new Runnable()
                                                        {
                                                            public void run()
                                                            {
                                                                apMann.setWifiApEnabled(null, true);
                                                            }
                                                        }, 1000);
                                                    }
                                                    else
                                                    {
                                                        apMann.setWifiApEnabled(null, false);
                                                    }
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }
                            }, 7000);
                        }

                        else if (commmode.toString().equalsIgnoreCase("COMMWiFi") && isgetinputtrue == 1)
                        {
                            // Shows and uses ipbuffer2, the same ARP result door 2 uses.
                            Toast.makeText(Main.this, ipbuffer2, Toast.LENGTH_SHORT).show();

                            isDeviceDetected = 0;
                            String ipAddress = ipbuffer2;
                            String portNumber = "80";
                            String parameterValue = "";

                            if (programmingMODE.toString().equalsIgnoreCase("TRUE"))
                            {
                                parameterValue = "/PROGRAM_MODE/DMA*" + mmacbuffer1 +"/MAC1"+ mmacbuffer1 + "/SSID" + wifiSSID + "//PASS" + wifiPWD + "/" + "IOTT"+ wifiIOT + "/DEVM" + buffer2 + "/";
                            }
                            else
                            {
                                // The COMMWiFi run-mode command for door 3 is WAT_OF with buffer2
                                // after DEVM.
                                parameterValue = "/WAT_OF/RUN_MODE/DMA*" + mmacbuffer1 + "/DEVM" + buffer2 + "/";
                            }
                            String parameter = "pin";
                            if (ipAddress.length() > 0 && portNumber.length() > 0)
                            {
                                new HttpRequestAsyncTask(flDoor3.getContext(), parameterValue, ipAddress, portNumber, parameter).execute();
                            }
                        }
                        else if (commmode.toString().equalsIgnoreCase("COMMIOT")&& isgetinputtrue == 1)
                        {
                            String topic = "WiFiLOCK";
                            // The MQTT payload carries WAT_OF in the same layout as the other
                            // doors' payloads.
                            String payload = "http://WAT_OF/DMA*"+ mmacbuffer1 + "/RUN_MODE/DEVM" + buffer2 + "/";
                            MQTTUtils.pub(topic,payload);

                        }

                        alertDialog.dismiss();
                    }
                    else {
                        // A wrong password resets the flag and dismisses without a toast, as in
                        // door 2.
                        isgetinputtrue = 0;
                        Log.d("#####################", "##########################");
                        alertDialog.dismiss();
                    }
                }
            });

            btnCancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v)
                {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }

        // Door 4 targets buffer3 and ipbuffer3 with command word PWR_ON. Unlike doors 1 to 3, it
        // uses the dialog's built-in positive and negative buttons, which close the dialog after
        // their handler returns, so this block calls dismiss nowhere.
        if (v == flDoor4)
        {
            isgetinputtrue = 0;

            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.prompts, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setView(promptsView);

            final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);

            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                // Runs on the UI thread when OK is pressed. The dialog closes on
                                // its own afterwards in every case, including a wrong password.
                                public void onClick(DialogInterface dialog, int id) {
                                    if (pwd.equalsIgnoreCase(userInput.getText().toString()))
                                    {
                                        isgetinputtrue = 1;
                                        Log.d("@@@@@@@@@@@@@", "@@@@@@@@@@@@@@@");

                                        // Same hotspot sequence as door 1, with buffer3 as the
                                        // access-point name, key and expected client MAC.
                                        if (commmode.toString().equalsIgnoreCase("COMMWiFiHSPOT") && isgetinputtrue == 1)
                                        {
                                            iswifihspotenable = 0;
                                            isDeviceDetected = 0;
                                            WifiApManager apMan = new WifiApManager(Main.this);

                                            if (apMan.isWifiApEnabled())
                                            {
                                                iswifihspotenable = 1;
                                                apMan.setWifiApEnabled(null, false);
                                            }
                                            else
                                            {
                                                iswifihspotenable = 0;
                                            }

                                            WifiManager wifi = (WifiManager)getSystemService(WIFI_SERVICE);
                                            wifi.setWifiEnabled(false);

                                            WifiConfiguration wifiConfiguration = new WifiConfiguration();
                                            // buffer3 holds the newest macid row, so doors 4 and 5
                                            // always address the most recently stored device.
                                            wifiConfiguration.SSID = buffer3.toString();
                                            wifiConfiguration.preSharedKey = buffer3.toString();
                                            wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                                            wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                                            // 4 is the WPA2_PSK key management value
                                            wifiConfiguration.allowedKeyManagement.set(4);
                                            wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                                            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                                            try
                                            {
                                                wifiApConfig = (WifiConfiguration) wifi.getClass().getMethod("getWifiApConfiguration").invoke(wifi);
                                                Method setWifiApMethod = wifi.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                                                // The reflective start is what stores wifiApConfig.
                                                // If it throws, the later restore works with the
                                                // value from an earlier command.
                                                setWifiApMethod.invoke(wifi, wifiConfiguration, true);
                                                deviceMACID = wifi.getConnectionInfo().getMacAddress();
                                            }
                                            catch (Exception e)
                                            {
                                                Log.e(this.getClass().toString(), "", e);
                                            }

                                            // the hotspot gets seven seconds to come up, without holding the UI thread
                                            new Handler(getMainLooper()).postDelayed(new Runnable()
                                            {
                                                public void run()
                                                {
                                                    // The 7 s delayed scan matches clients against
                                                    // buffer3.
                                                    wifiApManager.getClientList(false, new FinishScanListener()
                                                    {
                                                        @Override
                                                        public void onFinishScan(ArrayList<ClientScanResult> clients)
                                                        {
                                                            for (ClientScanResult clientScanResult : clients)
                                                            {
                                                                // Ignoring case, only clients reporting buffer3's
                                                                // MAC receive the PWR_ON command.
                                                                if (buffer3.toString().equalsIgnoreCase(clientScanResult.getHWAddr()))
                                                                {
                                                                    isDeviceDetected = 1;
                                                                    String ipAddress = clientScanResult.getIpAddr().trim();
                                                                    String portNumber = "80";
                                                                    String parameterValue = "";
                                                                    if (programmingMODE.toString().equalsIgnoreCase("TRUE"))
                                                                    {
                                                                        // Program mode for doors 4 and 5 has no IOTT
                                                                        // segment, so wifiIOT is not sent to this device.
                                                                        // The other settings follow door 1's layout.
                                                                        parameterValue = "/PROGRAM_MODE/DMA*" + mmacbuffer1 +"/MAC1"+ mmacbuffer1 + "/SSID" + wifiSSID + "//PASS" + wifiPWD + "/" + "DEVM" + buffer3 + "/";
                                                                    }
                                                                    else
                                                                    {
                                                                        // The run-mode command word for door 4 is PWR_ON.
                                                                        parameterValue = "/PWR_ON/RUN_MODE/DMA*" + mmacbuffer1 + "/DEVM" + buffer3 + "/";
                                                                    }
                                                                    isresponce = 1;
                                                                    String parameter = "pin";
                                                                    if (ipAddress.length() > 0 && portNumber.length() > 0)
                                                                    {

                                                                        new HttpRequestAsyncTask(
                                                                                flDoor4.getContext(), parameterValue,
                                                                                ipAddress, portNumber, parameter
                                                                        ).execute();
                                                                    }
                                                                }
                                                            }
                                                            // When no client matches, the not-found restore runs
                                                            // as for the other doors.
                                                            if(isDeviceDetected == 0)
                                                            {
                                                                isDeviceDetected = 0;
                                                                Toast.makeText(Main.this, "WiFi Device Not Found", Toast.LENGTH_SHORT).show();
                                                                try
                                                                {
                                                                    WifiManager wifiManager = (WifiManager)Main.this.getSystemService(WIFI_SERVICE);
                                                                    Method getConfigMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
                                                                    WifiConfiguration wifiConfig = (WifiConfiguration) getConfigMethod.invoke(wifiManager);

                                                                    wifiConfig.SSID = wifiApConfig.SSID;
                                                                    wifiConfig.preSharedKey = wifiApConfig.preSharedKey;

                                                                    Method setConfigMethod = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
                                                                    setConfigMethod.invoke(wifiManager, wifiConfig);
                                                                    wifiManager.setWifiEnabled(false);

                                                                    WifiApManager apMann = new WifiApManager(Main.this);
                                                                    if(iswifihspotenable == 1)
                                                                    {
                                                                        apMann.setWifiApEnabled(null, false);
                                                                        new Handler(getMainLooper()).postDelayed(new Runnable()
                                                                        {
                                                                            public void run()
                                                                            {
                                                                                apMann.setWifiApEnabled(null, true);
                                                                            }
                                                                        }, 1000);
                                                                    }
                                                                    else
                                                                    {
                                                                        apMann.setWifiApEnabled(null, false);
                                                                    }
                                                                }
                                                                catch (Exception e)
                                                                {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }, 7000);
                                        }

                                        else if (commmode.toString().equalsIgnoreCase("COMMWiFi") && isgetinputtrue == 1)
                                        {
                                            // The COMMWiFi path for door 4 uses ipbuffer3, the ARP
                                            // result for the newest stored MAC.
                                            Toast.makeText(Main.this, ipbuffer3, Toast.LENGTH_SHORT).show();

                                            isDeviceDetected = 0;
                                            String ipAddress = ipbuffer3;
                                            String portNumber = "80";
                                            String parameterValue = "";

                                            if (programmingMODE.toString().equalsIgnoreCase("TRUE"))
                                            {
                                                // This program-mode path puts a doubled slash before
                                                // SSID. Like the hotspot path above, it has no IOTT
                                                // segment.
                                                parameterValue = "/PROGRAM_MODE/DMA*" + mmacbuffer1 +"/MAC1"+ mmacbuffer1 + "//SSID" + wifiSSID + "//PASS" + wifiPWD + "/" + "DEVM" + buffer3 + "/";
                                            }
                                            else
                                            {
                                                parameterValue = "/PWR_ON/RUN_MODE/DMA*" + mmacbuffer1 + "/DEVM" + buffer3 + "/";
                                            }
                                            String parameter = "pin";
                                            if (ipAddress.length() > 0 && portNumber.length() > 0)
                                            {
                                                // The request is skipped when ipbuffer3 is empty.
                                                new HttpRequestAsyncTask(flDoor4.getContext(), parameterValue, ipAddress, portNumber, parameter).execute();
                                            }
                                        }

                                        else if (commmode.toString().equalsIgnoreCase("COMMIOT") && isgetinputtrue == 1)
                                        {
                                            String topic = "WiFiLOCK";
                                            // The COMMIOT payload for door 4 carries PWR_ON and
                                            // buffer3.
                                            String payload = "http://PWR_ON/DMA*"+ mmacbuffer1 + "/RUN_MODE/DEVM" + buffer3 + "/";
                                            MQTTUtils.pub(topic,payload);

                                        }
                                    }
                                    else {
                                        // The wrong-password branch only resets the flag. The
                                        // built-in button closes the dialog.
                                        isgetinputtrue = 0;
                                        Log.d("#####################", "##########################");


                                    }
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // cancel() closes the dialog. It works even though
                                    // setCancelable(false) is set, because that setting only
                                    // blocks the back key and outside touches.
                                    dialog.cancel();
                                }
                            });


            // Built after both buttons are set, because create() turns the builder's settings into
            // the dialog at that moment.
            AlertDialog alertDialog = alertDialogBuilder.create();


            alertDialog.show();

        }

        // Door 5 mirrors door 4, using the same buffer3 and ipbuffer3, but sends PWR_OF in place
        // of PWR_ON.
        if (v == flDoor5)
        {

            isgetinputtrue = 0;

            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.prompts, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setView(promptsView);

            final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);

            alertDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Same password rule as every other door. The built-in OK
                                    // button runs this handler and then closes the dialog.
                                    if (pwd.equalsIgnoreCase(userInput.getText().toString()))
                                    {
                                        isgetinputtrue = 1;
                                        Log.d("@@@@@@@@@@@@@", "@@@@@@@@@@@@@@@");

                                        if (commmode.toString().equalsIgnoreCase("COMMWiFiHSPOT") && isgetinputtrue == 1)
                                        {
                                            iswifihspotenable = 0;
                                            isDeviceDetected = 0;
                                            WifiApManager apMan = new WifiApManager(Main.this);

                                            if (apMan.isWifiApEnabled())
                                            {
                                                iswifihspotenable = 1;
                                                apMan.setWifiApEnabled(null, false);
                                            }
                                            else
                                            {
                                                iswifihspotenable = 0;
                                            }

                                            WifiManager wifi = (WifiManager)getSystemService(WIFI_SERVICE);
                                            wifi.setWifiEnabled(false);

                                            WifiConfiguration wifiConfiguration = new WifiConfiguration();
                                            // Uses buffer3 as both access-point name and key, the
                                            // same pair as door 4.
                                            wifiConfiguration.SSID = buffer3.toString();
                                            wifiConfiguration.preSharedKey = buffer3.toString();
                                            wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                                            wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                                            // 4 is the WPA2_PSK key management value
                                            wifiConfiguration.allowedKeyManagement.set(4);
                                            wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                                            wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                                            try
                                            {
                                                wifiApConfig = (WifiConfiguration) wifi.getClass().getMethod("getWifiApConfiguration").invoke(wifi);
                                                Method setWifiApMethod = wifi.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                                                // The previous access-point configuration is stored
                                                // in wifiApConfig before this door's configuration
                                                // is applied.
                                                setWifiApMethod.invoke(wifi, wifiConfiguration, true);
                                                deviceMACID = wifi.getConnectionInfo().getMacAddress();
                                            }
                                            catch (Exception e)
                                            {
                                                Log.e(this.getClass().toString(), "", e);
                                            }

                                            // the hotspot gets seven seconds to come up, without holding the UI thread
                                            new Handler(getMainLooper()).postDelayed(new Runnable()
                                            {
                                                public void run()
                                                {
                                                    wifiApManager.getClientList(false, new FinishScanListener()
                                                    {
                                                        @Override
                                                        public void onFinishScan(ArrayList<ClientScanResult> clients)
                                                        {
                                                            for (ClientScanResult clientScanResult : clients)
                                                            {
                                                                // Clients are matched against buffer3, so doors 4
                                                                // and 5 reach the same device.
                                                                if (buffer3.toString().equalsIgnoreCase(clientScanResult.getHWAddr()))
                                                                {
                                                                    isDeviceDetected = 1;
                                                                    String ipAddress = clientScanResult.getIpAddr().trim();
                                                                    String portNumber = "80";
                                                                    String parameterValue = "";
                                                                    if (programmingMODE.toString().equalsIgnoreCase("TRUE"))
                                                                    {
                                                                        // Program mode matches door 4's layout: no IOTT
                                                                        // segment, with buffer3 after DEVM.
                                                                        parameterValue = "/PROGRAM_MODE/DMA*" + mmacbuffer1 +"/MAC1"+ mmacbuffer1 + "/" + "SSID" + wifiSSID + "//PASS" + wifiPWD + "/" + "DEVM" + buffer3 + "/";
                                                                    }
                                                                    else
                                                                    {
                                                                        // The run-mode command word for door 5 is PWR_OF.
                                                                        parameterValue = "/PWR_OF/RUN_MODE/DMA*" + mmacbuffer1 + "/DEVM" + buffer3 + "/";
                                                                    }
                                                                    isresponce = 1;
                                                                    String parameter = "pin";
                                                                    if (ipAddress.length() > 0 && portNumber.length() > 0)
                                                                    {

                                                                        new HttpRequestAsyncTask(
                                                                                flDoor5.getContext(), parameterValue,
                                                                                ipAddress, portNumber, parameter
                                                                        ).execute();
                                                                    }
                                                                }
                                                            }
                                                            // The not-found restore is the same as for the other
                                                            // doors.
                                                            if(isDeviceDetected == 0)
                                                            {
                                                                isDeviceDetected = 0;
                                                                Toast.makeText(Main.this, "WiFi Device Not Found", Toast.LENGTH_SHORT).show();
                                                                try
                                                                {
                                                                    WifiManager wifiManager = (WifiManager)Main.this.getSystemService(WIFI_SERVICE);
                                                                    Method getConfigMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
                                                                    WifiConfiguration wifiConfig = (WifiConfiguration) getConfigMethod.invoke(wifiManager);

                                                                    wifiConfig.SSID = wifiApConfig.SSID;
                                                                    wifiConfig.preSharedKey = wifiApConfig.preSharedKey;

                                                                    Method setConfigMethod = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
                                                                    setConfigMethod.invoke(wifiManager, wifiConfig);
                                                                    wifiManager.setWifiEnabled(false);

                                                                    WifiApManager apMann = new WifiApManager(Main.this);
                                                                    if(iswifihspotenable == 1)
                                                                    {
                                                                        apMann.setWifiApEnabled(null, false);
                                                                        new Handler(getMainLooper()).postDelayed(new Runnable()
                                                                        {
                                                                            public void run()
                                                                            {
                                                                                apMann.setWifiApEnabled(null, true);
                                                                            }
                                                                        }, 1000);
                                                                    }
                                                                    else
                                                                    {
                                                                        apMann.setWifiApEnabled(null, false);
                                                                    }
                                                                }
                                                                catch (Exception e)
                                                                {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }, 7000);

                                        }


                                        else if (commmode.toString().equalsIgnoreCase("COMMWiFi") && isgetinputtrue == 1)
                                        {
                                            // Shows and uses ipbuffer3. An empty value means no
                                            // request is sent.
                                            Toast.makeText(Main.this, ipbuffer3, Toast.LENGTH_SHORT).show();

                                            isDeviceDetected = 0;
                                            String ipAddress = ipbuffer3;

                                            String portNumber = "80";
                                            String parameterValue = "";

                                            if (programmingMODE.toString().equalsIgnoreCase("TRUE"))
                                            {
                                                parameterValue = "/PROGRAM_MODE/DMA*" + mmacbuffer1 +"/MAC1"+ mmacbuffer1 + "/SSID"+ wifiSSID + "//PASS" + wifiPWD + "/" + "DEVM" + buffer3 + "/";
                                            }
                                            else
                                            {
                                                // The COMMWiFi run-mode command for door 5 is PWR_OF
                                                // with buffer3 after DEVM.
                                                parameterValue = "/PWR_OF/RUN_MODE/DMA*" + mmacbuffer1 + "/DEVM" + buffer3 + "/";
                                            }
                                            String parameter = "pin";
                                            if (ipAddress.length() > 0 && portNumber.length() > 0)
                                            {
                                                new HttpRequestAsyncTask(flDoor5.getContext(), parameterValue, ipAddress, portNumber, parameter).execute();
                                            }
                                        }

                                        else if (commmode.toString().equalsIgnoreCase("COMMIOT") && isgetinputtrue == 1)
                                        {
                                            String topic = "WiFiLOCK";
                                            // The MQTT payload for door 5 carries PWR_OF and
                                            // buffer3.
                                            String payload = "http://PWR_OF/DMA*"+ mmacbuffer1 + "/RUN_MODE/DEVM" + buffer3 + "/";
                                            MQTTUtils.pub(topic,payload);

                                        }
                                    }
                                    else {
                                        // The wrong-password branch only resets the flag. The
                                        // dialog closes through its built-in button.
                                        isgetinputtrue = 0;
                                        Log.d("#####################", "##########################");
                                    }}
                            })

                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    dialog.cancel();
                                }
                            });


            AlertDialog alertDialog = alertDialogBuilder.create();


            alertDialog.show();

        }

        // Password-gated entry to Main1. Ok starts Main1 on a match and does nothing visible
        // otherwise. The dialog stays open after Ok in both cases, and Cancel is the only path
        // here that dismisses it.
        if(v == btnconfig)
        {
            isgetinputtrue = 0;

            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.prompts, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setView(promptsView);

            final EditText userInput = promptsView.findViewById(R.id.editTextDialogUserInput);

            Button btnOk = promptsView.findViewById(R.id.btnOk);
            Button btnCancel = promptsView.findViewById(R.id.btnCancel);
            alertDialogBuilder.setCancelable(false);
            final AlertDialog alertDialog = alertDialogBuilder.create();

            btnOk.setOnClickListener(new OnClickListener() {
                @SuppressLint("StringFormatInvalid")
                public void onClick(View v)
                {
                    if (pwd.equalsIgnoreCase(userInput.getText().toString()))
                    {

                        isgetinputtrue = 1;

                        Log.d("@@@@@@@@@@@@@", "@@@@@@@@@@@@@@@");

                        if(isgetinputtrue == 1)
                        {
                            // Main1 is started on top of this activity. The buffers here are
                            // loaded only in onCreate, so settings changed elsewhere reach this
                            // screen only once the activity is created again.
                            Intent intent = new Intent(Main.this, Main1.class);
                            startActivity(intent);

                        }
                    }
                    else
                    {
                        isgetinputtrue = 0;
                        Log.d("#####################", "##########################");

                    }
                }
            });

            btnCancel.setOnClickListener(new OnClickListener() {
                public void onClick(View v)
                {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }

    }

    /**
     * Shows a cancelable dialog with the given title and message. builder.show() creates the
     * dialog and displays it in one step.
     */
    public void showMessage(String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.show();
    }

    /**
     * Checks the capabilities string from the last mode backwards, so EAP wins over PSK and PSK
     * wins over WEP. Example: "[WPA2-PSK-CCMP][ESS]" contains PSK but not EAP and yields "PSK". A
     * string containing none of the three yields "OPEN".
     */
    public String getScanResultSecurity(ScanResult scanResult)
    {
        final String cap = scanResult.capabilities;
        final String[] securityModes = { "WEP", "PSK", "EAP" };
        for (int i = securityModes.length - 1; i >= 0; i--)
        {
            if (cap.contains(securityModes[i]))
            {
                return securityModes[i];
            }
        }
        return "OPEN";
    }

    public String sendRequest(String parameterValue, String ipAddress, String portNumber, String parameterName)
    {


        String serverResponse;
        // default HTTP client.
        HttpClient httpclient = new DefaultHttpClient();
        try {


            String weburl = "http://" + ipAddress + ":" + portNumber + "/" + parameterValue;
            // new URI rejects characters such as spaces in the stored values. Example: a buffer
            // holding "a b" makes this throw, and the URISyntaxException message becomes the reply
            // shown in the toast.
            URI website = new URI(weburl);


            HttpGet getRequest = new HttpGet();
            getRequest.setURI(website);

            // execute the request
            HttpResponse response = httpclient.execute(getRequest);

            // get the response;
            InputStream content = response.getEntity().getContent();
            BufferedReader in = new BufferedReader(new InputStreamReader(content));
            // Only the first line is kept. An empty body makes readLine return null, and this
            // method then returns null.
            serverResponse = in.readLine();
            content.close();
        }
        catch (ClientProtocolException e)
        {
            // error
            serverResponse = e.getMessage();
            e.printStackTrace();
        }
        catch (IOException e)
        {
            // error
            serverResponse = e.getMessage();
            e.printStackTrace();
        }
        catch (URISyntaxException e)
        {
            // error
            serverResponse = e.getMessage();
            e.printStackTrace();
        }
        finally
        {
            // A new DefaultHttpClient is created for every call. Shutting down its connection
            // manager in finally releases it on success and failure alike.
            httpclient.getConnectionManager().shutdown();
        }
        return serverResponse;
    }

    /**
     * Returns the networkId of the first saved network whose SSID equals the argument exactly,
     * case included. Returns -1 when the list is null or nothing matches. Saved SSIDs are commonly
     * stored inside double quotes, so the argument has to be in that same form to match.
     */
    private int getExistingNetworkId(String SSID)
    {
        WifiManager wifiManager = (WifiManager) super.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null)
        {
            for (WifiConfiguration existingConfig : configuredNetworks)
            {
                if (existingConfig.SSID.equals(SSID))
                {
                    return existingConfig.networkId;
                }
            }
        }
        return -1;
    }

    /**
     * Requests all eight permissions together when any one of them is missing, under
     * STORAGE_PERMISSION_CODE. The rationale checks have empty bodies, so the request is made
     * whether or not the user refused before. If every permission is already granted, nothing
     * happens.
     */
    private void requestStoragePermission()
    {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.CHANGE_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED)
        {



            //If the app has not the permission then asking for the permission
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.READ_EXTERNAL_STORAGE)){
                //If the user has denied the permission previously your code will come to this block
                //Here you can explain why you need this permission
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                //Here you can explain why you need this permission
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CHANGE_WIFI_STATE))
            {
                //Here you can explain why you need this permission
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_WIFI_STATE ))
            {
                //Here you can explain why you need this permission
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_NETWORK_STATE))
            {
                //Here you can explain why you need this permission
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CHANGE_NETWORK_STATE))
            {
                //Here you can explain why you need this permission
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE))
            {
                //Here you can explain why you need this permission
            }

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_SETTINGS))
            {
                //Here you can explain why you need this permission
            }
            //And finally ask for the permission
            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CHANGE_WIFI_STATE, android.Manifest.permission.ACCESS_WIFI_STATE,android.Manifest.permission.ACCESS_NETWORK_STATE,android.Manifest.permission.CHANGE_NETWORK_STATE,android.Manifest.permission.READ_PHONE_STATE,android.Manifest.permission.WRITE_SETTINGS},STORAGE_PERMISSION_CODE);
        }
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        //Checking the request code of our request
        if (requestCode == STORAGE_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Moves one sendRequest call onto a background thread and reports the reply on the UI thread.
     * In hotspot mode, its onPostExecute also restores the saved access-point configuration, so
     * every hotspot command that found its device ends here.
     */
    private class HttpRequestAsyncTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private String parameterValue;
        private String ipAddress;
        private String portNumber;
        private String parameter;
        private String requestReply;
        private AlertDialog alertDialog;

        /**
         * context is the clicked door view's context, this activity. onPostExecute uses it for the
         * Wi-Fi service lookup.
         */
        public HttpRequestAsyncTask(Context context,String parameterValue, String ipAddress, String portNumber, String parameter)
        {
            this.context = context;
            this.alertDialog = new AlertDialog.Builder(this.context).setTitle("HTTP Response From IP Address:").setCancelable(true).create();
            this.ipAddress = ipAddress;
            this.parameterValue = parameterValue;
            this.portNumber = portNumber;
            this.parameter = parameter;
        }

        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // requestReply is written here on the background thread and read in onPostExecute.
            // AsyncTask runs onPostExecute only after doInBackground has returned, so the value is
            // always set by then.
            requestReply = sendRequest(parameterValue, ipAddress, portNumber, parameter);

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Logs the shared isresponce field, which hotspot dispatches set to 1.
            Log.e("WiFi %d",""+isresponce);
            // Shows the reply text. For failures it is the exception message that sendRequest
            // substituted.
            Toast.makeText(Main.this, requestReply, Toast.LENGTH_SHORT).show();
            // commmode is read again here instead of being passed in. Nothing in this class
            // changes it after onCreate, so it equals the mode in force when the command was
            // dispatched.
            if (commmode.toString().equalsIgnoreCase("COMMWiFiHSPOT"))
            {
                try
                {
                    WifiManager wifiManager = (WifiManager)context.getSystemService(WIFI_SERVICE);
                    Method getConfigMethod = wifiManager.getClass().getMethod("getWifiApConfiguration");
                    // Same restore as the not-found path: the saved SSID and key from wifiApConfig
                    // go into the current configuration, which is written back before Wi-Fi is
                    // switched off. A null wifiApConfig ends in the catch.
                    WifiConfiguration wifiConfig = (WifiConfiguration) getConfigMethod.invoke(wifiManager);

                    wifiConfig.SSID = wifiApConfig.SSID;
                    wifiConfig.preSharedKey = wifiApConfig.preSharedKey;

                    Method setConfigMethod = wifiManager.getClass().getMethod("setWifiApConfiguration", WifiConfiguration.class);
                    setConfigMethod.invoke(wifiManager, wifiConfig);
                    wifiManager.setWifiEnabled(false);

                    WifiApManager apMann = new WifiApManager(context);
                    // Unlike the not-found path, the hotspot is stopped and started again with no
                    // one-second delay between the two calls.
                    if(iswifihspotenable == 1)
                    {
                        apMann.setWifiApEnabled(null, false);
                        apMann.setWifiApEnabled(null, true);
                    }
                    else
                    {
                        apMann.setWifiApEnabled(null, false);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Probes every host from subnet+1 to subnet+255 in the background so the kernel ARP table gets
     * entries for local devices. Afterwards, readAddresses maps the stored MACs to IPs on the UI
     * thread.
     */
    private class ScanIpTask extends AsyncTask<Void, String, Void>
    {

        /**
         * Copied from ipSubnetbuffer when the task object is created, not when it starts running.
         */
        String subnet= ipSubnetbuffer;
        static final int upper = 255;
        static final int lower = 1;
        /**
         * isReachable takes its timeout in milliseconds, so each probe waits at most 2 ms. The 255
         * probes therefore add about 510 ms, on top of the cost of running arp once per host.
         */
        static final int timeout = 2;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            for(int i = lower; i <= upper; i++)
            {
                String host= subnet + i;
                Log.d("IP",host);
                try
                {
                    InetAddress inetAddress = InetAddress.getByName(host);
                    // Only reachable hosts are published, and onProgressUpdate does nothing with
                    // them. Sending the probe to a local address is what makes the kernel resolve
                    // and cache its MAC.
                    if(inetAddress.isReachable(timeout))
                    {
                        publishProgress(inetAddress.toString());
                    }

                    // Runs the arp command once per host and waits for it to exit before reading
                    // its output, which is only printed to standard output. When the command is
                    // missing, an IOException is thrown and caught below.
                    Process process = Runtime.getRuntime().exec("arp");
                    process.waitFor();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));
                    int read;
                    char[] buffer = new char[4096];
                    StringBuffer output = new StringBuffer();
                    while ((read = reader.read(buffer)) > 0) {
                        output.append(buffer, 0, read);
                    }
                    reader.close();

                    System.out.println(output.toString());
                }
                catch (UnknownHostException e)
                {
                    // Each failure is printed and the loop moves on to the next host, so one bad
                    // address never stops the scan.
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the UI thread after all 255 probes. Calling readAddresses here means the ARP
            // table is read only after probing has filled it.
            Toast.makeText(Main.this, "Done", Toast.LENGTH_SHORT).show();
            readAddresses();

        }

    }

    /**
     * Pairs an IP with a MAC. toString joins them with one space, so ip "a" and mac "b" give "a
     * b".
     */
    class Node
    {
        String ip,mac;
        Node(String ip,String mac)
        {
            this.ip=ip;
            this.mac=mac;
        }
        public String toString()
        {
            return ip+" "+mac;
        }
    }

}
