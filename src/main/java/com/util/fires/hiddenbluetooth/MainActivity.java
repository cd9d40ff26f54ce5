/*
 * Runs a Bluetooth scanner screen that feeds two on-screen lists from two sources: Low Energy
 * results from leScanCallback and classic discovery broadcasts from mReceiver. The first list is a
 * realtime log that gets a row for each accepted result. The second keeps one row per MAC address.
 * Each new row also gets one entry in each of seventeen parallel string lists, which the detail
 * popups read by the tapped row index, and each result is added to a history saved as JSON in
 * shared preferences. The start button toggles scanning, threadV clears the last seen name and
 * address every second, and a settings dialog picks a device type and color for highlighting rows.
 */
package com.util.fires.hiddenbluetooth;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends AppCompatActivity {

    public static int ColorFondo = Color.BLACK;

    ListView listaTotal;
    CustomAdapter customAdapter;
    CustomAdapterTodo customAdapterTodo;
    /**
     * Row models for the realtime log list. Each one is added together with one text in arrayList
     * and one entry in each realtime parallel list, so a row position indexes all of them.
     */
    List<ItemsModel> listItems = new ArrayList<ItemsModel>();
    /**
     * Row models for the per-address list, kept in step with arrayListTotal and the TOTAL parallel
     * lists in the same way.
     */
    List<ItemsModel> listItemsTodo = new ArrayList<ItemsModel>();
    TextView devtit, logtit;
    /**
     * Counts rows added to the realtime log; the callbacks only increment it.
     */
    int listnum = 0;
    /**
     * Highlight color for rows whose device type equals Tipo. The color buttons and the checkbox
     * in the settings dialog set it, and getView compares it with yellow and green to choose black
     * text.
     */
    int Colores = Color.BLACK;




    LinearLayout linearLayout1, linearLayout2, linear1;
    ImageView NegativeImg;
    public static Dialog epicDialog;
    public static Dialog epicDialog2;
    TextView titleTv;


    private AdView mAdView;
    private InterstitialAd mInterstitialAd;




    Button startScanningButton;
    Button stopScanningButton;
    private Button mStartButton;
    private Button mStopButton;
    BluetoothAdapter btAdapter;
    BluetoothManager btManager;
    BluetoothLeScanner btScanner;
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * Name of the last device logged by mReceiver. dnames holds every logged name, so after a log
     * this name is found in dnames and later broadcasts are skipped until threadV resets it to an
     * empty string.
     */
    String tempName = "";
    /**
     * Address of the last LE result. leScanCallback ignores further results from that address
     * until threadV empties it.
     */
    String tempName2 = "";

    /**
     * Scratch fields for the result being handled. Each callback overwrites them before copying
     * them into the parallel lists, so they only have meaning during one callback; manuS, sbyteS,
     * hashS2 and sdataS start as null.
     */
    String nameS = "", macS = "", rssiS = "", uuidsS = "", dataS = "", typeS = "", hashS = "", idS = "", statusS = "", manuS, sbyteS, hashS2, sdataS, eventS = "", payS = "", extraS = "", timeS = "";
    /**
     * True while scanning. The start button reads it to decide whether a click starts or stops the
     * scan.
     */
    Boolean Encendido = false;
    /**
     * Last formatted timestamp, rewritten just before each append to a time list.
     */
    String dateToStr = "";

    /// inicio principal
    private ArrayList<String> nameSa = new ArrayList<>();
    /**
     * Realtime parallel lists. Entry n of each one belongs to row n of listItems. Every accepted
     * LE result or classic broadcast appends exactly one entry to each of the seventeen lists,
     * which keeps the indexes aligned for ShowNegativePopup.
     */
    private ArrayList<String> macSa = new ArrayList<>();
    private ArrayList<String> rssiSa = new ArrayList<>();
    private ArrayList<String> uuidsSa = new ArrayList<>();
    private ArrayList<String> dataSa = new ArrayList<>();
    private ArrayList<String> typeSa = new ArrayList<>();
    private ArrayList<String> hashSa = new ArrayList<>();
    private ArrayList<String> idSa = new ArrayList<>();
    private ArrayList<String> statusSa = new ArrayList<>();
    private ArrayList<String> manuSa = new ArrayList<>();
    private ArrayList<String> hashS2a = new ArrayList<>();
    private ArrayList<String> sbyteSa = new ArrayList<>();
    private ArrayList<String> sdataSa = new ArrayList<>();
    private ArrayList<String> eventSa = new ArrayList<>();
    private ArrayList<String> paySa = new ArrayList<>();
    private ArrayList<String> extraSa = new ArrayList<>();
    private ArrayList<String> timeSa = new ArrayList<>();


    /// inicio principal

    private ArrayList<String> nameSaTOTAL = new ArrayList<>();
    /**
     * Per-address parallel lists. Entry n belongs to row n of listItemsTodo, and these lists grow
     * only when a result's MAC is not yet in arrayListTotal.
     */
    private ArrayList<String> macSaTOTAL = new ArrayList<>();
    private ArrayList<String> rssiSaTOTAL = new ArrayList<>();
    private ArrayList<String> uuidsSaTOTAL = new ArrayList<>();
    private ArrayList<String> dataSaTOTAL = new ArrayList<>();
    private ArrayList<String> typeSaTOTAL = new ArrayList<>();
    private ArrayList<String> hashSaTOTAL = new ArrayList<>();
    private ArrayList<String> idSaTOTAL = new ArrayList<>();
    private ArrayList<String> statusSaTOTAL = new ArrayList<>();
    private ArrayList<String> manuSaTOTAL = new ArrayList<>();
    private ArrayList<String> hashS2aTOTAL = new ArrayList<>();
    private ArrayList<String> sbyteSaTOTAL = new ArrayList<>();
    private ArrayList<String> sdataSaTOTAL = new ArrayList<>();
    private ArrayList<String> eventSaTOTAL = new ArrayList<>();
    private ArrayList<String> paySaTOTAL = new ArrayList<>();
    private ArrayList<String> extraSaTOTAL = new ArrayList<>();
    private ArrayList<String> timeSaTOTAL = new ArrayList<>();


    private ArrayList<String> numTot = new ArrayList<>();


    TextView macT, rssiT, uuidsT, dataT, typeT, idT, hashT, nameT, statusT, manuT, sbyteT, hashT2, sdataT, eventT, payT, extraT, timeT;


    /**
     * Set false at the start of each accepted result and set true when the scan of arrayListTotal
     * finds the same MAC. It decides whether the per-address list gets a new row.
     */
    Boolean Existe = false;
    int Altura = 0;
    /**
     * Row index saved by a row click. The popups use it as an index into either the realtime lists
     * or the TOTAL lists, depending on which list was clicked.
     */
    int posicionTouch;

    TextView peripheralTextView;
    TextView textView;


    /**
     * History shown in recyclerViewX and stored by saveData. It is static, so it lives on the
     * class rather than on one activity instance.
     */
    public static ArrayList<ExampleItem> mExampleList;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    public static ExampleAdapter maAdapter;

    /**
     * Favorites shown in recyclerViewXF. Star clicks in the detail popups add to it, and saveDataF
     * stores it.
     */
    public static ArrayList<ExampleItemF> mExampleListF;
    private RecyclerView mRecyclerViewF;
    private RecyclerView.LayoutManager mLayoutManagerF;
    public static ExampleAdapterF maAdapterF;

    public static ArrayList<ExampleItem> mExampleListTodo;
    private RecyclerView mRecyclerViewTodo;
    private RecyclerView.LayoutManager mLayoutManagerTodo;
    public static ExampleAdapter maAdapterTodo;



    /**
     * Default adapter used for the second enable request and, in leScanCallback, to start classic
     * discovery on each new LE result.
     */
    private BluetoothAdapter mAdapter;

    /**
     * Digit table for bytesToHex; index 0 to 15 gives the uppercase hex digit.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();


    Button button1;

    /**
     * Request code for the coarse location prompt. It has the same value as REQUEST_ENABLE_BT, but
     * permission answers and activity results come back through different callbacks.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;

    ListView scanlist;

    //Arrays para el Scan Rapido
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * arrayList holds the text of each realtime row: the type digit, " Mac: [address] ", a name
     * cut to 16 characters, and the RSSI. adaptern wraps that list, but onCreate later replaces it
     * on scanlist with customAdapter.
     */
    public static ArrayAdapter<String> adaptern;

    //TOTAL
    private ArrayList<String> arrayListTotal = new ArrayList<>();
    /**
     * arrayListTotal holds one text per MAC in the same format, and both callbacks search it by
     * the bracketed address to find duplicates. adapterTotal wraps it, but onCreate later replaces
     * it on listaTotal with customAdapterTodo.
     */
    public static ArrayAdapter<String> adapterTotal;


    /**
     * True once a device type button is picked in settings and false after the off button. getView
     * only highlights rows while it is true.
     */
    public static Boolean ColorActivado = false;
    /**
     * Device type to highlight, compared with BluetoothDevice.getType() values 0 to 3. The value
     * 10 means no type: the add paths test Tipo < 9, and getView compares the text "10" with one
     * character, so 10 never matches.
     */
    public static int Tipo = 10;



    /**
     * Serializes the whole history list to JSON and stores it under one key. apply writes in the
     * background. Both scan paths call this after every history insert, so storage follows each
     * new entry.
     */
    private void saveData() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(mExampleList);

        editor.putString("task list", json);
        editor.apply();
    }

    /**
     * Reads the history JSON back. With no stored key, getString returns null, Gson returns null
     * for null input, and the list is then replaced by an empty one.
     */
    private void loadData() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferences", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("task list", null);
        Type type = new TypeToken<ArrayList<ExampleItem>>() {}.getType();
        mExampleList = gson.fromJson(json, type);

        if (mExampleList == null) {
            mExampleList = new ArrayList<>();
        }
    }

    /**
     * Binds recyclerViewX to the list that loadData just produced, so it must run after loadData.
     * setHasFixedSize tells the view that item changes do not change its own size.
     */
    private void buildRecyclerView() {
        mRecyclerView = findViewById(R.id.recyclerViewX);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        maAdapter = new ExampleAdapter(mExampleList);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(maAdapter);
    }

    /**
     * Same as saveData but for favorites, under a separate preferences file and key. The star
     * handlers call it after each add.
     */
    private void saveDataF() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferencesF", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(mExampleListF);

        editor.putString("task listF", json);
        editor.apply();
    }

    /**
     * Same as loadData for favorites; a missing key leaves an empty list.
     */
    private void loadDataF() {
        SharedPreferences sharedPreferences = getSharedPreferences("shared preferencesF", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("task listF", null);
        Type type = new TypeToken<ArrayList<ExampleItemF>>() {}.getType();
        mExampleListF = gson.fromJson(json, type);

        if (mExampleListF == null) {
            mExampleListF = new ArrayList<>();
        }
    }

    /**
     * Binds recyclerViewXF to the loaded favorites and keeps the adapter in maAdapterF for the
     * star handlers.
     */
    private void buildRecyclerViewF() {
        mRecyclerViewF = findViewById(R.id.recyclerViewXF);
        mRecyclerViewF.setHasFixedSize(true);
        mLayoutManagerF = new LinearLayoutManager(this);
        maAdapterF = new ExampleAdapterF(mExampleListF);

        mRecyclerViewF.setLayoutManager(mLayoutManagerF);
        mRecyclerViewF.setAdapter(maAdapterF);
    }


    /**
     * Turns each byte into two uppercase hex digits, high nibble first. Masking with 0xFF stops
     * sign extension: byte -1 becomes 255 and gives FF, and 0x3C gives v=60, 60>>>4=3 and
     * 60&0x0F=12, so "3C". The output is twice the input length, and an empty array gives an empty
     * string.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }


    /**
     * List adapter for the realtime log. It draws rows from a filterable view of listItems and
     * takes each row's device type from arrayList, which grows in the same order.
     */
    public class CustomAdapter extends BaseAdapter implements Filterable {

        private Context context;
        private List<ItemsModel> itemsModelList;
        private List<ItemsModel> itemsModelListFiltered;

        /**
         * Both list fields start as the same object, so rows added to listItems appear after
         * notifyDataSetChanged until a filter swaps in its own result list.
         */
        public CustomAdapter(List<ItemsModel> itemsModelList, Context context) {
            this.itemsModelList = itemsModelList;
            this.itemsModelListFiltered = itemsModelList;
            this.context = context;
        }


        @Override
        public int getCount() {
            return itemsModelListFiltered.size();
        }

        /**
         * Returns null for every position, so getItemAtPosition on this list view also yields
         * null.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row view on each call, without reusing convertView, and takes the text
         * from the filtered list.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            View view = getLayoutInflater().inflate(R.layout.row_items, null);


            final TextView textView = view.findViewById(R.id.text1);
            textView.setText(itemsModelListFiltered.get(position).getName());

            // The model color read here is replaced below in every case, because ColorActivado is
            // only ever set to true or false. The color on screen therefore comes from Tipo and
            // Colores at draw time, and a settings change shows on the next redraw.
            int rowColor = itemsModelListFiltered.get(position).getColor();

            String fin = arrayList.get(position);

            // The first character of a row is the device type
            String dirachar = String.valueOf(fin.charAt(0));

            // Example: with Tipo 2 and row text starting with "2", the row gets the Colores
            // background. For highlight colors other than yellow or green, the text color is not
            // set here and keeps the layout's value.
            if (ColorActivado == true) {
                if(dirachar.equals(String.valueOf(Tipo))) {
                    rowColor = Colores;
                    if(Colores == Color.YELLOW || Colores==Color.GREEN)
                    {

                        textView.setTextColor(Color.BLACK);
                    }
                } else {

                    rowColor = Color.BLACK;

                    textView.setTextColor(Color.WHITE);
                }
            }

            if (ColorActivado == false) {
                rowColor = Color.BLACK;

                textView.setTextColor(Color.WHITE);
            }

            textView.setBackgroundColor(rowColor);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the row position before the popup opens, since ShowNegativePopup
                    // reads posicionTouch to choose the entry in each realtime list.
                    posicionTouch = position;

                    ShowNegativePopup();

                }
            });

            return view;
        }

        /**
         * A null or empty query restores the full list. Otherwise only the query is lowercased,
         * then each row text gets a case-sensitive contains test. The count and values are
         * rewritten on every pass of the loop, so they end up describing the final result list.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint == null || constraint.length() == 0) {
                        filterResults.count = itemsModelList.size();
                        filterResults.values = itemsModelList;
                    } else {
                        String searchStr = constraint.toString().toLowerCase();
                        List<ItemsModel> resultData = new ArrayList<>();

                        for (ItemsModel itemsModel : itemsModelList) {
                            if (itemsModel.getName().contains(searchStr)) {
                                resultData.add(itemsModel);
                            }
                            filterResults.count = resultData.size();
                            filterResults.values = resultData;
                        }
                    }

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps the shown list for the filter result and redraws. The source list
                    // itself is not changed.
                    itemsModelListFiltered = (List<ItemsModel>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }


    /**
     * Same adapter for the per-address list. Its type text comes from arrayListTotal, and row
     * clicks open the popup that reads the TOTAL lists.
     */
    public class CustomAdapterTodo extends BaseAdapter implements Filterable {

        private Context context;
        private List<ItemsModel> itemsModelList;
        private List<ItemsModel> itemsModelListFiltered;

        public CustomAdapterTodo(List<ItemsModel> itemsModelList, Context context) {
            this.itemsModelList = itemsModelList;
            this.itemsModelListFiltered = itemsModelList;
            this.context = context;
        }


        @Override
        public int getCount() {
            return itemsModelListFiltered.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            View view = getLayoutInflater().inflate(R.layout.row_items, null);


            final TextView textView = view.findViewById(R.id.text1);
            textView.setText(itemsModelListFiltered.get(position).getName());

            int rowColor = itemsModelListFiltered.get(position).getColor();

            // arrayListTotal rows are appended in step with listItemsTodo, so the same position
            // gives the matching text.
            String fin = arrayListTotal.get(position);

            // The first character of a row is the device type
            String dirachar = String.valueOf(fin.charAt(0));

            if (ColorActivado == true) {
                if(dirachar.equals(String.valueOf(Tipo))) {
                    rowColor = Colores;
                    if(Colores== Color.YELLOW || Colores==Color.GREEN){
                        textView.setTextColor(Color.BLACK);
                    }
                } else {

                    rowColor = Color.BLACK;

                    textView.setTextColor(Color.WHITE);
                }
            }

            if(ColorActivado==false)
            {
                rowColor=Color.BLACK;
                textView.setTextColor(Color.WHITE);

            }


            textView.setBackgroundColor(rowColor);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the position indexes the TOTAL lists, which ShowNegativePopupTOTAL
                    // reads.
                    posicionTouch = position;

                    ShowNegativePopupTOTAL();

                }
            });

            return view;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint == null || constraint.length() == 0) {
                        filterResults.count = itemsModelList.size();
                        filterResults.values = itemsModelList;
                    } else {
                        String searchStr = constraint.toString().toLowerCase();
                        List<ItemsModel> resultData = new ArrayList<>();

                        for (ItemsModel itemsModel : itemsModelList) {
                            if (itemsModel.getName().contains(searchStr)) {
                                resultData.add(itemsModel);
                            }
                            filterResults.count = resultData.size();
                            filterResults.values = resultData;
                        }
                    }

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    itemsModelListFiltered = (List<ItemsModel>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Crear tiempo
        Date date = new Date();
        // Pattern is day, month and four-digit year, then 24-hour time with seconds. The scan
        // paths use the same pattern for every time entry.
        SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        dateToStr = formato.format(date);

        arrayList.clear();
        arrayListTotal.clear();

        //FUNCIONES INICIALES
        epicDialog = new Dialog(this);
        // Both dialogs are built once and reused. Each popup method replaces epicDialog's content
        // view before showing it.
        epicDialog2 = new Dialog(this);

        scanlist = findViewById(R.id.listF);
        listaTotal = findViewById(R.id.listaTotal);
        adaptern = new ArrayAdapter<String>(this, R.layout.row_items, arrayList);

        //Banner
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        linear1 = findViewById(R.id.linear1);
        adapterTotal = new ArrayAdapter<String>(this, R.layout.row_items, arrayListTotal);



        button1 = findViewById(R.id.button);
        linearLayout1 = findViewById(R.id.linear1);
        linearLayout2 = findViewById(R.id.linear2);
        devtit = findViewById(R.id.devtit);
        logtit = findViewById(R.id.logtit);

        ///////// EXAMPLE ITEM
        mExampleList = new ArrayList<>();
        mRecyclerView = findViewById(R.id.recyclerViewX);

        mExampleListF = new ArrayList<>();
        mRecyclerViewF = findViewById(R.id.recyclerViewXF);

        textView = findViewById(R.id.textView);



        peripheralTextView = findViewById(R.id.PeripheralTextView);
        peripheralTextView.setMovementMethod(new ScrollingMovementMethod());


        // Both statements act on the same LayoutParams object, so the height ends as WRAP_CONTENT
        // with width MATCH_PARENT. This happens before the first layout pass, so no
        // setLayoutParams call is needed.
        linearLayout1.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams params = linearLayout1.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;

        // Each load must come before its build, because the build hands the list that was just
        // loaded to its adapter.
        loadData();
        buildRecyclerView();

        loadDataF();
        buildRecyclerViewF();


        // The custom adapters set just below replace these two, so the shown rows come from
        // listItems and listItemsTodo.
        scanlist.setAdapter(adaptern);
        listaTotal.setAdapter(adapterTotal);

        //GET adapter
        customAdapter = new CustomAdapter(listItems,MainActivity.this);
        scanlist.setAdapter(customAdapter);

        //GET adapter
        customAdapterTodo = new CustomAdapterTodo(listItemsTodo,MainActivity.this);
        listaTotal.setAdapter(customAdapterTodo);


        //Limpiar Array
        arrayList.clear();
        arrayListTotal.clear();
        adapterTotal.notifyDataSetChanged();

//INICIALIZAR BLUETOOTH INICIALIZANDO ADAPTADOR Y UNA VALIDACION
        btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        btAdapter = btManager.getAdapter();
        try {
            btScanner = btAdapter.getBluetoothLeScanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the user to turn Bluetooth on when it is off. The discovery call right after it
        // runs before the user has answered.
        if (btAdapter != null && !btAdapter.isEnabled()) {
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
            btAdapter.startDiscovery();
        }
        // Shows an explanation first and requests coarse location only when that dialog is
        // dismissed. The answer comes back to onRequestPermissionsResult with code 1.
        if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("This app needs location access");
            builder.setMessage("Please grant location access so this app can detect peripherals.");
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
                }
            });
            builder.show();
        }


        // A second enable request goes through the default adapter. On a device without Bluetooth
        // that adapter is null, and the exception is caught.
        mAdapter = BluetoothAdapter.getDefaultAdapter();

        try {
            if (!mAdapter.isEnabled()) {
                Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBT, REQUEST_ENABLE_BT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        // From Android 10, background location is a separate permission. Fine, coarse and
        // background location are requested together under PERMISSION_CODE, and
        // onRequestPermissionsResult has no case for that code.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        PERMISSION_CODE);
            }
        }



        // Handles classic discovery results. It is registered in onCreate and on each start after
        // a stop, and the stop branch of the start button and onDestroy unregister it.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                // Only discovery broadcasts are handled. Every other action falls through to the
                // adapter refresh at the end.
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    // Discovery has found a device. Get the BluetoothDevice
                    // object and its info from the Intent.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);



                    String deviceName = device.getName();
                    String tipo = String.valueOf(device.getType());
                    String devicemac = device.getAddress();
                    String hashCodeD = String.valueOf(device.hashCode());
                    String state = String.valueOf(device.getBondState());
                    // getType returns 0 to 3, for unknown, classic, LE and dual. The RSSI extra
                    // defaults to Short.MIN_VALUE, -32768, when the broadcast does not carry it.
                    int rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);


                    // Unnamed devices are never logged. Once a device is logged, tempName is in
                    // dnames, so later broadcasts are skipped until threadV clears tempName.
                    if (deviceName != null && !dnames.contains(deviceName + "kjslkjs") && !dnames.contains(tempName)) {
                        Existe = false;
                        // dnames records each logged name. deviceNames feeds the list in
                        // recyclerview, as "name:address,bond state,rssi".
                        dnames.add(deviceName);
                        deviceNames.add(deviceName + ":" + devicemac + "," + state + "," + rssi);


                        nameS = deviceName;
                        macS = devicemac;
                        rssiS = String.valueOf(rssi);

                        // deviceName cannot be null at this point, so only an empty name becomes
                        // "[Unknown]". nameS was assigned before this, so it keeps the empty name.
                        if (TextUtils.isEmpty(deviceName) || deviceName == null) {
                            deviceName = "[Unknown]";
                        }
                        // Cuts the name to at most 16 characters: an 18-character name keeps its
                        // first 16, and a 5-character name is unchanged.
                        String nombre = deviceName.substring(0, Math.min(deviceName.length(), 16));

                        // The row text starts with the type digit, which getView uses for
                        // highlighting, and holds the address in brackets, which the duplicate
                        // search extracts.
                        arrayList.add(device.getType() + " Mac: [" + devicemac + "] " + nombre + " RSSI: " + rssi);

                        String adapName = device.getType() + " Mac: [" + devicemac + "] " + nombre + " RSSI: " + rssi;

                        int adapColor = Color.BLACK;
                        // Tipo 10 is not below 9, so with no type chosen every row model is stored
                        // black.
                        if (Tipo < 9) {
                            if (device.getType() == Tipo) {
                                adapColor = Colores;
                            }
                        }

                        ItemsModel adapNuevo = new ItemsModel(adapName, adapColor);

                        listItems.add(adapNuevo);



                        //Comprobando si está o no agregado a Arraylist Total
                        String[] strarray;

                        String[] strarray2;

                        // Extracts the text between "Mac: [" and "]" from every per-address row
                        // and compares it with macS. For a row like "1 Mac: [address] name RSSI:
                        // -60", that text is the address. The loop runs through all rows even
                        // after a match.
                        try {
                            int jL = 0;
                            strarray = new String[arrayListTotal.size()];
                            strarray2 = new String[arrayListTotal.size()];

                            while (jL <= arrayListTotal.size() - 1) {

                                strarray[jL] = String.valueOf(arrayListTotal.get(jL));

                                strarray2[jL] = StringUtils.substringBetween(strarray[jL], "Mac: [", "]");


                                if (strarray2[jL].equals(macS)) {
                                    Existe = true;
                                }
                                jL++;
                            }
                        } catch (Exception e) {
                        }


                        // Only a MAC not yet in arrayListTotal adds a row there, a listItemsTodo
                        // model, and one entry to each TOTAL list. Classic broadcasts have no scan
                        // record, so most fields are filled with a single space.
                        if (!Existe) {

                            arrayListTotal.add(device.getType() + " Mac: [" + devicemac + "] " + nombre + " RSSI: " + rssi);

                            String adapName2 = device.getType() + " Mac: [" + devicemac + "] " + nombre + " RSSI: " + rssi;

                            int adapColor2 = Color.BLACK;
                            if (Tipo < 9) {
                                if (device.getType() == Tipo) {
                                    adapColor2 = Colores;
                                }
                            }


                            ItemsModel adapNuevo2 = new ItemsModel(adapName2, adapColor2);

                            listItemsTodo.add(adapNuevo2);
                            customAdapterTodo.notifyDataSetChanged();

                            nameSaTOTAL.add(nameS);
                            macSaTOTAL.add(macS);
                            rssiSaTOTAL.add(rssiS);
                            uuidsSaTOTAL.add(" ");
                            typeSaTOTAL.add(tipo);
                            hashSaTOTAL.add(hashCodeD);
                            // getBytes creates a new array, and String.valueOf prints the array's
                            // type and identity hash, not its contents.
                            String byt=String.valueOf(device.toString().getBytes());
                            dataSaTOTAL.add(" ");
                            idSaTOTAL.add(" ");
                            statusSaTOTAL.add(" ");
                            manuSaTOTAL.add(" ");
                            sbyteSaTOTAL.add(byt);
                            hashS2aTOTAL.add(" ");
                            sdataSaTOTAL.add(" ");
                            eventSaTOTAL.add(" ");
                            paySaTOTAL.add(" ");
                            extraSaTOTAL.add(" ");


                            Date date = new Date();
                            SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                            dateToStr = formato.format(date);
                            timeSaTOTAL.add(dateToStr);
                        }


                        // Follows the end of the list only when the user is near it. With 50 rows
                        // and row 45 visible, 45 > 40, so the list jumps to the end; with row 30
                        // visible it stays where it is.
                        if (scanlist.getLastVisiblePosition() > arrayList.size() - 10) {
                            scanlist.setSelection(arrayList.size());
                        }

                        if (listaTotal.getLastVisiblePosition() > arrayListTotal.size() - 4) {
                            listaTotal.setSelection(arrayListTotal.size());
                        }

                        try {
                            customAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        listnum++;

                        customAdapterTodo.notifyDataSetChanged();


                        // Appends one entry to each of the seventeen realtime lists, matching the
                        // row just added to listItems.
                        nameSa.add(nameS);
                        macSa.add(macS);
                        rssiSa.add(rssiS);
                        uuidsSa.add(" ");
                        typeSa.add(tipo);
                        hashSa.add(hashCodeD);
                        String byt2=String.valueOf(device.toString().getBytes());
                        dataSa.add(" ");
                        idSa.add(" ");
                        statusSa.add(" ");
                        manuSa.add(" ");

                        sbyteSa.add(byt2);
                        hashS2a.add(" ");
                        sdataSa.add(" ");
                        eventSa.add(" ");
                        paySa.add(" ");
                        extraSa.add(" ");

                        Date date2 = new Date();
                        SimpleDateFormat formato2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        dateToStr = formato2.format(date2);
                        timeSa.add(dateToStr);



                        // The history entry stores a one-line summary with name, date and address.
                        // mExampleList is saved in full right after the insert is notified.
                        String abs = "Device: " + nameS + ", RSSI: " + rssiS + ", Type: " + tipo + ", Status: " + " " + ", S. Bytes: " + byt2 + ", Hash: " + hashCodeD + "\n";
                        mExampleList.add(new ExampleItem(abs, nameS, dateToStr, macS));
                        maAdapter.notifyItemInserted(mExampleList.size() - 1);
                        saveData();




                        //FIN Comprobando si está o no agregado a Arraylist Total


                        devtit.setText("Devices Detected Once(" + arrayListTotal.size() + ")");
                        // Titles show the per-address count and the realtime count.
                        logtit.setText("Log Realtime Scan(" + arrayList.size() + ")");
                        // Remembered so that the check above skips the following broadcasts until
                        // threadV clears it.
                        tempName = deviceName;

                    }

                }
                // Runs for every broadcast, skipped ones included, and redraws the deviceNames
                // list.
                adapter.notifyDataSetChanged();
            }
        };

        // adapter is assigned before registerReceiver below, so the receiver finds it set when the
        // first broadcast arrives.
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerAdapter(this, deviceNames);
        recyclerView.setAdapter(adapter);



        // The same filter object is reused by the start button when it registers the receiver
        // again.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiver, filter);

        startScanningButton = findViewById(R.id.StartScanButton);
        // Clicks alternate between start and stop, tracked by Encendido, and the button icon shows
        // the next action.
        startScanningButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Encendido == false) {
                    // threadV has started only if a scan was started and then stopped, which
                    // unregistered the receiver.
                    if (threadV.getState() != Thread.State.NEW) {
                        registerReceiver(mReceiver, filter);
                    }
                    startScanningButton.setBackgroundResource(R.drawable.ic_action_stop);
                    startScanning();
                    Encendido = true;

                    // The interstitial is shown only if it has finished loading; otherwise the
                    // start proceeds with just a log line.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }

                } else if (Encendido == true) {

                    startScanningButton.setBackgroundResource(R.drawable.ic_action_start);
                    stopScanning();
                    // unregisterReceiver throws when the receiver is not registered.
                    try {
                        unregisterReceiver(mReceiver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Encendido = false;
                }
            }
        });

    }

    private ArrayList<String> deviceNames = new ArrayList<>();

    /**
     * Fills the detail dialog from entry posicionTouch of each realtime list. posicionTouch must
     * be a valid index in all seventeen lists.
     */
    public void ShowNegativePopup() {

        // Setting the content view again replaces the previous popup's views, so the text view
        // fields are looked up again on the current dialog.
        epicDialog.setContentView(R.layout.cajan);
        titleTv = epicDialog.findViewById(R.id.titelTv);
        NegativeImg = epicDialog.findViewById(R.id.CajaN);
        ImageView salir = epicDialog.findViewById(R.id.imageViewExit);
        ImageView fav = epicDialog.findViewById(R.id.imageViewF);
        macT = epicDialog.findViewById(R.id.macT);
        rssiT = epicDialog.findViewById(R.id.rssiT);
        uuidsT = epicDialog.findViewById(R.id.uuidsT);
        dataT = epicDialog.findViewById(R.id.dataT);
        typeT = epicDialog.findViewById(R.id.typeT);
        idT = epicDialog.findViewById(R.id.idT);
        hashT = epicDialog.findViewById(R.id.hashT);
        nameT = epicDialog.findViewById(R.id.nameT);
        statusT = epicDialog.findViewById(R.id.statusT);
        manuT = epicDialog.findViewById(R.id.manuT);
        sbyteT = epicDialog.findViewById(R.id.sbyteT);
        hashT2 = epicDialog.findViewById(R.id.hashT2);
        sdataT = epicDialog.findViewById(R.id.sdataT);
        eventT = epicDialog.findViewById(R.id.eventT);
        payT = epicDialog.findViewById(R.id.payT);
        extraT = epicDialog.findViewById(R.id.extraT);
        timeT = epicDialog.findViewById(R.id.timeT);

        manuT.setText(manuSa.get(posicionTouch));
        nameT.setText(nameSa.get(posicionTouch));
        macT.setText(macSa.get(posicionTouch));
        hashT.setText(hashSa.get(posicionTouch));
        typeT.setText(typeSa.get(posicionTouch));
        idT.setText(idSa.get(posicionTouch));
        rssiT.setText(rssiSa.get(posicionTouch));
        dataT.setText(dataSa.get(posicionTouch));
        statusT.setText(statusSa.get(posicionTouch));
        uuidsT.setText(uuidsSa.get(posicionTouch));

        sbyteT.setText(sbyteSa.get(posicionTouch));
        hashT2.setText(hashS2a.get(posicionTouch));
        sdataT.setText(sdataSa.get(posicionTouch));
        eventT.setText(eventSa.get(posicionTouch));
        payT.setText(paySa.get(posicionTouch));
        extraT.setText(extraSa.get(posicionTouch));
        timeT.setText(timeSa.get(posicionTouch));

        // Copies the dialog's texts, not the list entries, into a new favorite, notifies the
        // favorites adapter, saves all favorites and shows a filled star.
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Passes the seventeen texts in this order: name, sbyte, mac, hash, type, id,
                // rssi, data, status, uuids, hash2, sdata, event, pay, extra, time, manu.
                mExampleListF.add(new ExampleItemF( nameT.getText().toString(),sbyteT.getText().toString(),macT.getText().toString(),hashT.getText().toString(),typeT.getText().toString(),idT.getText().toString(),rssiT.getText().toString(),dataT.getText().toString(),statusT.getText().toString(),uuidsT.getText().toString(),hashT2.getText().toString(),sdataT.getText().toString(),eventT.getText().toString(),payT.getText().toString(),extraT.getText().toString(),timeT.getText().toString(),manuT.getText().toString()));
                maAdapterF.notifyItemInserted(mExampleListF.size());

                saveDataF();
                Toast.makeText(getApplication(), "Added to Favorites!", Toast.LENGTH_LONG).show();
                fav.setBackgroundResource(R.drawable.ic_action_fullstar);

            }
        });

        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                epicDialog.dismiss();

            }
        });

        // Tapping the image also closes the dialog, the same as the exit icon.
        NegativeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                epicDialog.dismiss();
            }
        });

        // A transparent window background leaves only the layout's own drawing visible.
        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // show can fail when the activity window is no longer valid. The error is printed and the
        // popup is skipped.
        try {
            epicDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same dialog, filled from the TOTAL lists, so posicionTouch here must be a listItemsTodo row.
     * The favorite handler here does not change the star icon.
     */
    public void ShowNegativePopupTOTAL() {

        epicDialog.setContentView(R.layout.cajan);
        titleTv = epicDialog.findViewById(R.id.titelTv);
        NegativeImg = epicDialog.findViewById(R.id.CajaN);
        ImageView salir = epicDialog.findViewById(R.id.imageViewExit);
        ImageView fav = epicDialog.findViewById(R.id.imageViewF);
        macT = epicDialog.findViewById(R.id.macT);
        rssiT = epicDialog.findViewById(R.id.rssiT);
        uuidsT = epicDialog.findViewById(R.id.uuidsT);
        dataT = epicDialog.findViewById(R.id.dataT);
        typeT = epicDialog.findViewById(R.id.typeT);
        idT = epicDialog.findViewById(R.id.idT);
        hashT = epicDialog.findViewById(R.id.hashT);
        nameT = epicDialog.findViewById(R.id.nameT);
        statusT = epicDialog.findViewById(R.id.statusT);
        manuT = epicDialog.findViewById(R.id.manuT);
        sbyteT = epicDialog.findViewById(R.id.sbyteT);
        hashT2 = epicDialog.findViewById(R.id.hashT2);
        sdataT = epicDialog.findViewById(R.id.sdataT);
        eventT = epicDialog.findViewById(R.id.eventT);
        payT = epicDialog.findViewById(R.id.payT);
        extraT = epicDialog.findViewById(R.id.extraT);
        timeT = epicDialog.findViewById(R.id.timeT);

        manuT.setText(manuSaTOTAL.get(posicionTouch));
        nameT.setText(nameSaTOTAL.get(posicionTouch));
        macT.setText(macSaTOTAL.get(posicionTouch));
        hashT.setText(hashSaTOTAL.get(posicionTouch));
        typeT.setText(typeSaTOTAL.get(posicionTouch));
        idT.setText(idSaTOTAL.get(posicionTouch));
        rssiT.setText(rssiSaTOTAL.get(posicionTouch));
        dataT.setText(dataSaTOTAL.get(posicionTouch));
        statusT.setText(statusSaTOTAL.get(posicionTouch));
        uuidsT.setText(uuidsSaTOTAL.get(posicionTouch));

        sbyteT.setText(sbyteSaTOTAL.get(posicionTouch));
        hashT2.setText(hashS2aTOTAL.get(posicionTouch));
        sdataT.setText(sdataSaTOTAL.get(posicionTouch));
        eventT.setText(eventSaTOTAL.get(posicionTouch));
        payT.setText(paySaTOTAL.get(posicionTouch));
        extraT.setText(extraSaTOTAL.get(posicionTouch));
        timeT.setText(timeSaTOTAL.get(posicionTouch));

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                mExampleListF.add(new ExampleItemF( nameT.getText().toString(),sbyteT.getText().toString(),macT.getText().toString(),hashT.getText().toString(),typeT.getText().toString(),idT.getText().toString(),rssiT.getText().toString(),dataT.getText().toString(),statusT.getText().toString(),uuidsT.getText().toString(),hashT2.getText().toString(),sdataT.getText().toString(),eventT.getText().toString(),payT.getText().toString(),extraT.getText().toString(),timeT.getText().toString(),manuT.getText().toString()));
                maAdapterF.notifyItemInserted(mExampleListF.size());

                saveDataF();
                Toast.makeText(getApplication(), "Added to Favorites!", Toast.LENGTH_LONG).show();
            }
        });

        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                epicDialog.dismiss();

            }
        });

        NegativeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                epicDialog.dismiss();
            }
        });

        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            epicDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Settings dialog. button5 to button8 choose Tipo (unknown, classic, LE, dual), button9 turns
     * highlighting off, six color buttons set Colores, the checkbox switches yellow, and two
     * buttons open the history and favorites screens. On open, the buttons are first redrawn to
     * show the current Tipo and Colores.
     */
    public void ShowNegativePopupSet(View view) {

        epicDialog.setContentView(R.layout.cajas);
        Button history = epicDialog.findViewById(R.id.hitorypop);
        Button favorites = epicDialog.findViewById(R.id.favbutton);
        titleTv = epicDialog.findViewById(R.id.titelTv);
        NegativeImg = epicDialog.findViewById(R.id.CajaN);
        final CheckBox checkBox = epicDialog.findViewById(R.id.checkBox);
        ImageView salir = epicDialog.findViewById(R.id.imageViewExit2);


        final Button button5, button6, button7, button8, button9, red, blue, yellow, orange;
        button5 = epicDialog.findViewById(R.id.button5);
        button6 = epicDialog.findViewById(R.id.button6);
        button7 = epicDialog.findViewById(R.id.button7);
        button8 = epicDialog.findViewById(R.id.button8);
        button9 = epicDialog.findViewById(R.id.button9);
        final LinearLayout rojo, azul, verde, naranja, amarillo, lila;
        rojo = epicDialog.findViewById(R.id.rojo);
        azul = epicDialog.findViewById(R.id.azul);
        verde = epicDialog.findViewById(R.id.verde);
        amarillo = epicDialog.findViewById(R.id.amarillo);
        lila = epicDialog.findViewById(R.id.lila);
        naranja = epicDialog.findViewById(R.id.naranja);

        red = epicDialog.findViewById(R.id.red);
        blue = epicDialog.findViewById(R.id.blue);
        yellow = epicDialog.findViewById(R.id.yellow);
        orange = epicDialog.findViewById(R.id.orange);


        final Button purple, green;
        purple = epicDialog.findViewById(R.id.purple);
        green = epicDialog.findViewById(R.id.green);



        //Desactivar Botones
        red.setEnabled(false);
        blue.setEnabled(false);
        yellow.setEnabled(false);
        orange.setEnabled(false);
        purple.setEnabled(false);
        green.setEnabled(false);

        //Poner color a los deshabilitados en ROJO SI FUERE EL CASO

        if(Tipo==10)
        {
            //Número de color de la caja
            button5.setBackgroundColor(Color.parseColor("#99000000"));
            button6.setBackgroundColor(Color.parseColor("#99000000"));
            button7.setBackgroundColor(Color.parseColor("#99000000"));
            button8.setBackgroundColor(Color.parseColor("#99000000"));
            button9.setBackgroundColor(Color.parseColor("#F44336"));

            red.setEnabled(false);
            blue.setEnabled(false);
            yellow.setEnabled(false);
            orange.setEnabled(false);
            purple.setEnabled(false);
            green.setEnabled(false);
        }

        // The selected type button gets the red F44336 background and the others the translucent
        // black 99000000. The same pattern repeats for each type below.
        if(Tipo==BluetoothDevice.DEVICE_TYPE_UNKNOWN)
        {
            //Número de color de la caja
            button5.setBackgroundColor(Color.parseColor("#F44336"));
            button6.setBackgroundColor(Color.parseColor("#99000000"));
            button7.setBackgroundColor(Color.parseColor("#99000000"));
            button8.setBackgroundColor(Color.parseColor("#99000000"));
            button9.setBackgroundColor(Color.parseColor("#99000000"));


            //Activar Partecitas para cambiar
            red.setEnabled(true);
            blue.setEnabled(true);
            yellow.setEnabled(true);
            orange.setEnabled(true);
            purple.setEnabled(true);
            green.setEnabled(true);

            //Poner como encendido el último color

            if(Colores==Color.RED)
            {
                // Frames the color currently held in Colores. Any color outside the six, such as
                // black, frames none.
                rojo.setBackgroundColor(Color.parseColor("#F44336"));
            }
            if(Colores==Color.YELLOW)
            {
                amarillo.setBackgroundColor(Color.parseColor("#F44336"));
            }

            if(Colores==Color.GREEN)
            {

                verde.setBackgroundColor(Color.parseColor("#F44336"));
            }

            if(Colores==Color.BLUE)
            {
                azul.setBackgroundColor(Color.parseColor("#F44336"));
            }
            // Orange and purple are custom values, so they are matched by parsing the same hex
            // strings that the orange and purple buttons store.
            if(Colores==Color.parseColor("#FF9800"))
            {
                naranja.setBackgroundColor(Color.parseColor("#F44336"));
            }
            if(Colores==Color.parseColor("#9C27B0"))
            {
                lila.setBackgroundColor(Color.parseColor("#F44336"));
            }


        }

        if(Tipo==BluetoothDevice.DEVICE_TYPE_CLASSIC)
        {
            //Número de color de la caja
            button6.setBackgroundColor(Color.parseColor("#F44336"));
            button5.setBackgroundColor(Color.parseColor("#99000000"));
            button7.setBackgroundColor(Color.parseColor("#99000000"));
            button8.setBackgroundColor(Color.parseColor("#99000000"));
            button9.setBackgroundColor(Color.parseColor("#99000000"));


            //Activar Partecitas para cambiar
            red.setEnabled(true);
            blue.setEnabled(true);
            yellow.setEnabled(true);
            orange.setEnabled(true);
            purple.setEnabled(true);
            green.setEnabled(true);

            //Poner como encendido el último color

            if(Colores==Color.RED)
            {
                rojo.setBackgroundColor(Color.parseColor("#F44336"));
            }
            if(Colores==Color.YELLOW)
            {
                amarillo.setBackgroundColor(Color.parseColor("#F44336"));
            }

            if(Colores==Color.GREEN)
            {

                verde.setBackgroundColor(Color.parseColor("#F44336"));
            }

            if(Colores==Color.BLUE)
            {
                azul.setBackgroundColor(Color.parseColor("#F44336"));
            }
            if(Colores==Color.parseColor("#FF9800"))
            {
                naranja.setBackgroundColor(Color.parseColor("#F44336"));
            }
            if(Colores==Color.parseColor("#9C27B0"))
            {
                lila.setBackgroundColor(Color.parseColor("#F44336"));
            }

        }

        if(Tipo==BluetoothDevice.DEVICE_TYPE_LE)
        {
            //Número de color de la caja
            button7.setBackgroundColor(Color.parseColor("#F44336"));
            button6.setBackgroundColor(Color.parseColor("#99000000"));
            button5.setBackgroundColor(Color.parseColor("#99000000"));
            button8.setBackgroundColor(Color.parseColor("#99000000"));
            button9.setBackgroundColor(Color.parseColor("#99000000"));


            //Activar Partecitas para cambiar
            red.setEnabled(true);
            blue.setEnabled(true);
            yellow.setEnabled(true);
            orange.setEnabled(true);
            purple.setEnabled(true);
            green.setEnabled(true);

            //Poner como encendido el último color

            if(Colores==Color.RED)
            {
                rojo.setBackgroundColor(Color.parseColor("#F44336"));
            }
            if(Colores==Color.YELLOW)
            {
                amarillo.setBackgroundColor(Color.parseColor("#F44336"));
            }

            if(Colores==Color.GREEN)
            {

                verde.setBackgroundColor(Color.parseColor("#F44336"));
            }

            if(Colores==Color.BLUE)
            {
                azul.setBackgroundColor(Color.parseColor("#F44336"));
            }
            if(Colores==Color.parseColor("#FF9800"))
            {
                naranja.setBackgroundColor(Color.parseColor("#F44336"));
            }
            if(Colores==Color.parseColor("#9C27B0"))
            {
                lila.setBackgroundColor(Color.parseColor("#F44336"));
            }


        }

        if(Tipo==BluetoothDevice.DEVICE_TYPE_DUAL)
        {
            //Número de color de la caja
            button8.setBackgroundColor(Color.parseColor("#F44336"));
            button6.setBackgroundColor(Color.parseColor("#99000000"));
            button7.setBackgroundColor(Color.parseColor("#99000000"));
            button5.setBackgroundColor(Color.parseColor("#99000000"));
            button9.setBackgroundColor(Color.parseColor("#99000000"));

            //Activar Partecitas para cambiar
            red.setEnabled(true);
            blue.setEnabled(true);
            yellow.setEnabled(true);
            orange.setEnabled(true);
            purple.setEnabled(true);
            green.setEnabled(true);

            //Poner como encendido el último color

            if(Colores==Color.RED)
            {
                rojo.setBackgroundColor(Color.parseColor("#F44336"));
            }
            if(Colores==Color.YELLOW)
            {
                amarillo.setBackgroundColor(Color.parseColor("#F44336"));
            }

            if(Colores==Color.GREEN)
            {

                verde.setBackgroundColor(Color.parseColor("#F44336"));
            }

            if(Colores==Color.BLUE)
            {
                azul.setBackgroundColor(Color.parseColor("#F44336"));
            }
            if(Colores==Color.parseColor("#FF9800"))
            {
                naranja.setBackgroundColor(Color.parseColor("#F44336"));
            }
            if(Colores==Color.parseColor("#9C27B0"))
            {
                lila.setBackgroundColor(Color.parseColor("#F44336"));
            }

        }

        //Facción de Cambio de color de boton pulsado en cajita
        button5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Choosing a type enables the color buttons, turns highlighting on and sets Tipo.
                // Rows change color on their next redraw.
                button5.setBackgroundColor(Color.parseColor("#F44336"));
                button6.setBackgroundColor(Color.parseColor("#99000000"));
                button7.setBackgroundColor(Color.parseColor("#99000000"));
                button8.setBackgroundColor(Color.parseColor("#99000000"));
                button9.setBackgroundColor(Color.parseColor("#99000000"));

                //Activar Partecitas para cambiar
                red.setEnabled(true);
                blue.setEnabled(true);
                yellow.setEnabled(true);
                orange.setEnabled(true);
                purple.setEnabled(true);
                green.setEnabled(true);

                ColorActivado=true;
                Tipo=BluetoothDevice.DEVICE_TYPE_UNKNOWN;

            }
        });

        button6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                button6.setBackgroundColor(Color.parseColor("#F44336"));
                button5.setBackgroundColor(Color.parseColor("#99000000"));
                button7.setBackgroundColor(Color.parseColor("#99000000"));
                button8.setBackgroundColor(Color.parseColor("#99000000"));
                button9.setBackgroundColor(Color.parseColor("#99000000"));

                //Activar Partecitas para cambiar
                red.setEnabled(true);
                blue.setEnabled(true);
                yellow.setEnabled(true);
                orange.setEnabled(true);
                purple.setEnabled(true);
                green.setEnabled(true);

                ColorActivado=true;
                Tipo=BluetoothDevice.DEVICE_TYPE_CLASSIC;

            }
        });

        button7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                button7.setBackgroundColor(Color.parseColor("#F44336"));
                button6.setBackgroundColor(Color.parseColor("#99000000"));
                button5.setBackgroundColor(Color.parseColor("#99000000"));
                button8.setBackgroundColor(Color.parseColor("#99000000"));
                button9.setBackgroundColor(Color.parseColor("#99000000"));

                //Activar Partecitas para cambiar
                red.setEnabled(true);
                blue.setEnabled(true);
                yellow.setEnabled(true);
                orange.setEnabled(true);
                purple.setEnabled(true);
                green.setEnabled(true);

                ColorActivado=true;
                Tipo=BluetoothDevice.DEVICE_TYPE_LE;

            }
        });

        button8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                button8.setBackgroundColor(Color.parseColor("#F44336"));
                button6.setBackgroundColor(Color.parseColor("#99000000"));
                button7.setBackgroundColor(Color.parseColor("#99000000"));
                button5.setBackgroundColor(Color.parseColor("#99000000"));
                button9.setBackgroundColor(Color.parseColor("#99000000"));
                //Activar Partecitas para cambiar
                red.setEnabled(true);
                blue.setEnabled(true);
                yellow.setEnabled(true);
                orange.setEnabled(true);
                purple.setEnabled(true);
                green.setEnabled(true);

                ColorActivado=true;
                Tipo=BluetoothDevice.DEVICE_TYPE_DUAL;

            }
        });

        button9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //Números para desactivar en todo
                button9.setBackgroundColor(Color.parseColor("#F44336"));
                button6.setBackgroundColor(Color.parseColor("#99000000"));
                button7.setBackgroundColor(Color.parseColor("#99000000"));
                button5.setBackgroundColor(Color.parseColor("#99000000"));
                button8.setBackgroundColor(Color.parseColor("#99000000"));
                rojo.setBackgroundColor(Color.parseColor("#00ffffff"));
                azul.setBackgroundColor(Color.parseColor("#00ffffff"));
                amarillo.setBackgroundColor(Color.parseColor("#00ffffff"));
                naranja.setBackgroundColor(Color.parseColor("#00ffffff"));
                lila.setBackgroundColor(Color.parseColor("#00ffffff"));
                verde.setBackgroundColor(Color.parseColor("#00ffffff"));

                //Desactivar todo
                red.setEnabled(false);
                blue.setEnabled(false);
                yellow.setEnabled(false);
                orange.setEnabled(false);
                purple.setEnabled(false);
                green.setEnabled(false);

                ColorActivado=false;
                Tipo=10;
            }
        });




        // COLORES CAJITAS

        red.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Each color button frames its own color, clears the other five frames and stores
                // its color in Colores.
                rojo.setBackgroundColor(Color.parseColor("#F44336"));
                azul.setBackgroundColor(Color.parseColor("#00ffffff"));
                amarillo.setBackgroundColor(Color.parseColor("#00ffffff"));
                naranja.setBackgroundColor(Color.parseColor("#00ffffff"));
                lila.setBackgroundColor(Color.parseColor("#00ffffff"));
                verde.setBackgroundColor(Color.parseColor("#00ffffff"));



                Colores=Color.RED;

            }
        });

        blue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                azul.setBackgroundColor(Color.parseColor("#F44336"));
                rojo.setBackgroundColor(Color.parseColor("#00ffffff"));
                amarillo.setBackgroundColor(Color.parseColor("#00ffffff"));
                naranja.setBackgroundColor(Color.parseColor("#00ffffff"));
                lila.setBackgroundColor(Color.parseColor("#00ffffff"));
                verde.setBackgroundColor(Color.parseColor("#00ffffff"));


                Colores=Color.BLUE;
            }
        });


        yellow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                amarillo.setBackgroundColor(Color.parseColor("#F44336"));
                azul.setBackgroundColor(Color.parseColor("#00ffffff"));
                rojo.setBackgroundColor(Color.parseColor("#00ffffff"));
                naranja.setBackgroundColor(Color.parseColor("#00ffffff"));
                lila.setBackgroundColor(Color.parseColor("#00ffffff"));
                verde.setBackgroundColor(Color.parseColor("#00ffffff"));


                Colores=Color.YELLOW;
            }
        });


        purple.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                lila.setBackgroundColor(Color.parseColor("#F44336"));
                azul.setBackgroundColor(Color.parseColor("#00ffffff"));
                amarillo.setBackgroundColor(Color.parseColor("#00ffffff"));
                naranja.setBackgroundColor(Color.parseColor("#00ffffff"));
                rojo.setBackgroundColor(Color.parseColor("#00ffffff"));
                verde.setBackgroundColor(Color.parseColor("#00ffffff"));


                // Purple has no Color constant, so the parsed value is stored. The dialog compares
                // against the same parse when it reopens.
                Colores=Color.parseColor("#9C27B0");
            }
        });


        green.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                verde.setBackgroundColor(Color.parseColor("#F44336"));
                azul.setBackgroundColor(Color.parseColor("#00ffffff"));
                amarillo.setBackgroundColor(Color.parseColor("#00ffffff"));
                naranja.setBackgroundColor(Color.parseColor("#00ffffff"));
                lila.setBackgroundColor(Color.parseColor("#00ffffff"));
                rojo.setBackgroundColor(Color.parseColor("#00ffffff"));


                Colores=Color.GREEN;

            }
        });

        orange.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                naranja.setBackgroundColor(Color.parseColor("#F44336"));
                azul.setBackgroundColor(Color.parseColor("#00ffffff"));
                amarillo.setBackgroundColor(Color.parseColor("#00ffffff"));
                rojo.setBackgroundColor(Color.parseColor("#00ffffff"));
                lila.setBackgroundColor(Color.parseColor("#00ffffff"));
                verde.setBackgroundColor(Color.parseColor("#00ffffff"));


                // Orange is stored as a parsed value for the same reason as purple.
                Colores=Color.parseColor("#FF9800");
            }
        });





        ///FIN Facción de Cambio de color de boton pulsado en cajita

        if(Colores!=Color.BLACK)
        {
            // The checkbox opens checked for any highlight color other than black.
            checkBox.setChecked(true);
        }

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens MainActivity2; the favorites button below opens MainActivity3.
                Intent intent = new Intent(MainActivity.this, MainActivity2.class);
                startActivity(intent);
            }
        });


        favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MainActivity3.class);
                startActivity(intent);
            }
        });



        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                epicDialog.dismiss();
            }

        });



        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checking sets yellow and unchecking sets black, overriding any color button. The
                // color frames are not redrawn here.
                if(checkBox.isChecked()){
                    //Check
                    Colores=Color.YELLOW;
                } else {
                    //Not check
                    Colores=Color.BLACK;
                }

            }
        });



        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try {
            epicDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // Periodically clears the last seen names so repeated devices are logged again
    int encendidoV=1;
    /**
     * velocidadV is the pause between resets in milliseconds, and encendidoV equal to 1 enables
     * the reset.
     */
    int velocidadV=1000;
    /**
     * Every velocidadV milliseconds, posts a reset of tempName and tempName2 to the UI thread,
     * where the receiver also runs. It is started by the first startScanning call and ends on
     * interrupt, either at the loop check or through the InterruptedException from sleep.
     */
    Thread threadV= new Thread() {

        @Override
        public void run() {

            try {
                while (!isInterrupted()) {
                    Thread.sleep(velocidadV);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //Cosas que se hacen

                            if(encendidoV==1)
                            {
                                try {
                                    tempName=""  ;
                                    tempName2=""  ;
                                    Log.e("Convertir", "Viento" );

                                } catch (Exception e)
                                {


                                }

                            }

                        }
                    });
                }
            } catch (InterruptedException e) {
            }
        }
    };

        /**
         * Handles each LE result. It skips a repeat of the last address, builds text fields from
         * the scan record, and appends to the realtime lists, history and log. It adds a
         * per-address row when the MAC is new.
         */
        private ScanCallback leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (!tempName2.equals(result.getDevice().getAddress())) {

                    // Starting classic discovery here lets mReceiver get ACTION_FOUND broadcasts
                    // while LE results arrive.
                    mAdapter.startDiscovery();
                    Existe=false;
                    List<ParcelUuid> uuids = result.getScanRecord().getServiceUuids();
                    String manuData = String.valueOf(result.getScanRecord().getManufacturerSpecificData());


                    String name = result.getDevice().getName();

                    nameS = name;
                    // The test runs after assignment, so a null or empty name becomes "[Unknown]".
                    // TextUtils.isEmpty already returns true for null.
                    if (TextUtils.isEmpty(nameS) || nameS == null) {
                        nameS = "[Unknown]";
                    }


                    hashS = String.valueOf(result.getDevice().hashCode());

                    // idS is a name-based UUID of the raw record bytes; see getUUID.
                    idS = getUUID(result);
                    // dataS first gets the record's text form and is then overwritten below with
                    // the hex of the raw bytes.
                    dataS = String.valueOf(result.getScanRecord());
                    rssiS = String.valueOf(result.getRssi());
                    uuidsS = String.valueOf(uuids);
                    // Like sbyteSa in the receiver, this prints the array's identity, not its
                    // bytes.
                    sbyteS = String.valueOf(result.getScanRecord().getBytes());
                    hashS2 = String.valueOf(result.getScanRecord().hashCode());


                    macS = result.getDevice().getAddress();


                    dataS = bytesToHex(result.getScanRecord().getBytes());

                    // getDataStatus needs API 26. On older versions statusS keeps its previous
                    // value, which is initially an empty string.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        statusS = String.valueOf(result.getDataStatus());
                    }

                    typeS=String.valueOf(result.getDevice().getType());

                    String eresult=result.toString();
                    // These fields are cut out of the text of ScanResult.toString() by its field
                    // labels. substringBetween returns null when a label is missing, and eventS
                    // then stays null.
                    manuS = StringUtils.substringBetween(eresult, "mManufacturerSpecificData={", "mServiceData");
                    // If the text holds "eventType=27, primaryPhy", the span is "=27, ", and the
                    // two replaces below leave "27 ".
                    eventS = StringUtils.substringBetween(eresult, "eventType", "primaryPhy");

                    sdataS = StringUtils.substringBetween(eresult, "ServiceData=", "mTxPowerLevel");
                    eventS=StringUtils.replace(eventS,"=","");

                    eventS=StringUtils.replace(eventS,",","");

                   // getServiceUuids gives a null list when the record lists no service UUIDs.
                   // String.valueOf turns that into the text "null", which is replaced with
                   // "[Unknown]".
                   if(uuidsS.equals("null") || uuidsS==null)
                   {
                       uuidsS="[Unknown]";
                   }

                   // If the span is "{}, " with a trailing space, it does not equal "{},". The
                   // replace below then leaves " ", which the next check turns into "[Unknown]".
                   if(sdataS.equals("{},") ||sdataS==null)
                   {
                       sdataS="[Unknown]";
                   }
                   sdataS=sdataS.replace("{},","");

                   if(sdataS.equals(" ") || TextUtils.isEmpty(sdataS))
                   {
                       sdataS="[Unknown]";
                   }

                  try {
                      // When the label was missing, manuS is null, so replace throws and the
                      // exception is caught. The concatenation below then produces text starting
                      // with "null".
                      manuS=manuS.replace("},","");
                  }
                  catch (Exception e)
                  {e.printStackTrace();
                  }
                    // Appends the SparseArray text of the manufacturer data after a "| "
                    // separator.
                    manuS=manuS+"| "+manuData;
                    if(!uuidsS.equals("[Unknown]")) {
                        uuidsS=uuidsS.replace("]","");
                        uuidsS=uuidsS.replace("[","");
                    }

                    if(!sdataS.equals("[Unknown]")) {
                        sdataS=sdataS.replace("{","");
                        uuidsS=uuidsS.replace("}","");
                    }

                    try {
                        sdataS=sdataS.replace("},","");
                    }
                    catch(Exception e){}

                    // Text shorter than 7 characters counts as no manufacturer data. An empty span
                    // with an empty map gives "| {}", which is 4 characters.
                    if(manuS.length()<7)
                    {
                        manuS="[Unknown]";
                    }


                    // The local adapter UUIDs are only reachable through the hidden getUuids method
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    Method getUuidsMethod = null;

                    try {
                        // Passing null as the parameter types looks up the no-argument overload.
                        getUuidsMethod = BluetoothAdapter.class.getDeclaredMethod("getUuids",null);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }

                    // Starts as an empty array, so the loop below runs zero times when invoke
                    // fails with one of the caught exceptions.
                    ParcelUuid[] uuids2 = new ParcelUuid[0];
                    try {
                        uuids2 = (ParcelUuid[]) getUuidsMethod.invoke(mBluetoothAdapter,null);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                    String uus="";
                    // Each UUID is prefixed with ", ", so two UUIDs give ", u1, u2" and none gives
                    // an empty string.
                    for (ParcelUuid uuid : uuids2) {
                        uus=uus+", "+uuid.getUuid().toString();
                    }
                    payS=uus;
                    // paySa and extraSa are appended before the other realtime lists. All
                    // seventeen still get one entry per accepted result.
                    paySa.add(payS);


                    extraS=uus;
                    // NO_WRAP keeps the Base64 on one line. The record bytes 02 01 06 encode to
                    // "AgEG". This text, not extraS, goes into both extra lists.
                    String encode = Base64.encodeToString(result.getScanRecord().getBytes(), Base64.NO_WRAP);

                    extraSa.add(encode);



                    nameSa.add(nameS);
                    macSa.add(macS);
                    rssiSa.add(rssiS);
                    uuidsSa.add(uuidsS);
                    dataSa.add(dataS);
                    typeSa.add(typeS);
                    hashSa.add(hashS);
                    idSa.add(idS);
                    statusSa.add(statusS);
                    manuSa.add(manuS);



                    hashS2a.add(hashS2);


                    sbyteSa.add(sbyteS);
                    sdataSa.add(sdataS);
                    eventSa.add(eventS);



                    Date date = new Date();
                    SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    dateToStr = formato.format(date);
                    timeSa.add(dateToStr);


                    // The history line repeats the hash and hex fields and ends with the full
                    // ScanResult text. saveData stores it below.
                    String abs ="Device: "+ nameS +", "+ "RSSI: "+rssiS+", ID: "+idS+", Type: "+typeS+", Status: "+statusS+", S. Bytes: "+sbyteS+", Hash: "+hashS+", S. Hash: "+hashS2+", Hex. Scan: "+ dataS +", : "+hashS+", S. Hash: "+hashS2+", Hex. Scan: "+ dataS +"\nDATA: " + eresult + "\n";
                    mExampleList.add(new ExampleItem(abs, nameS,dateToStr,macS));
                    maAdapter.notifyItemInserted(mExampleList.size() - 1);







                    saveData();

                    //Comprobando si está o no agregado a Arraylist Total

                    name = result.getDevice().getName();
                    if(TextUtils.isEmpty(name) || name==null)
                    {
                        name="[Unknown]";
                    }
                    // Same 16-character cut as in the receiver, applied to the text shown in the
                    // list row.
                    name = name.substring(0, Math.min(name.length(), 16));


                    arrayList.add(result.getDevice().getType() + " Mac: [" + result.getDevice().getAddress() + "] " + name + " RSSI: " + result.getRssi());
                    String adapName=result.getDevice().getType() + " Mac: [" + result.getDevice().getAddress() + "] " + name + " RSSI: " + result.getRssi();

                    int adapColor=Color.BLACK;
                    // Highlighting is stored only when a type is chosen and the device type equals
                    // it.
                    if (Tipo < 9) {
                        if (result.getDevice().getType() == Tipo) {
                            adapColor = Colores;
                        }
                    }
                    ItemsModel adapNuevo = new ItemsModel(adapName, adapColor);
                    listItems.add(adapNuevo);

                    //SUMAR A REGISTROS
                    customAdapter.notifyDataSetChanged();
                    listnum++;

                    // Set before the duplicate check, so the count here excludes a row added
                    // below; it is set again after that row.
                    devtit.setText("Devices Detected Once ("+arrayListTotal.size()+")");

                    String[] strarray;
                    String[] strarray2;

                    // Each row is read in its own try. A row that cannot be read ends the loop,
                    // and a failed address extraction only skips that row.
                    int jL = 0;
                    String devicemac = result.getDevice().getAddress();
                    strarray = new String[arrayListTotal.size()];
                    strarray2 = new String[arrayListTotal.size()];

                    while (jL <= arrayListTotal.size() - 1) {
                        try {
                            strarray[jL] = String.valueOf(arrayListTotal.get(jL));
                        } catch (Exception e) {
                            break;
                        }
                        try {
                            strarray2[jL] = StringUtils.substringBetween(strarray[jL], "Mac: [", "]");

                            if (strarray2[jL].equals(devicemac)) {
                                Existe = true;
                            }
                        } catch (Exception e) {
                        }
                        jL++;
                    }


                    // A new MAC adds a row to arrayListTotal and listItemsTodo and one entry to
                    // each TOTAL list, with the same field values just stored in the realtime
                    // lists.
                    if (!Existe)
                    {


                        //Comprobando si está o no agregado a Arraylist Total

                        name = result.getDevice().getName();
                        if(TextUtils.isEmpty(name) || name==null)
                        {
                            name="[Unknown]";
                        }
                        name = name.substring(0, Math.min(name.length(), 16));


                        arrayListTotal.add(result.getDevice().getType() + " Mac: [" + result.getDevice().getAddress() + "] " + name + " RSSI: " + result.getRssi());

                        String adapName2=result.getDevice().getType() + " Mac: [" + result.getDevice().getAddress() + "] " + name + " RSSI: " + result.getRssi();

                        int adapColor2=Color.BLACK;
                        if (Tipo < 9) {
                            if (result.getDevice().getType() == Tipo) {
                                adapColor2 = Colores;
                            }
                        }
                        ItemsModel adapNuevo2 = new ItemsModel(adapName2, adapColor2);
                        listItemsTodo.add(adapNuevo2);



                        customAdapterTodo.notifyDataSetChanged();
                        //INSERTAR REGISTROS
                        devtit.setText("Devices Detected Once ("+arrayListTotal.size()+")");

                        //Scrollbar Lista
                        if (scanlist.getLastVisiblePosition() > arrayList.size() - 10) {
                            scanlist.setSelection(arrayList.size());
                        }

                        if (listaTotal.getLastVisiblePosition() > arrayListTotal.size() - 4) {
                            listaTotal.setSelection(arrayListTotal.size());
                        }


                        nameSaTOTAL.add(nameS);
                        macSaTOTAL.add(macS);
                        rssiSaTOTAL.add(rssiS);
                        uuidsSaTOTAL.add(uuidsS);
                        typeSaTOTAL.add(typeS);
                        hashSaTOTAL.add(hashS);
                        dataSaTOTAL.add(dataS);
                        idSaTOTAL.add(idS);
                        statusSaTOTAL.add(statusS);
                        manuSaTOTAL.add(manuS);
                        sbyteSaTOTAL.add(sbyteS);
                        hashS2aTOTAL.add(hashS2);
                        sdataSaTOTAL.add(sdataS);
                        eventSaTOTAL.add(eventS);
                        paySaTOTAL.add(payS);
                        // The Base64 record text goes into the extra list, matching extraSa.
                        extraSaTOTAL.add(encode);
                        Date date2 = new Date();
                        SimpleDateFormat formato2 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        dateToStr = formato2.format(date2);
                        timeSaTOTAL.add(dateToStr);
                    }


                    logtit.setText("Log Realtime Scan (" + arrayList.size() + ")");



                    try {
                        customAdapter.notifyDataSetChanged();
                        ///SACAR Read por tipo y caracterer inicial
                        String.valueOf(scanlist.getItemAtPosition(arrayList.size() - 1).toString().charAt(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Same near-the-end scrolling rule as in the receiver, applied to both lists
                    // on every accepted result.
                    if (scanlist.getLastVisiblePosition() > arrayList.size() - 10) {
                        scanlist.setSelection(arrayList.size());
                    }
                    if (listaTotal.getLastVisiblePosition() > arrayListTotal.size() - 4) {
                        listaTotal.setSelection(arrayListTotal.size());
                    }



                }
                // Recorded for every result, skipped ones included, so results from the same
                // address arriving back to back are handled once until threadV clears this.
                tempName2 = result.getDevice().getAddress();


            }
        };




    /**
     * Starts threadV on the first scan and begins LE scanning on a background thread.
     * leScanCallback must also be passed to stopScanning so that the same scan is stopped.
     */
    public void startScanning()
    {


        // A Thread can only be started once
        if (threadV.getState() == Thread.State.NEW) {
            threadV.start();
        }

        // AsyncTask.execute runs its tasks one after another, so a stop queued after a start runs
        // after it.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The scanner is null while Bluetooth is off, so it is fetched on every start.
                    btScanner = btAdapter.getBluetoothLeScanner();
                    btScanner.startScan(leScanCallback);




                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Stops the scan registered with leScanCallback. If no scanner was obtained, the call throws
     * and the error is only printed.
     */
    public void stopScanning() {


        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    btScanner.stopScan(leScanCallback);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Ends the reset thread and unregisters the receiver, which a stop may already have done.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The interrupt wakes the sleeping thread, which then leaves its loop.
        threadV.interrupt();
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Clears both on-screen lists, every parallel list and the row models, then notifies every
     * adapter and resets the titles. History, favorites, dnames and deviceNames are kept.
     */
    public void Refreshear(View view)
    {
        arrayListTotal.clear();
        arrayList.clear();


        manuSa.clear();
        nameSa.clear();
        macSa.clear();
        hashSa.clear();
        typeSa.clear();
        idSa.clear();
        rssiSa.clear();
        dataSa.clear();
        statusSa.clear();
        uuidsSa.clear();
        sbyteSa.clear();
        hashS2a.clear();
        sdataSa.clear();
        eventSa.clear();
        paySa.clear();
        extraSa.clear();
        numTot.clear();
        timeSa.clear();



        manuSaTOTAL.clear();
        nameSaTOTAL.clear();
        macSaTOTAL.clear();
        hashSaTOTAL.clear();
        typeSaTOTAL.clear();
        idSaTOTAL.clear();
        rssiSaTOTAL.clear();
        dataSaTOTAL.clear();
        statusSaTOTAL.clear();
        uuidsSaTOTAL.clear();
        sbyteSaTOTAL.clear();
        hashS2aTOTAL.clear();
        sdataSaTOTAL.clear();
        eventSaTOTAL.clear();
        paySaTOTAL.clear();
        extraSaTOTAL.clear();
        numTot.clear();
        timeSaTOTAL.clear();
        listItems.clear();
        listItemsTodo.clear();

        customAdapterTodo.notifyDataSetChanged();
        customAdapter.notifyDataSetChanged();

        // deviceNames is not cleared, so this only redraws its current contents.
        adapter.notifyDataSetChanged();
        adaptern.notifyDataSetChanged();
        adapterTotal.notifyDataSetChanged();
        devtit.setText("Devices Detected Once (0)");
        logtit.setText("Log Realtime Scan (0)");


    }


    /**
     * Returns the first service UUID of the advertise data. An empty list throws
     * IndexOutOfBoundsException, and a null list throws NullPointerException.
     */
    public String getUUID2(final AdvertiseData data) {
        final List<ParcelUuid> list = data.getServiceUuids();
        final String uuid = list.get(0).getUuid().toString();
        Log.e("UUID", " as list ->" + uuid);
        return  uuid;
    }


    /**
     * Joins the device's cached UUIDs with no separator between them. A null array gives an empty
     * string.
     */
    private String showUUID(BluetoothDevice device) {
        StringBuilder sb = new StringBuilder();
        ParcelUuid[] uuids = device.getUuids();
        if(uuids == null)return "";
        for(int i=0; i < uuids.length; i++)
            sb.append(uuids[i].getUuid().toString());
        return sb.toString();
    }

    /**
     * Lowercase hex with zero padding: byte 10 gives "a", which is padded to "0a", and byte -1
     * masks to 255 and gives "ff".
     */
    private static String toHexadecimal(byte[] digest){
        String hash = "";
        for(byte aux : digest) {
            int b = aux & 0xff;
            if (Integer.toHexString(b).length() == 1) hash += "0";
            hash += Integer.toHexString(b);
        }
        return hash;
    }


    /**
     * Name-based version 3 UUID, built from an MD5 hash of the raw record bytes. Identical records
     * give the same id, and any byte change gives a different one.
     */
    public String getUUID(ScanResult result) {
        return UUID.nameUUIDFromBytes(result.getScanRecord().getBytes()).toString();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the coarse location request code is handled. A denial shows a dialog saying that
        // background discovery will not work.
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    System.out.println("coarse location permission granted");
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Functionality limited");
                    builder.setMessage("Since location access has not been granted, this app will not be able to discover beacons when in the background.");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }

                    });
                    builder.show();
                }
                return;
            }
        }
    }

    /**
     * Adapter for the deviceNames list in recyclerview; onCreate sets it before the receiver is
     * first registered.
     */
    private RecyclerAdapter adapter;
    /**
     * Classic discovery receiver. onCreate creates and registers it, the start button registers
     * and unregisters it, and onDestroy unregisters it.
     */
    private BroadcastReceiver mReceiver;
    /**
     * Request code for the fine, coarse and background location request made on Android 10 and
     * later.
     */
    public static final int PERMISSION_CODE = 99;
    /**
     * Names already logged by mReceiver. It is only added to, never cleared.
     */
    private HashSet<String> dnames = new HashSet<>();

    public void Salir(View view) {
        // Ends the whole app process rather than only this screen.
        System.exit(0);
        finish();
    }
}
