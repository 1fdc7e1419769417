/*
 * Shows one ticket's email and phone plus a QR code image built from the ticket's JSON form. A
 * caller builds the launch Intent with getCallingIntent, which stores the TicketQrCode as a
 * serializable extra. onCreate reads the ticket back, fills the two text views and then draws the
 * QR code. onSaveInstanceState writes the same key so the ticket survives recreation of the
 * activity.
 */
package com.galdevan.squareloyalty.square.activities.ticket_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.Utils.Utils;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.helper.GsonProvider;
import com.galdevan.squareloyalty.square.model.TicketQrCode;

public class TicketQRCodeActivity extends L5BaseActivity {
    private static final String KEY_TICKET = "ticket";

    @BindView(R.id.tv__email) TextView tvEmail;
    @BindView(R.id.tv__phone) TextView tvPhone;
    @BindView(R.id.iv__qr) ImageView ivQr;

    private TicketQrCode mTicketQrCode;

    /**
     * The ticket travels as a Serializable extra under KEY_TICKET, the same key onCreate and
     * onSaveInstanceState use.
     */
    public static Intent getCallingIntent(Context context, TicketQrCode ticketQrCode) {
        Intent intent = new Intent(context, TicketQRCodeActivity.class);
        intent.putExtra(KEY_TICKET, ticketQrCode);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_qrcode);

        // A fresh launch takes the ticket from the Intent; after recreation the copy saved by
        // onSaveInstanceState under the same key is used.
        if(savedInstanceState == null) {
            mTicketQrCode = (TicketQrCode) getIntent().getSerializableExtra(KEY_TICKET);
        } else {
            mTicketQrCode = (TicketQrCode) savedInstanceState.getSerializable(KEY_TICKET);
        }

        // With no ticket the views keep their layout defaults and no QR code is drawn.
        if(mTicketQrCode == null) {
            return;
        }
        
        tvEmail.setText(mTicketQrCode.email);
        tvPhone.setText(mTicketQrCode.phone);

        generateQrCode();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(KEY_TICKET, mTicketQrCode);
    }

    /**
     * Serializes the whole ticket to JSON through GsonProvider and encodes that string as the QR
     * bitmap, so a scan yields the ticket's JSON text rather than a single id.
     */
    private void generateQrCode() {
        try {
            String json = GsonProvider.toJson(mTicketQrCode);
            Bitmap qrCode = Utils.TextToImageEncode(json);
            ivQr.setImageBitmap(qrCode);
        } catch (Exception e) {
        }
    }
}
