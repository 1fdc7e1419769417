package com.galdevan.squareloyalty.square.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galdevan.squareloyalty.http.model.RewardReceivedEvent;
import com.galdevan.squareloyalty.square.model.event.AdminNewOrderEvent;
import com.galdevan.squareloyalty.square.model.event.StarReceivedEvent;
import com.galdevan.squareloyalty.square.model.event.TakingPaymentConfirmationEvent;
import com.galdevan.squareloyalty.square.model.event.TakingPaymentUserAcceptedEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the server's push messages and posts each as the event its screen waits for, by the
 * message's "type": "star" and "reward" (home screen), "new_order" with "location_id" (incoming
 * orders), "taking_payment" with "id" and "amount" (the customer's E-Wallet asks to confirm a
 * charge) and "taking_payment_accepted" with "amount" (the staff's take-payment screen). Other
 * messages are ignored.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String type = String.valueOf(data.get("type"));
        switch (type) {
            case "star":
                EventBus.getDefault().post(new StarReceivedEvent());
                break;
            case "reward":
                EventBus.getDefault().post(new RewardReceivedEvent());
                break;
            case "new_order":
                EventBus.getDefault().post(new AdminNewOrderEvent(data.get("location_id")));
                break;
            case "taking_payment":
                TakingPaymentConfirmationEvent confirmation = new TakingPaymentConfirmationEvent();
                confirmation.confirmationId = data.get("id");
                confirmation.amount = amount(data);
                EventBus.getDefault().post(confirmation);
                break;
            case "taking_payment_accepted":
                TakingPaymentUserAcceptedEvent accepted = new TakingPaymentUserAcceptedEvent();
                accepted.amount = amount(data);
                EventBus.getDefault().post(accepted);
                break;
        }
    }

    /** The amount in cents; 0 when missing or not a number. */
    private static int amount(Map<String, String> data) {
        try {
            return Integer.parseInt(data.get("amount"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
