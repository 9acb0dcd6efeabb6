/*
 * Looks up a complaint by record number and mobile number and shows its subject, status and
 * message. The search button checks both fields, then searchComplaint posts them to Config.search
 * through a lazily created Volley queue while a modal spinner is shown. A successful reply swaps
 * the input form for the result panel. A reply of no, a malformed reply or a network error only
 * shows a toast and leaves the form as it was. onDestroy stops the queue.
 */
package com.telvanix.shakawa.activities;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telvanix.shakawa.Config;
import com.telvanix.shakawa.ConnectionDetector;
import com.telvanix.shakawa.R;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
EditText recordText,phoneNumber;
Button search;
LinearLayout responsLinear,main;
TextView respons,subject,massage;
ConnectionDetector cd;
Toolbar toolbar;
ProgressDialog progress;
/**
 * Created on the first search and reused for later ones; it stays null if no search was made.
 */
RequestQueue requestQueue;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    cd=new ConnectionDetector(SearchActivity.this);
    recordText=findViewById(R.id.recordNumber);
    phoneNumber=findViewById(R.id.phoneNumber);
    search=findViewById(R.id.search);
    responsLinear=findViewById(R.id.responsLinear);
    main=findViewById(R.id.mainLinear);
    respons=findViewById(R.id.respons);
    subject=findViewById(R.id.yourSubject);
    massage=findViewById(R.id.massage);
    toolbar=findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setTitleTextColor(Color.WHITE);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            onBackPressed();
        }
    });
    search.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The record number is checked before the phone, so with both empty only the record
            // field gets the error and focus.
            if("".equals(recordText.getText().toString().trim()))
            {

                recordText.setError(getResources().getString(R.string.please_enter_name));
                recordText.requestFocus();
            }
            else if("".equals(phoneNumber.getText().toString().trim()))
            {

                phoneNumber.setError(getResources().getString(R.string.please_enter_name));
                phoneNumber.requestFocus();
            }
            else
            {
                if(cd.isConnectingToInternet())
                {
                    searchComplaint();
                }
                else
                {

                    Toast.makeText(SearchActivity.this, getResources().getString(R.string.connInternet), Toast.LENGTH_LONG).show();
                    searchComplaint();
                }

            }
        }
    });
}

@Override
public void onBackPressed() {
    super.onBackPressed();
}

@Override
protected void onDestroy() {
    super.onDestroy();
    // Null when no search ran; stopping the queue halts its dispatchers once the screen is gone.
    if(requestQueue!=null)
        requestQueue.stop();
}

void searchComplaint()
{
    // A new spinner the user cannot cancel is built for each search and dismissed first thing in
    // both listeners, so it does not stay up after a reply or an error.
    progress=new ProgressDialog(SearchActivity.this);
    progress.setMessage(getResources().getString(R.string.inSearch));
    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    progress.setIndeterminate(true);
    progress.setCancelable(false);
    progress.setProgress(0);
    progress.show();
    StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.search,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                                Log.d("serverResponse",response);
                    progress.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        String massageServer = jsonObject.getString("massage");
                        // The server reports no match by putting no in massage; any other value is
                        // treated as the text to show.
                        if(massageServer.equals("no"))
                        {

                            Toast.makeText(SearchActivity.this, getResources().getString(R.string.noMassage), Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            // getString throws JSONException if status or subject is missing; that
                            // lands in the catch and shows the serverError toast instead of a
                            // partial result.
                            String statusServer = jsonObject.getString("status");
                            String subjectResponse = jsonObject.getString("subject");

                            subject.setText(subjectResponse);
                            respons.setText(statusServer);
                            massage.setText(massageServer);
                            responsLinear.setVisibility(View.VISIBLE);
                            // INVISIBLE hides the form but keeps its space in the layout; nothing
                            // here makes the form visible again.
                            main.setVisibility(View.INVISIBLE);
                            // Asks that the soft keyboard stay hidden now that the input fields
                            // are out of view.
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            Log.d("serverResponse","else");
                        }



                    } catch (JSONException e) {
                        // The exception message is logged under serverResponse, next to the raw
                        // reply logged at the start of onResponse.
                        e.printStackTrace();
                        Log.d("serverResponse",e.getMessage());
                        Toast.makeText(SearchActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_LONG).show();

                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();

                    NetworkResponse response = error.networkResponse;
                    // Empty rather than null so the contains check below works when no
                    // Content-Type header came back.
                    String jsonError = "";
                    if(response != null && response.headers.size() > 0
                            && response.headers.containsKey("Content-Type")) {
                        jsonError = response.headers.get("Content-Type");
                    }
                    if (response != null && response.data != null && jsonError.contains("application/json")) {
                        String errorString = new String(response.data);
                        try {
                            new JSONObject(errorString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The toast is shown for every Volley error, whether or not a body was parsed
                    // above.
                    Toast.makeText(SearchActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_LONG).show();

                }
            }) {
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();

            // Both values are sent as typed; the trim is only used for the empty checks.
            params.put("recordNumber", recordText.getText().toString());
            params.put("mobile", phoneNumber.getText().toString());
            return params;
        }
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> headers = new HashMap<>();
            // Declares the params body as form-encoded.
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            return headers;
        }
    };

    if(requestQueue==null)
        requestQueue = Volley.newRequestQueue(SearchActivity.this);
    requestQueue.add(stringRequest);
}
}
