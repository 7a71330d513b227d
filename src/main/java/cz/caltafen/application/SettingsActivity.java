/*
 * Edits the stored settings of one GSM relay device at a time: its name, phone number, password,
 * device type and 24 free-text labels for its analog inputs, inputs and outputs. onStart asks
 * SeaControlDatabase for the active device, and startLoading fills the form from that device's
 * row; fixlabels then shows only the fields the device type uses. Three dialogs, keyed by the
 * ordinals of the Dialogs enum, add a device and choose its type, delete the active device, or
 * switch to another one, and each then reloads or saves the form. saveDevice writes the field
 * texts and their slot names back under mActiveDeviceId, and onPause records which device was
 * active. Database work on the one shared mDb helper sits between open and close calls.
 */
package cz.caltafen.application;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import cz.caltafen.R;
import cz.caltafen.application.ControlFragment.DeviceType;
import cz.caltafen.application.base.SeaControlActivity;
import cz.caltafen.persistence.SeaControlDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen built on SeaControlActivity. All state is held in instance fields that several
 * callbacks share: mActiveDeviceId, mDeviceIds, mDeviceType, the label* slot names and changedev.
 */
public class SettingsActivity extends SeaControlActivity
{
    /**
     * The ordinals of these constants are the dialog ids passed to showDialog. onCreateDialog and
     * onPrepareDialog turn an id back into a constant with Dialogs.values()[id], so only ids taken
     * from this enum may be shown.
     */
    private enum Dialogs
    {
        ADD_DEVICE,
        DELETE_DEVICE,
        CHANGE_DEVICE,
    }
    
    /**
     * Phone number and password given to every device row that createNewDevice inserts, before the
     * user edits them.
     */
    public static final String DefaultTelNumber = "+420123456789";
    public static final String DefaultPassword  = "1234";
    
    /**
     * Filled by startLoading from getDeviceTextSettings and read by index 0..23 in the order a1,
     * a2, a5, a6, x1..x11, y0..y8. saveDevice builds its own local array with the same name, and
     * that local array hides this field inside saveDevice.
     */
    String[] devtext;
    
    /**
     * Row id of the device being edited. onStart sets it, the add, delete and change dialogs
     * replace it, saveDevice writes under it, and onPause stores it as the active device.
     */
    protected long mActiveDeviceId;
    /**
     * Type of the device being edited. startLoading and createNewDevice overwrite it from the
     * stored row, the add dialog sets it from the chosen list item, and saveDevice stores its
     * ordinal.
     */
    protected ControlFragment.DeviceType mDeviceType =
            ControlFragment.DeviceType.NGSM_RELE2_TERM_TT;
    /**
     * Stays null until onStart loads it. The change dialog uses a list position as an index into
     * this list, so its order has to match the order of getDeviceNames.
     */
    protected List<Long> mDeviceIds      = null;
    /**
     * Built while the fields are initialised, with this activity as its context. It is opened and
     * closed again around each group of database calls, never kept open across callbacks.
     */
    protected SeaControlDatabase        mDb          = new SeaControlDatabase(this);
    
    /**
     * Slot names for the X fields, which saveDevice stores next to the field texts. The fixlabels
     * helpers set them (for example "IN1" or "X1"). setGoneToLabels does not reset them, so a slot
     * that the new type hides keeps the name it had before.
     */
    String labelx1 = "X1";
    String labelx2 = "X2";
    String labelx3 = "X3";
    String labelx4 = "X4";
    String labelx5 = "X5";
    String labelx6 = "X6";
    String labelx7 = "X7";
    String labelx8 = "X8";
    String labelx9 = "X9";
    String labelx10 = "X10";
    String labelx11 = "X11";
    
    /**
     * Slot names for the Y fields. out*, y2topeni, the y* helpers and y1y8 reassign them.
     */
    String labely0 = "Y0";
    String labely1 = "Y1";
    String labely2 = "Y2";
    String labely3 = "Y3";
    String labely4 = "Y4";
    String labely5 = "Y5";
    String labely6 = "Y6";
    String labely7 = "Y7";
    String labely8 = "Y8";
    
    /**
     * Slot names for the analog fields. The a1 and a2 variants set them to "A1"/"P1"/"T1" and
     * "A2"/"T2".
     */
    String labela1 = "A1";
    String labela2 = "A2";
    String labela5 = "A5";
    String labela6 = "A6";    
            
