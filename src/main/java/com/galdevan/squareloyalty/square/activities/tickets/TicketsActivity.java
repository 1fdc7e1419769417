/*
 * Lists the current device's tickets and opens a QR code screen for the one tapped. onCreate sets
 * up a vertical list with an empty-state text, then loadTickets fetches ticket JSON for the device
 * id from Customer.shared(), parses it into Ticket objects off the main thread and hands them to
 * render on the main thread. render creates the TicketsAdapter and its click listener once and
 * swaps in each new list. A tapped ticket is reduced to a TicketQrCode and passed to
 * TicketQRCodeActivity through its calling Intent.
 */
package com.galdevan.squareloyalty.square.activities.tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.galdevan.squareloyalty.R;
import com.galdevan.squareloyalty.square.Customer;
import com.galdevan.squareloyalty.square.activities.ticket_detail.TicketQRCodeActivity;
import com.galdevan.squareloyalty.square.base.L5BaseActivity;
import com.galdevan.squareloyalty.square.model.Ticket;
import com.galdevan.squareloyalty.square.model.TicketQrCode;
import com.galdevan.squareloyalty.square.retrofit.ApiServiceFactory;
import com.galdevan.squareloyalty.square.widgets.EmptyRecyclerView;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketsActivity extends L5BaseActivity {
    @BindView(R.id.rv) EmptyRecyclerView rv;
    @BindView(R.id.tv__empty) TextView tvEmpty;

    private TicketsAdapter mAdapter;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, TicketsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets);

        setUp();
        loadTickets();
    }

    private void setUp() {
        rv.setEmptyView(tvEmpty);
        // Tells RecyclerView that item changes do not alter the list's own size, so it can skip a
        // relayout of the list itself.
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
    }

    private void loadTickets() {
        // The hud opened here is closed by hideHud in onSuccess or onError.
        showHud();
        ApiServiceFactory.squareService().myTickets(Customer.shared().getDeviceId())
                .map(new Function<String, List<Ticket>>() {
                    @Override
                    public List<Ticket> apply(String json) throws Exception {
                        // Expects a root object whose "result" array holds one object per ticket;
                        // a missing or non-array "result" gives an empty list, and optString gives
                        // an empty string for any absent key. For example
                        // {"result":[{"id":"7","title":"Gala"}]} yields one Ticket with id "7",
                        // title "Gala" and the other seven fields empty.
                        JSONObject rootObject = new JSONObject(json);
                        JSONArray array = rootObject.optJSONArray("result");
                        List<Ticket> result = new ArrayList<>();
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                // getJSONObject throws if an element is not an object, which ends
                                // the map step with an error.
                                JSONObject object = array.getJSONObject(i);
                                result.add(new Ticket(object.optString("id"),
                                        object.optString("title"),
                                        object.optString("custom"),
                                        object.optString("short"),
                                        object.optString("image"),
                                        object.optString("email"),
                                        object.optString("phone"),
                                        object.optString("tickets"),
                                        object.optString("attendee_id")));
                            }
                        }
                        return result;
                    }
                })
                .onErrorReturnItem(new ArrayList<Ticket>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Ticket>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<Ticket> tickets) {
                        // When isActive reports false the result is dropped without touching the
                        // hud or the list.
                        if(!isActive()) {
                            return;
                        }

                        hideHud();
                        render(tickets);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!isActive()) {
                            return;
                        }

                        hideHud();
                    }
                });
    }

    /**
     * Builds the adapter and its listener on the first call only; later calls reuse them and just
     * replace the data.
     */
    private void render(List<Ticket> data) {
        if (mAdapter == null) {
            mAdapter = new TicketsAdapter(this);
            rv.setAdapter(mAdapter);

            mAdapter.setListener(new TicketsAdapter.TicketsAdapterListener() {
                @Override
                public void onItemClick(Ticket ticket) {
                    // Only email, phone, tickets and attendee id go to the QR screen; title, image
                    // and the other display fields stay behind.
                    TicketQrCode ticketQrCode = new TicketQrCode(ticket.email, ticket.phone, ticket.tickets, ticket.attendeeId);
                    Intent intent = TicketQRCodeActivity.getCallingIntent(TicketsActivity.this, ticketQrCode);
                    startActivity(intent);
                }
            });
        }

        mAdapter.swap(data);
    }
}
