/*
 * Lets the user enter the confirmation code sent to the number in Config.phoneNumber, checks it
 * with the server, and can ask an SMS gateway to send a message again. On creation the share flag
 * in AppSetting is set to false. It becomes true only when the server confirms the code, just
 * before moving to MainActivity, or when the user leaves for SendToUs. confirm and sendSMS each
 * build a form-encoded Volley POST and share one lazily created request queue, which onDestroy
 * stops together with the resend countdown.
 */
package com.telvanix.shakawa.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telvanix.shakawa.AppSetting;
import com.telvanix.shakawa.Config;
import com.telvanix.shakawa.ConnectionDetector;
import com.telvanix.shakawa.MainActivity;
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

public class ConfiermActivity extends AppCompatActivity {
EditText confirmText;
Button confirmButton;
    TextView phoneNumber;
    ConnectionDetector cd;
    Toolbar toolbar;
    WebView webView;
    TextView newMassage,resendSMS;
    ProgressDialog progress;
    AppSetting appSetting;
    /**
     * time is 0 when a resend is allowed and 1 while the 60 second countdown runs; timer holds
     * that countdown so onDestroy can cancel it.
     */
    int time=0;
    CountDownTimer timer;
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confierm);
        appSetting=new AppSetting(ConfiermActivity.this);
        // Cleared on every entry, so the flag stays false unless this screen ends by confirming or
        // by opening SendToUs.
        appSetting.setShare("false");
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        cd=new ConnectionDetector(ConfiermActivity.this);
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        confirmText=findViewById(R.id.configNumber);
        phoneNumber=findViewById(R.id.phoneNumber);
        webView=findViewById(R.id.webView);
        resendSMS=findViewById(R.id.resendSMS);
        newMassage=findViewById(R.id.sendNewMass);

        newMassage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before starting SendToUs, and finish removes this screen so back does not
                // return to code entry.
                appSetting.setShare("true");
                Intent intent = new Intent(ConfiermActivity.this, SendToUs.class);
                startActivity(intent);
                finish();
            }
        });

        resendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while time is 1. Otherwise the SMS request is queued first,
                // then a 60000 ms timer ticking every 1000 ms shows the seconds left after the
                // resendOk text, counting down from about 60. On finish it restores the resend
                // label and allows another tap.
                if(time==0)
                {
                    sendSMS();
                    timer=new CountDownTimer(60000, 1000) {

                        public void onTick(long millisUntilFinished) {

                            // time is set on each tick, so it stays 1 for the whole countdown and
                            // only onFinish returns it to 0.
                            time=1;
                            resendSMS.setText(getResources().getString(R.string.resendOk)+" : "+millisUntilFinished/1000);
                        }

                        public void onFinish() {

                            time=0;
                            resendSMS.setText(getResources().getString(R.string.resend));
                        }
                    }.start();
                }

            }
        });

       // Shows the number the code was sent to, the same value later posted as mobile.
       phoneNumber.setText(Config.phoneNumber);
        confirmButton=findViewById(R.id.config);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or blank code shows an error on the field and sends nothing. Otherwise
                // the request is sent only when ConnectionDetector reports a connection; without
                // one, a toast is shown instead.
                if("".equals(confirmText.getText().toString().trim()))
                {

                    confirmText.setError(getResources().getString(R.string.please_enter_name));
                    confirmText.requestFocus();
                }
                else
                {
                    if(cd.isConnectingToInternet())
                    {
                        confirm();
                    }
                    else
                    {

                        Toast.makeText(ConfiermActivity.this, getResources().getString(R.string.connInternet), Toast.LENGTH_LONG).show();
                    }

                }
            }
        });


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and queue exist only after a resend tap or a confirm, hence the null checks.
        // Cancelling stops ticks from touching resendSMS after the screen is gone, and stopping
        // the queue halts its dispatchers.
        if(timer!=null)
            timer.cancel();
        if(requestQueue!=null)
            requestQueue.stop();
    }
    /**
     * Shows a modal spinner the user cannot cancel, then posts the typed code and
     * Config.phoneNumber to Config.conform; both the success and the error listener dismiss it.
     */
    void confirm()
    {
        progress=new ProgressDialog(ConfiermActivity.this);
        progress.setMessage(getResources().getString(R.string.configIS));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.setProgress(0);
        progress.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.conform,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progress.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String massage = jsonObject.getString("massage");
                            // Only the exact string yes in the massage field counts as success;
                            // any other value keeps the user here with the conNumNotMuch toast so
                            // they can try again.
                            if(massage.equals("yes"))
                            {
                                appSetting.setShare("true");
                                Toast.makeText(ConfiermActivity.this, getResources().getString(R.string.con_send), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(ConfiermActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            else
                            {
                                progress.dismiss();
                                Toast.makeText(ConfiermActivity.this, getResources().getString(R.string.conNumNotMuch), Toast.LENGTH_LONG).show();
                            }



                        } catch (JSONException e) {
                            // Reached when the body is not JSON or lacks massage; the spinner was
                            // already dismissed at the top of onResponse.
                            e.printStackTrace();
                            Toast.makeText(ConfiermActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.dismiss();
                        Toast.makeText(ConfiermActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_LONG).show();

                        NetworkResponse response = error.networkResponse;
                        // Starts as an empty string so the contains check below works when the
                        // response has no Content-Type header.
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


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sends the code as typed, without the trim used by the empty check.
                params.put("confirmNumber", confirmText.getText().toString());
                params.put("mobile", Config.phoneNumber);

                return params;
            }
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Marks the body built from getParams as form-encoded.
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };

        // Created on first use and reused by sendSMS, so both requests go through the one queue
        // that onDestroy stops.
        if(requestQueue==null)
            requestQueue = Volley.newRequestQueue(ConfiermActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the gateway at Config.smsGateway to send a text that embeds Config.conNum to the user's
     * phone. The outcome is only written to the log, with nothing shown on screen.
     */
    void sendSMS()
    {


        Log.d("sesponeNasrSMS","hggh");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.smsGateway,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("sesponeNasrSMS",response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // String.valueOf yields the text null when the error carries no message.
                        Log.d("sesponeNasrSMS",String.valueOf(error.getMessage()));

                        NetworkResponse response = error.networkResponse;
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


                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("app", "ws");
                params.put("u", "master");
                params.put("h", Config.smsGatewayKey);
                params.put("msg", " تم تقييد معاملتكم برقم  "+Config.conNum+"\n مع تحيات مكتب رئاسة الجمهورية");
                // The stored phone number is sent with 967 placed in front of it.
                params.put("to", "967"+Config.phoneNumber);
                params.put("op", "pv");

                return params;
            }
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };

        if(requestQueue==null)
            requestQueue = Volley.newRequestQueue(ConfiermActivity.this);
        requestQueue.add(stringRequest);
    }

}
