/*
 * Shows an About screen of seven collapsible sections, each opened by its own button, with at most
 * one section visible at a time. Every button listener records which button was pressed last in
 * buttonNum and then passes its section to changeView. changeView hides all seven sections before
 * deciding whether to show the chosen one. The shared flag state remembers whether the
 * last-pressed section is open, so the listeners must reset it when a different button is pressed.
 */
package com.telvanix.shakawa.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.telvanix.shakawa.R;

public class AboutSystemActivity extends AppCompatActivity {

    Button first,feadback,chanile,employSys,followingMassageButton,levelSystemButton,privicy;
    LinearLayout firstText,feadbackText,chanileText,followingMassage,levelSystem,employSysImage,privicyText;
    Toolbar toolbar;
    /**
     * state is 1 while the section of the button in buttonNum is open and 0 otherwise; buttonNum
     * is 0 until any button is pressed and then holds 1 to 7 for the last one.
     */
    int state=0,buttonNum=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_system);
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
        first=findViewById(R.id.first);
        followingMassageButton=findViewById(R.id.followMassageButton);
        levelSystemButton=findViewById(R.id.levelSystemButton);

        followingMassage=findViewById(R.id.followMassageView);
        levelSystem=findViewById(R.id.levelSystem);

        employSys=findViewById(R.id.employSys);
        privicy=findViewById(R.id.privicy);

        employSysImage=findViewById(R.id.employSysImage);
        privicyText=findViewById(R.id.privicyText);


        chanile=findViewById(R.id.chanile);
        feadback=findViewById(R.id.feadback);

        firstText=findViewById(R.id.firstText);
        chanileText=findViewById(R.id.chanileText);
        feadbackText=findViewById(R.id.feadbackText);

        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pressing a different button than last time clears state, so the new section
                // always opens; pressing the same one keeps state and lets changeView close it.
                // Example: first, first, chanile gives firstText open, then all closed, then
                // chanileText open.
                if(buttonNum!=1)
                    state=0;
                buttonNum=1;
                changeView(firstText);
            }
        });
        chanile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(buttonNum!=2)
                    state=0;
                buttonNum=2;
                changeView(chanileText);
            }
        });
        feadback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(buttonNum!=3)
                    state=0;
                buttonNum=3;
                changeView(feadbackText);
            }
        });
        privicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(buttonNum!=4)
                    state=0;
                buttonNum=4;
                changeView(privicyText);
            }
        });
        followingMassageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(buttonNum!=5)
                    state=0;
                buttonNum=5;
                changeView(followingMassage);
            }
        });
        levelSystemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(buttonNum!=6)
                    state=0;
                buttonNum=6;
                changeView(levelSystem);
            }
        });

        employSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(buttonNum!=7)
                    state=0;
                buttonNum=7;
                changeView(employSysImage);
            }
        });
    }

    /**
     * Hides every section first so only one can ever be visible, then toggles the given one by
     * state: 0 shows it and sets 1, while 1 leaves it hidden and sets 0.
     */
    void changeView(View view)
    {
        chanileText.setVisibility(View.GONE);
        firstText.setVisibility(View.GONE);
        feadbackText.setVisibility(View.GONE);
        levelSystem.setVisibility(View.GONE);
        followingMassage.setVisibility(View.GONE);
        privicyText.setVisibility(View.GONE);
        employSysImage.setVisibility(View.GONE);

        if(state==0)
        {
            view.setVisibility(View.VISIBLE);
            state=1;
        }
        else {
            // The view is already GONE from the hiding steps above, so this branch only records
            // that the section is now closed.
            view.setVisibility(View.GONE);
            state=0;
        }

    }

}
