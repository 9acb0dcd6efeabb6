/*
 * Builds the home screen: a toolbar, an image slider of three captioned slides and four buttons,
 * each starting another screen through open. The send button reads AppSetting's share value when
 * it is clicked. The string "false" sends the user to ConfiermActivity; any other value, null
 * included, opens the SendToUs form.
 */
package com.telvanix.shakawa;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.smarteist.autoimageslider.SliderView;
import com.telvanix.shakawa.activities.AboutSystemActivity;
import com.telvanix.shakawa.activities.ConfiermActivity;
import com.telvanix.shakawa.activities.PresidentLetterActivity;
import com.telvanix.shakawa.activities.SearchActivity;
import com.telvanix.shakawa.activities.SendToUs;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    SliderView sliderView;
    AppSetting appSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // appSetting is created before the listeners so the send button's click can use it. The
        // value is read at click time, not here, so a share value changed after onCreate still
        // decides where the button goes.
        appSetting=new AppSetting(MainActivity.this);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        // Slides appear in list order, and each pairs a drawable with its caption; the list is
        // handed whole to ImageAdapter.
        List<SliderModel> slides=new ArrayList<>();
        slides.add(new SliderModel(R.drawable.slide_one, "أرسل شكواك إلى مكتب رئاسة الجمهورية"));
        slides.add(new SliderModel(R.drawable.slide_two, "أكدها برقم المعاملة المرسل إلى هاتفك"));
        slides.add(new SliderModel(R.drawable.slide_three, "تابع حالتها برقم المعاملة"));
        sliderView=findViewById(R.id.imageSlider);
        sliderView.setSliderAdapter(new ImageAdapter(MainActivity.this, slides));

        findViewById(R.id.sendToUs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A complaint that still waits for its confirmation number goes first.
                if("false".equals(appSetting.getShare()))
                    open(ConfiermActivity.class);
                else
                    open(SendToUs.class);
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(SearchActivity.class);
            }
        });
        findViewById(R.id.aboutSystem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(AboutSystemActivity.class);
            }
        });
        findViewById(R.id.presidentLetter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open(PresidentLetterActivity.class);
            }
        });
    }

    /**
     * Starts the given screen without finishing this one, so pressing back on any opened screen
     * returns to the home screen.
     */
    void open(Class<?> activity)
    {
        startActivity(new Intent(MainActivity.this, activity));
    }
}
