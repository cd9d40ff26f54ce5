/*
 * Shows a history list of ExampleItem records kept as JSON in private SharedPreferences, with a
 * confirm dialog that wipes the whole list. onCreate loads the list, builds the RecyclerView over
 * it, creates the shared dialog, and starts loading a banner ad and an interstitial ad. The
 * dialog's accept button clears the list, refreshes the view and writes the empty list back, so
 * the next load starts empty. The list, the adapter and the dialog are static, so they refer to
 * the instance created by the latest onCreate.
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
import android.widget.Toast;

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

public class MainActivity2 extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    public static ExampleAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    public static Dialog epicDialog;
    ImageView NegativeImg;
    Button negativeBtn;

    TextView titleTv, messageTv;

    private InterstitialAd mInterstitialAd;

    TextView textView,textView2,textView3,textView5;
    private AdView mAdView;

    public static ArrayList<ExampleItem> mExampleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // textView must be found before buildRecyclerView runs, because that method writes the
        // item count into it.
        textView2=findViewById(R.id.textView2);
        textView3=findViewById(R.id.textView3);
        textView=findViewById(R.id.textView);

        // This empty list is replaced straight away by loadData.
        mExampleList = new ArrayList<>();


        loadData();
        buildRecyclerView();

        mRecyclerView = findViewById(R.id.recyclerview);
        // The dialog is created here, so BorrarTodo only works after onCreate has run.
        epicDialog = new Dialog(this);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Loaded now so it may be ready by the time Atras tries to show it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Ends this activity and then the whole process through System.exit(0), so any other
     * activities in the process go with it.
     */
    public void Salir(View vista){
        finish();
        System.exit(0);
    }

    private void saveData(){
        SharedPreferences sharedPreferences=getSharedPreferences("shared preferences",Context.MODE_PRIVATE);

        SharedPreferences.Editor editor=sharedPreferences.edit();

        Gson gson=new Gson();

        // An empty list serializes as "[]", which loads back as an empty list rather than null.
        String json=gson.toJson(mExampleList);

        editor.putString("task list",json);
        editor.apply();

    }

    private void loadData(){
        SharedPreferences sharedPreferences=getSharedPreferences("shared preferences",Context.MODE_PRIVATE);

        Gson gson=new Gson();

        // Returns null when nothing has been saved yet. Gson returns null for null input, and the
        // check below turns that into an empty list.
        String json=sharedPreferences.getString("task list",null);

        // The TypeToken keeps the generic element type, so Gson builds ExampleItem objects rather
        // than maps.
        Type type= new TypeToken<ArrayList<ExampleItem>>() {}.getType();

        mExampleList=gson.fromJson(json,type);

        if (mExampleList==null){
            mExampleList=new ArrayList<>();
        }
    }

    private void buildRecyclerView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mAdapter = new ExampleAdapter(mExampleList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // For example, a saved list of 12 items shows "History Scan Log (12)".
        textView.setText("History Scan Log ("+mExampleList.size()+")");

    }

    /**
     * finish() only schedules the close, so the interstitial can still be shown over the leaving
     * screen.
     */
    public void Atras(View vista){
        finish();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    public void BorrarTodo(View vista){
        ShowNegativePopupDel();
    }

    public void ShowNegativePopupDel(){

        // Reuses the single dialog by swapping its content view on each call.
        epicDialog.setContentView(R.layout.cajand);
        Button btnAccept=epicDialog.findViewById(R.id.btnAcceptN);
        negativeBtn=epicDialog.findViewById(R.id.btnCancel);

        btnAccept.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The steps run in order: clear the shared list, notify the adapter so it drops
                // its rows, persist the empty list, then change the header text.
                mExampleList.clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.removeAllViews();
                saveData();
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getApplication(),"History deleted!",Toast.LENGTH_LONG).show();
                textView.setText("Removed");
                epicDialog.dismiss();
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                epicDialog.dismiss();
            }
        });
        // A transparent window background keeps the default dialog background from showing behind
        // the layout.
        epicDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // show can throw if the activity's window is no longer valid. The exception is printed and
        // the popup is skipped.
        try{
            epicDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
