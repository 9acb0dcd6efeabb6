/*
 * Collects a complaint's phone number, subject and message and POSTs them with Volley to
 * Config.sendToUs. The send button first rejects any blank field, then asks ConnectionDetector
 * whether a network is present before sendToUs runs. If the JSON reply's massage is "yes", the
 * returned number and the typed phone go into Config's static fields and ConfiermActivity replaces
 * this screen. Any other reply, an unparsable body or a network error dismisses the progress
 * dialog and shows the notSend toast. The request queue is created on first use and stopped in
 * onDestroy.
 */
package com.telvanix.shakawa.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telvanix.shakawa.Config;
import com.telvanix.shakawa.ConnectionDetector;
import com.telvanix.shakawa.R;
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

public class SendToUs extends AppCompatActivity {
EditText phoneNumber,subject,massage;
Button send;
ConnectionDetector cd;
Toolbar toolbar;
ProgressDialog progress;
RequestQueue requestQueue;
@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_send_to_us);
    cd=new ConnectionDetector(SendToUs.this);
    phoneNumber=findViewById(R.id.phoneNumber);
    subject=findViewById(R.id.subject);
    massage=findViewById(R.id.massage);
    send=findViewById(R.id.send);
    toolbar=findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setTitleTextColor(Color.WHITE);
    // getSupportActionBar is non-null here only because setSupportActionBar ran just above. The up
    // arrow's click is routed to onBackPressed, which closes this screen.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            onBackPressed();
        }
    });
    send.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Fields are checked in screen order, and whitespace-only text counts as blank. Only
            // the first blank field gets the error and focus, and the return stops the send. For
            // example, with phone "771234567", a subject filled in and the message "  ", the
            // message field gets the error and nothing is sent.
            for(EditText field : new EditText[]{phoneNumber,subject,massage})
            {
                if("".equals(field.getText().toString().trim()))
                {
                    field.setError(getResources().getString(R.string.please_enter_name));
                    field.requestFocus();
                    return;
                }
            }
            // Connectivity is checked only after validation passes; when offline, no request is
            // built and only the toast appears.
            if(cd.isConnectingToInternet())
            {
                sendToUs();
            }
            else
            {
                Toast.makeText(SendToUs.this, getResources().getString(R.string.connInternet), Toast.LENGTH_LONG).show();
            }
        }
    });
}

@Override
protected void onDestroy() {
    super.onDestroy();
    // requestQueue stays null until the first send, so this check covers leaving the screen
    // without sending. Stopping the queue halts its dispatch threads.
    if(requestQueue!=null)
        requestQueue.stop();
}

void sendToUs()
{
    // A new dialog is made for each send. It is non-cancelable, so the user can't start a second
    // send while one is in flight, and both listeners below dismiss it.
    progress=new ProgressDialog(SendToUs.this);
    progress.setMessage(getResources().getString(R.string.inSend));
    progress.setIndeterminate(true);
    progress.setCancelable(false);
    progress.show();
    StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.sendToUs,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progress.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when "massage" is absent. That case falls
                        // through to the notSend toast, the same as a "no" reply.
                        if(jsonObject.getString("massage").equals("yes"))
                        {
                            // The Intent below carries no extras, so the confirm screen gets the
                            // transaction number and phone from these static Config fields. The
                            // phone is read from the field when the reply arrives.
                            Config.conNum = jsonObject.getString("number");
                            Config.phoneNumber = phoneNumber.getText().toString();
                            startActivity(new Intent(SendToUs.this, ConfiermActivity.class));
                            // finish means back from the confirm screen skips this form, and
                            // return keeps the failure toast below from showing.
                            finish();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached for "no", for any other massage value and after a parse failure.
                    Toast.makeText(SendToUs.this, getResources().getString(R.string.notSend), Toast.LENGTH_LONG).show();
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    Toast.makeText(SendToUs.this, getResources().getString(R.string.notSend), Toast.LENGTH_LONG).show();
                }
            }) {
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phoneNumber.getText().toString());
            params.put("subject", subject.getText().toString());
            params.put("massage", massage.getText().toString());
            return params;
        }
    };

    // One queue is reused across repeated sends from this screen.
    if(requestQueue==null)
        requestQueue = Volley.newRequestQueue(SendToUs.this);
    requestQueue.add(stringRequest);
}
}
