// Stands in for com.google.android.gms.oss.licenses.OssLicensesMenuActivity
// (play-services-oss-licenses): lists the licence files the app ships in assets/licenses/ and shows
// the text of the one tapped.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class OssLicensesMenuActivity extends AppCompatActivity {
    private static final String LICENSES_FOLDER = "licenses";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Open source licenses");
        String[] names;
        try {
            names = getAssets().list(LICENSES_FOLDER);
        } catch (IOException e) {
            names = new String[0];
        }
        final String[] licenses = names;
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, licenses));
        list.setOnItemClickListener((parent, view, position, id) -> showLicense(licenses[position]));
        setContentView(list);
    }

    private void showLicense(String name) {
        String text;
        try (InputStream in = getAssets().open(LICENSES_FOLDER + "/" + name)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            text = buffer.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            text = e.toString();
        }
        new AlertDialog.Builder(this).setTitle(name).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }
}
