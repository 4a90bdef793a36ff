/*
 * Lists the bookmarks stored in the db_bookmark SQLite table and lets the user open one, delete
 * one, or delete them all, with a banner ad and an interstitial ad alongside. Each onResume calls
 * displayData, which reads every row, puts the row count in the action bar title, shows either the
 * list or the empty text, and passes the rows to handlePostsList to build a new SampleAdapter. The
 * dataBase field that displayData opens is reused by the delete-all handler and by each row's
 * delete option. After either delete, displayData rebuilds the list and displayInterstitial tries
 * to show an ad.
 */
package com.ixrovik.liriklagu.papink;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class bookmark extends Activity {
    // Database

    private SQLiteDatabase dbdel;
    
    /**
     * Rows from the latest displayData query. handlePostsList stores its argument here before it
     * builds the adapter.
     */
    private List<sampleDataBookmark> sampleDataBookmark;
    /**
     * Per-field copy of the rows that backs the current SampleAdapter. Each handlePostsList call
     * replaces it.
     */
    private ArrayList<sampleDataBookmark> sampleList;
    private AlertDialog.Builder build;
    private SampleAdapter sampleAdapter;
    private EditText etSearch;
    int count = 1;
    private ListView userList;
    private db_bookmark mHelper;
    /**
     * Opened by displayData and left open. Both delete handlers run their statements on it, so
     * they depend on displayData having run first, which onResume does each time the activity
     * comes to the foreground.
     */
    private SQLiteDatabase dataBase;
    TextView emptyText;
    Boolean isInternetPresent = false;
    Context ctx = this;
    private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd interstitial;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_listview);
        
        // Admob
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        
        adView = this.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        
        
        
        emptyText = findViewById(R.id.empty);
        
        userList = findViewById(R.id.listView);
        // The list and the empty text both start hidden. displayData decides which one to show.
        userList.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        
        // Only the helper is created here. The first query happens in onResume, so coming back
        // from another activity also refreshes the list.
        mHelper = new db_bookmark(this);
        
    }
    
    
    /*
     * Bookmarked
     */
    @SuppressWarnings("deprecation")
    private void displayData() {
        // The reference is kept in the field so the delete handlers can use the same database
        // later.
        dataBase = mHelper.getWritableDatabase();
        Cursor mCursor = dataBase.rawQuery("SELECT * FROM db_bookmark", null);
        
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // The title carries the row count, so three stored bookmarks give "Bookmarked (3)". A
        // later delete calls displayData again, which updates this count.
        actionBar.setTitle("Bookmarked ("+ mCursor.getCount() + ")");
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d13838")));
        actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        
        // With zero rows only the empty text is shown. Otherwise only the list is shown, and it is
        // filled from the cursor.
        if (mCursor.getCount() == 0 ) {
            
            emptyText.setVisibility(View.VISIBLE);
            userList.setVisibility(View.GONE);
        } else {
            userList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            
            sampleDataBookmark = new ArrayList<sampleDataBookmark>();
            if( mCursor.moveToFirst() ) {
                do {
                    // Columns are looked up by name, so the table must have id, ijudul and iisi
                    // columns.
                    String ids =  mCursor.getString( mCursor.getColumnIndex("id"));
                    String judul =  mCursor.getString( mCursor.getColumnIndex("ijudul"));
                    String isi =  mCursor.getString( mCursor.getColumnIndex("iisi"));
                                     
                    sampleDataBookmark.add(new sampleDataBookmark(ids,judul,isi));
                } while( mCursor.moveToNext() );
            }
            
            handlePostsList(sampleDataBookmark);
        }
        
        // The cursor is closed only after every row has been copied into plain objects, so nothing
        // later reads it.
        mCursor.close();
    }
    
    /*Untuk menampilkan data bookmark ke listView*/
    private void handlePostsList(List<sampleDataBookmark> sampleDataBookmark) {
        this.sampleDataBookmark = sampleDataBookmark;
        // Every caller here already runs on the UI thread, from onResume or a dialog callback, and
        // runOnUiThread then runs the Runnable at once, so the adapter is set before displayData
        // returns.
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                try {
                    
                    // prepare the sampleList adapter
                    
                    sampleList = new ArrayList<sampleDataBookmark>();
                    for (int i = 0; i < sampleDataBookmark.size(); i++) {
                        
                        // Each field goes through toString, so a null id, title or content throws.
                        // The catch below takes it, and the previous adapter stays in place.
                        sampleList.add(new sampleDataBookmark(sampleDataBookmark
                                .get(i).getId().toString(),
                                sampleDataBookmark.get(i).getJudul()
                                        .toString(),
                                        sampleDataBookmark.get(i).getIsi()
                                        .toString()
                                        ));
                    }
                    
                    
                    
                    
                    
                    // A new adapter is set on every refresh, so the list always mirrors the latest
                    // query rather than being patched in place.
                    sampleAdapter = new SampleAdapter(bookmark.this, sampleList);
                    
                    // when adapter have been assigned to listview
                    // Binds dynamically data from arraylist
                    // into marker list layout(Xml file)
                    userList.setAdapter(sampleAdapter);
                    
                    
                    
                    
                } catch (Exception e) {
                    // Failures are only printed, and the list keeps whatever it showed before.
                    e.printStackTrace();
                    
                }
                
            }
        });
        
        
        
        
        
    }
    
    
    /*
     * Activity Main to back
     */
    @Override
    protected void onResume() {
        if(adView!=null){
            adView.resume();
        }
        // Reloading on every resume picks up bookmarks added from other screens since this one was
        // last shown.
        displayData();
        super.onResume();
    }
    
    
    
    /**
     * Converts string to uppercase for first letter of every word. This converts "this is a string" to "This Is A String"
     * @param pWord The String that should be converted
     */
    public static String kapital (String pWord) {
        StringBuilder sb = new StringBuilder();
        // Underscores become spaces, and the text is split on single whitespace characters, so
        // runs of spaces give empty parts. For example, "hello_big  world" splits into "hello",
        // "big", "" and "world" and comes back as "Hello Big  World", with the double space kept.
        // A null argument throws.
        String parts[] = pWord.replaceAll("_", " ").split("\\s");
        for (int i = 0; i < parts.length; i++){
            if (i > 0) sb.append(" ");
            // Empty parts add nothing but the separator, which is how repeated spaces survive.
            if (parts[i].length() > 0) {
                sb.append(Character.toUpperCase(parts[i].charAt(0)));
                if (parts[i].length() > 1) sb.append(parts[i].substring(1));
            }
        }
        return sb.toString();
    }
    
    
    /*
     * Back
     */
    @Override
    public void onBackPressed() {
        
        finish();
        
        super.onBackPressed();
    }
    
    
    /*
     * Menu
     * */
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the delete item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menudelete, menu);
        return true;
    }
    
    
    /*
     * Hapus Semua
     *
     ***/
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.delete:
            // custom dialog
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    ctx);
            alertDialogBuilder.setTitle("Delete all these Bookmarks.");
            alertDialogBuilder.setMessage("Are you sure?");
            // Not cancellable, so only Yes or No closes the dialog.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                        int id) {
                    
                    // Removes every row of the table through the field opened by displayData.
                    String sql = "DELETE FROM db_bookmark";
                    try {
                        dataBase.execSQL(sql);
                        setTitle(sql);
                    } catch (SQLException e) {
                        setTitle("exception");
                    }
                    // Runs whether or not the delete succeeded. It rewrites the action bar title
                    // with the new count, replacing the title set just above.
                    displayData();
                    displayInterstitial();
                    
                }
            });
            
            alertDialogBuilder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                        int id) {
                    dialog.cancel();
                }
            });
            
            // Showing Alert Message
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            
            return true;
        default:
            // Any other item, such as home, goes to the default handling.
            return super.onOptionsItemSelected(item);
        }
        
    }
    
    /**
     * Adapter over the rows it is given. Each row shows the title, and a tap opens a dialog to
     * view or delete that bookmark, with the position captured at bind time.
     */
    public class SampleAdapter extends BaseAdapter {
        
        LayoutInflater inflater;
        Context context;
        List<sampleDataBookmark> sampleDataBookmark;
        ArrayList<sampleDataBookmark> arraylist;
        
        public SampleAdapter(Context context, List<sampleDataBookmark> sampleDataBookmark) {
            
            this.context = context;
            this.sampleDataBookmark = sampleDataBookmark;
            arraylist = new ArrayList<sampleDataBookmark>();
            arraylist.addAll(sampleDataBookmark);
        }
        
        
        @Override
        public int getCount() {
            return sampleDataBookmark.size();
        }
        
        @Override
        public Object getItem(int i) {
            
            return sampleDataBookmark.get(i);
        }
        
        @Override
        public long getItemId(int position) {
            
            // The id is the first index whose element equals the item, as List.indexOf defines it.
            return sampleDataBookmark.indexOf(getItem(position));
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // a new row view is inflated every time
            View view = null;
            ViewHolder holder = null;
            LayoutInflater mInflater = (LayoutInflater) bookmark.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            if (view == null) {
                view = mInflater.inflate(R.layout.item_listview, null, false);
                holder = new ViewHolder();
                holder.txtJudul = view.findViewById(R.id.nama);
                
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The row shows only the title. The stored content is used when the entry is opened.
            holder.txtJudul.setText(sampleDataBookmark.get(position).getJudul());
            
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The index of each option is the which value the switch below receives: 0
                    // opens the entry and 1 deletes it.
                    final CharSequence[] options = {
                            "Lihat selengkapnya",
                            "Delete"};
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            bookmark.this);
                    builder.setTitle(sampleDataBookmark.get(position).getJudul());
                    builder.setItems(options,
                            new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                int which) {
                            switch (which) {
                            case 0:
                                
                                // Opens isi_bookmark with the title capitalised by kapital and the
                                // stored content under the "link" key.
                                Intent i = new Intent (bookmark.this, isi_bookmark.class);
                                i.putExtra("judul", kapital(sampleDataBookmark.get(position).getJudul()));
                                i.putExtra("link", sampleDataBookmark.get(position).getIsi());
                                startActivity(i);
                                
                                break;
                            case 1:
                                
                                // The row's id is joined into the where clause, so exactly the
                                // rows with that id are removed. displayData then rebuilds the
                                // list and the adapter, so positions captured earlier are not
                                // reused.
                                dataBase.delete("db_bookmark", "id="
                                        + sampleDataBookmark.get(
                                                position)
                                                .getId(), null);
                                displayData();
                                displayInterstitial();
                                
                                break;
                            }
                        }
                    });
                    builder.show();
                    
                }
            });
            
            return view;
        }
        
        public class ViewHolder {
            TextView txtJudul;
        }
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
    
    //AdMod Full Screnn
    public void displayInterstitial() {
        // If the interstitial loaded in onCreate is not ready, nothing is shown and nothing else
        // happens.
        if(interstitial.isLoaded()){
            interstitial.show();
        }
        
    }
    
    
}
