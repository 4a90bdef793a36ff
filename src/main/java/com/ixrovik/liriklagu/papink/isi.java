/*
 * Shows one song page. A background task downloads the page at the "link" extra, keeps only its
 * chord divs, and shows them in a WebView inside fixed HTML and CSS. The "judul" extra is shown as
 * the capitalised title, and the bookmark button appears only when no db_bookmark row has that
 * title. Tapping the button saves the title and the downloaded HTML, so it depends on the task
 * having set htmlString first. An interstitial ad is tried after bookmarking and on back.
 */
package com.ixrovik.liriklagu.papink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class isi extends Activity {
    private WebView webView;
    Bundle extras;
    String link, judul;
    /**
     * Null until downloadChords succeeds. It is written on the background thread and read on the
     * UI thread by onPostExecute and by the bookmark click handler.
     */
    String htmlString;
    Button button_link_sumber;
    /**
     * Created in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog mProgressDialog;
    private db_bookmark bookmarkHelper;
    private SQLiteDatabase dataBase;
    @SuppressLint("NewApi")
    ImageView bookmark;
    private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd interstitial;
    
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isi);
        
        // Admob
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        
        adView = this.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        
        bookmarkHelper = new db_bookmark(this);
        
        // Both the "judul" and "link" keys are read, and the title must be a non-empty string for
        // upperCaseAllFirst.
        extras = getIntent().getExtras();
        judul = extras.getString("judul");
        link = extras.getString("link");
        // The title is set here, but the action bar is hidden a few lines below, so the visible
        // title is the judul TextView.
        getActionBar().setTitle(upperCaseAllFirst(judul));
        getActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#009688")));
        
        getActionBar().setIcon(
                new ColorDrawable(getResources().getColor(
                        android.R.color.transparent)));
        getActionBar().hide();
        
        
        
        // The download runs in the background. htmlString is set only once it succeeds, and the
        // bookmark click handler reads it at click time and saves nothing while it is null.
        new loadData().execute(link);
        
        TextView juduls = findViewById (R.id.judul);
        TextView lisen = findViewById (R.id.daerah);
        bookmark = findViewById (R.id.bookmark);
        juduls.setText(Html.fromHtml(upperCaseAllFirst(judul)));
        
        // select from bookmark
        dataBase = bookmarkHelper.getWritableDatabase();
        // The title is passed as a query argument and must match exactly. Only whether a row
        // exists matters here.
        Cursor mCursor = dataBase.rawQuery(
                "SELECT ijudul FROM db_bookmark WHERE ijudul=?",
                new String[]{judul});
        if (mCursor.getCount() > 0) {
            bookmark.setVisibility(View.GONE); // Sudah ada
        } else {
            bookmark.setVisibility(View.VISIBLE); // Belum ada
        }
        mCursor.close();
        // Closed right after the check. The click handler opens the database again when it saves.
        dataBase.close();
        
        // Shows the kw string resource in bold red, followed by the rights notice.
        String kwnya = "<font color=\"#d13838\"><b>" + getResources().getString(R.string.kw) + "</b></font>";
        lisen.setText(Html.fromHtml(kwnya + " All rights reserved"));
        
        
        webView = findViewById (R.id.webView1);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        
        
        //Bookmark
        bookmark.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (htmlString == null) {
                    Toast.makeText(isi.this, "The page is not loaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                //Saving database
                dataBase = bookmarkHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // Saves the title with the filtered chord HTML, not the URL. The button is then
                // hidden, so this screen cannot insert the same page twice.
                values.put("ijudul", judul);
                values.put("iisi", htmlString);
                dataBase.insert("db_bookmark", null, values);
                dataBase.close();
                Toast.makeText(isi.this, "Bookmarked!", Toast.LENGTH_SHORT).show();
                bookmark.setVisibility(View.GONE);
                displayInterstitial();
            }
            
        });
    }
    
    
    
    // ActionBar
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflater is fetched but nothing is inflated, so only the default menu appears.
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
        
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    
    @Override
    public void onBackPressed() {
        // Finishes first, then tries the interstitial, which shows only if it has loaded.
        finish();
        displayInterstitial();
    }
    
    @Override
    public void onPause() {
        if(adView!=null){
            adView.pause();
        }
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        if(adView!=null){
            adView.destroy();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        if(adView!=null){
            adView.resume();
        }
        super.onResume();
    }
    
    //AdMod Full Screnn
    public void displayInterstitial() {
        if(interstitial.isLoaded()){
            interstitial.show();
        }
        
    }
    
    
    
    /**
     * Converts string to uppercase for first letter of every word. This converts "this is a string" to "This Is A String"
     * @param value The String that should be converted
     */
    public static final String upperCaseAllFirst(String value) {
        
        
        // Needs a non-empty, non-null string, since index 0 is read directly. "hello  world"
        // becomes "Hello  World". Unlike kapital, underscores are left alone.
        char[] array = value.toCharArray();
        // Uppercase first letter
        array[0] = Character.toUpperCase(array[0]);
        
        // Uppercase all letters that follow a whitespace character
        for (int i = 1; i < array.length; i++) {
            // Only a character directly after a whitespace character is raised, and all other
            // characters keep their case.
            if (Character.isWhitespace(array[i - 1])) {
                array[i] = Character.toUpperCase(array[i]);
            }
        }
        
        // Result to string
        return new String(array);
    }
    
    private final class loadData extends AsyncTask<String, Void, String> {
        
        @Override
        protected String doInBackground(String... urls) {
            
            // Only the first URL is used.
            String url = urls[0];
            
            downloadChords(url);
            
            // The return value carries no data. The page content reaches onPostExecute through
            // htmlString.
            return "Executed";
        }
        
        @Override
        protected void onPostExecute(String result) {
        	// The dialog is dismissed before the null check, so it also closes when the download
        	// fails.
        	mProgressDialog.dismiss();
        	if (htmlString == null) {
        	    Toast.makeText(isi.this, "Could not load the page", Toast.LENGTH_SHORT).show();
        	    return;
        	}
            // The CSS shows the chord div in a monospace font, scales images to the width, blocks
            // text selection, and makes links inside it bold and unclickable.
            String head = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                    + "<html><head>"
                    + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
                    + "<style>body{background-color:#ebebeb;width:100%;}"
                    + "img, img.scale-with-grid { outline: 0; max-width: 100%; height: auto; }"
                    + ".chord {font-family: 'Ubuntu Mono', 'lucida console';"
                    + "font-size: 100%;"
                    + "}"
                    + ".chord {-webkit-user-select: none;-moz-user-select: -moz-none;-ms-user-select: none;user-select: none;}"
                    +".chord a {color:black;pointer-events: none;cursor: default;font-weight: bold;}"
                    +"</style><head>"
                    + "<body>"
                    + "<div class=\"chord\" style=\"margin-top:10px;\">";
            
            
            String footer = "</div></body></html>";
            // The fragment is wrapped between head and footer and loaded with no base URL.
            webView.loadDataWithBaseURL(null, head+htmlString + footer, "text/html", "UTF-8",
                    null);
            
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before doInBackground starts, so the dialog
            // exists by the time onPostExecute dismisses it.
            mProgressDialog = new ProgressDialog(isi.this);
            // Set progressdialog title
            mProgressDialog.setTitle("Fetching datas...");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
            
        }
        
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
        
        private void downloadChords(String url) {
            
            try {
                
                // The base URI is the page URL, so relative links resolve against it. An
                // IOException leaves htmlString null, and onPostExecute reports the failure.
                Document document = Jsoup.parse(new URL(url).openStream(), "UTF-8",
                        url);
                
                // The attribute selector needs the class attribute to equal "chord" exactly, so
                // divs that carry more classes are skipped. All matches are joined as their outer
                // HTML, and no match gives empty text rather than null, which still counts as
                // loaded.
                Elements divs = document.select("div[class=chord]");
                htmlString = divs.toString();
                
            } catch (IOException e) {
                
            }

            
        }
        
    }
    
}
