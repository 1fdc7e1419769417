package com.galdevan.squareloyalty.square.activities.auth;

/**
 * Has no fields or methods; only its type tells instances apart.
 */
public class DismissEvent {

}
