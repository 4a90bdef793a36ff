package com.ixrovik.liriklagu.papink;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows a saved bookmark offline: the title comes in "judul" and the saved chord HTML itself in
 * "link".
 */
public class isi_bookmark extends Activity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isi_bookmark);
        
        Bundle extras = getIntent().getExtras();
        TextView judul = findViewById(R.id.judul);
        judul.setText(extras.getString("judul"));
        
        WebView webView = findViewById(R.id.webView1);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadDataWithBaseURL(null, extras.getString("link"), "text/html", "UTF-8", null);
    }
}
