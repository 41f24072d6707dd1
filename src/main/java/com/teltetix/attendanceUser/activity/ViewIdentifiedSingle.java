/*
 * Shows one identified attendance record read from the local database and, when its status is not
 * "1", lets the user upload it to the server. The detail loaders and the upload both look up the
 * record by the id passed in the launching intent. The upload reads the record, Base64-encodes its
 * image, wraps it as {"data":[...]} and sends it with request code 1017 through the network
 * caller. The caller reports back through Success, which routes that code to
 * ExtractIdentifiedLogData. That method passes each local id the server returns to the database
 * update and then opens the log list again with the same date and status.
 */
package com.teltetix.attendanceUser.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.teltetix.attendanceUser.NetworkStuff.APIClient;
import com.teltetix.attendanceUser.NetworkStuff.APIInterface;
import com.teltetix.attendanceUser.NetworkStuff.UpdatedNetworkCaller;
import com.teltetix.attendanceUser.NetworkStuff.ResponseCarrier;
import com.teltetix.attendanceUser.R;
import com.teltetix.attendanceUser.Utils.SessionManager;
import com.teltetix.attendanceUser.database.DatabaseHelper;
import com.teltetix.attendanceUser.model.model;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ViewIdentifiedSingle extends AppCompatActivity implements ResponseCarrier {
    /**
     * Created in initVariable; both detail loaders and the upload query through it, so it must
     * exist before they run.
     */
    private DatabaseHelper db;
    APIInterface RetroFetcher;
    UpdatedNetworkCaller networkCaller;
    ProgressDialog progressBar;
    TextView txt_date, txt_name, txt_time, activity_name;
    EditText et_search;
    AppCompatButton btn_upload;
    ImageView img;
    ImageButton bt_close;
    AppCompatImageView img_back;
    /**
     * Request code sent with the upload and matched in Success to route the reply to
     * ExtractIdentifiedLogData.
     */
    private final int GetIdentifiedLogConstant = 1017;
    /**
     * Keep their empty defaults only when the intent carries no extras bundle; date and status are
     * later forwarded to the list screen.
     */
    String identified_id = "", status = "", source,date="";
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identified_single);
        if (getIntent().getExtras() != null) {
            identified_id = getIntent().getExtras().getString("identified_id");
            status = getIntent().getExtras().getString("status");
            source = getIntent().getStringExtra("source");
            date = getIntent().getExtras().getString("date");
        }
        // Views are bound in init and the database in initVariable; both must happen before a
        // loader fills the views.
        init();
        initVariable();
        // Putting the constant first keeps a null source from throwing; "shift7" uses the login
        // query, any other value uses the identified query.
        if ("shift7".equals(source)) {
            getIdentifiedSingleShift7(identified_id);
        } else {
            getIdentifiedSingle(identified_id);
        }
        // Status "1" hides the upload button; any other value shows it.
        if (status.equalsIgnoreCase("1")) {
            btn_upload.setVisibility(View.GONE);
        } else {
            btn_upload.setVisibility(View.VISIBLE);
        }
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadIdentifiedLog();
            }
        });
    }

    private void init() {
        et_search = findViewById(R.id.et_search);
        bt_close = findViewById(R.id.bt_close);
        img_back = findViewById(R.id.img_back);
        activity_name = findViewById(R.id.activity_name);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity_name.setText("Identified Log");
        img = findViewById(R.id.img);
        txt_name = findViewById(R.id.txt_name);
        txt_date = findViewById(R.id.txt_date);
        txt_time = findViewById(R.id.txt_time);
        btn_upload = findViewById(R.id.btn_upload);
    }

    private void initVariable() {
        sessionManager = new SessionManager<>(ViewIdentifiedSingle.this);
        db = new DatabaseHelper(this);
        networkCaller = new UpdatedNetworkCaller(this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * Fills the views from the first matching row only, showing the empid column where the other
     * loader shows name. Any exception is printed, leaving whatever was set so far, and the cursor
     * is still closed afterwards.
     */
    private void getIdentifiedSingleShift7(String id) {
        Cursor cursor = db.getIdentifiedLoginSingle(id);
        try {
            if (cursor.moveToFirst()) {
                txt_name.setText(cursor.getString(cursor.getColumnIndex("empid")));
                txt_date.setText(cursor.getString(cursor.getColumnIndex("date")));
                txt_time.setText(cursor.getString(cursor.getColumnIndex("time")));
                byte[] faceJpg = cursor.getBlob(cursor.getColumnIndex("image"));
                // decodeByteArray returns null for bytes it cannot decode, which leaves the image
                // view empty.
                Bitmap face = BitmapFactory.decodeByteArray(faceJpg, 0, faceJpg.length);
                img.setImageBitmap(face);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
    }

    /**
     * Walks every matching row, and each row overwrites the same views, so the last row is what
     * stays on screen.
     */
    private void getIdentifiedSingle(String id) {
        Cursor cursor = db.getIdentifiedSingle(id);
        try {
            if (cursor.moveToFirst()) {
                do {
                    model modellist = new model();
                    modellist.setId(cursor.getString(cursor.getColumnIndex("empid")));
                    txt_name.setText(cursor.getString(cursor.getColumnIndex("name")));
                    txt_date.setText(cursor.getString(cursor.getColumnIndex("date")));
                    txt_time.setText(cursor.getString(cursor.getColumnIndex("time")));
                    byte[] faceJpg = cursor.getBlob(cursor.getColumnIndex("image"));
                    Bitmap face = BitmapFactory.decodeByteArray(faceJpg, 0, faceJpg.length);
                    img.setImageBitmap(face);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cursor.close();
    }

    /**
     * Builds the upload request from the same identified query as the detail view, shows a spinner
     * and hands the request to the network caller. When the query returns no row, nothing is sent
     * and no dialog appears.
     */
    private void uploadIdentifiedLog() {
        JsonArray resultSet = new JsonArray();
        Cursor cursor = db.getIdentifiedSingle(identified_id);
        if (cursor.moveToFirst() && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                do {
                    JsonObject rowObject = new JsonObject();
                    // Each row has its own try, so a row that throws while being read is left out
                    // and the rest are still sent.
                    try {
                        byte[] face = cursor.getBlob(cursor.getColumnIndex("image"));
                        String face_str = Base64.encodeToString(face, Base64.DEFAULT);
                        // The row's local id travels as local_id so the server can return it in
                        // its "inserted" list.
                        rowObject.addProperty("local_id", cursor.getString(cursor.getColumnIndex("id")));
                        rowObject.addProperty("empid", cursor.getString(cursor.getColumnIndex("empid")));
                        rowObject.addProperty("date", cursor.getString(cursor.getColumnIndex("date")));
                        rowObject.addProperty("time", cursor.getString(cursor.getColumnIndex("time")));
                        rowObject.addProperty("orglocation", cursor.getString(cursor.getColumnIndex("orglocation")));
                        // The attshiftid column is sent under the key shiftid.
                        rowObject.addProperty("shiftid", cursor.getString(cursor.getColumnIndex("attshiftid")));
                        rowObject.addProperty("image", face_str);
                        rowObject.addProperty("similarity", cursor.getString(cursor.getColumnIndex("similarity")));
                        resultSet.add(rowObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            // Only ExtractIdentifiedLogData dismisses this dialog.
            progressBar = new ProgressDialog(ViewIdentifiedSingle.this);
            progressBar.setCancelable(true);
            progressBar.setMessage("Please Wait Uploading ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();
            JsonObject request = new JsonObject();
            request.add("data", resultSet);
            networkCaller.uploadIdentified(this, RetroFetcher, GetIdentifiedLogConstant, request);
        }
        cursor.close();
    }

    /**
     * Parses the upload reply. body().string() reads the stream, so the body can be read only once
     * here.
     */
    public void ExtractIdentifiedLogData(Response<ResponseBody> response) {
        if (response.body() != null) {
            try {
                JSONObject obj = new JSONObject(response.body().string());
                // Only status "success" (any case) marks rows and moves on. Any other status shows
                // the server message and closes the upload dialog.
                if (obj.optString("status").equalsIgnoreCase("success")) {
                    // The data field is read as a string and parsed again, which accepts either a
                    // nested object or a JSON text holding one.
                    JSONObject data = new JSONObject(obj.optString("data"));
                    JSONArray successlist = data.getJSONArray("inserted");
                    for (int p = 0; p < successlist.length(); p++) {
                        // String.valueOf accepts numeric or string ids; for example 42 becomes
                        // "42".
                        String localid = String.valueOf(successlist.get(p));
                        db.updateIdentifiedLog(localid);
                    }
                    Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
                    progressBar.dismiss();
                    // Opens the list with the date and status this screen received; this activity
                    // is not finished here.
                    Intent intent = new Intent(ViewIdentifiedSingle.this, IdentifiedLogsList.class);
                    intent.putExtra("date", date);
                    intent.putExtra("status", status);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
                    progressBar.dismiss();
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only request code 1017 is handled; any other code is ignored.
     */
    @Override
    public void Success(Response<ResponseBody> response, int identifier) {
        switch (identifier) {
            case GetIdentifiedLogConstant:
                ExtractIdentifiedLogData(response);
                break;
        }
    }

    @Override
    public void Error(Throwable t, int identifier) {

    }
}
