/*
 * Shows a saved list of ExampleItemF records from private SharedPreferences, opens a detail dialog
 * for a tapped record, and deletes that record after confirmation. onCreate loads the JSON list,
 * hands it to ExampleAdapterF and creates the static dialog. A row tap in the adapter fills the
 * static strings and posicionTouch, then calls ShowNegativePopup, which copies the strings into
 * the dialog. The dialog's star icon swaps in a confirm layout; its accept button removes that
 * index, notifies the adapter and saves the list. The popups and saveData are static and all go
 * through epicDialog, so onCreate must run first.
 */
package com.util.fires.hiddenbluetooth;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MainActivity3 extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    /**
     * Static so the static confirm handler can notify it without a reference to the activity.
     */
    public static ExampleAdapterF mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    ImageView NegativeImg;

    /**
     * Shared by both popups. Its context, the activity that created it, also supplies
     * SharedPreferences to the static saveData.
     */
    public static Dialog epicDialog;
    Button negativeBtn;

    TextView titleTv, messageTv;

    /**
     * Reassigned each time ShowNegativePopup inflates its layout, so these always point at the
     * views of the latest popup.
     */
    public static TextView nameT,macT,rssiT,uuidsT,dataT,typeT,hashT,idT,statusT;

    public static TextView manuT,sbyteT,hashT2,sdataT;

    public static TextView eventT,payT,extraT,timeT;


    TextView textView2,textView3,textView5;
    private AdView mAdView;

    /**
     * The same list object the adapter holds, so removing an item here changes what the adapter
     * shows.
     */
    public static ArrayList<ExampleItemF> mExampleList;

    private InterstitialAd mInterstitialAd;

    /**
     * Index into mExampleList, set by ExampleAdapterF on a tap and used by the delete
     * confirmation.
     */
    public static int posicionTouch;

    /**
     * ExampleAdapterF fills these before each popup. manuS, sbyteS, hashS2 and sdataS start null,
     * and TextView.setText shows nothing for null.
     */
    public static String nameS = "";
    public static String macS = "";
    public static String rssiS = "";
    public static String uuidsS =  "";
    public static String dataS =  "";
    public static String typeS =  "";
    public static String hashS =  "";
    public static String idS= "";
    public static String statusS= "";

    public static String manuS;
    public static String sbyteS;
    public static String hashS2;
    public static String sdataS;

    public static String eventS =  "";
    public static String payS =  "";
    public static String extraS =  "";
    public static String timeS =  "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        // Must exist before any tap, since both static popups and saveData read it.
        epicDialog = new Dialog(this);

        textView2=findViewById(R.id.textView2);
        textView3=findViewById(R.id.textView3);


        // This empty list is replaced straight away by loadData.
        mExampleList = new ArrayList<>();
        loadData();
        buildRecyclerView();

        mRecyclerView = findViewById(R.id.recyclerview);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * finish() only schedules the close, so the interstitial can still appear once it is loaded.
     */
    public void Salir(View vista){
        finish();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    private static void saveData(){
        // A static method has no activity, so the dialog's context is used instead. The file name
        // and key differ from MainActivity2's, so the two histories are stored separately.
        SharedPreferences sharedPreferences=epicDialog.getContext().getSharedPreferences("shared preferencesF",Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=sharedPreferences.edit();

        Gson gson=new Gson();

        // After a delete this writes the list without the removed item; for example, 5 saved items
        // become 4.
        String json=gson.toJson(mExampleList);

        editor.putString("task listF",json);
        editor.apply();

    }

    private void loadData(){
        SharedPreferences sharedPreferences=getSharedPreferences("shared preferencesF",Context.MODE_PRIVATE);

        Gson gson=new Gson();

        // Returns null when nothing has been saved yet. Gson then returns null, and the check
        // below replaces it with an empty list.
        String json=sharedPreferences.getString("task listF",null);

        // The TypeToken keeps the element type, so Gson rebuilds ExampleItemF objects and fills
        // their fields by name.
        Type type= new TypeToken<ArrayList<ExampleItemF>>() {}.getType();

        mExampleList=gson.fromJson(json,type);

        if (mExampleList==null){
            mExampleList=new ArrayList<>();
        }
    }

    private void buildRecyclerView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new ExampleAdapterF(mExampleList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Fills the detail dialog from the static strings set by ExampleAdapterF just before this
     * call, then shows it.
     */
    public static void ShowNegativePopup(){

        // Each call inflates a fresh layout into the same dialog, replacing whatever the delete
        // confirmation left there.
        epicDialog.setContentView(R.layout.cajasf);
        ImageView salir=epicDialog.findViewById(R.id.imageViewExit);
        ImageView fav=epicDialog.findViewById(R.id.imageViewF);

        macT=epicDialog.findViewById(R.id.macT);
        rssiT=epicDialog.findViewById(R.id.rssiT);
        uuidsT=epicDialog.findViewById(R.id.uuidsT);
        dataT=epicDialog.findViewById(R.id.dataT);
        typeT=epicDialog.findViewById(R.id.typeT);
        idT=epicDialog.findViewById(R.id.idT);
        hashT=epicDialog.findViewById(R.id.hashT);
        nameT=epicDialog.findViewById(R.id.nameT);
        statusT=epicDialog.findViewById(R.id.statusT);

        manuT=epicDialog.findViewById(R.id.manuT);
        sbyteT=epicDialog.findViewById(R.id.sbyteT);
        hashT2=epicDialog.findViewById(R.id.hashT2);
        sdataT=epicDialog.findViewById(R.id.sdataT);

        eventT=epicDialog.findViewById(R.id.eventT);
        payT=epicDialog.findViewById(R.id.payT);
        extraT=epicDialog.findViewById(R.id.extraT);
        timeT=epicDialog.findViewById(R.id.timeT);

        manuT.setText(manuS);
        nameT.setText(nameS);
        macT.setText(macS);
        hashT.setText(hashS);
        typeT.setText(typeS);
        idT.setText(idS);
        rssiT.setText(rssiS);
        dataT.setText(dataS);
        statusT.setText(statusS);
        uuidsT.setText(uuidsS);

        sbyteT.setText(sbyteS);
        hashT2.setText(hashS2);
        sdataT.setText(sdataS);

        eventT.setText(eventS);
        payT.setText(payS);
        extraT.setText(extraS);
        timeT.setText(timeS);

        // The star icon replaces this detail layout with the delete confirmation in the same
        // dialog.
        fav.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ShowNegativePopupDelStar();
            }
        });

        salir.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                epicDialog.dismiss();
            }
        });

        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        try{
            epicDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the confirm layout into the shared dialog. Accepting deletes the entry at
     * posicionTouch; cancelling only closes the dialog.
     */
    public static void ShowNegativePopupDelStar(){

        epicDialog.setContentView(R.layout.cajasfdel);
        Button btnAccept=epicDialog.findViewById(R.id.btnAcceptN);
        Button btnCancel=epicDialog.findViewById(R.id.btnCancel);

        btnAccept.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // remove(int) deletes by index and throws IndexOutOfBoundsException when
                // posicionTouch is outside 0 to size-1.
                mExampleList.remove(posicionTouch);
                // Uses the same index, so the RecyclerView drops exactly that row and shifts later
                // rows up. For example, removing index 2 of 5 moves old rows 3 and 4 to positions
                // 2 and 3.
                mAdapter.notifyItemRemoved(posicionTouch);
                // Saved right after the removal so the deletion survives the next loadData.
                saveData();
                epicDialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                epicDialog.dismiss();
            }
        });

        // A transparent window background keeps the default dialog background from showing behind
        // the layout.
        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // show can throw if the activity's window is no longer valid. The exception is printed and
        // the dialog stays hidden.
        try{
            epicDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
