/*
 * Shows one GSM relay device's outputs, inputs and modem values as a list, lets the user choose an
 * action per output, and sends the chosen actions to the device as one SMS. The device id comes
 * from the fragment arguments, and the device row, I/O names and output data are read from
 * SeaControlDatabase. setUpIoList then builds the rows for the device type and records in indexy
 * which output each row controls. A row click opens a command dialog, and the dialog callbacks
 * write the action and its value into mYData, persist it with updateY and redraw that row. A
 * confirmed send builds the command text from the stored actions and hands it to SmsManager. The
 * two receivers write the sent and delivered results back as a status that refreshDeviceStatusView
 * shows.
 */
package cz.caltafen.application;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.caltafen.R;
import cz.caltafen.application.adapters.LazyAdapter;
import cz.caltafen.application.base.SeaControlFragment;
import cz.caltafen.application.controlDialogs.CheckTelNumberDialog;
import cz.caltafen.application.controlDialogs.DurationHistoryDialog;
import cz.caltafen.application.controlDialogs.Group1CommandDialog;
import cz.caltafen.application.controlDialogs.Group2CommandDialog;
import cz.caltafen.application.controlDialogs.Group3CommandDialog;
import cz.caltafen.application.controlDialogs.OnControlDialogClickListener;
import cz.caltafen.application.controlDialogs.PulseDialog;
import cz.caltafen.application.controlDialogs.RegulationDialog;
import cz.caltafen.application.controlDialogs.RegulationHistoryDialog;
import cz.caltafen.application.controlDialogs.ResetDialog;
import cz.caltafen.application.controlDialogs.SendSmsConfirmDialog;
import cz.caltafen.application.controlDialogs.ShowSmsDialog;
import cz.caltafen.application.controlDialogs.SmsNotSentDialog;
import cz.caltafen.application.controlDialogs.WaitDialog;
import cz.caltafen.domain.HistoryValue;
import cz.caltafen.domain.Ilist;
import cz.caltafen.domain.ImputOutput;
import cz.caltafen.persistence.SeaControlDatabase;
import cz.caltafen.services.ChachaEncriptor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ControlFragment extends SeaControlFragment implements OnControlDialogClickListener {
    /**
     * Send status codes stored per telephone number by updateSendStatus; refreshDeviceStatusView
     * compares column 5 of the device row with their string forms, so "5" shows the
     * R.string.SMSsending label.
     */
    private static final int SMSODESLANO = 1;
    private static final int SMSPRIJATO = 2;
    private static final int SMSCHYBAODESILANI = 3;
    private static final int SMSNEDORUCENA = 4;
    private static final int SMSODESILANI = 5;
    /**
     * Action strings of the sent and delivered PendingIntents; each receiver is registered in
     * onStart with an IntentFilter on exactly one of them.
     */
    private static final String DELIVERED = "SMS_DELIVERED";
    private static final String SENT = "SMS_SENT";
    /**
     * Extra key carrying the destination number from sendSms to both receivers, which use it as
     * the key for updateSendStatus.
     */
    private static final String TEL_NUMBER_EXTRA = "tel_number";
    /**
     * Argument key read in onCreate to choose which device this page shows.
     */
    public static String DEVICE_ID_KEY = "device_id";
    /**
     * Created once in onCreate and registered only between onStart and onStop, so results that
     * arrive while the fragment is stopped reach neither receiver.
     */
    protected BroadcastReceiver deliveredBroadcastReceiver;
    protected BroadcastReceiver sentBroadcastReceiver;
    protected Context mApplicationContext;
    protected SeaControlDatabase mDb;
    /**
     * -1 when the fragment has no arguments; with arguments but no DEVICE_ID_KEY entry,
     * Bundle.getLong returns 0.
     */
    protected long mDeviceId;
    /**
     * Prefixed to every outgoing message, followed by ";" and the command text.
     */
    protected String mDevicePasswd;
    protected String mDeviceTelNumber;
    /**
     * Per-I/O texts from getDeviceTextSettings, indexed the same way as ioMarks: 0 to 3 for the
     * extra rows, 4 to 14 for X1 to X11 and 15 to 23 for Y0 to Y8.
     */
    protected String[] mIoAliases;
    /**
     * Per-I/O status strings from getDeviceNumberStatus, using the same indices as mIoAliases.
     */
    protected String[] mIoNumberStatuses;
    protected ListView mIoListView;
    protected TextView mDeviceStatusView;
    protected LazyAdapter mIoAdapter;
    /**
     * Backing list of mIoAdapter; setUpIoList only appends, so callers clear it first or the rows
     * appear twice.
     */
    protected List<ImputOutput> mIoList;
    /**
     * Current row objects of outputs Y0 to Y8; setUpIoList and changeIoListViewRow replace them
     * whenever the row text changes.
     */
    protected ImputOutput y0io;
    protected ImputOutput y1io;
    protected ImputOutput y2io;
    protected ImputOutput y3io;
    protected ImputOutput y4io;
    protected ImputOutput y5io;
    protected ImputOutput y6io;
    protected ImputOutput y7io;
    protected ImputOutput y8io;
    /**
     * Row objects of inputs X1 to X11; they carry no command text and their positions keep -1 in
     * indexy.
     */
    protected ImputOutput x1io;
    protected ImputOutput x2io;
    protected ImputOutput x3io;
    protected ImputOutput x4io;
    protected ImputOutput x5io;
    protected ImputOutput x6io;
    protected ImputOutput x7io;
    protected ImputOutput x8io;
    protected ImputOutput x9io;
    protected ImputOutput x10io;
    protected ImputOutput x11io;
    /**
     * Per-I/O labels from getDeviceIoNames, shown as the first value of each row.
     */
    protected String[] ioMarks;
    /**
     * Until the device row is read, the type is NGSM_RELE2_TERM_TT.
     */
    protected DeviceType mDeviceType = DeviceType.NGSM_RELE2_TERM_TT;
    /**
     * Maps a list position to an output number 0 to 8; -1 marks input or extra rows and -2 the
     * credit, battery and signal rows. The click listener opens a command dialog only for values
     * of 0 or more, so 50 positions bound the rows that can map.
     */
    protected int[] indexy = new int[50];
    protected Ilist ilist = new Ilist();
    // each output uses four slots: action, regulation value, pulse length, reset length
    protected String[] mYData = new String[36];
    /**
     * Output number of the clicked row; each dialog callback uses mCommandNumber * 4 as the base
     * slot in mYData, so Y3 uses slots 12 to 15.
     */
    protected int mCommandNumber = 0;
    /**
     * List position of the clicked row, used by the dialog callbacks to redraw that row.
     */
    protected int mRowNumber = 0;
    protected String timestempRec = "";
    /**
     * Holds column 5 of the device row, the send status code as text, with "0" when the column is
     * null.
     */
    protected String mTimestempSend = "";
    protected String signal = "";
    protected String credit = "";
    protected String batery = "";
    protected String popis = "";
    protected String smsHlav = "";
    protected String smsText = "";
    /**
     * Id of the stored message currently shown; both ShowSmsDialog callbacks delete that row.
     */
    protected int smsId = 0;
    /**
     * Number of the stored message shown, passed to changeDeviceByTelNumber when the user asks to
     * refresh from it.
     */
    protected String smsTel = "";
    protected int smsdigcislo = 0;
    /**
     * Produces the text sent after the "&1" prefix in sendSms.
     */
    protected ChachaEncriptor chachaEncriptor = new ChachaEncriptor();
    protected String hlavsmsstat = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so toasts and the database do not hold onto the activity after it is destroyed.
        mApplicationContext = getActivity().getApplicationContext();
        mDb = new SeaControlDatabase(mApplicationContext);
        // The id must be known before readAndSetDeviceInfo runs during onCreateView.
        mDeviceId = (getArguments() != null) ? getArguments().getLong(DEVICE_ID_KEY) : -1;
        // Creates both receivers here, because onStart registers them and onStop unregisters the
        // same instances.
        initBroadcastReceivers();
        logMethodStart("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.control_fragment, container, false);
        // Looked up before initIoListView, because readAndSetDeviceInfo writes the status text
        // into this view.
        mDeviceStatusView = (TextView) view.findViewById(R.id.textViewstatusz);
        initIoListView(view);
        // Lets onCreateOptionsMenu add the refresh and settings items.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        logMethodStart("onStart");
        // Pairs with the unregisterReceiver calls in onStop; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay balanced.
        getActivity().registerReceiver(deliveredBroadcastReceiver, new IntentFilter(DELIVERED));
        getActivity().registerReceiver(sentBroadcastReceiver, new IntentFilter(SENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        logMethodStart("onResume");
        // readAndSetDeviceInfo appends rows through setUpIoList, so clearing first keeps the list
        // from holding the rows built during onCreateView as well.
        mIoList.clear();
        readAndSetDeviceInfo();
        // Only the page being shown offers the stored messages, so its neighbours add no copies.
        if (((ControlPagerActivity) getActivity()).mActiveDeviceId == mDeviceId) {
            showSmsDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logMethodStart("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        logMethodStart("onStop");
        // Receivers are activity-scoped registrations, so they are removed from the same activity
        // that registered them.
        getActivity().unregisterReceiver(deliveredBroadcastReceiver);
        getActivity().unregisterReceiver(sentBroadcastReceiver);
    }

    protected void logMethodStart(String methodName) {
        // Tag "GSMRele" with class name, device id and method, for example
        // "cz.caltafen.application.ControlFragment 7 onResume".
        Log.d("GSMRele", String.format("%s %d %s", getClass().getName(), mDeviceId, methodName));
    }

    protected void initBroadcastReceivers() {
        // Handles the sent result of sendSms. getResultCode gives the radio outcome, and only a
        // result of OK stores SMSODESLANO.
        sentBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String telNumber = intent.getStringExtra(TEL_NUMBER_EXTRA);
                Log.d("GSMRele", "SentBR onReceive -> " + telNumber);
                switch (getResultCode()) {
                    case Activity.RESULT_OK: {
                        // Opens the database for updateSendStatus; refreshDeviceStatusView then
                        // opens and closes it again.
                        mDb.open();
                        mDb.updateSendStatus(telNumber, SMSODESLANO);
                        Log.d("GSMRele", "RESULT_OK");
                        refreshDeviceStatusView();
                        break;
                    }
                    // Here only a toast is shown, so the stored status stays at SMSODESILANI as
                    // written by sendSms.
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE: {
                        Log.d("GSMRele", "RESULT_ERROR_GENERIC_FAILURE");
                        Toast.makeText(mApplicationContext, getString(R.string.Genericfailure), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Radio off, null PDU and no service all store SMSCHYBAODESILANI and show
                    // SmsNotSentDialog through showSmsNotSent.
                    case SmsManager.RESULT_ERROR_RADIO_OFF: {
                        Log.d("GSMRele", "RESULT_ERROR_RADIO_OFF");
                        Toast.makeText(mApplicationContext, getString(R.string.Radiooff), Toast.LENGTH_SHORT).show();
                        showSmsNotSent(telNumber);
                        break;
                    }
                    case SmsManager.RESULT_ERROR_NULL_PDU: {
                        Log.d("GSMRele", "RESULT_ERROR_NULL_PDU");
                        Toast.makeText(mApplicationContext, getString(R.string.NullPDU), Toast.LENGTH_SHORT).show();
                        showSmsNotSent(telNumber);
                        break;
                    }
                    case SmsManager.RESULT_ERROR_NO_SERVICE: {
                        Log.d("GSMRele", "RESULT_ERROR_NO_SERVICE");
                        Toast.makeText(mApplicationContext, getString(R.string.Noservice), Toast.LENGTH_SHORT).show();
                        showSmsNotSent(telNumber);
                        break;
                    }
                    // Any other result code is only logged and leaves the stored status unchanged.
                    default: {
                        Log.d("GSMRele", "UNKNOWN_ERROR");
                    }
                }
            }
        };
        // Handles the delivery report. OK stores SMSPRIJATO and CANCELED stores SMSNEDORUCENA, and
        // other codes are ignored.
        deliveredBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String telNumber = intent.getStringExtra(TEL_NUMBER_EXTRA);
                Log.d("GSMRele", " dorucuje se " + telNumber);
                switch (getResultCode()) {
                    case Activity.RESULT_OK: {
                        // Each branch closes the database before refreshDeviceStatusView opens it
                        // again.
                        mDb.open();
                        mDb.updateSendStatus(telNumber, SMSPRIJATO);
                        mDb.close();
                        refreshDeviceStatusView();
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        Toast.makeText(mApplicationContext, getString(R.string.SMSnotdelivered), Toast.LENGTH_SHORT).show();
                        mDb.open();
                        mDb.updateSendStatus(telNumber, SMSNEDORUCENA);
                        mDb.close();
                        refreshDeviceStatusView();
                        break;
                    }
                }
            }
        };
    }

    /**
     * Sets up the list and its adapter before the first read, because readAndSetDeviceInfo fills
     * mIoList through the adapter built here.
     */
    protected void initIoListView(View view) {
        mIoList = new ArrayList<ImputOutput>();
        mIoAdapter = new LazyAdapter(mApplicationContext, R.layout.io_list_row, mIoList);
        mIoListView = (ListView) view.findViewById(R.id.io_list);
        mIoListView.setAdapter(mIoAdapter);
        // The list was created two lines above, so this clear leaves it empty before
        // readAndSetDeviceInfo appends the rows.
        mIoList.clear();
        // When the device row does not exist, the list stays empty and every later click finds -1
        // in indexy.
        readAndSetDeviceInfo();
        mIoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Input rows (-1) and modem value rows (-2) have no command, so a click on them
                // only offers to send the stored actions.
                if (indexy[position] <= -1) {
                    showDialog(new SendSmsConfirmDialog());
                } else {
                    // Both values must be set before any dialog opens, because every dialog
                    // callback reads them to know which output and row it changes.
                    mRowNumber = position;
                    mCommandNumber = indexy[position];
                    // The device type picks which of the three command dialogs opens, and each
                    // starts from the current action in the output's first slot, turned into a
                    // command by getCommandTypeByName.
                    switch (mDeviceType) {
                        case NGSM_RELE2_TERM:
                        case NGSM_RELE2_TERM_TT:
                        case NGSM_RELE2_TERM_EB:
                        case NGSM_RELE2_PT:
                        case NGSM_RELE2_ORIG:
                        case NGSM_R1_ZAS:
                        case NGSM_R1_ZASP: {
                            showDialog(Group1CommandDialog.getInstance(getCommandTypeByName(mYData[mCommandNumber * 4])));
                            break;
                        }
                        case NGSM_SP9_A:
                        case NGSM_SP9_D:
                        case NGSM_SP9_T: {
                            showDialog(Group2CommandDialog.getInstance(getCommandTypeByName(mYData[mCommandNumber * 4])));
                            break;
                        }
                        case NGSM_SP10:
                        case NGSM_R4_DINB:
                        case NGSM_R3_ZASB:
                        case NGSM_R3_ZASC:
                        case NGSM_R3_DINB:
                        case NGSM_R3_DINC:
                        case NGSM_R3_SOLB:
                        case NGSM_R2_T:
                        case NGSM_R2_RING:
                        case NGSM_R5_ZAS:
                        case NGSM_R5_ZAS_2A:
                        case NGSM_R5_ZAS_2IN:
                        case NGSM_R5_ZAS_3OUT:
                        case NGSM_R5_ZAS_5IN:
                        case NGSM_R5_T: {
                            showDialog(Group3CommandDialog.getInstance(getCommandTypeByName(mYData[mCommandNumber * 4])));
                            break;
                        }
                        // Includes COUNT, which refreshDeviceStatusView never assigns.
                        default: {
                            showDialog(Group1CommandDialog.getInstance(getCommandTypeByName(mYData[mCommandNumber * 4])));
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates control_fragment_menu, which holds menu_refresh and menu_settings.
        inflater.inflate(R.menu.control_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.menu_refresh: {
                // While the stored number is still the default one, the number check dialog is
                // shown instead of the send confirmation. prepareAndSendSms applies the same
                // check.
                if (mDeviceTelNumber.equals(SettingsActivity.DefaultTelNumber)) {
                    showDialog(new CheckTelNumberDialog());
                } else {
                    showDialog(new SendSmsConfirmDialog());
                }
                break;
            }
            case R.id.menu_settings: {
                // Opens SettingsActivity using the application context.
                Intent intent = new Intent(mApplicationContext, SettingsActivity.class);
                startActivity(intent);
                break;
            }
            default: {
                // Unknown items go to the superclass, whose return value is passed on.
                handled = super.onOptionsItemSelected(item);
                break;
            }
        }
        return handled;
    }

    public void showSmsDialog() {
        // Reads the first stored received message, if any, and shows it in ShowSmsDialog. Closing
        // that dialog deletes the row and calls this method again, so stored messages are shown
        // one after another until none is left.
        mDb.open();
        Cursor c = mDb.readSms();
        String[] pole = new String[5];
        if (c.moveToFirst()) {
            // Columns 0 to 4 are copied with null turned into ""; column 0 is the id, 2 the time
            // in milliseconds, 3 the text and 4 the number, and column 1 goes into the header as
            // it is.
            for (int i = 0; i < 5; i++) {
                if (c.getString(i) == null) {
                    pole[i] = "";
                } else {
                    pole[i] = c.getString(i);
                }
            }
            try {
                // Pattern "kk" gives hours 1 to 24. An empty or non-numeric time column makes
                // Long.valueOf throw, which skips the dialog and only logs the error.
                String datumacas = (new SimpleDateFormat("dd/MM/yyyy kk:mm:ss")).format(Long.valueOf(pole[2]));
                smsId = c.getInt(0);
                smsHlav = getString(R.string.novazprava) + " " + pole[1] + " " + getString(R.string.prijatav) + " " + datumacas;
                smsText = pole[3];
                smsTel = pole[4];
                // Dismisses the current dialog before showing the message, so it is shown in place
                // of whatever dialog is open.
                dismissDialog();
                ShowSmsDialog dialog = ShowSmsDialog.getInstance(smsHlav, smsText);
                showDialog(dialog);
            } catch (Exception e) {
                Log.e("GSMRele", e.getClass().getSimpleName(), e);
            }
        }
        // The cursor and database are closed whether or not a row was found or the parsing failed.
        c.close();
        mDb.close();
    }

    private void prepareAndSendSms() {
        String command;
        String[] yact;
        // A device whose number is still the default gets the number check dialog and nothing is
        // sent.
        if (mDeviceTelNumber.equals(SettingsActivity.DefaultTelNumber)) {
            showDialog(new CheckTelNumberDialog());
        } else {
            mDb.open();
            // Reads the stored per-output data fresh from the database, four slots per output as
            // in mYData, so the message follows what updateY last saved and not the values held in
            // memory.
            yact = mDb.getDeviceYAct(mDeviceId);
            mDb.close();
            // Outputs with no action give "", so only chosen outputs appear. With yact[0] "on" and
            // yact[8] "reg" with yact[9] "21.5", the result is "Y0 on;Y2 reg 21.5;".
            command = yCommand("Y0", yact[0], yact[1], yact[2], yact[3]);
            command = command + yCommand("Y1", yact[4], yact[5], yact[6], yact[7]);
            command = command + yCommand("Y2", yact[8], yact[9], yact[10], yact[11]);
            command = command + yCommand("Y3", yact[12], yact[13], yact[14], yact[15]);
            command = command + yCommand("Y4", yact[16], yact[17], yact[18], yact[19]);
            command = command + yCommand("Y5", yact[20], yact[21], yact[22], yact[23]);
            command = command + yCommand("Y6", yact[24], yact[25], yact[26], yact[27]);
            command = command + yCommand("Y7", yact[28], yact[29], yact[30], yact[31]);
            command = command + yCommand("Y8", yact[32], yact[33], yact[34], yact[35]);
            // An empty command means no output has an action; the message is then only the
            // password and ";", logged as a status test.
            if (command.length() != 0) {
                Log.d("GSMRele", mDeviceTelNumber + " status send command " + command);
                mDb.open();
                // Stores the command text for the number before sending. setUpIoList later reads
                // the stored commands per output through getDeviceCommands.
                mDb.writeCommand(mDeviceTelNumber, command);
                mDb.close();
                // Clears only the action slot of each output (0, 4, ... 32) and keeps the
                // regulation, pulse and reset values for the next dialog.
                mYData[0] = "";
                mYData[4] = "";
                mYData[8] = "";
                mYData[12] = "";
                mYData[16] = "";
                mYData[20] = "";
                mYData[24] = "";
                mYData[28] = "";
                mYData[32] = "";
                mDb.open();
                // Persists the cleared actions so a later send does not repeat them.
                mDb.updateY(mDeviceId, mYData);
                mDb.close();
                // Redraws every output row so none of them still shows a command that has just
                // been sent.
                for (int k = 0; k < indexy.length; k++) {
                    if (indexy[k] >= 0) {
                        changeIoListViewRow(k, indexy[k]);
                    }
                }
                // Message format is password, ";" and the command list, for example "1234;Y0 on;".
                sendSms(mDeviceTelNumber, mDevicePasswd + ";" + command);
            } else {
                Log.d("GSMRele", mDeviceTelNumber + " status test" + command + command.length());
                // Sends the password and ";" alone, with no command.
                sendSms(mDeviceTelNumber, mDevicePasswd + ";");
            }
        }
    }

    /**
     * Turns one output's stored action into command text. An empty or unknown action gives "", and
     * for "on" the result is "Y0 on;" when Y is "Y0".
     */
    private String yCommand(String Y, String act, String temp, String pulsen, String reset) {
        String cmd = "";
        // Checks the action's length, so act must not be null.
        if (act.length() > 0) {
            if (act.equals("on")) {
                cmd = Y + " on;";
            }
            if (act.equals("off")) {
                cmd = Y + " off;";
            }
            if (act.equals("reset")) {
                cmd = Y + " reset " + reset + ";";
            }
            if (act.equals("reg")) {
                cmd = Y + " reg " + temp + ";";
            }
            if (act.equals("pulse")) {
                // Pulse with a length only for the second group of device types; "5" gives "Y2
                // pulse 5;", while the first group sends "Y2 pulse;" without a length.
                switch (mDeviceType) {
                    case NGSM_RELE2_TERM:
                    case NGSM_RELE2_TERM_TT:
                    case NGSM_RELE2_TERM_EB:
                    case NGSM_RELE2_PT:
                    case NGSM_RELE2_ORIG:
                    case NGSM_R1_ZAS:
                    case NGSM_R1_ZASP:
                    case NGSM_SP9_A:
                    case NGSM_SP9_D:
                    case NGSM_SP9_T:
                    case NGSM_R2_T:
                    case NGSM_R2_RING: {
                        cmd = Y + " pulse;";
                        break;
                    }
                    case NGSM_SP10:
                    case NGSM_R4_DINB:
                    case NGSM_R3_ZASB:
                    case NGSM_R3_ZASC:
                    case NGSM_R3_DINB:
                    case NGSM_R3_DINC:
                    case NGSM_R3_SOLB:
                    case NGSM_R5_ZAS:
                    case NGSM_R5_ZAS_2A:
                    case NGSM_R5_ZAS_2IN:
                    case NGSM_R5_ZAS_3OUT:
                    case NGSM_R5_ZAS_5IN:
                    case NGSM_R5_T: {
                        cmd = Y + " pulse " + pulsen + ";";
                        break;
                    }
                    // Reached only for COUNT, which drops the pulse command.
                    default: {
                        cmd = "";
                        break;
                    }
                }
            }
        }
        return cmd;
    }

    /**
     * Shows the wait dialog before sending. Both PendingIntents use request code 0 with
     * FLAG_UPDATE_CURRENT, so each action string has only one PendingIntent, and a newer send
     * replaces the number extra of an earlier one still pending. Any exception, including one from
     * SmsManager, is handled as a failed send: SMSCHYBAODESILANI is stored and SmsNotSentDialog
     * replaces the wait dialog.
     */
    public void sendSms(String telNumber, String message) {
        try {
            showDialog(new WaitDialog());
            refreshDeviceStatusView();
            Intent sentIntent = new Intent(SENT);
            sentIntent.putExtra(TEL_NUMBER_EXTRA, telNumber);
            PendingIntent sentPI = PendingIntent.getBroadcast(mApplicationContext, 0, sentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Intent deliveredIntent = new Intent(DELIVERED);
            deliveredIntent.putExtra(TEL_NUMBER_EXTRA, telNumber);
            PendingIntent deliveredPI = PendingIntent.getBroadcast(mApplicationContext, 0,
                    deliveredIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            SmsManager sms = SmsManager.getDefault();
            sms.sendTextMessage(telNumber, null, "&1" + chachaEncriptor.testchacha(message), sentPI, deliveredPI);
            mDb.open();
            mDb.updateSendStatus(telNumber, SMSODESILANI);
            mDb.close();
            refreshDeviceStatusView();
        } catch (Exception e) {
            Log.d("GSMRele", "Error SMS Send");
            showSmsNotSent(telNumber);
        }
    }

    /**
     * Stores SMSCHYBAODESILANI for the number and replaces the wait dialog with SmsNotSentDialog.
     */
    private void showSmsNotSent(String telNumber) {
        mDb.open();
        mDb.updateSendStatus(telNumber, SMSCHYBAODESILANI);
        mDb.close();
        refreshDeviceStatusView();
        dismissDialog();
        showDialog(new SmsNotSentDialog());
    }

    /**
     * Reads the device row: column 1 is the number, 2 the password, 3 the name, 4 the type
     * ordinal, 5 the send status and 6 the last receive time in milliseconds. A null type gives
     * NGSM_RELE2_TERM_TT and an out-of-range ordinal gives NGSM_RELE2_TERM. A non-numeric type or
     * time column throws NumberFormatException.
     */
    private void refreshDeviceStatusView() {
        // Refreshes mDeviceType, number, password and send status from the device row and writes
        // the status text and the wait dialog title. Both receivers and sendSms call it after each
        // status change.
        mDb.open();
        Cursor cc = mDb.getDeviceInfo(mDeviceId);
        if (cc.moveToFirst()) {
            String deviceName;
            if (cc.getString(3) == null) {
                deviceName = "";
            } else {
                deviceName = cc.getString(3);
            }
            // A non-null type column is checked against COUNT. For example, the value "30" is not
            // below COUNT's ordinal 25, so the type becomes NGSM_RELE2_TERM.
            if (cc.getString(4) == null) {
                mDeviceType = DeviceType.NGSM_RELE2_TERM_TT;
            } else {
                int deviceNumber = Integer.parseInt(cc.getString(4));
                if (deviceNumber >= 0 && deviceNumber < DeviceType.COUNT.ordinal()) {
                    mDeviceType = DeviceType.values()[deviceNumber];
                } else {
                    mDeviceType = DeviceType.NGSM_RELE2_TERM;
                }
            }
            if (cc.getString(1) == null) {
                mDeviceTelNumber = "";
            } else {
                mDeviceTelNumber = cc.getString(1);
            }
            if (cc.getString(2) == null) {
                mDevicePasswd = "";
            } else {
                mDevicePasswd = cc.getString(2);
            }
            // A null status reads as "0", which matches none of the codes below and so gives an
            // empty label.
            if (cc.getString(5) == null) {
                mTimestempSend = "0";
            } else {
                mTimestempSend = cc.getString(5);
            }
            String smsstat = "";
            // Each label ends with a space so the device name that follows is kept apart from it.
            if (mTimestempSend.equals(String.valueOf(SMSODESILANI))) {
                smsstat = getString(R.string.SMSsending) + " ";
            } else if (mTimestempSend.equals(String.valueOf(SMSODESLANO))) {
                smsstat = getString(R.string.SMSSend) + " ";
            } else if (mTimestempSend.equals(String.valueOf(SMSPRIJATO))) {
                smsstat = getString(R.string.SMSreceived) + " ";
            } else if (mTimestempSend.equals(String.valueOf(SMSCHYBAODESILANI))) {
                smsstat = getString(R.string.SMSnotsend) + " ";
            } else if (mTimestempSend.equals(String.valueOf(SMSNEDORUCENA))) {
                smsstat = getString(R.string.SMSnotdel) + " ";
            }
            // The title of the wait dialog is updated only while it is on screen, and the same
            // label is kept in hlavsmsstat.
            if ((mDialog != null) && (mDialog instanceof WaitDialog)) {
                if (mDialog.getDialog() != null && mDialog.getDialog().isShowing()) {
                    mDialog.getDialog().setTitle(smsstat);
                    hlavsmsstat = smsstat;
                }
            }
            // Without a receive time the text is the label, " - " and the name; with one it is the
            // label, the name, " - ", R.string.stavz and the formatted date.
            if (cc.getString(6) == null) {
                timestempRec = "0";
                popis = smsstat + " - " + deviceName;
                Log.d("GSMRele", "nad1");
                mDeviceStatusView.setText(popis);
            } else {
                Log.d("GSMRele", "nad2");
                timestempRec = cc.getString(6);
                // Same date pattern as showSmsDialog; a non-numeric time throws
                // NumberFormatException from Long.valueOf.
                String datumacas = (new SimpleDateFormat("dd/MM/yyyy kk:mm:ss")).format(Long.valueOf(timestempRec));
                popis = smsstat + deviceName + " - " + getString(R.string.stavz) + " " + datumacas;
                mDeviceStatusView.setText(popis);
            }
        }
        cc.close();
        mDb.close();
    }

    /**
     * Reloads the whole page state from the device row and rebuilds the rows through setUpIoList.
     * It appends rows, so the caller must clear mIoList first, as onResume and initIoListView do.
     */
    public void readAndSetDeviceInfo() {
        mDb.open();
        Cursor cursor = mDb.getDeviceInfo(mDeviceId);
        // With no row nothing is changed, so the previous type, number and list stay as they were.
        if (!cursor.moveToFirst()) {
            Log.d("GSMRele", "No device to read its info.");
            cursor.close();
            mDb.close();
        } else {
            // Here a null type gives NGSM_RELE2_TERM, while refreshDeviceStatusView gives
            // NGSM_RELE2_TERM_TT for the same column.
            if (cursor.getString(4) == null) {
                mDeviceType = DeviceType.NGSM_RELE2_TERM;
            } else {
                // The stored number is used directly as an index into DeviceType.values(), without
                // the COUNT check that refreshDeviceStatusView applies.
                mDeviceType = DeviceType.values()[Integer.parseInt(cursor.getString(4))];
            }
            if (cursor.getString(1) == null) {
                mDeviceTelNumber="";
            } else {
                mDeviceTelNumber = cursor.getString(1);
            }
            if (cursor.getString(2) == null) {
                mDevicePasswd="";
            } else {
                mDevicePasswd = cursor.getString(2);
            }
            if (cursor.getString(5) == null) {
                mTimestempSend = "0";
            } else {
                mTimestempSend = cursor.getString(5);
            }
            // Without a receive time the status view shows R.string.hello_world; otherwise it
            // shows R.string.stavz and the formatted date.
            if (cursor.getString(6) == null) {
                timestempRec = "0";
                mDeviceStatusView.setText(getString(R.string.hello_world));
            } else {
                timestempRec = cursor.getString(6);
                String datumacas = (new SimpleDateFormat("dd/MM/yyyy kk:mm:ss")).format(Long.valueOf(timestempRec));
                mDeviceStatusView.setText(getString(R.string.stavz) + " " + datumacas);
            }
            // Signal, credit and battery from columns 7 to 9 decide whether setUpIoList adds their
            // rows, and an empty value adds none.
            if (cursor.getString(7) == null) {
                signal = "";
            } else {
                signal = cursor.getString(7);
            }
            if (cursor.getString(8) == null) {
                credit = "";
            } else {
                credit = cursor.getString(8);
            }
            if (cursor.getString(9) == null) {
                batery = "";
            } else {
                batery = cursor.getString(9);
            }
            cursor.close();
            // A status of "0" dismisses an open wait dialog. The database is closed and reopened
            // around the dismiss, and it is still open for the reads that follow.
            if ((mDialog != null) && (mDialog instanceof WaitDialog)) {
                if (mTimestempSend.equals("0")) {
                    if (mDialog.getDialog() != null && mDialog.getDialog().isShowing()) {
                        mDialog.dismiss();
                        mDb.close();
                        mDb.open();
                    }
                }
            }
            // Both arrays must have at least 24 entries, because setUpIoList reads index 23 for
            // Y8.
            mIoAliases = mDb.getDeviceTextSettings(mDeviceId);
            ioMarks = mDb.getDeviceIoNames(mDeviceId);
            mDb.close();
            // Opens and closes the database itself, so it runs after this method's own close.
            setUpIoList();
            // A placeholder row is inserted and removed at position 0 before notifyDataSetChanged,
            // which leaves the list with the rows setUpIoList built.
            ImputOutput imputOutput = new ImputOutput("", "test:", "", "", 0);
            mIoAdapter.insert(imputOutput, 0);
            mIoAdapter.remove(imputOutput);
            mIoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills mIoList with the rows for mDeviceType and sets indexy for each output row. Rows from
     * an earlier call stay unless the caller cleared the list.
     */
    private void setUpIoList() {
        // Resets all 50 positions so that no output number from an earlier layout stays at a
        // position that now holds an input.
        for (int k = 0; k < indexy.length; k++) {
            indexy[k] = -1;
        }
        mDb.open();
        mIoNumberStatuses = mDb.getDeviceNumberStatus(mDeviceId);
        // Replaces mYData with the stored copy, so actions chosen before, but not yet sent, show
        // up again.
        mYData = mDb.getDeviceYInfoStatus(mDeviceId);
        // Commands last written by writeCommand, one entry per output, used by ypulsproveden to
        // tell whether the last command was a pulse.
        String[] readCommands = mDb.getDeviceCommands(mDeviceId);
        mDb.close();
        // ImputOutput keeps these labels in static fields, so they are set from the current
        // resources before any row is built.
        ImputOutput.regulovat = getString(R.string.Regulace);
        ImputOutput.reset = getString(R.string.Resetdiag2);
        ImputOutput.puls = getString(R.string.Pulddiag2);
        ImputOutput.mneznama = getString(R.string.mesneznama);
        ImputOutput.modpojeno = getString(R.string.mesodpojeno);
        ImputOutput.mpodmax = getString(R.string.mespodmax);
        ImputOutput.mpodmin = getString(R.string.mespodmin);
        ImputOutput.mzkrat = getString(R.string.meszkrat);
        ImputOutput.mpulsproveden = getString(R.string.pulsproveden);
        // Slots 0 to 3 of mYData hold Y0's action, regulation value, pulse length and reset
        // length; prepareCommand takes them in the order action, pulse, regulation, reset.
        y0io = new ImputOutput(ioMarks[15], mIoAliases[15], prepareCommand(mYData[0], mYData[2], mYData[1], mYData[3]), "", ypulsproveden(readCommands[0], mIoNumberStatuses[15]));
        y1io = new ImputOutput(ioMarks[16], mIoAliases[16], prepareCommand(mYData[4], mYData[6], mYData[5], mYData[7]), "", ypulsproveden(readCommands[1], mIoNumberStatuses[16]));
        y2io = new ImputOutput(ioMarks[17], mIoAliases[17], prepareCommand(mYData[8], mYData[10], mYData[9], mYData[11]), "", ypulsproveden(readCommands[2], mIoNumberStatuses[17]));
        y3io = new ImputOutput(ioMarks[18], mIoAliases[18], prepareCommand(mYData[12], mYData[14], mYData[13], mYData[15]), "", ypulsproveden(readCommands[3], mIoNumberStatuses[18]));
        y4io = new ImputOutput(ioMarks[19], mIoAliases[19], prepareCommand(mYData[16], mYData[18], mYData[17], mYData[19]), "", ypulsproveden(readCommands[4], mIoNumberStatuses[19]));
        y5io = new ImputOutput(ioMarks[20], mIoAliases[20], prepareCommand(mYData[20], mYData[22], mYData[21], mYData[23]), "", ypulsproveden(readCommands[5], mIoNumberStatuses[20]));
        y6io = new ImputOutput(ioMarks[21], mIoAliases[21], prepareCommand(mYData[24], mYData[26], mYData[25], mYData[27]), "", ypulsproveden(readCommands[6], mIoNumberStatuses[21]));
        y7io = new ImputOutput(ioMarks[22], mIoAliases[22], prepareCommand(mYData[28], mYData[30], mYData[29], mYData[31]), "", ypulsproveden(readCommands[7], mIoNumberStatuses[22]));
        y8io = new ImputOutput(ioMarks[23], mIoAliases[23], prepareCommand(mYData[32], mYData[34], mYData[33], mYData[35]), "", ypulsproveden(readCommands[8], mIoNumberStatuses[23]));
        // Input rows carry no command text, and their status comes straight from
        // mIoNumberStatuses.
        x1io = new ImputOutput(ioMarks[4], mIoAliases[4], "", "", mIoNumberStatuses[4]);
        x2io = new ImputOutput(ioMarks[5], mIoAliases[5], "", "", mIoNumberStatuses[5]);
        x3io = new ImputOutput(ioMarks[6], mIoAliases[6], "", "", mIoNumberStatuses[6]);
        x4io = new ImputOutput(ioMarks[7], mIoAliases[7], "", "", mIoNumberStatuses[7]);
        x5io = new ImputOutput(ioMarks[8], mIoAliases[8], "", "", mIoNumberStatuses[8]);
        x6io = new ImputOutput(ioMarks[9], mIoAliases[9], "", "", mIoNumberStatuses[9]);
        x7io = new ImputOutput(ioMarks[10], mIoAliases[10], "", "", mIoNumberStatuses[10]);
        x8io = new ImputOutput(ioMarks[11], mIoAliases[11], "", "", mIoNumberStatuses[11]);
        x9io = new ImputOutput(ioMarks[12], mIoAliases[12], "", "", mIoNumberStatuses[12]);
        x10io = new ImputOutput(ioMarks[13], mIoAliases[13], "", "", mIoNumberStatuses[13]);
        x11io = new ImputOutput(ioMarks[14], mIoAliases[14], "", "", mIoNumberStatuses[14]);
        // Row order per type sets the positions; indexy is written right after each output row is
        // added, at position size - 1. The switch has no default, so COUNT gets only the modem
        // value rows.
        switch (mDeviceType) {
            // NGSM_RELE2_TERM gives position 0 as Y2 (indexy 2) and position 1 as X1 (-1).
            case NGSM_RELE2_TERM: {
                mIoList.add(y2io);
                indexy[mIoList.size() - 1] = 2;
                mIoList.add(x1io);
                break;
            }
            // The extra rows from indices 0 and 1 take positions 2 and 3 and keep -1, so a click
            // on them only asks to send.
            case NGSM_RELE2_TERM_TT:
            case NGSM_RELE2_TERM_EB:
            case NGSM_RELE2_PT: {
                mIoList.add(y2io);
                indexy[mIoList.size() - 1] = 2;
                mIoList.add(x1io);
                // These extra rows pass the status string in the fourth argument and 5 in the
                // last, instead of using the constructor form of the input rows.
                mIoList.add(new ImputOutput(ioMarks[0], mIoAliases[0], "", mIoNumberStatuses[0], 5));
                mIoList.add(new ImputOutput(ioMarks[1], mIoAliases[1], "", mIoNumberStatuses[1], 5));
                break;
            }
            case NGSM_RELE2_ORIG: {
                mIoList.add(y0io);
                indexy[mIoList.size() - 1] = 0;
                mIoList.add(y5io);
                indexy[mIoList.size() - 1] = 5;
                mIoList.add(y6io);
                indexy[mIoList.size() - 1] = 6;
                mIoList.add(x2io);
                mIoList.add(x3io);
                mIoList.add(x4io);
                mIoList.add(new ImputOutput(ioMarks[0], mIoAliases[0], "", mIoNumberStatuses[0], 5));
                break;
            }
            case NGSM_R1_ZAS:
            case NGSM_R1_ZASP: {
                mIoList.add(y0io);
                indexy[mIoList.size() - 1] = 0;
                mIoList.add(new ImputOutput(ioMarks[0], mIoAliases[0], "", mIoNumberStatuses[0], 5));
                break;
            }
            case NGSM_SP9_A: {
                mIoList.add(y1io);
                indexy[mIoList.size() - 1] = 1;
                mIoList.add(y2io);
                indexy[mIoList.size() - 1] = 2;
                mIoList.add(y3io);
                indexy[mIoList.size() - 1] = 3;
                mIoList.add(y4io);
                indexy[mIoList.size() - 1] = 4;
                mIoList.add(y5io);
                indexy[mIoList.size() - 1] = 5;
                mIoList.add(y6io);
                indexy[mIoList.size() - 1] = 6;
                mIoList.add(y7io);
                indexy[mIoList.size() - 1] = 7;
                mIoList.add(y8io);
                indexy[mIoList.size() - 1] = 8;
                mIoList.add(x1io);
                mIoList.add(x2io);
                mIoList.add(x3io);
                mIoList.add(x4io);
                mIoList.add(x5io);
                mIoList.add(x6io);
                mIoList.add(x7io);
                mIoList.add(x8io);
                mIoList.add(x9io);
                mIoList.add(new ImputOutput(ioMarks[0], mIoAliases[0], "", mIoNumberStatuses[0], 5));
                break;
            }
            case NGSM_SP9_D: {
                mIoList.add(y1io);
                indexy[mIoList.size() - 1] = 1;
                mIoList.add(y2io);
                indexy[mIoList.size() - 1] = 2;
                mIoList.add(y3io);
                indexy[mIoList.size() - 1] = 3;
                mIoList.add(y4io);
                indexy[mIoList.size() - 1] = 4;
                mIoList.add(y5io);
                indexy[mIoList.size() - 1] = 5;
                mIoList.add(y6io);
                indexy[mIoList.size() - 1] = 6;
                mIoList.add(y7io);
                indexy[mIoList.size() - 1] = 7;
                mIoList.add(y8io);
                indexy[mIoList.size() - 1] = 8;
                mIoList.add(x1io);
                mIoList.add(x2io);
                mIoList.add(x3io);
                mIoList.add(x4io);
                mIoList.add(x5io);
                mIoList.add(x6io);
                mIoList.add(x7io);
                mIoList.add(x8io);
                mIoList.add(x9io);
                mIoList.add(x10io);
                mIoList.add(x11io);
                break;
            }
            case NGSM_SP9_T: {
                mIoList.add(y1io);
                indexy[mIoList.size() - 1] = 1;
                mIoList.add(y2io);
                indexy[mIoList.size() - 1] = 2;
                mIoList.add(y3io);
                indexy[mIoList.size() - 1] = 3;
                mIoList.add(y4io);
                indexy[mIoList.size() - 1] = 4;
                mIoList.add(y5io);
                indexy[mIoList.size() - 1] = 5;
                mIoList.add(y6io);
                indexy[mIoList.size() - 1] = 6;
                mIoList.add(y7io);
                indexy[mIoList.size() - 1] = 7;
                mIoList.add(y8io);
                indexy[mIoList.size() - 1] = 8;
                mIoList.add(x1io);
                mIoList.add(x2io);
                mIoList.add(x3io);
                mIoList.add(x4io);
                mIoList.add(x5io);
                mIoList.add(x6io);
                mIoList.add(x7io);
                mIoList.add(x8io);
                mIoList.add(x9io);
                mIoList.add(x10io);
                mIoList.add(x11io);
                mIoList.add(new ImputOutput(ioMarks[0], mIoAliases[0], "", mIoNumberStatuses[0], 5));
                break;
            }
            case NGSM_SP10: {
                mIoList.add(y1io);
                indexy[mIoList.size() - 1] = 1;
                mIoList.add(y2io);
                indexy[mIoList.size() - 1] = 2;
                mIoList.add(y3io);
                indexy[mIoList.size() - 1] = 3;
                mIoList.add(y4io);
                indexy[mIoList.size() - 1] = 4;
                mIoList.add(y5io);
                indexy[mIoList.size() - 1] = 5;
                mIoList.add(y6io);
                indexy[mIoList.size() - 1] = 6;
                mIoList.add(y7io);
                indexy[mIoList.size() - 1] = 7;
                mIoList.add(y8io);
                indexy[mIoList.size() - 1] = 8;
                mIoList.add(x1io);
                mIoList.add(x2io);
                mIoList.add(x3io);
                mIoList.add(x4io);
                mIoList.add(x5io);
                mIoList.add(x6io);
                mIoList.add(x7io);
                mIoList.add(x8io);
                mIoList.add(x9io);
                mIoList.add(new ImputOutput(ioMarks[0], mIoAliases[0], "", mIoNumberStatuses[0], 5));
                break;
            }
            case NGSM_R4_DINB:
            case NGSM_R3_DINB:
            case NGSM_R3_DINC:
            case NGSM_R3_SOLB: {
                mIoList.add(y3io);
                indexy[mIoList.size() - 1] = 3;
                mIoList.add(y4io);
                indexy[mIoList.size() - 1] = 4;
                mIoList.add(x1io);
                mIoList.add(x2io);
                mIoList.add(new ImputOutput(ioMarks[2], mIoAliases[2], "", mIoNumberStatuses[2], 5));
                mIoList.add(new ImputOutput(ioMarks[3], mIoAliases[3], "", mIoNumberStatuses[3], 5));
                break;
            }
            case NGSM_R3_ZASB:
            case NGSM_R3_ZASC: {
                mIoList.add(y0io);
                indexy[mIoList.size() - 1] = 0;
                mIoList.add(y3io);
                indexy[mIoList.size() - 1] = 3;
                mIoList.add(y4io);
                indexy[mIoList.size() - 1] = 4;
                mIoList.add(x1io);
                mIoList.add(x2io);
                mIoList.add(new ImputOutput(ioMarks[2], mIoAliases[2], "", mIoNumberStatuses[2], 5));
                mIoList.add(new ImputOutput(ioMarks[3], mIoAliases[3], "", mIoNumberStatuses[3], 5));
                break;
            }
            case NGSM_R2_T: {
                mIoList.add(y0io);
                indexy[mIoList.size() - 1] = 0;
                mIoList.add(x1io);
                mIoList.add(new ImputOutput(ioMarks[0], mIoAliases[0], "", mIoNumberStatuses[0], 5));
                break;
            }
            case NGSM_R2_RING: {
                mIoList.add(y0io);
                indexy[mIoList.size() - 1] = 0;
                mIoList.add(x1io);
                break;
            }
            case NGSM_R5_ZAS: {
                mIoList.add(y2io);
                indexy[mIoList.size() - 1] = 2;
                mIoList.add(new ImputOutput(ioMarks[0], mIoAliases[0], "", mIoNumberStatuses[0], 5));
                break;
            }
            case NGSM_R5_ZAS_2A: {
                mIoList.add(y2io);
                indexy[mIoList.size() - 1] = 2;
                mIoList.add(new ImputOutput(ioMarks[0], mIoAliases[0], "", mIoNumberStatuses[0], 5));
                mIoList.add(new ImputOutput(ioMarks[2], mIoAliases[2], "", mIoNumberStatuses[2], 5));
                mIoList.add(new ImputOutput(ioMarks[3], mIoAliases[3], "", mIoNumberStatuses[3], 5));
                break;
            }
            case NGSM_R5_ZAS_2IN: {
                mIoList.add(y2io);
                indexy[mIoList.size() - 1] = 2;
                mIoList.add(new ImputOutput(ioMarks[0], mIoAliases[0], "", mIoNumberStatuses[0], 5));
                mIoList.add(x5io);
                mIoList.add(x6io);
                break;
            }
            case NGSM_R5_ZAS_3OUT: {
                mIoList.add(y2io);
                indexy[mIoList.size() - 1] = 2;
                mIoList.add(y5io);
                indexy[mIoList.size() - 1] = 5;
                mIoList.add(y6io);
                indexy[mIoList.size() - 1] = 6;
                mIoList.add(y7io);
                indexy[mIoList.size() - 1] = 7;
                mIoList.add(new ImputOutput(ioMarks[0], mIoAliases[0], "", mIoNumberStatuses[0], 5));
                break;
            }
            case NGSM_R5_ZAS_5IN: {
                mIoList.add(y2io);
                indexy[mIoList.size() - 1] = 2;
                mIoList.add(new ImputOutput(ioMarks[0], mIoAliases[0], "", mIoNumberStatuses[0], 5));
                mIoList.add(x5io);
                mIoList.add(x6io);
                mIoList.add(x7io);
                mIoList.add(x8io);
                mIoList.add(x9io);
                break;
            }
            case NGSM_R5_T: {
                mIoList.add(y2io);
                indexy[mIoList.size() - 1] = 2;
                mIoList.add(new ImputOutput(ioMarks[0], mIoAliases[0], "", mIoNumberStatuses[0], 5));
                mIoList.add(x3io);
                break;
            }
        }
        // Credit, battery and signal rows follow the device rows in that order and are marked -2;
        // for NGSM_RELE2_TERM_TT with credit set, credit lands at position 4.
        if (credit.length() > 0) {
            String vrtyp = getString(R.string.kredit);
            String vrcis = credit;
            mIoList.add(new ImputOutput("", vrtyp, "", vrcis, 3));
            indexy[mIoList.size() - 1] = -2;
        }
        if (batery.length() > 0) {
            String vrtyp = getString(R.string.baterie);
            String vrcis = batery;
            mIoList.add(new ImputOutput("", vrtyp, "", vrcis, 2));
            indexy[mIoList.size() - 1] = -2;
        }
        if (signal.length() > 0) {
            String vrtyp = getString(R.string.signal);
            String vrcis = signal;
            mIoList.add(new ImputOutput("", vrtyp, "", vrcis, 4));
            indexy[mIoList.size() - 1] = -2;
        }
    }

    /**
     * Builds the row text for an output from its stored action: "reg" with "21.5" shows
     * R.string.Regulovat, ": " and "21.5". An empty or unknown action shows "".
     */
    private String prepareCommand(String prikaz, String pulseval, String regval, String resetval) {
        String vysledek = "";
        if (prikaz.equals("on")) {
            vysledek = getString(R.string.Zapnout);
        }
        if (prikaz.equals("off")) {
            vysledek = getString(R.string.Vypnout);
        }
        if (prikaz.equals("pulse")) {
            vysledek = getString(R.string.Puls);
        }
        // Pulse appends its length only when one is stored; otherwise the plain R.string.Puls text
        // from the previous check is kept.
        if (prikaz.equals("pulse") && pulseval.length() > 0) {
            vysledek = getString(R.string.Puls) + ": " + pulseval;
        }
        if (prikaz.equals("reg")) {
            vysledek = getString(R.string.Regulovat) + ": " + regval;
        }
        if (prikaz.equals("reset")) {
            vysledek = getString(R.string.Reset) + ": " + resetval;
        }
        return vysledek;
    }

    /**
     * Maps a stored action to the dialog's command; null, "" and unknown strings all give
     * PONECHAT, and TextUtils.isEmpty covers null.
     */
    private Group1CommandDialog.Commands getCommandTypeByName(String commandName) {
        return TextUtils.isEmpty(commandName) ? Group1CommandDialog.Commands.PONECHAT :
                TextUtils.equals(commandName, "on") ? Group1CommandDialog.Commands.ZAPNOUT :
                        TextUtils.equals(commandName, "off") ? Group1CommandDialog.Commands.VYPNOUT :
                                TextUtils.equals(commandName, "reg") ? Group1CommandDialog.Commands.REGULOVAT :
                                        TextUtils.equals(commandName, "pulse") ? Group1CommandDialog.Commands.PULS :
                                                TextUtils.equals(commandName, "reset") ? Group1CommandDialog.Commands.RESET :
                                                        Group1CommandDialog.Commands.PONECHAT;
    }

    /**
     * Writes the action string for the command into slot mCommandNumber * 4 of mYData; PONECHAT
     * and unknown commands clear it to "". Only memory changes here, and the caller saves it with
     * updateY.
     */
    private void nastavprikaz(Group1CommandDialog.Commands command) {
        Log.d("GSMRele", "nastavprikaz " + command + "    " + mCommandNumber * 4);
        switch (command) {
            case PONECHAT:
                mYData[mCommandNumber * 4] = "";
                break;
            case ZAPNOUT:
                mYData[mCommandNumber * 4] = "on";
                break;
            case VYPNOUT:
                mYData[mCommandNumber * 4] = "off";
                break;
            case REGULOVAT:
                mYData[mCommandNumber * 4] = "reg";
                break;
            case PULS:
                mYData[mCommandNumber * 4] = "pulse";
                break;
            case RESET:
                mYData[mCommandNumber * 4] = "reset";
                break;
            default:
                mYData[mCommandNumber * 4] = "";
                break;
        }
    }

    /**
     * Replaces the row at ioPosition with a fresh row for output y built from mYData. Unlike
     * setUpIoList, the status is passed straight from mIoNumberStatuses without ypulsproveden.
     */
    private void changeIoListViewRow(int ioPosition, int y) {
        Log.d("GSMRele", y + " zmena radku " + ioPosition);
        // Removes the old row first so the insert at the same position keeps every other row's
        // index, and with it indexy, correct.
        mIoAdapter.remove(mIoAdapter.getItem(ioPosition));
        switch (y) {
            case 0:
                // Also updates y0io, so the field and the shown row stay the same object.
                y0io = new ImputOutput(ioMarks[15], mIoAliases[15], prepareCommand(mYData[0], mYData[2], mYData[1], mYData[3]), "", mIoNumberStatuses[15]);
                mIoAdapter.insert(y0io, ioPosition);
                break;
            case 1:
                y1io = new ImputOutput(ioMarks[16], mIoAliases[16], prepareCommand(mYData[4], mYData[6], mYData[5], mYData[7]), "", mIoNumberStatuses[16]);
                mIoAdapter.insert(y1io, ioPosition);
                break;
            case 2:
                y2io = new ImputOutput(ioMarks[17], mIoAliases[17], prepareCommand(mYData[8], mYData[10], mYData[9], mYData[11]), "", mIoNumberStatuses[17]);
                mIoAdapter.insert(y2io, ioPosition);
                break;
            case 3:
                y3io = new ImputOutput(ioMarks[18], mIoAliases[18], prepareCommand(mYData[12], mYData[14], mYData[13], mYData[15]), "", mIoNumberStatuses[18]);
                mIoAdapter.insert(y3io, ioPosition);
                break;
            case 4:
                y4io = new ImputOutput(ioMarks[19], mIoAliases[19], prepareCommand(mYData[16], mYData[18], mYData[17], mYData[19]), "", mIoNumberStatuses[19]);
                mIoAdapter.insert(y4io, ioPosition);
                break;
            case 5:
                y5io = new ImputOutput(ioMarks[20], mIoAliases[20], prepareCommand(mYData[20], mYData[22], mYData[21], mYData[23]), "", mIoNumberStatuses[20]);
                mIoAdapter.insert(y5io, ioPosition);
                break;
            case 6:
                y6io = new ImputOutput(ioMarks[21], mIoAliases[21], prepareCommand(mYData[24], mYData[26], mYData[25], mYData[27]), "", mIoNumberStatuses[21]);
                mIoAdapter.insert(y6io, ioPosition);
                break;
            case 7:
                y7io = new ImputOutput(ioMarks[22], mIoAliases[22], prepareCommand(mYData[28], mYData[30], mYData[29], mYData[31]), "", mIoNumberStatuses[22]);
                mIoAdapter.insert(y7io, ioPosition);
                break;
            case 8:
                y8io = new ImputOutput(ioMarks[23], mIoAliases[23], prepareCommand(mYData[32], mYData[34], mYData[33], mYData[35]), "", mIoNumberStatuses[23]);
                mIoAdapter.insert(y8io, ioPosition);
                break;
            // Any other y only logs, and the row removed above is not put back.
            default: {
                Log.e("GSMRele", "neznamy Y");
                break;
            }
        }
        mIoAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces an empty status with R.string.pulsproveden when the last sent command starts with
     * "pulse". With "pulse 5" and "" the result is that text; any non-empty status is returned
     * unchanged.
     */
    private String ypulsproveden(String odeslanyprikaz, String Statusaktualni) {
        String ptext = Statusaktualni;
        if (odeslanyprikaz.length() > 4) {
            if (Statusaktualni.length() == 0) {
                if (odeslanyprikaz.subSequence(0, 5).equals("pulse")) {
                    ptext = getString(R.string.pulsproveden);
                }
            }
        }
        return ptext;
    }

    /**
     * Commands that need a value open their dialog with the stored value and its history, and the
     * matching OK callback later stores the action. The other commands are stored at once and then
     * the send confirmation is offered.
     */
    @Override
    public void onCommandDialogClick(Group1CommandDialog.Commands command) {
        Log.d("GSMRele", "pozice " + mRowNumber);
        Log.d("GSMRele", "poziceprikazu " + mCommandNumber);
        if (command == Group1CommandDialog.Commands.REGULOVAT) {
            mDb.open();
            HistoryValue[] history = mDb.getValuesFromHistory(mDeviceId, mCommandNumber, SeaControlDatabase.HistoryType.REGULATION);
            mDb.close();
            // Slot +1 holds the regulation value, so Y2 passes mYData[9].
            showDialog(RegulationDialog.getInstance(mYData[mCommandNumber * 4 + 1], history));
        } else if (command == Group1CommandDialog.Commands.PULS) {
            mDb.open();
            HistoryValue[] history = mDb.getValuesFromHistory(mDeviceId, mCommandNumber, SeaControlDatabase.HistoryType.PULSE);
            mDb.close();
            showDialog(PulseDialog.getInstance(mYData[mCommandNumber * 4 + 2], history));
        } else if (command == Group1CommandDialog.Commands.RESET) {
            mDb.open();
            HistoryValue[] history = mDb.getValuesFromHistory(mDeviceId, mCommandNumber, SeaControlDatabase.HistoryType.RESET);
            mDb.close();
            showDialog(ResetDialog.getInstance(mYData[mCommandNumber * 4 + 3], history));
        } else {
            // For PONECHAT this clears the action, so the output is left out of the next command.
            nastavprikaz(command);
            mDb.open();
            mDb.updateY(mDeviceId, mYData);
            mDb.close();
            changeIoListViewRow(mRowNumber, mCommandNumber);
            showDialog(new SendSmsConfirmDialog());
        }
    }

    @Override
    public void onRegulationDialogOkClick(String regulationValue) {
        Log.d("GSMRele", "onRegulationDialogOkClick " + regulationValue);
        nastavprikaz(Group1CommandDialog.Commands.REGULOVAT);
        // Written after nastavprikaz, because that call sets only the action slot.
        mYData[mCommandNumber * 4 + 1] = regulationValue;
        mDb.open();
        mDb.updateY(mDeviceId, mYData);
        // A value that is not a number makes Double.parseDouble throw NumberFormatException after
        // updateY has already saved it.
        mDb.addValueToHistory(mDeviceId, mCommandNumber, Double.parseDouble(regulationValue), SeaControlDatabase.HistoryType.REGULATION);
        mDb.close();
        changeIoListViewRow(mRowNumber, mCommandNumber);
        showDialog(new SendSmsConfirmDialog());
    }

    @Override
    public void onRegulationDialogHistoryClick(double checkedValue, HistoryValue[] history) {
        RegulationHistoryDialog dialog = RegulationHistoryDialog.getInstance(checkedValue, history);
        showDialog(dialog);
    }

    @Override
    public void onRegulationHistoryDialogClick(double selectedValue, HistoryValue[] history) {
        // The first element's type picks the dialog, so the array must not be empty; only
        // REGULATION reopens RegulationDialog with the picked value.
        switch (history[0].type) {
            case REGULATION: {
                RegulationDialog dialog = RegulationDialog.getInstance(selectedValue, history);
                showDialog(dialog);
                break;
            }
            default: {
                Log.w("GSMRele", "onValueHistoryDialogClick - Default ");
            }
        }
    }

    @Override
    public void onResetDialogOkClick(String resetDuration) {
        Log.d("GSMRele", "onResetDialogOkClick " + resetDuration);
        nastavprikaz(Group1CommandDialog.Commands.RESET);
        mYData[mCommandNumber * 4 + 3] = resetDuration;
        mDb.open();
        mDb.updateY(mDeviceId, mYData);
        // A non-integer such as "2.5" throws NumberFormatException after the value is already
        // saved.
        mDb.addValueToHistory(mDeviceId, mCommandNumber, Integer.parseInt(resetDuration), SeaControlDatabase.HistoryType.RESET);
        mDb.close();
        changeIoListViewRow(mRowNumber, mCommandNumber);
        showDialog(new SendSmsConfirmDialog());
    }

    @Override
    public void onPulseDialogOkClick(String pulseDuration) {
        Log.d("GSMRele", "onPulseDialogOkClick " + pulseDuration);
        nastavprikaz(Group1CommandDialog.Commands.PULS);
        mYData[mCommandNumber * 4 + 2] = pulseDuration;
        mDb.open();
        mDb.updateY(mDeviceId, mYData);
        mDb.addValueToHistory(mDeviceId, mCommandNumber, Integer.parseInt(pulseDuration), SeaControlDatabase.HistoryType.PULSE);
        mDb.close();
        changeIoListViewRow(mRowNumber, mCommandNumber);
        showDialog(new SendSmsConfirmDialog());
    }

    @Override
    public void onPulsOrResetDialogHistoryClick(int checkedValue, HistoryValue[] history) {
        showDialog(DurationHistoryDialog.getInstance(checkedValue, history));
    }

    @Override
    public void onDurationHistoryDialogClick(int selectedValue, HistoryValue[] history) {
        switch (history[0].type) {
            case PULSE: {
                PulseDialog dialog = PulseDialog.getInstance(selectedValue, history);
                showDialog(dialog);
                break;
            }
            case RESET: {
                ResetDialog dialog = ResetDialog.getInstance(selectedValue, history);
                showDialog(dialog);
                break;
            }
            default: {
                Log.w("GSMRele", "onDurationHistoryDialogClick - Default ");
            }
        }
    }

    @Override
    public void onSendSmsConfirmDialogYesClick() {
        prepareAndSendSms();
    }

    /**
     * Declining leaves the chosen actions stored through updateY, so they go out with the next
     * confirmed send.
     */
    @Override
    public void onSendSmsConfirmDialogNoClick() {
    }

    /**
     * Nothing is done here, and the send status still arrives through the receivers.
     */
    @Override
    public void onWaitDialogHideClick() {
    }

    @Override
    public void onShowSmsDialogRefeshClick() {
        mDb.open();
        mDb.changeDeviceByTelNumber(smsTel);
        mDb.deleteSms(smsId);
        mDb.close();
        showDialog(new SendSmsConfirmDialog());
    }

    @Override
    public void onShowSmsDialogCloseClick() {
        mDb.open();
        mDb.deleteSms(smsId);
        mDb.close();
        showSmsDialog();
    }

    /**
     * Names of the dialog kinds this page can show.
     */
    protected enum Dialogs {
        DEVICEGROUP_1_COMMANDS, DEVICEGROUP_2_COMMANDS, DEVICEGROUP_3_COMMANDS,
        REGULATE_TO, RESET, PULSE, CHECK_TEL_NUMBER, SEND_SMS_NOW_CONFIRMATION,
        WAIT, SEND_SMS_CONFIRMATION, SHOW_SMS, SMS_NOT_SEND, SHOW_SMS_2;
    }

    /**
     * Ordinals are stored in column 4 of the device row, so reordering or inserting values changes
     * what stored devices mean. COUNT must stay last, because refreshDeviceStatusView uses its
     * ordinal as the upper bound.
     */
    public static enum DeviceType {
        NGSM_RELE2_TERM, NGSM_RELE2_TERM_TT, NGSM_RELE2_TERM_EB, NGSM_RELE2_PT, NGSM_RELE2_ORIG,
        NGSM_R1_ZAS, NGSM_R1_ZASP, NGSM_SP9_A, NGSM_SP9_D, NGSM_SP9_T, NGSM_SP10, NGSM_R4_DINB, NGSM_R3_ZASB,
        NGSM_R3_ZASC, NGSM_R3_DINB, NGSM_R3_DINC, NGSM_R3_SOLB, NGSM_R2_T, NGSM_R2_RING, NGSM_R5_ZAS,
        NGSM_R5_ZAS_2A, NGSM_R5_ZAS_2IN, NGSM_R5_ZAS_3OUT, NGSM_R5_ZAS_5IN, NGSM_R5_T, COUNT;
    }
}