    /**
     * Set to 1 only while a new device type is being applied. In that state the fixlabels helpers
     * write default texts into the fields. During a plain load it stays 0, so the user's stored
     * texts are left alone.
     */
    short changedev = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, ControlPagerActivity.class);
        setContentView(R.layout.settings_activity);
        
        Log.d("GSMRele", this.getLocalClassName() + " onCreate");
        // Only checks whether any device row exists. Which device becomes active is decided later,
        // in onStart.
        mDb.open();
        boolean anyDevice = mDb.isAnyDeviceThere();
        mDb.close();
        
        // In case this is first start (no device info exist, show dialog)
        if (!anyDevice)
        {
            Log.d("GSMRele", "zakladam");
            // onPrepareDialog makes this dialog impossible to cancel while there are no device
            // names, so on first start the user has to pick a type.
            showDialog(Dialogs.ADD_DEVICE.ordinal());
        }
        
        
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        mDb.open();
        // Runs every time the activity becomes visible. startLoading then rewrites every field
        // from the database, so text typed but not saved is replaced when the activity returns
        // after being stopped.
        mActiveDeviceId = mDb.getActiveOrFirstDeviceId();
        mDeviceIds = mDb.getDeviceIds();
        mDb.close();
        
        Log.d("GSMRele", this.getLocalClassName() + " onStart " +
                mActiveDeviceId);
        
        // Fills the form and the visible fields for mActiveDeviceId.
        startLoading();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        Log.d("GSMRele", this.getLocalClassName() + " onResume");
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Remember which device is active
        mDb.open();
        // Marks the edited device as active in the database, so that getActiveOrFirstDeviceId in
        // the next onStart returns it.
        mDb.changeDeviceById(mActiveDeviceId);
        mDb.close();
        
        Log.d("GSMRele", this.getLocalClassName() + " onPause");
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        
        Log.d("GSMRele", this.getLocalClassName() + " onStop");
    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // Adds this screen's menu to the one the base class builds.
        getSupportMenuInflater().inflate(R.menu.settings_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        boolean retVal = true;
        switch (item.getItemId())
        {
            // The form is written under mActiveDeviceId before the activity closes. Leaving any
            // other way does not save the field texts.
            case R.id.menu_save_device:
                saveDevice();
                finish();
                break;                
            case R.id.menu_add_device:// create new device
                showDialog(Dialogs.ADD_DEVICE.ordinal());
                break;
            case R.id.menu_smazatzarizeni:
                showDialog(Dialogs.DELETE_DEVICE.ordinal());
                break;
            case R.id.menu_prepnoutzarizeni:
                showDialog(Dialogs.CHANGE_DEVICE.ordinal());
                break;
            case R.id.menu_shelp:
            	Intent myIntent = new Intent(this, HelpActivity.class);
            	startActivity(myIntent);
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }
        
        return retVal;
    }    
    
    /**
     * The framework calls this once per dialog id and then reuses the dialog. The arrays built
     * here are captured by the listeners and live as long as those dialogs.
     */
    @Override
    protected Dialog onCreateDialog(final int id)
    {
        // Init list of GSM relays in "Add device dialog"
        
        final CharSequence[] GSMEReletype = 
            {
                        getString(R.string.GSM_R4_DINB),
                        getString(R.string.GSM_R5_ZAS),
                        getString(R.string.GSM_R5_ZAS_2A),
                        getString(R.string.GSM_R5_ZAS_2IN),
                        getString(R.string.GSM_R5_ZAS_3OUT),
                        getString(R.string.GSM_R5_ZAS_5IN),    
                        getString(R.string.GSM_R5_T),
                        getString(R.string.GSM_SP10),
                        getString(R.string.GSM_R1_ZAS),
                        getString(R.string.GSM_R1_ZASP),
			getString(R.string.GSM_R2_RING),
                        getString(R.string.GSM_R2_T),
                        getString(R.string.GSM_R3_DINB),
                        getString(R.string.GSM_R3_DINC),
                        getString(R.string.GSM_R3_SOLB),
                        getString(R.string.GSM_R3_ZASB),
                        getString(R.string.GSM_R3_ZASC),
                        getString(R.string.GSM_RELE2_ORIG),
                        getString(R.string.GSM_RELE2_PT),
                        getString(R.string.GSM_RELE2_TERM),
                        getString(R.string.GSM_RELE2_TERM_EB),
                        getString(R.string.GSM_RELE2_TERM_TT),
                        getString(R.string.GSM_SP9_A),                                               
                        getString(R.string.GSM_SP9_D),
                        getString(R.string.GSM_SP9_T),                    
            };
        
        // Runs parallel to GSMEReletype: list position i in the add dialog selects the type at
        // index i. Both arrays have 25 entries, so picking position 7 gives NGSM_SP10. Adding a
        // type means adding it at the same position in both.
        final DeviceType[] GSMERele_menuIndexToDevice =
            {
                    DeviceType.NGSM_R4_DINB,
                    DeviceType.NGSM_R5_ZAS, 
		    DeviceType.NGSM_R5_ZAS_2A,
		    DeviceType.NGSM_R5_ZAS_2IN,
		    DeviceType.NGSM_R5_ZAS_3OUT,
		    DeviceType.NGSM_R5_ZAS_5IN,
		    DeviceType.NGSM_R5_T,
                    DeviceType.NGSM_SP10, 
                    DeviceType.NGSM_R1_ZAS, 
                    DeviceType.NGSM_R1_ZASP,
		    DeviceType.NGSM_R2_RING,
                    DeviceType.NGSM_R2_T, 
                    DeviceType.NGSM_R3_DINB, 
                    DeviceType.NGSM_R3_DINC, 
                    DeviceType.NGSM_R3_SOLB, 
                    DeviceType.NGSM_R3_ZASB, 
                    DeviceType.NGSM_R3_ZASC, 
                    DeviceType.NGSM_RELE2_ORIG, 
                    DeviceType.NGSM_RELE2_PT,
                    DeviceType.NGSM_RELE2_TERM,
                    DeviceType.NGSM_RELE2_TERM_EB,
                    DeviceType.NGSM_RELE2_TERM_TT,
                    DeviceType.NGSM_SP9_A,
                    DeviceType.NGSM_SP9_D,
                    DeviceType.NGSM_SP9_T, 

            };
        
        // Placeholder items. The builder needs some items to create a single-choice list, and
        // onPrepareDialog swaps in the real device names before each showing.
        final CharSequence[] vyber =
            {
                        "aa",
                        "vb",
            };
        
        // A mismatch is only logged. Dialog creation goes on with whatever pairs the two arrays
        // hold.
        if (GSMERele_menuIndexToDevice.length != GSMEReletype.length)
        {
            Log.e("GSMRele", "Wrong device select dialog initialisation");
        }
        
        Dialog retval = null;
        AlertDialog.Builder builder;
        switch (Dialogs.values()[id])
        {
            case ADD_DEVICE:
                builder = new AlertDialog.Builder(this)
                .setTitle(R.string.title_selectGSMType)
                .setSingleChoiceItems(GSMEReletype, 0, new DialogInterface.OnClickListener()
                {
                    // Order matters here. createNewDevice inserts the row, makes it active, saves
                    // defaults for NGSM_RELE2_TERM and reads the type back into mDeviceType. Only
                    // after that is the chosen type assigned and applied with changedev set to 1,
                    // and the second save stores the chosen type over the defaults.
                    public void onClick(final DialogInterface dialog, final int item)
                    {
                        createNewDevice();
                        Toast.makeText(getApplicationContext(), GSMEReletype[item],
                                Toast.LENGTH_SHORT).show();
                        final TextView zart =
                                (TextView) SettingsActivity.this.findViewById(R.id.textzarizeni);
                        zart.setText(GSMEReletype[item]);
                        SettingsActivity.this.changedev = 1;
                        // item is the list position, so it indexes the parallel type array built
                        // above.
                        mDeviceType = GSMERele_menuIndexToDevice[item];
                        // With changedev at 1, the helpers replace default-looking field texts
                        // with the defaults for the chosen type before saveDevice reads the
                        // fields.
                        SettingsActivity.this.fixlabels(mDeviceType.ordinal());
                        SettingsActivity.this.changedev = 0;
                        saveDevice();
                        dialog.cancel();
                    }
                });
                retval = builder.create();
                break;
            case DELETE_DEVICE:
                builder = new AlertDialog.Builder(this).setTitle(getString(R.string.Smazatzarizeni))
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    // Deletes the row for mActiveDeviceId. On success the first remaining id
                    // becomes active, or the add dialog is forced if none remain, and then the
                    // form is reloaded.
                    public void onClick(final DialogInterface dialog, final int whichButton)
                    {
                        // Vymazu ted z databaze
                        mDb.open();
                        
                        if (!mDb.deleteDevice(mActiveDeviceId))
                        {
                            Log.d("GSMRele", "Nepodarilo se vymazat zarizeni");
                        }
                        else
                        {
                            // mActiveDeviceId is a long, so it is boxed to Long and remove(Object)
                            // takes out the element equal to that id, not the element at that
                            // index.
                            mDeviceIds.remove(mActiveDeviceId);
                            
                            boolean anyDevice;
                            if (mDeviceIds.isEmpty())
                            {
                                anyDevice = false;
                            }
                            else
                            {
                                anyDevice = true;
                            }
                            // Closed before showDialog and startLoading, which open mDb
                            // themselves.
                            mDb.close();
                            if (anyDevice)
                            {
                                // The first id in the list becomes active. The list's order
                                // decides which device that is.
                                mActiveDeviceId = mDeviceIds.get(0);
                            }
                            else
                            {
                                // zeptat se na zalozeni zariz.
                                Log.d("GSMRele", "zakladam");
                                showDialog(Dialogs.ADD_DEVICE.ordinal());
                            }
                            startLoading();
                            
                        }
                        
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, final int whichButton)
                    {
                        /* User clicked Cancel */
                    }
                });
                retval = builder.create();
                break;
            case CHANGE_DEVICE:
                builder =
                        new AlertDialog.Builder(this).setTitle(getString(R.string.Volbazarizeni))
                        .setSingleChoiceItems(vyber, 1, new DialogInterface.OnClickListener()
                        {
                            
                            // itemPosition is the row in the name list that onPrepareDialog
                            // supplied. getDeviceId maps it to an id through mDeviceIds, so both
                            // lists must be in the same order.
                            public void onClick(final DialogInterface dialog, final int itemPosition)
                            {
                                mActiveDeviceId
                                = getDeviceId(itemPosition);
                                
                                // Reloads the form for the new active id. Changes made to the
                                // previous device and not saved are dropped.
                                startLoading();
                                dialog.cancel();
                            }
                        });
                retval = builder.create();
                break;
        }
        return retval;
    }
    
    
    /**
     * Runs before every showing, so the device names and the active position are read fresh each
     * time a dialog opens.
     */
    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);
        
        int activePosition;
        
        List<String> ls = new ArrayList<String>();
        
        mDb.open();
        String[] namelist = mDb.getDeviceNames();
        activePosition = mDb.getActiveDevicePosition();
        mDb.close();
        
        // Copies the array into a List so that ArrayAdapter can take it.
        for (int i = 0; i < namelist.length; i++)
        {
            ls.add(namelist[i]);
        }
        final AlertDialog ad = (AlertDialog) dialog;
        // Make ListView of device names
        
        switch (Dialogs.values()[id])
        {
            case ADD_DEVICE:
                // if there is no device cant cancel this dialog
                if (namelist.length > 0)
                {
                    ad.setCancelable(true);
                }
                else
                {
                    ad.setCancelable(false);
                }
                break;
            case CHANGE_DEVICE:
                ListAdapter mergeAdapter;
                
                // One row per device name, in getDeviceNames order, laid out as single-choice
                // rows.
                mergeAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.select_dialog_singlechoice, ls);
                
                // Creating the dialog first keeps its first showing from putting the builder's
                // items back over these names.
                ad.create();
                ad.getListView().setAdapter(mergeAdapter);
                
                // Marks the active device's row. activePosition comes from
                // getActiveDevicePosition, so it indexes the same name list.
                ad.getListView().setItemChecked(activePosition, true);
                break;
        }
    }
    
    /**
     * choose is a DeviceType ordinal. Every caption and field is hidden first, and then the
     * helpers for that type show the slots the type uses and set their slot names. For example,
     * NGSM_RELE2_TERM_TT shows y2 as OUT2, x1 as IN1, and a1 and a2. A value outside 0..COUNT-1
     * only logs an error, so every slot stays hidden.
     */
    private void fixlabels(final int choose)
    {
        setGoneToLabels();
        if ((choose < 0) || (choose >= DeviceType.COUNT.ordinal()))
        {
            Log.e("GSMRele", "Unexpected device number");
        }
        else
        {
            switch (DeviceType.values()[choose])
            {
                case NGSM_RELE2_TERM:
                out2();
                in1();
                break;

                case NGSM_RELE2_TERM_TT:
                out2();
                in1();
                a1();
                a2();
                break;
                
                case NGSM_RELE2_TERM_EB:
                y2topeni();
                in1();
                a1();
                a2();
                break;
                
                case NGSM_RELE2_PT:
                out2();
                in1();
                a1tlak();
                a2teplota();
                break;

                case NGSM_RELE2_ORIG:
                out0();
                out5();
                out6();
                in2();
                in3();
                in4();
                a1teplota();
                break;
                
                case NGSM_R1_ZAS:
                out0();
                a1teplota();
                break;
            
                case NGSM_R1_ZASP:
                out0();
                a1tlak();
                break;
                
                // x1x11 shows all eleven X slots, and then X10 and X11 are hidden again, so this
                // type shows X1 to X9. labelx10 and labelx11 keep the names x1x11 gave them.
                case NGSM_SP9_A:
                y1y8();
                x1x11();
                setGone((EditText) findViewById(R.id.dv_x10));
                setGone((EditText) findViewById(R.id.dv_x11));
                setGone((TextView)findViewById(R.id.dv_tvx10));
                setGone((TextView)findViewById(R.id.dv_tvx11));
                a1();
                break;
                
                case NGSM_SP9_D:
                y1y8();
                x1x11();
                break;
                
                case NGSM_SP9_T:
                y1y8();
                x1x11();
                a1();
                break;
               
		
		case NGSM_SP10:
		y1y8();
		x1x11();
		a1();
		break;
		
                // These four types share one layout through case fall-through: Y3, Y4, X1, X2, A5
                // and A6.
                case NGSM_R4_DINB:
                case NGSM_R3_DINB:
		case NGSM_R3_DINC:
		case NGSM_R3_SOLB:
		y3();
		y4();
		x1();
		x2();
		a5();
		a6();
		break;
	
	
	// Same layout as the group above, plus Y0.
	case NGSM_R3_ZASB:
	case NGSM_R3_ZASC:
		y0();
	                y3();
	                y4();
	                x1();
	                x2();
	                a5();
	                a6();
	             break;

		case NGSM_R2_T:
			out0();
			in1();
			a1teplota();
			break;
			
		case NGSM_R2_RING:
			out0();
			in1();
			break;
			case NGSM_R5_ZAS:
			out2();
			a1teplota();
			break;
			case NGSM_R5_ZAS_2A:
			out2();
			a1teplota();
			a5();
			a6();
			break;
			case NGSM_R5_ZAS_2IN:
				out2();
				a1teplota();
				x5();
				x6();
				break;
			case NGSM_R5_ZAS_3OUT:
				out2();
				a1teplota();
				y5();
				y6();
				y7();
				break;
			case NGSM_R5_ZAS_5IN:
				out2();
				a1teplota();
				x5();
				x6();
				x7();
				x8();
				x9();
				break;
			case NGSM_R5_T:
				out2();
				a1teplota();
				x3();
				break;
	    default:
                break;
            }
        }

    }
	/**
	 * Shows slot x1 with the IN1 caption and names the slot "IN1". The field is overwritten only
	 * during a type change, and only while it holds "X1", "V1" or nothing. So a user name such as
	 * "Pump" survives a type switch, while "X1" becomes "IN1".
	 */
	private void in1()
	{
	labelx1 = "IN1";
	setVisible((TextView) findViewById(R.id.dv_tvx1));
	setVisible((EditText) findViewById(R.id.dv_x1));
	setText((TextView)findViewById(R.id.dv_tvx1), getString(R.string.textdv_in1));
	final EditText tv2 = (EditText) findViewById(R.id.dv_x1);
	final String value = tv2.getText().toString();
	if (changedev == 1 && (value.equals("X1") || value.equals("V1") || value.equals("")))
	{
	tv2.setText("IN1");
	}
	}
	
	/**
	 * Same as in1 for slot x2. "X2", "V2" or an empty field becomes "IN2" during a type change.
	 */
	private void in2()
	{
	labelx2 = "IN2";
	setVisible((TextView) findViewById(R.id.dv_tvx2));
	setVisible((EditText) findViewById(R.id.dv_x2));
	setText((TextView)findViewById(R.id.dv_tvx2), getString(R.string.textdv_in2));
	final EditText tv2 = (EditText) findViewById(R.id.dv_x2);
	final String value = tv2.getText().toString();
	if (changedev == 1 && (value.equals("X2") || value.equals("V2") || value.equals("")))
	{
	tv2.setText("IN2");
	}
	}
	/**
	 * Same as in1 for slot x3, replacing "X3", "V3" or an empty field.
	 */
	private void in3()
	{
	labelx3 = "IN3";
	setVisible((TextView) findViewById(R.id.dv_tvx3));
	setVisible((EditText) findViewById(R.id.dv_x3));
	setText((TextView)findViewById(R.id.dv_tvx3), getString(R.string.textdv_in3));
	final EditText tv2 = (EditText) findViewById(R.id.dv_x3);
	final String value = tv2.getText().toString();
	if (changedev == 1 && (value.equals("X3") || value.equals("V3") || value.equals("")))
	{
	tv2.setText("IN3");
	}
	}
	/**
	 * Same as in1 for slot x4, replacing "X4", "V4" or an empty field.
	 */
	private void in4()
	{
	labelx4 = "IN4";
	setVisible((TextView) findViewById(R.id.dv_tvx4));
	setVisible((EditText) findViewById(R.id.dv_x4));
	setText((TextView)findViewById(R.id.dv_tvx4), getString(R.string.textdv_in4));
	final EditText tv2 = (EditText) findViewById(R.id.dv_x4);
	final String value = tv2.getText().toString();
	if (changedev == 1 && (value.equals("X4") || value.equals("V4") || value.equals("")))
	{
	tv2.setText("IN4");
	}
	}
	
	/**
	 * Shows slot y0 as an output named "OUT0". During a type change only "Y0" or an empty field is
	 * replaced.
	 */
	private void out0()
	{
	labely0 = "OUT0";
	setVisible((TextView) findViewById(R.id.dv_tvy0));
	setVisible((EditText) findViewById(R.id.dv_y0));
	setText((TextView)findViewById(R.id.dv_tvy0), getString(R.string.textdv_out0));
	final EditText tv2 = (EditText) findViewById(R.id.dv_y0);
	final String value = tv2.getText().toString();
	if (changedev == 1 && (value.equals("Y0") || value.equals("")))
	{
	tv2.setText("OUT0");
	}
	}   
	/**
	 * Shows slot y2 as "OUT2". During a type change only "Y2" or an empty field is replaced.
	 */
	private void out2()
	{
	labely2 = "OUT2";
	setVisible((TextView) findViewById(R.id.dv_tvy2));
	setVisible((EditText) findViewById(R.id.dv_y2));
	setText((TextView)findViewById(R.id.dv_tvy2), getString(R.string.textdv_out2));
	final EditText tv2 = (EditText) findViewById(R.id.dv_y2);
	final String value = tv2.getText().toString();
	if (changedev == 1 && (value.equals("Y2") || value.equals("")))
	{
	tv2.setText("OUT2");
	}
	}
	/**
	 * Shows slot y5 as "OUT5". During a type change only "Y5" or an empty field is replaced.
	 */
	private void out5()
	{
	labely5 = "OUT5";
	setVisible((TextView) findViewById(R.id.dv_tvy5));
	setVisible((EditText) findViewById(R.id.dv_y5));
	setText((TextView)findViewById(R.id.dv_tvy5), getString(R.string.textdv_out5));
	final EditText tv2 = (EditText) findViewById(R.id.dv_y5);
	final String value = tv2.getText().toString();
	if (changedev == 1 && (value.equals("Y5") || value.equals("")))
	{
	tv2.setText("OUT5");
	}
	}
	/**
	 * Shows slot y6 as "OUT6". During a type change only "Y6" or an empty field is replaced.
	 */
	private void out6()
	{
	labely6 = "OUT6";
	setVisible((TextView) findViewById(R.id.dv_tvy6));
	setVisible((EditText) findViewById(R.id.dv_y6));
	setText((TextView)findViewById(R.id.dv_tvy6), getString(R.string.textdv_out6));
	final EditText tv2 = (EditText) findViewById(R.id.dv_y6);
	final String value = tv2.getText().toString();
	if (changedev == 1 && (value.equals("Y6") || value.equals("")))
	{
	tv2.setText("OUT6");
	}
	}
	
	/**
	 * Uses slot y2 with a slot name taken from a string resource. Unlike out2, it overwrites the
	 * field whatever it holds whenever changedev is 1.
	 */
	private void y2topeni()
	{
	labely2 = getString(R.string.texttopeni);
	setVisible((TextView) findViewById(R.id.dv_tvy2));
	setVisible((EditText) findViewById(R.id.dv_y2));
	setText((TextView)findViewById(R.id.dv_tvy2), getString(R.string.textdv_out2));
	final EditText tv2 = (EditText) findViewById(R.id.dv_y2);
	if (changedev == 1)
	{
	tv2.setText(getString(R.string.texttopeni));
	}
	}
	/**
	 * Shows slot a1 named "A1". During a type change the field is set to "A1" whatever it held.
	 */
	private void a1()
	{
    labela1 = "A1";  
	setVisible((TextView) findViewById(R.id.dv_tva1));
	setVisible((EditText) findViewById(R.id.dv_a1));
	setText((TextView)findViewById(R.id.dv_tva1), getString(R.string.textdv_a1));
	final EditText tv2 = (EditText) findViewById(R.id.dv_a1);
	if (changedev == 1)
	{
	tv2.setText("A1");
	}
	}
	
	/**
	 * Shows slot a1 named "P1". During a type change the field gets the texttlak string if it
	 * holds "A1", "P1", the textteplota string or nothing. So a type switch replaces the
	 * temperature default but keeps a user's own name.
	 */
	private void a1tlak()
	{
	labela1 = "P1";
	setVisible((TextView) findViewById(R.id.dv_tva1));
	setVisible((EditText) findViewById(R.id.dv_a1));
	setText((TextView)findViewById(R.id.dv_tva1), getString(R.string.textdv_a1));
	final EditText tv2 = (EditText) findViewById(R.id.dv_a1);
	final String value = tv2.getText().toString();   
	if (changedev == 1 && (value.equals("A1") || value.equals("P1") || value.equals(getString(R.string.textteplota)) || value.equals("")))
	{
	tv2.setText(getString(R.string.texttlak));
	}
	}
	
	/**
	 * Shows slot a2 named "A2". The field is reset to "A2" on any type change.
	 */
	private void a2()
	{
    labela2 = "A2";
	
	setVisible((TextView) findViewById(R.id.dv_tva2));
	setVisible((EditText) findViewById(R.id.dv_a2));
	setText((TextView)findViewById(R.id.dv_tva2), getString(R.string.textdv_a2));
	final EditText tv2 = (EditText) findViewById(R.id.dv_a2);
	if (changedev == 1)
	{
	tv2.setText("A2");
	}
	
	}
	/**
	 * Shows slot a2 named "T2". During a type change "A2", "T2", the texttlak string or an empty
	 * field becomes the textteplota string.
	 */
	private void a2teplota()
	{
	labela2 = "T2";
	setVisible((TextView) findViewById(R.id.dv_tva2));
	setVisible((EditText) findViewById(R.id.dv_a2));
	setText((TextView)findViewById(R.id.dv_tva2), getString(R.string.textdv_a2));
	final EditText tv2 = (EditText) findViewById(R.id.dv_a2);
	final String value = tv2.getText().toString();      
	if (changedev == 1 && (value.equals("A2") || value.equals("T2") || value.equals(getString(R.string.texttlak)) || value.equals("")))
	{
	tv2.setText(getString(R.string.textteplota));
	}
	}
	/**
	 * Shows slot a1 named "T1". During a type change "A1", "T1", the texttlak string or an empty
	 * field becomes the textteplota string.
	 */
	private void a1teplota()
	{
    labela1 = "T1";  
	setVisible((TextView) findViewById(R.id.dv_tva1));
	setVisible((EditText) findViewById(R.id.dv_a1));
	setText((TextView)findViewById(R.id.dv_tva1), getString(R.string.textdv_a1));
	final EditText tv2 = (EditText) findViewById(R.id.dv_a1);
	final String value = tv2.getText().toString();   
	if (changedev == 1 && (value.equals("A1") || value.equals("T1") || value.equals(getString(R.string.texttlak)) || value.equals("")))
	{
	tv2.setText(getString(R.string.textteplota));
	}
	}
	/**
	 * Shows slot a5. The field is reset to "A5" on any type change, with no check of its current
	 * text.
	 */
	private void a5()
	{
    labela5 = "A5";
	setVisible((TextView) findViewById(R.id.dv_tva5));
	setVisible((EditText) findViewById(R.id.dv_a5));
	setText((TextView)findViewById(R.id.dv_tva5), getString(R.string.textdv_a5));
	final EditText tv2 = (EditText) findViewById(R.id.dv_a5);
	if (changedev == 1)
	{   
	tv2.setText("A5");
	}
	}
	/**
	 * Shows slot a6. The field is reset to "A6" on any type change.
	 */
	private void a6()
	{
    labela6 = "A6";
	setVisible((TextView) findViewById(R.id.dv_tva6));
	setVisible((EditText) findViewById(R.id.dv_a6));
	setText((TextView)findViewById(R.id.dv_tva6), getString(R.string.textdv_a6));
	final EditText tv2 = (EditText) findViewById(R.id.dv_a6);
	if (changedev == 1)
	{
	tv2.setText("A6");
	}
	}
	/**
	 * Shows slot x1 under its plain X caption and names it "X1". This also undoes an earlier "IN1"
	 * name. Unlike in1, it overwrites the field on any type change.
	 */
	private void x1()
	{
    labelx1 = "X1";
	setVisible((TextView) findViewById(R.id.dv_tvx1));
	setVisible((EditText) findViewById(R.id.dv_x1));
	setText((TextView)findViewById(R.id.dv_tvx1), getString(R.string.textdv_x1));
	final EditText tv2 = (EditText) findViewById(R.id.dv_x1);
	if (changedev == 1)
	{
	tv2.setText("X1");
	}
	}
	/**
	 * Shows slot x2 named "X2". The field is reset on any type change.
	 */
	private void x2()
	{
    labelx2 = "X2";
	setVisible((TextView) findViewById(R.id.dv_tvx2));
	setVisible((EditText) findViewById(R.id.dv_x2));
	setText((TextView)findViewById(R.id.dv_tvx2), getString(R.string.textdv_x2));
	final EditText tv2 = (EditText) findViewById(R.id.dv_x2);
	if (changedev == 1)
	{
	tv2.setText("X2");
	}
	}
	
	/**
	 * Shows slot x3 named "X3". The field is reset on any type change.
	 */
	private void x3()
	{
    labelx3 = "X3";
	setVisible((TextView) findViewById(R.id.dv_tvx3));
	setVisible((EditText) findViewById(R.id.dv_x3));
	setText((TextView)findViewById(R.id.dv_tvx3), getString(R.string.textdv_x3));
	final EditText tv2 = (EditText) findViewById(R.id.dv_x3);
	if (changedev == 1)
	{
	tv2.setText("X3");
	}
	}
	
	/**
	 * Shows slot x5 named "X5". The field is reset on any type change.
	 */
	private void x5()
	{
    labelx5 = "X5";
	setVisible((TextView) findViewById(R.id.dv_tvx5));
	setVisible((EditText) findViewById(R.id.dv_x5));
	setText((TextView)findViewById(R.id.dv_tvx5), getString(R.string.textdv_x5));
	final EditText tv2 = (EditText) findViewById(R.id.dv_x5);
	if (changedev == 1)
	{
	tv2.setText("X5");
	}
	}
	
	/**
	 * Shows slot x6 named "X6". The field is reset on any type change.
	 */
	private void x6()
	{
    labelx6 = "X6";
	setVisible((TextView) findViewById(R.id.dv_tvx6));
	setVisible((EditText) findViewById(R.id.dv_x6));
	setText((TextView)findViewById(R.id.dv_tvx6), getString(R.string.textdv_x6));
	final EditText tv2 = (EditText) findViewById(R.id.dv_x6);
	if (changedev == 1)
	{
	tv2.setText("X6");
	}
	}
	
	/**
	 * Shows slot x7 named "X7". The field is reset on any type change.
	 */
	private void x7()
	{
    labelx7 = "X7";
	setVisible((TextView) findViewById(R.id.dv_tvx7));
	setVisible((EditText) findViewById(R.id.dv_x7));
	setText((TextView)findViewById(R.id.dv_tvx7), getString(R.string.textdv_x7));
	final EditText tv2 = (EditText) findViewById(R.id.dv_x7);
	if (changedev == 1)
	{
	tv2.setText("X7");
	}
	}
	
	/**
	 * Shows slot x8 named "X8". The field is reset on any type change.
	 */
	private void x8()
	{
    labelx8 = "X8";
	setVisible((TextView) findViewById(R.id.dv_tvx8));
	setVisible((EditText) findViewById(R.id.dv_x8));
	setText((TextView)findViewById(R.id.dv_tvx8), getString(R.string.textdv_x8));
	final EditText tv2 = (EditText) findViewById(R.id.dv_x8);
	if (changedev == 1)
	{
	tv2.setText("X8");
		}
	}
	
	/**
	 * Shows slot x9 named "X9". The field is reset on any type change.
	 */
	private void x9()
	{
    labelx9 = "X9";
	setVisible((TextView) findViewById(R.id.dv_tvx9));
	setVisible((EditText) findViewById(R.id.dv_x9));
	setText((TextView)findViewById(R.id.dv_tvx9), getString(R.string.textdv_x9));
	final EditText tv2 = (EditText) findViewById(R.id.dv_x9);
	if (changedev == 1)
	{
	tv2.setText("X9");
	}
	}

	/**
	 * Gives all eleven X slots their plain names first, so names such as "IN1" from an earlier
	 * type are cleared. Then it shows each caption and field pair, and on a type change writes
	 * "X1".."X11" into the fields.
	 */
	private void x1x11()
	{
	labelx1 = "X1";
	labelx2 = "X2";
	labelx3 = "X3";
	labelx4 = "X4";
	labelx5 = "X5";
	labelx6 = "X6";
	labelx7 = "X7";
	labelx8 = "X8";
	labelx9 = "X9";
	labelx10 = "X10";
	labelx11 = "X11";
	setVisible((TextView) findViewById(R.id.dv_tvx1));
	setVisible((EditText) findViewById(R.id.dv_x1));
	setText((TextView)findViewById(R.id.dv_tvx1), getString(R.string.textdv_x1));
	final EditText tv2 = (EditText) findViewById(R.id.dv_x1);
	if (changedev == 1)
	{
	tv2.setText("X1");
	}
		                        		
	setVisible((TextView) findViewById(R.id.dv_tvx2));
	setVisible((EditText) findViewById(R.id.dv_x2));
	setText((TextView)findViewById(R.id.dv_tvx2), getString(R.string.textdv_x2));
	final EditText tv21 = (EditText) findViewById(R.id.dv_x2);
	if (changedev == 1)
	{
	tv21.setText("X2");
	}
	
	setVisible((TextView) findViewById(R.id.dv_tvx3));
	setVisible((EditText) findViewById(R.id.dv_x3));
	setText((TextView)findViewById(R.id.dv_tvx3), getString(R.string.textdv_x3));
	final EditText tv22 = (EditText) findViewById(R.id.dv_x3);
	if (changedev == 1)
	{
	tv22.setText("X3");
	}
	
	
	setVisible((TextView) findViewById(R.id.dv_tvx4));
	setVisible((EditText) findViewById(R.id.dv_x4));
	setText((TextView)findViewById(R.id.dv_tvx4), getString(R.string.textdv_x4));
	final EditText tv23 = (EditText) findViewById(R.id.dv_x4);
	if (changedev == 1)
	{
	tv23.setText("X4");
	}

	setVisible((TextView) findViewById(R.id.dv_tvx5));
	setVisible((EditText) findViewById(R.id.dv_x5));
	setText((TextView)findViewById(R.id.dv_tvx5), getString(R.string.textdv_x5));
	final EditText tv24 = (EditText) findViewById(R.id.dv_x5);
	if (changedev == 1)
	{
	tv24.setText("X5");
	}

	setVisible((TextView) findViewById(R.id.dv_tvx6));
	setVisible((EditText) findViewById(R.id.dv_x6));
	setText((TextView)findViewById(R.id.dv_tvx6), getString(R.string.textdv_x6));
	final EditText tv25 = (EditText) findViewById(R.id.dv_x6);
	if (changedev == 1)
	{
	tv25.setText("X6");
	}

	setVisible((TextView) findViewById(R.id.dv_tvx7));
	setVisible((EditText) findViewById(R.id.dv_x7));
	setText((TextView)findViewById(R.id.dv_tvx7), getString(R.string.textdv_x7));
	final EditText tv26 = (EditText) findViewById(R.id.dv_x7);
	if (changedev == 1)
	{
	tv26.setText("X7");
	}
        
	setVisible((TextView) findViewById(R.id.dv_tvx8));
	setVisible((EditText) findViewById(R.id.dv_x8));
	setText((TextView)findViewById(R.id.dv_tvx8), getString(R.string.textdv_x8));
	final EditText tv27 = (EditText) findViewById(R.id.dv_x8);
	if (changedev == 1)
	{
	tv27.setText("X8");
	}
	
	setVisible((TextView) findViewById(R.id.dv_tvx9));
	setVisible((EditText) findViewById(R.id.dv_x9));
	setText((TextView)findViewById(R.id.dv_tvx9), getString(R.string.textdv_x9));
	final EditText tv28 = (EditText) findViewById(R.id.dv_x9);
	if (changedev == 1)
	{
	tv28.setText("X9");
	}

	setVisible((TextView) findViewById(R.id.dv_tvx10));
	setVisible((EditText) findViewById(R.id.dv_x10));
	setText((TextView)findViewById(R.id.dv_tvx10), getString(R.string.textdv_x10));
	final EditText tv29 = (EditText) findViewById(R.id.dv_x10);
	if (changedev == 1)
	{   
	tv29.setText("X10");
	}
	
	setVisible((TextView) findViewById(R.id.dv_tvx11));
	setVisible((EditText) findViewById(R.id.dv_x11));
	setText((TextView)findViewById(R.id.dv_tvx11), getString(R.string.textdv_x11));
	final EditText tv210 = (EditText) findViewById(R.id.dv_x11);
	if (changedev == 1)
	{   
	tv210.setText("X11");
	}
        
	}
	
	/**
	 * Shows slot y0 under its plain Y caption and names it "Y0". This replaces an earlier "OUT0".
	 * The field is reset on any type change.
	 */
	private void y0()
	{
    labely0 = "Y0";
	setVisible((TextView) findViewById(R.id.dv_tvy0));
	setVisible((EditText) findViewById(R.id.dv_y0));
	setText((TextView)findViewById(R.id.dv_tvy0), getString(R.string.textdv_y0));
	final EditText tv2 = (EditText) findViewById(R.id.dv_y0);
	if (changedev == 1)
	{
	tv2.setText("Y0");
	}
	}

	/**
	 * Shows slot y3 named "Y3". The field is reset on any type change.
	 */
	private void y3()
	{
    labely3 = "Y3";
	setVisible((TextView) findViewById(R.id.dv_tvy3));
	setVisible((EditText) findViewById(R.id.dv_y3));
	setText((TextView)findViewById(R.id.dv_tvy3), getString(R.string.textdv_y3));
	final EditText tv2 = (EditText) findViewById(R.id.dv_y3);
	if (changedev == 1)
	{
	tv2.setText("Y3");
	}
	}

	/**
	 * Shows slot y4 named "Y4". The field is reset on any type change.
	 */
	private void y4()
	{
    labely4 = "Y4";
	setVisible((TextView) findViewById(R.id.dv_tvy4));
	setVisible((EditText) findViewById(R.id.dv_y4));
	setText((TextView)findViewById(R.id.dv_tvy4), getString(R.string.textdv_y4));
	final EditText tv2 = (EditText) findViewById(R.id.dv_y4);
	if (changedev == 1)
	{
	tv2.setText("Y4");
	}
	}
	
	/**
	 * Shows slot y5 named "Y5". The field is reset on any type change.
	 */
	private void y5()
	{
    labely5 = "Y5";
	setVisible((TextView) findViewById(R.id.dv_tvy5));
	setVisible((EditText) findViewById(R.id.dv_y5));
	setText((TextView)findViewById(R.id.dv_tvy5), getString(R.string.textdv_y5));
	final EditText tv2 = (EditText) findViewById(R.id.dv_y5);
	if (changedev == 1)
	{
	tv2.setText("Y5");
	}
	}
	
	/**
	 * Shows slot y6 named "Y6". The field is reset on any type change.
	 */
	private void y6()
	{
    labely6 = "Y6";
	setVisible((TextView) findViewById(R.id.dv_tvy6));
	setVisible((EditText) findViewById(R.id.dv_y6));
	setText((TextView)findViewById(R.id.dv_tvy6), getString(R.string.textdv_y6));
	final EditText tv2 = (EditText) findViewById(R.id.dv_y6);
	if (changedev == 1)
	{
	tv2.setText("Y6");
	}
	}
	
	/**
	 * Shows slot y7 named "Y7". The field is reset on any type change.
	 */
	private void y7()
	{
    labely7 = "Y7";
	setVisible((TextView) findViewById(R.id.dv_tvy7));
	setVisible((EditText) findViewById(R.id.dv_y7));
	setText((TextView)findViewById(R.id.dv_tvy7), getString(R.string.textdv_y7));
	final EditText tv2 = (EditText) findViewById(R.id.dv_y7);
	if (changedev == 1)
	{
	tv2.setText("Y7");
	}
	}
        
	/**
	 * Covers Y1 to Y8 only. Y0 and its name are left as they were. It sets all eight names, shows
	 * each pair and, on a type change, writes "Y1".."Y8" into the fields.
	 */
	private void y1y8()
	{
	labely1 = "Y1";
	labely2 = "Y2";
	labely3 = "Y3";
	labely4 = "Y4";
	labely5 = "Y5";
	labely6 = "Y6";
	labely7 = "Y7";
	labely8 = "Y8";
	setVisible((TextView) findViewById(R.id.dv_tvy1));
	setVisible((EditText) findViewById(R.id.dv_y1));
	setText((TextView)findViewById(R.id.dv_tvy1), getString(R.string.textdv_y1));
	final EditText tv2 = (EditText) findViewById(R.id.dv_y1);
	if (changedev == 1)
	{
	tv2.setText("Y1");
	}
	
	setVisible((TextView) findViewById(R.id.dv_tvy2));
	setVisible((EditText) findViewById(R.id.dv_y2));
	setText((TextView)findViewById(R.id.dv_tvy2), getString(R.string.textdv_y2));
	final EditText tv21 = (EditText) findViewById(R.id.dv_y2);
	if (changedev == 1)
	{
	tv21.setText("Y2");
	}
	
	setVisible((TextView) findViewById(R.id.dv_tvy3));
	setVisible((EditText) findViewById(R.id.dv_y3));
	setText((TextView)findViewById(R.id.dv_tvy3), getString(R.string.textdv_y3));
	final EditText tv22 = (EditText) findViewById(R.id.dv_y3);
	if (changedev == 1)
	{
	tv22.setText("Y3");
	}
	
	setVisible((TextView) findViewById(R.id.dv_tvy4));
	setVisible((EditText) findViewById(R.id.dv_y4));
	setText((TextView)findViewById(R.id.dv_tvy4), getString(R.string.textdv_y4));
	final EditText tv23 = (EditText) findViewById(R.id.dv_y4);
	if (changedev == 1)
	{
	tv23.setText("Y4");
	}         
        
	setVisible((TextView) findViewById(R.id.dv_tvy5));
	setVisible((EditText) findViewById(R.id.dv_y5));
	setText((TextView)findViewById(R.id.dv_tvy5), getString(R.string.textdv_y5));
	final EditText tv24 = (EditText) findViewById(R.id.dv_y5);
	if (changedev == 1)
	{
	tv24.setText("Y5");
	}        
	
	setVisible((TextView) findViewById(R.id.dv_tvy6));
	setVisible((EditText) findViewById(R.id.dv_y6));
	setText((TextView)findViewById(R.id.dv_tvy6), getString(R.string.textdv_y6));
	final EditText tv25 = (EditText) findViewById(R.id.dv_y6);
	if (changedev == 1)
	{
	tv25.setText("Y6");
	}             
	
	setVisible((TextView) findViewById(R.id.dv_tvy7));
	setVisible((EditText) findViewById(R.id.dv_y7));
	setText((TextView)findViewById(R.id.dv_tvy7), getString(R.string.textdv_y7));
	final EditText tv26 = (EditText) findViewById(R.id.dv_y7);
	if (changedev == 1)
	{
	tv26.setText("Y7");
	}
        
	setVisible((TextView) findViewById(R.id.dv_tvy8));
	setVisible((EditText) findViewById(R.id.dv_y8));
	setText((TextView)findViewById(R.id.dv_tvy8), getString(R.string.textdv_y8));
	final EditText tv27 = (EditText) findViewById(R.id.dv_y8);
	if (changedev == 1)
	{
	tv27.setText("Y8");
	}
	}

	/**
	 * Hides all 24 captions and all 24 fields. It changes neither the slot names nor the field
	 * texts, so hidden fields keep their text and saveDevice still stores it.
	 */
	private void setGoneToLabels()
	{
	setGone((TextView) findViewById(R.id.dv_tva1));
	setGone((TextView) findViewById(R.id.dv_tva2));
	setGone((TextView) findViewById(R.id.dv_tva5));
	setGone((TextView) findViewById(R.id.dv_tva6));
	setGone((TextView) findViewById(R.id.dv_tvx1));
	setGone((TextView) findViewById(R.id.dv_tvx2));
	setGone((TextView) findViewById(R.id.dv_tvx3));
	setGone((TextView) findViewById(R.id.dv_tvx4));
	setGone((TextView) findViewById(R.id.dv_tvx5));
	setGone((TextView) findViewById(R.id.dv_tvx6));
	setGone((TextView) findViewById(R.id.dv_tvx7));
	setGone((TextView) findViewById(R.id.dv_tvx8));
	setGone((TextView) findViewById(R.id.dv_tvx9));
	setGone((TextView) findViewById(R.id.dv_tvx10));
	setGone((TextView) findViewById(R.id.dv_tvx11));
	setGone((TextView) findViewById(R.id.dv_tvy0));
	setGone((TextView) findViewById(R.id.dv_tvy1));
	setGone((TextView) findViewById(R.id.dv_tvy2));
	setGone((TextView) findViewById(R.id.dv_tvy3));
	setGone((TextView) findViewById(R.id.dv_tvy4));
	setGone((TextView) findViewById(R.id.dv_tvy5));
	setGone((TextView) findViewById(R.id.dv_tvy6));
	setGone((TextView) findViewById(R.id.dv_tvy7));
	setGone((TextView) findViewById(R.id.dv_tvy8));  
	setGone((EditText) findViewById(R.id.dv_a1));
	setGone((EditText) findViewById(R.id.dv_a2));
	setGone((EditText) findViewById(R.id.dv_a5));
	setGone((EditText) findViewById(R.id.dv_a6));
	setGone((EditText) findViewById(R.id.dv_x1));
	setGone((EditText) findViewById(R.id.dv_x2));
	setGone((EditText) findViewById(R.id.dv_x3));
	setGone((EditText) findViewById(R.id.dv_x4));
	setGone((EditText) findViewById(R.id.dv_x5));
	setGone((EditText) findViewById(R.id.dv_x6));
	setGone((EditText) findViewById(R.id.dv_x7));
	setGone((EditText) findViewById(R.id.dv_x8));
	setGone((EditText) findViewById(R.id.dv_x9));
	setGone((EditText) findViewById(R.id.dv_x10));
	setGone((EditText) findViewById(R.id.dv_x11));
	setGone((EditText) findViewById(R.id.dv_y0));
	setGone((EditText) findViewById(R.id.dv_y1));
	setGone((EditText) findViewById(R.id.dv_y2));
	setGone((EditText) findViewById(R.id.dv_y3));
	setGone((EditText) findViewById(R.id.dv_y4));
	setGone((EditText) findViewById(R.id.dv_y5));
	setGone((EditText) findViewById(R.id.dv_y6));
	setGone((EditText) findViewById(R.id.dv_y7));
	setGone((EditText) findViewById(R.id.dv_y8));
	}

	/**
	 * GONE also removes the view from layout, so hidden slots take no space.
	 */
	private void setGone(View view)
	{
	view.setVisibility(View.GONE);
	}

	
	private void setVisible(View view)
	{
	view.setVisibility(View.VISIBLE);
	}

	private void setText(TextView tView, String text)
	{
	tView.setText(text);
	}

    /**
     * Builds two parallel 24-entry arrays. One holds the current field texts, including those of
     * hidden fields. The other holds the slot names from the label* fields, in the order a1, a2,
     * a5, a6, x1..x11, y0..y8. This order must match the indexes startLoading reads back. Both
     * arrays are stored with the name, phone, password and type ordinal under mActiveDeviceId.
     */
    public void saveDevice()
    {
        Log.d("GSMRele", "zac1");
        Log.d("GSMRele", "zac2");
        // 24 label slots: a1, a2, a5, a6, x1..x11, y0..y8
        String[] devtext = new String[24];
        String[] devname = new String[24];
        Log.d("GSMRele", "zac");
	
        // Indexes 0..3 are the analog slots, 4..14 are x1..x11 and 15..23 are y0..y8. For example,
        // dv_x10 goes to index 13.
        devtext[0] = getText((EditText)findViewById(R.id.dv_a1));
	devtext[1] = getText((EditText)findViewById(R.id.dv_a2));
        devtext[2] = getText((EditText)findViewById(R.id.dv_a5));
        devtext[3] = getText((EditText)findViewById(R.id.dv_a6));
        devtext[4] = getText((EditText)findViewById(R.id.dv_x1));
        devtext[5] = getText((EditText)findViewById(R.id.dv_x2));
        devtext[6] = getText((EditText)findViewById(R.id.dv_x3));
	devtext[7] = getText((EditText)findViewById(R.id.dv_x4));
	devtext[8] = getText((EditText)findViewById(R.id.dv_x5));
	devtext[9] = getText((EditText)findViewById(R.id.dv_x6));
	devtext[10] = getText((EditText)findViewById(R.id.dv_x7));
	devtext[11] = getText((EditText)findViewById(R.id.dv_x8));
	devtext[12] = getText((EditText)findViewById(R.id.dv_x9));
	devtext[13] = getText((EditText)findViewById(R.id.dv_x10));
	devtext[14] = getText((EditText)findViewById(R.id.dv_x11));
        devtext[15] = getText((EditText)findViewById(R.id.dv_y0));
	devtext[16] = getText((EditText)findViewById(R.id.dv_y1));
	devtext[17] = getText((EditText)findViewById(R.id.dv_y2));
	devtext[18] = getText((EditText)findViewById(R.id.dv_y3));
	devtext[19] = getText((EditText)findViewById(R.id.dv_y4));
	devtext[20] = getText((EditText)findViewById(R.id.dv_y5));
	devtext[21] = getText((EditText)findViewById(R.id.dv_y6));
        devtext[22] = getText((EditText)findViewById(R.id.dv_y7));
        devtext[23] = getText((EditText)findViewById(R.id.dv_y8));       
        
        Log.d("GSMRele", "pulka");
	
	// Each name sits at the same index as its field text, so devname[4] names the text in
	// devtext[4].
	devname[0] = labela1;
	devname[1] = labela2;
	devname[2] = labela5;
	devname[3] = labela6;
	devname[4] = labelx1;
	devname[5] = labelx2;
	devname[6] = labelx3;
	devname[7] = labelx4;
	devname[8] = labelx5;
	devname[9] = labelx6;
	devname[10] = labelx7;
	devname[11] = labelx8;
	devname[12] = labelx9;
	devname[13] = labelx10;
	devname[14] = labelx11;
	devname[15] = labely0;
	devname[16] = labely1;
	devname[17] = labely2;
	devname[18] = labely3;
	devname[19] = labely4;
	devname[20] = labely5;
	devname[21] = labely6;
	devname[22] = labely7;
	devname[23] = labely8;
	
        Log.d("GSMRele", "Priprava");
        mDb.open();
        // The sixth argument is always an empty string from here. The type is passed as its
        // ordinal, which startLoading later turns back into a DeviceType.
        mDb.updateDeviceSettings(
                mActiveDeviceId,
                getText((EditText) findViewById(R.id.dv_devicename)),
                mDeviceType.ordinal(),
                getText((EditText) findViewById(R.id.dv_devicetel)),
                getText((EditText) findViewById(R.id.dv_pass)),
                "",
                devtext,devname);
        mDb.close();

        Log.d("GSMRele", "Updatovano");
    }

	private String getText(EditText et)
	{
		String hodnota = et.getText().toString();
		return hodnota;
	}

    /**
     * Inserts a row with default name, phone and password and makes it the active device. It then
     * fills and saves the form with NGSM_RELE2_TERM defaults and reads the row back into the
     * header fields and mDeviceType. If the insert returns -1 or less, it only logs.
     */
    private void createNewDevice()
    {

        mDb.open();
        long newDeviceId;
        newDeviceId = mDb.createDevice(
                getString(R.string.chalupa), DefaultTelNumber, DefaultPassword);
        
        // Ids from createDevice are accepted from 0 upward. Anything lower counts as a failed
        // insert.
        if (newDeviceId > -1)
        {
            mActiveDeviceId = newDeviceId;
            // Appended at the end, so it becomes the last entry in the change dialog's list order.
            mDeviceIds.add(newDeviceId);

		TextView zart;
		zart = (TextView) SettingsActivity.this.findViewById(R.id.textzarizeni);
		zart.setText(getString(R.string.GSM_RELE2_TERM));
		// Fills the form from the new, still empty row before the defaults are applied.
		startLoading();
		// Same overwrite pattern as the add dialog: defaults are written into the fields for
		// NGSM_RELE2_TERM, then saved under the new id.
		changedev = 1;
		fixlabels(DeviceType.NGSM_RELE2_TERM.ordinal());
		changedev = 0;
		saveDevice();

		// If there is device info, use it
		mDb.open();
		Cursor c = mDb.getDeviceInfo(mActiveDeviceId);

		// The stored type is read back from the row just saved. An empty or out-of-range value
		// falls back to NGSM_RELE2_TERM here.
		if (c.moveToFirst())
		{
		Log.d("GSMRele", "ddevinfo"+ c.getString(0) + "a" + c.getString(1) +
		"b" + c.getString(2) + "c" + c.getString(3) + "cislozar" +
		c.getString(4));

		// Set device type
                if (c.getString(4).equals(""))
                {
                    // no device number stored, use default
                    mDeviceType = DeviceType.NGSM_RELE2_TERM;
                }
		else
		{
                    // Text that is not a number would make parseInt throw NumberFormatException
                    // here.
                    int deviceTypeNumber = Integer.parseInt(c.getString(4));
                    
                    if ((deviceTypeNumber < 0) ||
                            (deviceTypeNumber >= DeviceType.COUNT.ordinal()))
                    {
                        mDeviceType = DeviceType.NGSM_RELE2_TERM;
                    }
                    else
                    {
                        mDeviceType = DeviceType.values()[deviceTypeNumber];
                    }
                }
		// Column 3 holds the name, 1 the phone number and 2 the password, the same mapping that
		// startLoading uses.
		setText((EditText)findViewById(R.id.dv_devicename), c.getString(3));
		setText((EditText)findViewById(R.id.dv_devicetel), c.getString(1));
		setText((EditText)findViewById(R.id.dv_pass), c.getString(2));
		}
		c.close();
		mDb.close();
        }
        else
        {
            Log.d("GSMRele", "Nepodarilo se vytvorit zarizeni.");
        }
    }

    /**
     * Loads mActiveDeviceId into the form. It reads the 24 label texts and the device row, picks
     * the type, shows the type's name, fills every field and then calls fixlabels. If the cursor
     * has no row, mDeviceType and the header fields keep their previous values.
     */
    private void startLoading()
    {
	mDb.open();
	devtext = mDb.getDeviceTextSettings(mActiveDeviceId);

	// If there is device info, use it
	Cursor c = mDb.getDeviceInfo(mActiveDeviceId);

	if (c.moveToFirst())
	{
		Log.d("GSMRele", "ddevinfo"+ c.getString(0) + "a" + c.getString(1) +
			"b" + c.getString(2) + "c" + c.getString(3) + "cislozar" +
			c.getString(4));

		// Set device type
		if (c.getString(4).equals(""))
                {
                    // no device number stored, use default
                    mDeviceType = DeviceType.NGSM_RELE2_TERM_TT;
                }
                else
		{
			// Text that is not a number would make parseInt throw NumberFormatException.
			int deviceNumber = Integer.parseInt(c.getString(4));

			// Ordinals from COUNT upward are not device types, so an out-of-range stored number
			// falls back to NGSM_RELE2_TERM rather than indexing past the real types.
			if ((deviceNumber < 0) || (deviceNumber >= DeviceType.COUNT.ordinal()))
			{
				mDeviceType = DeviceType.NGSM_RELE2_TERM;
			}
			else
			{
				mDeviceType = DeviceType.values()[deviceNumber];
			}
		}
		setText((EditText)findViewById(R.id.dv_devicename), c.getString(3));
		setText((EditText)findViewById(R.id.dv_devicetel), c.getString(1));
		setText((EditText)findViewById(R.id.dv_pass), c.getString(2));
	}
 c.close();
 mDb.close();

// Indexed by type ordinal and sized to COUNT, unlike the menu-ordered array in onCreateDialog.
// Each of the 25 types offered in the add dialog gets its name here, so a new type needs an entry
// in both places.
final CharSequence[] GSMEReletype = new CharSequence[DeviceType.COUNT.ordinal()];
	
GSMEReletype[DeviceType.NGSM_RELE2_TERM.ordinal()] = getString(R.string.GSM_RELE2_TERM);
GSMEReletype[DeviceType.NGSM_RELE2_TERM_TT.ordinal()] = getString(R.string.GSM_RELE2_TERM_TT);
GSMEReletype[DeviceType.NGSM_RELE2_TERM_EB.ordinal()] = getString(R.string.GSM_RELE2_TERM_EB);
GSMEReletype[DeviceType.NGSM_RELE2_PT.ordinal()] = getString(R.string.GSM_RELE2_PT);
GSMEReletype[DeviceType.NGSM_RELE2_ORIG.ordinal()] = getString(R.string.GSM_RELE2_ORIG);
GSMEReletype[DeviceType.NGSM_R1_ZAS.ordinal()] = getString(R.string.GSM_R1_ZAS);
GSMEReletype[DeviceType.NGSM_R1_ZASP.ordinal()] = getString(R.string.GSM_R1_ZASP);
GSMEReletype[DeviceType.NGSM_SP9_A.ordinal()] = getString(R.string.GSM_SP9_A);
GSMEReletype[DeviceType.NGSM_SP9_D.ordinal()] = getString(R.string.GSM_SP9_D);
GSMEReletype[DeviceType.NGSM_SP9_T.ordinal()] = getString(R.string.GSM_SP9_T);
GSMEReletype[DeviceType.NGSM_SP10.ordinal()] = getString(R.string.GSM_SP10);            
GSMEReletype[DeviceType.NGSM_R4_DINB.ordinal()] = getString(R.string.GSM_R4_DINB);
GSMEReletype[DeviceType.NGSM_R3_ZASB.ordinal()] = getString(R.string.GSM_R3_ZASB);
GSMEReletype[DeviceType.NGSM_R3_ZASC.ordinal()] = getString(R.string.GSM_R3_ZASC);
GSMEReletype[DeviceType.NGSM_R3_DINB.ordinal()] = getString(R.string.GSM_R3_DINB);
GSMEReletype[DeviceType.NGSM_R3_DINC.ordinal()] = getString(R.string.GSM_R3_DINC);
GSMEReletype[DeviceType.NGSM_R3_SOLB.ordinal()] = getString(R.string.GSM_R3_SOLB);
GSMEReletype[DeviceType.NGSM_R2_T.ordinal()] = getString(R.string.GSM_R2_T);
GSMEReletype[DeviceType.NGSM_R2_RING.ordinal()] = getString(R.string.GSM_R2_RING);


GSMEReletype[DeviceType.NGSM_R5_ZAS.ordinal()] = getString(R.string.GSM_R5_ZAS);
GSMEReletype[DeviceType.NGSM_R5_ZAS_2A.ordinal()] = getString(R.string.GSM_R5_ZAS_2A);
GSMEReletype[DeviceType.NGSM_R5_ZAS_2IN.ordinal()] = getString(R.string.GSM_R5_ZAS_2IN);
GSMEReletype[DeviceType.NGSM_R5_ZAS_3OUT.ordinal()] = getString(R.string.GSM_R5_ZAS_3OUT);
GSMEReletype[DeviceType.NGSM_R5_ZAS_5IN.ordinal()] = getString(R.string.GSM_R5_ZAS_5IN);
GSMEReletype[DeviceType.NGSM_R5_T.ordinal()] = getString(R.string.GSM_R5_T);
	
        TextView zart;
        zart = (TextView) findViewById(R.id.textzarizeni);
        // mDeviceType has passed the range check above, so its ordinal is a valid index into this
        // array.
        zart.setText(GSMEReletype[mDeviceType.ordinal()]);

	// Reads index 0 only for the log. getDeviceTextSettings is expected to return at least 24
	// entries, because indexes up to 23 are read below.
	Log.d("GSMRele", "vypis1234"+devtext[0]);
	// label slots: a1, a2, a5, a6, x1..x11, y0..y8
	setText((EditText)findViewById(R.id.dv_a1), devtext[0]);
	setText((EditText)findViewById(R.id.dv_a2), devtext[1]);
	setText((EditText)findViewById(R.id.dv_a5), devtext[2]);
	setText((EditText)findViewById(R.id.dv_a6), devtext[3]);
	setText((EditText)findViewById(R.id.dv_x1), devtext[4]);
	setText((EditText)findViewById(R.id.dv_x2), devtext[5]);
	setText((EditText)findViewById(R.id.dv_x3), devtext[6]);
	setText((EditText)findViewById(R.id.dv_x4), devtext[7]);
	setText((EditText)findViewById(R.id.dv_x5), devtext[8]);
	setText((EditText)findViewById(R.id.dv_x6), devtext[9]);
	setText((EditText)findViewById(R.id.dv_x7), devtext[10]);
	setText((EditText)findViewById(R.id.dv_x8), devtext[11]);
	setText((EditText)findViewById(R.id.dv_x9), devtext[12]);
	setText((EditText)findViewById(R.id.dv_x10), devtext[13]);
	setText((EditText)findViewById(R.id.dv_x11), devtext[14]);
	setText((EditText)findViewById(R.id.dv_y0), devtext[15]);
	setText((EditText)findViewById(R.id.dv_y1), devtext[16]);
	setText((EditText)findViewById(R.id.dv_y2), devtext[17]);
	setText((EditText)findViewById(R.id.dv_y3), devtext[18]);
	setText((EditText)findViewById(R.id.dv_y4), devtext[19]);
	setText((EditText)findViewById(R.id.dv_y5), devtext[20]);
	setText((EditText)findViewById(R.id.dv_y6), devtext[21]);
	setText((EditText)findViewById(R.id.dv_y7), devtext[22]);
	setText((EditText)findViewById(R.id.dv_y8), devtext[23]);
	
	// changedev is 0 on a plain load, so this call only sets visibility, captions and slot names.
	// The stored field texts just written stay as they are.
	fixlabels(mDeviceType.ordinal());

    }

    /**
     * Maps a list position from the change dialog to a row id. It returns -1 when the list is null
     * or empty. A position past the end makes get throw IndexOutOfBoundsException.
     */
    protected long getDeviceId(int position)
    {
        long ret = -1;

        if ((null != mDeviceIds) && (!mDeviceIds.isEmpty()))
        {
            ret = mDeviceIds.get(position);
        }
        return ret;
    }
}
