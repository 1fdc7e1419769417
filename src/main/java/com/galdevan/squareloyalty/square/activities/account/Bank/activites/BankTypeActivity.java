/*
 * Lets the user pick a bank account type from a single-choice list and returns the chosen position
 * to the caller. The caller passes the current type as the int extra "type", which becomes the
 * highlighted row. A tap marks the row in the adapter and finishes the screen with that position
 * in the same "type" extra.
 */
package com.galdevan.squareloyalty.square.activities.account.Bank.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.Utils;
import com.galdevan.squareloyalty.square.activities.account.Bank.adapter.PIndustryAdapter;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;

import java.util.ArrayList;

public class BankTypeActivity extends L5BaseActivity {

    private int selectedIndex;
    private ArrayList<String> mAccountTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pindustry);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Account Type");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Defaults to the first row when the caller passes no type.
        selectedIndex = intent.getIntExtra("type", 0);
        mAccountTypes = new ArrayList<String>();
        // Copies every name in the shared types table, so list positions line up with the indexes
        // BankAccountActivity reads from that same table.
        for (int i = 0; i < Utils.KBankAccountTypes.length; i++) {
            mAccountTypes.add(Utils.KBankAccountTypes[i]);
        }
        initUI();
    }

    private void initUI() {
        ListView listView = findViewById(R.id.listView);
        final PIndustryAdapter adapter = new PIndustryAdapter(this, mAccountTypes, selectedIndex);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // The adapter draws the highlight from its own mSelectedIndex, so the field is
                // updated and the list refreshed before the screen closes.
                adapter.mSelectedIndex = i;
                adapter.notifyDataSetChanged();
                returnSelectedType(i);
            }
        });
        // Scrolls the list so the current type's row is visible when the screen opens.
        listView.setSelection(selectedIndex);
    }

    /**
     * Finishes with RESULT_OK and puts the position under "type", the key BankAccountActivity
     * reads.
     */
    private void returnSelectedType(int selIndex) {
        Intent intent = new Intent();
        intent.putExtra("type", selIndex);
        setResult(RESULT_OK, intent);
        finish();
    }
}
